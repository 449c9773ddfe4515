/*
 * Shows a text page with the sun, Qiblah and difference angles it is given, followed by fixed
 * instructions. Back builds a new sun-Qiblah canvas, so the sun angle is recomputed for the
 * current time.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public final class SunQiblahHelpForm extends Form implements CommandListener {

    private PrayerTimesCanvas app;
    private Command backCommand;

    SunQiblahHelpForm(PrayerTimesCanvas parent, double sunAngle, double qiblahAngle, double angleDifference) {
        super("Qiblah from Sun - Help");
        app = parent;
        backCommand = new Command(app.labels[16], Command.BACK, 1);

        //deal with current form
        deleteAll();

        // The angles are doubles, so they print with a decimal part, for example "80.0", and -1
        // values never reach here because Help is offered only when the sun is available.
        append(" At this moment, Sun angle is " + sunAngle + " degrees from North Clockwise. "
                + " Qiblah is " + qiblahAngle + " degrees from North Clockwise in this city. "
                + " The angle difference between Sun and Qiblah is " + angleDifference + " degrees at this moment.");
        append("\n");
        append(" It is the simple and most accurate method by watching the position of the Sun on the sky. The "
                + "Cell phone is held parallel to the earth ground. The alignment of the cell phone is found by matching the "
                + " positions of the Sun on the sky. The Qiblah direction is truly shown on the cell phone screen. "
                + "In case of non-existence of Sun, the Qiblah can be determined by using a compass, the Qiblah can be found by the Qiblah direction angle.");

        addCommand(backCommand);
        setCommandListener(this);

    }

    public final void commandAction(Command c, Displayable d) {

        if (c == backCommand) {
            // A new canvas is created rather than returning to the old one, so the sun position
            // and the needles reflect the time of going back.
            app.display.setCurrent(new SunQiblahCanvas(app));

        }
    }
}
