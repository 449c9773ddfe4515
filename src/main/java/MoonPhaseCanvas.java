/*
 * Draws a moon picture on a black background, with the phase name and two date lines under it in
 * white. The constructor fills the Hijri and Gregorian strings once through loadDates. paint reads
 * PrayerCalculator.age on every repaint to choose both the image file and the phase name. Help and
 * Back are the only commands.
 */
import java.io.IOException;
import java.util.Calendar;
import java.util.TimeZone;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shows the picture and name of the moon phase for PrayerCalculator.age, with the Hijri and Gregorian dates
 * below it.
 */
public final class MoonPhaseCanvas extends Canvas implements CommandListener {

    private PrayerTimesCanvas app;

    private Image moonImage;

    private Calendar calendar;
    private String gregorianDate;
    private String hijriDate;

    private Command backCommand;
    private Command helpCommand;

    MoonPhaseCanvas(PrayerTimesCanvas _app){
        app = _app;

        backCommand = new Command(app.labels[16], Command.BACK, 1);
        helpCommand = new Command("Help", Command.HELP, 1);

        loadDates();

        addCommand(helpCommand);
        addCommand(backCommand);

        setCommandListener(this);
    }

    public final void paint(Graphics g){
        //the width and height of the display
        int displayWidth = getWidth();
        int displayHeight = getHeight();

        //draw the background
        g.setColor(0,0,0);
        g.fillRect(0,0,displayWidth, displayHeight);

        g.setColor(255,255,255);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));

        //Load photo of the current Moon Phase
        try{
            // The image is loaded again on every repaint from the age number; for example, age 14
            // reads "/moon/moon14.gif". An IOException is ignored, and moonImage keeps whatever it
            // held before.
            moonImage = Image.createImage("/moon/moon"+ PrayerCalculator.age +".gif");
        } catch (IOException e){

        }

        // Ages map to names in ranges: 1, 2-6, 7, 8-13, 14, 15-20, 21, 22-27 and 28-30. Any other
        // age, such as 0 or 31, gets the plain "Moon" label.
        if(PrayerCalculator.age == 1){
            g.drawString("New Moon", (displayWidth/2), displayHeight - 39, (Graphics.HCENTER|Graphics.BOTTOM));

        } else if(PrayerCalculator.age >= 2 && PrayerCalculator.age <= 6){
            g.drawString("Waxing Crescent Moon", (displayWidth/2), displayHeight - 39, (Graphics.HCENTER|Graphics.BOTTOM));

        } else if(PrayerCalculator.age == 7){
            g.drawString("First Quarter Moon", (displayWidth/2), displayHeight - 39, (Graphics.HCENTER|Graphics.BOTTOM));
        } else if(PrayerCalculator.age >= 8 && PrayerCalculator.age <= 13){
            g.drawString("Waxing Gibbous Moon", (displayWidth/2), displayHeight - 39, (Graphics.HCENTER|Graphics.BOTTOM));
        } else if(PrayerCalculator.age == 14){
            g.drawString("Full Moon", (displayWidth/2), displayHeight - 39, (Graphics.HCENTER|Graphics.BOTTOM));
        } else if(PrayerCalculator.age >= 15 && PrayerCalculator.age <= 20){
            g.drawString("Waning Gibbous Moon", (displayWidth/2), displayHeight - 39, (Graphics.HCENTER|Graphics.BOTTOM));
        } else if(PrayerCalculator.age == 21){
            g.drawString("Last Quarter Moon", (displayWidth/2), displayHeight - 39, (Graphics.HCENTER|Graphics.BOTTOM));
        } else if(PrayerCalculator.age >= 22 && PrayerCalculator.age <= 27){
            g.drawString("Waning Crescent Moon ", (displayWidth/2), displayHeight - 39, (Graphics.HCENTER|Graphics.BOTTOM));
        } else if(PrayerCalculator.age >= 28 && PrayerCalculator.age <= 30){
            g.drawString("Moon is not Visible", (displayWidth/2), displayHeight - 39, (Graphics.HCENTER|Graphics.BOTTOM));
        } else {
            g.drawString("Moon", (displayWidth/2), displayHeight - 39, (Graphics.HCENTER|Graphics.BOTTOM));
        }

        // The three text lines are anchored by their bottoms 39, 22 and 5 pixels above the lower
        // edge, 17 pixels apart, with the phase name on top.
        g.drawString(hijriDate, (displayWidth/2), displayHeight - 22, (Graphics.HCENTER|Graphics.BOTTOM));
        g.drawString(gregorianDate, (displayWidth/2), displayHeight - 5, (Graphics.HCENTER|Graphics.BOTTOM));

        //Display the moon
        g.drawImage(moonImage, (displayWidth/2),(displayHeight/4), (Graphics.HCENTER|Graphics.TOP));
    }

    /**
     * Help builds a new MoonHelpForm each time. Back returns to app.calendarMenu.
     */
    public final void commandAction(Command c, Displayable s){
        if (c == backCommand) {
            app.display.setCurrent(app.calendarMenu);
        } else if (c == helpCommand){
            app.display.setCurrent(new MoonHelpForm(app));
        }
    }

    /**
     * The dates are set only here, from the constructor, so a canvas kept across midnight still
     * shows the day it was built.
     */
    private void loadDates(){
        // Calendar.getInstance uses the device's default zone. It is replaced with the zone named
        // by app.timeZoneId only when app.useTimeZone is 1.
        calendar = Calendar.getInstance();
        if (app.useTimeZone == 1){
            TimeZone timezone = TimeZone.getTimeZone(app.timeZoneId);
            calendar.setTimeZone(timezone);
        }

        //Setup Gregorian date
        gregorianDate = app.monthNames[calendar.get(Calendar.MONTH)] +" " + calendar.get(Calendar.DAY_OF_MONTH)+ ", "+ calendar.get(Calendar.YEAR);

        //Setup Hijri date
        for(int month = 1; month <= 12; month++){
            // Hijri month names sit at labels[68] through labels[79], with month 1 mapping to
            // index 68. If hijriMonth is outside 1 to 12, nothing is assigned and hijriDate stays
            // null.
            if(month == app.hijriMonth){
                hijriDate = app.labels[(month + 67)];
            }
        }
        // The result reads month name, year, then the day after a comma. A null name becomes the
        // text "null" through string concatenation.
        hijriDate = hijriDate +" "+ app.hijriYear +", "+ app.hijriDay;
    }
}
