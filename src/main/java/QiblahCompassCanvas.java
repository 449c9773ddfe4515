/*
 * Computes the Qiblah bearing once, in the constructor, from the canvas's stored latitude and
 * longitude. It uses the great-circle initial-bearing formula with atan2 and truncates to whole
 * degrees in 0..359. The bearing is turned into a needle-tip offset of radius 39 pixels. paint
 * loads the compass and marker images, draws the compass, a red line from its centre to the tip
 * and the marker at the tip, and prints the bearing. Back returns to the Qibla menu; Info shows
 * the bearing in an alert.
 */
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class QiblahCompassCanvas extends Canvas implements CommandListener {

    /* constants used to convert between radians and degrees */
    private static double DEG_TO_RAD = Math.PI / 180.0;
    private static double RAD_TO_DEG = 180.0 / Math.PI;

    /* Mecca's coordinates */
    private static final double meccaLatitude = 21.4256;
    /**
     * Static fields initialize in order, so DEG_TO_RAD, declared above, is already set when this
     * value is computed.
     */
    private static final double meccaLatitudeRad = meccaLatitude * QiblahCompassCanvas.DEG_TO_RAD;
    private static final double meccaLongitude = 39.8378;

    /* Compass images */
    private Image compassImage; // compass background
    private Image qiblahImage;  // "brick" image for qiblah direction
    private PrayerTimesCanvas app;
    private Command backCommand;
    private Command infoCommand;
    /**
     * Holds whole degrees, 0 to 359, stored as a double, so the text shows a trailing ".0".
     */
    private double qiblahAngle;
    /**
     * The needle-tip offset from the compass centre, in pixels.
     */
    private double needleX, needleY;

    QiblahCompassCanvas(PrayerTimesCanvas parent) {
        app = parent;

        backCommand = new Command(app.labels[16], Command.BACK, 1);
        infoCommand = new Command("Информация", Command.HELP, 1);

        // The stored coordinates are strings; a non-numeric value makes the constructor throw
        // NumberFormatException.
        double userLongitude = Double.parseDouble(app.longitude) * DEG_TO_RAD;
        double userLatitude = Double.parseDouble(app.latitude) * DEG_TO_RAD;
        // The user's longitude is turned back into degrees, subtracted from Mecca's longitude, and
        // the result is converted to radians.
        double meccaLongDiff = (meccaLongitude - userLongitude * RAD_TO_DEG) * DEG_TO_RAD;

        // calculate the angle from north of cardinal Mecca          
        qiblahAngle = (int) (DaylightCalc.atan2(Math.sin(meccaLongDiff) * Math.cos(meccaLatitudeRad),
                Math.cos(userLatitude) * Math.sin(meccaLatitudeRad) - Math.sin(userLatitude) * Math.cos(meccaLatitudeRad)
                * Math.cos(meccaLongDiff)) * RAD_TO_DEG);

        //make QA from 0-360
        qiblahAngle = (qiblahAngle < 0) ? 360 + qiblahAngle : qiblahAngle;
        // atan2 yields -180 to 180, truncated toward zero by the int cast; a negative bearing gets
        // 360 added, so -45 becomes 315.
        qiblahAngle = qiblahAngle % 360;

        // Adding 270 makes bearing 0 point up on screen, where y grows downward, and makes larger
        // bearings turn clockwise. Bearing 0 gives (0, -39), and bearing 90 gives (39, 0),
        // pointing right.
        needleX = 39 * Math.cos((qiblahAngle + 270.0) * Math.PI / 180.0);
        needleY = 39 * Math.sin((qiblahAngle + 270.0) * Math.PI / 180.0);

        addCommand(backCommand);
        addCommand(infoCommand);
        setCommandListener(this);
    }

    public final void paint(Graphics g) {
        int cWidth = getWidth();
        int cHeight = getHeight();
        try {
            // Both images are reloaded on each repaint, and a load failure is silently ignored.
            compassImage = Image.createImage("/images/compass.png");
            qiblahImage = Image.createImage("/images/qiblah.png");
        } catch (IOException e) {
        }

        //Clear all
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, cWidth, cHeight);

        //set color black
        g.setColor(0, 0, 0);

        //display heading (Qiblah Compass)
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));

        // The two text lines sit 22 and 5 pixels above the bottom edge, centred horizontally.
        g.drawString("Кибла =" + qiblahAngle, cWidth / 2, cHeight - 22, Graphics.HCENTER | Graphics.BASELINE);
        g.drawString("(С севера по часовой стрелке)", cWidth / 2, cHeight - 5, Graphics.HCENTER | Graphics.BASELINE);

        //draw Compass
        int x = 5 + (cWidth / 4) + 39;
        int y = -3 + (cHeight / 4) + 39;

        //get positions on needle
        int needleXPos = 5 + (cWidth / 4) + 39 + (int) Math.floor(needleX);
        // The tip's vertical base is 2 pixels higher than the compass centre's (-5 versus -3).
        int needleYPos = -5 + (cHeight / 4) + 39 + (int) Math.floor(needleY);
        // draw the compass
        g.drawImage(compassImage, x, y, Graphics.HCENTER | Graphics.VCENTER);
        // draw the needle
        g.setColor(255, 20, 20);
        // The needle starts one pixel right of the compass centre.
        g.drawLine(x + 1, y, needleXPos, needleYPos);

        //draw image at needle tip
        g.drawImage(qiblahImage, needleXPos, needleYPos, Graphics.HCENTER | Graphics.VCENTER);

    }

    public final void commandAction(Command c, Displayable d) {

        if (c == backCommand) {
            // Back returns to the Qibla menu.
            app.display.setCurrent(app.qiblaMenu);

            //help screen
        } else if (c == infoCommand) {

            // With a FOREVER timeout the alert stays until the user dismisses it, and the display
            // then returns to this canvas.
            Alert qiblahWay = new Alert("Информация о Кибле", "", null, AlertType.INFO);
            qiblahWay.setString("Кибла находится " + qiblahAngle + " градусах от севера по часовой стрелке.");

            qiblahWay.setTimeout(Alert.FOREVER);
            app.display.setCurrent(qiblahWay);

        }
    }
}
