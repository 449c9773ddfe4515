/*
 * Shows the Qibla bearing together with the sun's current azimuth, so the sun can be used to find
 * the Qibla. The constructor computes the bearing, using the same formula as the plain compass. It
 * then asks PrayerTimes for the sun azimuth at the current local hour, on the canvas's stored
 * date. An azimuth of -1 means no sun position. In that case no needles are set, Help is not
 * offered, and paint shows only a message. Otherwise two red needles are drawn: Qiblah at radius
 * 39 and sun at radius 29. Help passes the angles and their difference to a help form.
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

public final class SunQiblahCanvas extends Canvas implements CommandListener {

    /* constants used to convert between radians and degrees */
    private static double DEG_TO_RAD = Math.PI / 180.0;
    private static double RAD_TO_DEG = 180.0 / Math.PI;

    /* Mecca's coordinates */
    private static final double meccaLatitude = 21.4256;
    private static final double meccaLatitudeRad = meccaLatitude * SunQiblahCanvas.DEG_TO_RAD;
    private static final double meccaLongitude = 39.8378;

    /* Compass images */
    private Image compassImage, qiblahImage, sunImage;

    private PrayerTimesCanvas app;
    private Command backCommand;
    private Command helpCommand;
    /**
     * -1 in sunAngle and angleDifference marks that no sun position was obtained.
     */
    private double qiblahAngle, sunAngle, angleDifference;
    private double qiblahNeedleX, qiblahNeedleY, sunNeedleX, sunNeedleY;

    //sun qiblah
    SunQiblahCanvas(PrayerTimesCanvas parent) {
        app = parent;

        backCommand = new Command(app.labels[16], Command.BACK, 1);
        helpCommand = new Command("Помощь", Command.HELP, 1);

        double userLongitude = Double.parseDouble(app.longitude) * DEG_TO_RAD;
        double userLatitude = Double.parseDouble(app.latitude) * DEG_TO_RAD;
        // Mecca's longitude minus the user's longitude in degrees, converted to radians.
        double meccaLongDiff = (meccaLongitude - userLongitude * RAD_TO_DEG) * DEG_TO_RAD;

        // calculate the angle from north of cardinal Mecca         
        qiblahAngle = (int) (DaylightCalc.atan2(Math.sin(meccaLongDiff) * Math.cos(meccaLatitudeRad),
                Math.cos(userLatitude) * Math.sin(meccaLatitudeRad) - Math.sin(userLatitude) * Math.cos(meccaLatitudeRad)
                * Math.cos(meccaLongDiff)) * RAD_TO_DEG);

        //make QA from 0-360
        qiblahAngle = (qiblahAngle < 0) ? 360 + qiblahAngle : qiblahAngle;
        // A negative atan2 result gets 360 added, so the bearing falls in 0 to 359.
        qiblahAngle = qiblahAngle % 360;

        // Built from the canvas's stored date and calculation settings; here it is used only to
        // get the sun azimuth.
        PrayerTimes pt = new PrayerTimes(Double.parseDouble(app.latitude),
                Double.parseDouble(app.longitude),
                Double.parseDouble(app.timeZone[0]),
                app.asrMethodCode, app.calcMethod,
                15.0, 15.0, 90.0,
                app.currentYear, app.currentMonth, app.currentDay, 0);

        Calendar today = Calendar.getInstance();

        // The configured zone is applied only when useTimeZone is 1, so the hour below is in that
        // zone.
        if (app.useTimeZone == 1) {
            today.setTimeZone(TimeZone.getTimeZone(app.timeZoneId));
        }

        // The hour as a fraction, with seconds ignored; for example 14:45 gives 14.75.
        double cHour = (today.get(Calendar.HOUR_OF_DAY) + (today.get(Calendar.MINUTE) / 60.0));
        // The code treats a return of -1 as "no sun position"; any other value is an angle in
        // radians.
        double sunPt = pt.findSunAzimuth(app.currentYear, app.currentMonth, app.currentDay, cHour);

        sunAngle = -1;
        angleDifference = -1;

        if (sunPt != -1) {
            // Converted from radians to degrees and floored; for example 3.49 radians gives 199.
            sunAngle = sunPt * 180 / PrayerTimes.pi;
            sunAngle = Math.floor(sunAngle);

            // The plain absolute difference; for example, Qiblah 120 and sun 200 give 80.
            angleDifference = qiblahAngle - sunAngle;
            angleDifference = Math.floor(Math.abs(angleDifference));
        }

        // The needles are computed only when the sun is available; otherwise they stay at 0 and
        // paint returns early.
        if (sunAngle != -1) {
            qiblahNeedleX = 39 * Math.cos((qiblahAngle + 270.0) * Math.PI / 180.0);
            qiblahNeedleY = 39 * Math.sin((qiblahAngle + 270.0) * Math.PI / 180.0);

            // The sun needle is shorter, 29 pixels against 39, so the two tips stay apart when the
            // angles are close.
            sunNeedleX = 29 * Math.cos((sunAngle + 270.0) * Math.PI / 180.0);
            sunNeedleY = 29 * Math.sin((sunAngle + 270.0) * Math.PI / 180.0);
        }

        addCommand(backCommand);

        // Help is offered only when there are sun figures to explain.
        if (sunPt != -1) {
            addCommand(helpCommand);
        }

        setCommandListener(this);
    }

    public final void paint(Graphics g) {
        int cWidth = getWidth();
        int cHeight = getHeight();

        //Clear all
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, cWidth, cHeight);

        g.setColor(0, 0, 0);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));

        // With no sun position, only the message is drawn; the images are not even loaded.
        if (sunAngle == -1) {
            g.drawString("Солнца не видно", cWidth / 2, 15, Graphics.HCENTER | Graphics.BASELINE);
            g.drawString("ясно на данный момент", cWidth / 2, 15 + 17, Graphics.HCENTER | Graphics.BASELINE);

            return;
        }

        // All three images are reloaded on each repaint, and a load failure is ignored.
        try {
            compassImage = Image.createImage("/images/compass.png");
            qiblahImage = Image.createImage("/images/qiblah.png");
            sunImage = Image.createImage("/images/sun.png");
        } catch (IOException e) {
        }

        //display sun angle
        g.drawString("Солнце =" + sunAngle,
                cWidth / 2,
                cHeight - 22, Graphics.HCENTER | Graphics.BASELINE);

        g.drawString("(С севера по часовой стрелке)", cWidth / 2, cHeight - 5, Graphics.HCENTER | Graphics.BASELINE);

        //get positions on needles
        int qiblahNeedleXPos = 5 + (cWidth / 4) + 39 + (int) Math.floor(qiblahNeedleX);
        // Tip positions use the same centre offsets as the compass; the vertical base is 2 pixels
        // higher than the compass centre's.
        int qiblahNeedleYPos = -5 + (cHeight / 4) + 39 + (int) Math.floor(qiblahNeedleY);

        int sunNeedleXPos = 5 + (cWidth / 4) + 39 + (int) Math.floor(sunNeedleX);
        int sunNeedleYPos = -5 + (cHeight / 4) + 39 + (int) Math.floor(sunNeedleY);

        //draw Compass
        g.drawImage(compassImage, 5 + (cWidth / 4) + 39, -3 + (cHeight / 4) + 39, Graphics.HCENTER | Graphics.VCENTER);

        // draw the needles
        g.setColor(255, 20, 20);
        // Both needles start one pixel right of the compass centre.
        g.drawLine(1 + (cWidth / 4) + 39 + 5, -3 + (cHeight / 4) + 39, qiblahNeedleXPos, qiblahNeedleYPos);
        g.drawLine(1 + (cWidth / 4) + 39 + 5, -3 + (cHeight / 4) + 39, sunNeedleXPos, sunNeedleYPos);

        //draw images at needle tips
        g.drawImage(qiblahImage, qiblahNeedleXPos, qiblahNeedleYPos, Graphics.HCENTER | Graphics.VCENTER);
        g.drawImage(sunImage, sunNeedleXPos, sunNeedleYPos, Graphics.HCENTER | Graphics.VCENTER);
    }

    public final void commandAction(Command c, Displayable d) {

        if (c == backCommand) {
            app.display.setCurrent(app.qiblaMenu);

            //help screen
        } else if (c == helpCommand) {
            // The help form receives the angles computed at construction, not at the moment Help
            // is pressed.
            app.display.setCurrent(new SunQiblahHelpForm(app, sunAngle, qiblahAngle, angleDifference));

        }
    }
}
