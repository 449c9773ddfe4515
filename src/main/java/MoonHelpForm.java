/*
 * Builds a fixed help screen about Moon phases, entirely in the constructor. At the top are
 * today's Gregorian date from java.util.Calendar, in the app's configured time zone when that is
 * enabled, and the Hijri date from the app's hijriMonth, hijriDay and hijriYear, followed by a
 * note that the Hijri date can be off by one day. Eight phase descriptions follow in order from
 * new moon to waning crescent. Each one comes after a picture loaded from the JAR resources. The
 * only command, back, replaces the form with a new MoonPhaseCanvas.
 */
import java.io.IOException;
import java.util.Calendar;
import java.util.TimeZone;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;

public final class MoonHelpForm
    extends Form
    implements CommandListener {

    private PrayerTimesCanvas app;
    private Command backCommand;
    private StringItem hijriDateItem;
    private StringItem gregorianDateItem;
    private StringItem newMoonItem;
    private StringItem fullMoonItem;
    private StringItem firstQuarterItem;
    private StringItem lastQuarterItem;
    private StringItem waningCrescentItem;
    private StringItem waningGibbousItem;
    private StringItem waxingCrescentItem;
    private StringItem waxingGibbousItem;
    /**
     * These two fields are reused by all eight picture blocks, so after construction they hold
     * only the last picture loaded.
     */
    private Image moonImage;
    private ImageItem moonImageItem;
    /**
     * Null until the month loop finds a match. It then holds the month label and is later replaced
     * by the full date text.
     */
    private String hijriDateText;
    private Calendar calendar;
    private String dateText;

    MoonHelpForm(PrayerTimesCanvas app) {
        super("Moon Help");
        this.app = app;

        backCommand = new Command(app.labels[16],
                                  Command.BACK,
                                  1
        );

        deleteAll();

        // Update the header area of the Form with the current date.
        calendar = Calendar.getInstance();

        // Only a useTimeZone value of 1 applies app.timeZoneId. Otherwise the calendar keeps the
        // device's default zone.
        if (app.useTimeZone == 1) {
            calendar.setTimeZone(TimeZone.getTimeZone(app.timeZoneId));
        }

        // DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting one gives a 0-based weekdayNames
        // index; Tuesday, 3, gives index 2. MONTH is already 0-based, so January reads
        // monthNames[0].
        dateText =  new StringBuffer()
                .append("")
                .append(app.weekdayNames[calendar.get(Calendar.
                DAY_OF_WEEK) - 1])
                .append(", ")
                .append(app.monthNames[calendar.get(Calendar.MONTH)])
                .append(" ")
                .append(calendar.get(Calendar.DATE))
                .append(", ")
                .append(calendar.get(Calendar.YEAR))
                .toString();
        gregorianDateItem = new StringItem("Date: ", dateText, Item.PLAIN);

        // Picks the label at hijriMonth + 67. Month 9 gives labels[76], the same label
        // HolyDatesForm uses for month 9. A month outside 1 to 12 leaves the text null, which
        // StringBuffer then appends as the word null.
        for (int i = 1; i <= 12; i++) {
            if(i == app.hijriMonth)hijriDateText = app.labels[i + 67];
        }
        hijriDateText = new StringBuffer()
            .append(hijriDateText)
            .append(", ")
            .append(app.hijriDay)
            .append(" ")
            .append(app.hijriYear)
            .toString();
        hijriDateItem = new StringItem("Hijri Date: ", hijriDateText, Item.PLAIN);

        append(gregorianDateItem);
        append("\n");
        append(hijriDateItem);

        append(" (Note: There can " +
            "be a difference of one day up or down in Hijri date.)");

        append("\n");

        // All eight description items are created first and appended later, each right after its
        // picture.
        newMoonItem = new StringItem("New Moon: ", "When the Moon is roughly in the same direction as the Sun, its illuminated half is facing away from the Earth, and therefore the part that faces us is all dark: we have the new moon. When in this phase, the Moon and the Sun rise and set at about the same time.", Item.PLAIN);

        waxingCrescentItem = new StringItem("Waxing Crescent Moon: ", "As the Moon moves around the Earth, we get to see more and more of the illuminated half, and we say the Moon is waxing. At first we get a sliver of it, which grows as days go by. This phase is called the crescent moon. ", Item.PLAIN);

        firstQuarterItem = new StringItem("First Quarter Moon: ", "A week after the new moon, when the Moon has completed about a quarter of its turn around the Earth, we can see half of the illuminated part; that is, a quarter of the Moon. This is the first quarter phase. ", Item.PLAIN);

        waxingGibbousItem = new StringItem("Waxing Gibbous Moon: ", "During the next week, we keep seeing more and more of the illuminated part of the Moon, and it is now called waxing gibbous (gibbous means 'humped'). ", Item.PLAIN);

        fullMoonItem = new StringItem("Full Moon: ", "Two weeks after the new moon, the moon is now halfway through its revolution, and now the illuminated half coincides with the one facing the Earth, so that we can see a full disk: we have a full moon. As mentioned above, at this time the Moon rises at the time the Sun sets, and it sets when the Sun rises. If the Moon happens to align exactly with the Earth and Sun, then we get a lunar eclipse.", Item.PLAIN);

        waningGibbousItem = new StringItem("Waning Gibbous Moon: ", "From now on, until it becomes new again, the illuminated part of the Moon that we can see decreases, and we say it's waning. The first week after full, it is called waning gibbous. ", Item.PLAIN);

        lastQuarterItem = new StringItem("Last Quarter Moon: ", "Three weeks after new, we again can see half of the illuminated part. This is usually called last quarter. ", Item.PLAIN);

        waningCrescentItem = new StringItem("Waning Crescent Moon: ", "Finally, during the fourth week, the Moon is reduced to a thin sliver from us, sometimes called waning crescent. ", Item.PLAIN);

        // Each picture block makes a centred ImageItem in BUTTON appearance mode, with alternate
        // text and no image yet, and then loads the resource. If loading throws IOException, the
        // message is printed and the item is never appended, so the phase text follows with no
        // picture.
        try {
            moonImageItem = new ImageItem("", null,
                Item.LAYOUT_CENTER, "Unable to display image",
                Item.BUTTON);
            // Resource paths are absolute within the JAR. The file numbers rise in the same order
            // as the phases described after them.
            moonImage = Image.createImage("/moon/moon1.gif");
            moonImageItem.setImage(moonImage);
            append(moonImageItem);

        } catch (IOException ex) {
            System.out.println(ex.getMessage());
        }


        // Each phase text is followed by a line-break string before the next picture block starts.
        append(newMoonItem);
        append("\n");

        try {
            moonImageItem = new ImageItem("", null,
                Item.LAYOUT_CENTER, "Unable to display image",
                Item.BUTTON);
            moonImage = Image.createImage("/moon/moon4.gif");
            moonImageItem.setImage(moonImage);
            append(moonImageItem);

        } catch (IOException ex) {
            System.out.println(ex.getMessage());
        }


        append(waxingCrescentItem);
        append("\n");

        try {
            moonImageItem = new ImageItem("", null,
                Item.LAYOUT_CENTER, "Unable to display image",
                Item.BUTTON);
            moonImage = Image.createImage("/moon/moon7.gif");
            moonImageItem.setImage(moonImage);
            append(moonImageItem);

        } catch (IOException ex) {
            System.out.println(ex.getMessage());
        }


        append(firstQuarterItem);
        append("\n");

        try {
            moonImageItem = new ImageItem("", null,
                Item.LAYOUT_CENTER, "Unable to display image",
                Item.BUTTON);
            moonImage = Image.createImage("/moon/moon10.gif");
            moonImageItem.setImage(moonImage);
            append(moonImageItem);

        } catch (IOException ex) {
            System.out.println(ex.getMessage());
        }


        append(waxingGibbousItem);
        append("\n");

        try {
            moonImageItem = new ImageItem("", null,
                Item.LAYOUT_CENTER, "Unable to display image",
                Item.BUTTON);
            moonImage = Image.createImage("/moon/moon14.gif");
            moonImageItem.setImage(moonImage);
            append(moonImageItem);

        } catch (IOException ex) {
            System.out.println(ex.getMessage());
        }


        // Full moon is the fifth of the eight, after the four waxing stages that lead up to it.
        append(fullMoonItem);
        append("\n");

        try {
            moonImageItem = new ImageItem("", null,
                Item.LAYOUT_CENTER, "Unable to display image",
                Item.BUTTON);
            moonImage = Image.createImage("/moon/moon18.gif");
            moonImageItem.setImage(moonImage);
            append(moonImageItem);

        } catch (IOException ex) {
            System.out.println(ex.getMessage());
        }


        append(waningGibbousItem);
        append("\n");

        try {
            moonImageItem = new ImageItem("", null,
                Item.LAYOUT_CENTER, "Unable to display image",
                Item.BUTTON);
            moonImage = Image.createImage("/moon/moon22.gif");
            moonImageItem.setImage(moonImage);
            append(moonImageItem);

        } catch (IOException ex) {
            System.out.println(ex.getMessage());
        }


        append(lastQuarterItem);
        append("\n");

        try {
            moonImageItem = new ImageItem("", null,
                Item.LAYOUT_CENTER, "Unable to display image",
                Item.BUTTON);
            moonImage = Image.createImage("/moon/moon25.gif");
            moonImageItem.setImage(moonImage);
            append(moonImageItem);

        } catch (IOException ex) {
            System.out.println(ex.getMessage());
        }


        append(waningCrescentItem);
        append("\n");


        // Back is the only command, and the form itself is registered as its listener.
        addCommand(backCommand);
        setCommandListener(this);
    }

    /**
     * A new MoonPhaseCanvas is built on every back press instead of returning to a stored
     * instance.
     */
    public void commandAction(Command c, Displayable s) {
        if (c == backCommand) {
            app.display.setCurrent(new MoonPhaseCanvas(app));
        }
    }

}
