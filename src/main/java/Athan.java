/*
 * Entry point that builds the prayer-times canvas on each start and stores itself in a static
 * field so that shutdown can be called from elsewhere. It checks a fixed cutoff date before
 * showing anything. Before the cutoff the canvas becomes the current screen. From the cutoff on,
 * an update notice form is shown, with a command that leads back to the canvas. destroyApp and
 * shutdown stop the canvas's sound player, so both need startApp to have run first.
 */
import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

public class Athan extends MIDlet implements CommandListener {
    private Display display;
    private PrayerTimesCanvas prayerScreen;
    private Form expiredForm;
    private boolean expired;
    private final Command playCommand = new Command("Воспроизвести", 4, 1);
    private final Command chooseCommand = new Command("Выбор", 4, 1);
    private final Command stopCommand = new Command("Остановить звук", 4, 2);
    private static Athan instance;

    public void startApp() {
        display = Display.getDisplay(this);
        // A new canvas is built on every startApp call, including a resume after pauseApp.
        prayerScreen = new PrayerTimesCanvas(display);
        instance = this;
        checkExpiry();
        if (!expired) {
            display.setCurrent(prayerScreen);
        }
        expiredForm = null;
    }

    public void pauseApp() {}

    public void destroyApp(boolean unconditional) {
        prayerScreen.soundPlayer.stopPlayback();
        prayerScreen.soundPlayer.player = null;
    }

    /**
     * Requires startApp to have set instance; a second call finds it null and throws
     * NullPointerException.
     */
    public static void shutdown() {
        instance.destroyApp(true);
        instance.notifyDestroyed();
        instance = null;
        System.gc();
    }

    // Shows the update notice instead of the main screen once the fixed date has passed
    private void checkExpiry() {
        Calendar calendar = Calendar.getInstance();
        // The numeric fields are Calendar constants: 2 MONTH, 5 DAY_OF_MONTH, 1 YEAR, and 11 to 14
        // the time of day, which are zeroed so the cutoff falls at midnight.
        calendar.set(2, 1);
        calendar.set(5, 15);
        calendar.set(1, 2013);
        calendar.set(11, 0);
        calendar.set(12, 0);
        calendar.set(13, 0);
        calendar.set(14, 0);
        Date today = new Date();
        Date expiryDate = calendar.getTime();
        if (today.getTime() >= expiryDate.getTime()) {
            expired = true;
            expiredForm = new Form("Программа Азан");
            expiredForm.deleteAll();
            expiredForm.append("Скачать обновление программного обеспечения Азан, имеющих новые возможности и бесплатно на сайте www.prayertimes.example");
            expiredForm.addCommand(chooseCommand);
            expiredForm.setCommandListener(this);
            display.setCurrent(expiredForm);
        }
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == playCommand) {
            // Play re-runs the cutoff check, so after the cutoff it shows the notice again rather
            // than the canvas.
            checkExpiry();
            if (!expired) {
                display.setCurrent(prayerScreen);
            }
            expiredForm = null;
        } else if (command == stopCommand) {
            prayerScreen.soundPlayer.stopPlayback();
        } else if (command == chooseCommand) {
            display.setCurrent(prayerScreen);
            expiredForm = null;
        }
    }
}
