import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.microemu.DisplayAccess;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Starts the MIDlet Athan once in MicroEmulator without a window, in this JVM, and drives it as a
 * user would: by the commands of the screen shown.
 */
final class Emulator {
    private static boolean started;
    /** The first screen the MIDlet showed, and the main screen behind it. */
    static Displayable first;
    private static PrayerTimesCanvas canvas;

    static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        started = true;
        System.setProperty("java.awt.headless", "true");
        EmulatorContext context = new EmulatorContext() {
            private final DisplayComponent displayComponent = new NoUiDisplayComponent();
            private final InputMethod inputMethod = new J2SEInputMethod();
            private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
            private final FontManager fontManager = new J2SEFontManager();

            public DisplayComponent getDisplayComponent() { return displayComponent; }
            public InputMethod getDeviceInputMethod() { return inputMethod; }
            public DeviceDisplay getDeviceDisplay() { return deviceDisplay; }
            public FontManager getDeviceFontManager() { return fontManager; }
            public InputStream getResourceAsStream(String name) {
                return MIDletBridge.getCurrentMIDlet().getClass().getResourceAsStream(name);
            }
        };
        keepLaterScreens();
        final Common emulator = new Common(context);
        emulator.initParams(new ArrayList(Arrays.asList("--rms", "memory", "--appclassloader", "system", "Athan")),
                new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false),
                J2SEDevice.class);
        new Thread() {
            public void run() {
                emulator.initMIDlet(true);
            }
        }.start();
        for (int i = 0; i < 200 && (MIDletBridge.getMIDletAccess() == null || current() == null); i++) {
            Thread.sleep(50);
        }
        settle();
        first = current();
    }

    /**
     * MIDP lets a later setCurrent supersede a pending one, so the code's one-millisecond "please
     * wait" alert, followed at once by its list, shows the list. MicroEmulator 2.0.2 queues both,
     * and the alert's timeout can send the display back to the screen before it after the list is
     * shown. Here an alert's timeout goes back only while that alert is still the screen shown.
     */
    private static void keepLaterScreens() throws Exception {
        final java.lang.reflect.Field next = Alert.class.getDeclaredField("nextDisplayable");
        next.setAccessible(true);
        java.lang.reflect.Field listener = Alert.class.getDeclaredField("defaultListener");
        listener.setAccessible(true);
        listener.set(null, new CommandListener() {
            public void commandAction(Command command, final Displayable alert) {
                final Display display = display().getDisplay();
                try {
                    final Displayable back = (Displayable) next.get(null);
                    display.callSerially(new Runnable() {
                        public void run() {
                            if (display.getCurrent() == alert) {
                                display.setCurrent(back);
                            }
                        }
                    });
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    /**
     * Waits until the display has run every screen change asked for so far, those of the short
     * "Пожалуйста подождите" alerts that end by themselves included.
     */
    static void settle() throws InterruptedException {
        for (int round = 0; round < 6; round++) {
            if (round == 3) {
                Thread.sleep(30);
            }
            final Object done = new Object();
            final boolean[] ran = new boolean[1];
            synchronized (done) {
                display().getDisplay().callSerially(new Runnable() {
                    public void run() {
                        synchronized (done) {
                            ran[0] = true;
                            done.notifyAll();
                        }
                    }
                });
                while (!ran[0]) {
                    done.wait(5000);
                }
            }
        }
    }

    /** Starts the MIDlet and passes the update notice with its "Выбор" command. */
    static PrayerTimesCanvas main() throws Exception {
        start();
        if (canvas == null) {
            press("Выбор");
            canvas = (PrayerTimesCanvas) current();
        }
        canvas.showCanvas();
        settle();
        return canvas;
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static Displayable current() {
        return display() == null ? null : display().getCurrent();
    }

    /** The labels of the current screen's commands. */
    static Vector commands(Displayable screen) throws Exception {
        Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
        getCommands.setAccessible(true);
        return (Vector) getCommands.invoke(screen);
    }

    /** Fires the command with this label on the current screen, as its soft key does. */
    static void press(String label) throws Exception {
        press(current(), label);
    }

    /** Fires the command with this label on a screen, as its soft key does. */
    static void press(Displayable screen, String label) throws Exception {
        Vector commands = commands(screen);
        for (int i = 0; i < commands.size(); i++) {
            Command command = (Command) commands.elementAt(i);
            if (command.getLabel().equals(label)) {
                display().commandAction(command, screen);
                settle();
                return;
            }
        }
        throw new AssertionError("no command " + label + " on " + screen);
    }

    /** Presses a key of the keypad. */
    static void key(int code) throws Exception {
        display().keyPressed(code);
        settle();
    }

    /** Highlights the entry with this text on the current list, then fires the command. */
    static void choose(String entry, String command) throws Exception {
        List list = (List) current();
        for (int i = 0; i < list.size(); i++) {
            if (list.getString(i).equals(entry)) {
                list.setSelectedIndex(i, true);
                press(command);
                return;
            }
        }
        throw new AssertionError("no entry " + entry + " on " + list.getTitle());
    }

    /** Opens an entry of a main-menu list: the menu command, then the entry's "Выбор". */
    static Displayable open(String menuCommand, String entry) throws Exception {
        return open(menuCommand, entry, "Выбор");
    }

    static Displayable open(String menuCommand, String entry, String select) throws Exception {
        main();
        press(menuCommand);
        choose(entry, select);
        return current();
    }

    /** Types into a field of the current form, which tells the form's listener as a keypad does. */
    static void type(final TextField field, final String text) throws Exception {
        display().getDisplay().callSerially(new Runnable() {
            public void run() {
                field.setString(text);
                field.notifyStateChanged();
            }
        });
        settle();
    }

    /** The text of the alert shown. */
    static String alert() {
        return ((Alert) current()).getString();
    }

    /** The texts of the current form's string items, one line each. */
    static String text() {
        return text((Form) current());
    }

    static String text(Form form) {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < form.size(); i++) {
            if (form.get(i) instanceof StringItem) {
                text.append(((StringItem) form.get(i)).getText()).append('\n');
            }
        }
        return text.toString();
    }

    /** A field the screen keeps to itself, read as paint reads it. */
    static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
