/*
 * Shows the great-circle distance from the selected city to fixed coordinates near Mecca, in miles
 * and kilometres with the fractional part cut off. The distance is computed once, in the
 * constructor, from app.latitude and app.longitude. Back returns to app.qiblaMenu.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public final class DistanceToKaabaForm extends Form implements CommandListener {

    private PrayerTimesCanvas app;

    private Command backCommand;

    private double distanceMiles;

    private String distanceMilesText;
    private String distanceKmText;

    private static double DEG_TO_RAD = Math.PI / 180;
    private static double RAD_TO_DEG = 180 / Math.PI;

    DistanceToKaabaForm(PrayerTimesCanvas _app) {
        super("Расстояние до Киблы");

        app = _app;

        backCommand = new Command(app.labels[16], Command.BACK, 1);

        deleteAll();

        double theta, dist;
        double lonKabaa = 39.8378;
        double latKabaa = 21.4256;

        // Great-circle distance by the spherical law of cosines
        theta = lonKabaa - Double.parseDouble(app.longitude);
        // Both coordinate strings are parsed with Double.parseDouble, so a non-numeric value
        // throws NumberFormatException out of the constructor.
        dist = Math.sin(DEG_TO_RAD * latKabaa) * Math.sin(DEG_TO_RAD * Double.parseDouble(app.latitude)) + Math.cos(DEG_TO_RAD * latKabaa) * Math.cos(DEG_TO_RAD * Double.parseDouble(app.latitude)) * Math.cos(DEG_TO_RAD * theta);
        dist = DaylightCalc.acos(dist);
        dist = RAD_TO_DEG * dist;//Convert from radians to degrees
        // One degree of arc is 60 nautical miles, and 1.1515 converts those to statute miles; for
        // example, 10 degrees gives 10 * 60 * 1.1515 = 690.9 miles.
        distanceMiles = dist * 60 * 1.1515;

        distanceMilesText = String.valueOf(distanceMiles);
        // Cuts at the decimal point instead of rounding, so 690.9 miles shows as "690" and its
        // 1111.9 km as "1111".
        distanceMilesText = distanceMilesText.substring(0, distanceMilesText.indexOf("."));

        distanceKmText = String.valueOf(distanceMiles * 1.60934);
        distanceKmText = distanceKmText.substring(0, distanceKmText.indexOf("."));

        append("Самое короткое расстояние между вашим выбранным Городом и Меккой "+ distanceMilesText +"мили ("+ distanceKmText +" км)");
        append("\n");

        addCommand(backCommand);

        setCommandListener(this);
    }

    public final void commandAction(Command c, Displayable d){
        if (c == backCommand){
            app.display.setCurrent(app.qiblaMenu);
        }
    }
}
