/*
 * Starts the MIDlet in the emulator and checks the main PrayerTimesCanvas. The checks cover the
 * first notice, the six times and the Hijri date for Makkah, the highlight and countdown of the
 * next time, and the wrap to tomorrow's Fajr. They also cover the view keys, the About, Help and
 * Hide commands, and the push alarm that auto start asks for. Times are compared in minutes
 * against Reference with a tolerance of 2, or 150 seconds in the tomorrow case. The alarm test
 * puts its own PushRegistryDelegate into ImplFactory and waits on a shared array for the MIDlet
 * name and time.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.time.LocalDate;
import java.time.chrono.HijrahDate;
import java.util.Calendar;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.microedition.ImplFactory;
import org.microemu.microedition.Implementation;
import org.microemu.microedition.io.PushRegistryDelegate;

/** The start, the main screen, the record, About, Help, Hide, auto start. */
public class MainScreenTest {

    @Test
    public void startShowsTheNoticeThenTheMainScreen() throws Exception {
        // start() leaves the first screen in Emulator.first, which must be the notice form with
        // one command; after that, main() must be the current screen.
        Emulator.start();
        Form notice = (Form) Emulator.first;
        assertEquals("Программа Азан", notice.getTitle());
        assertTrue(Emulator.commands(notice).size() == 1);
        assertSame(Emulator.main(), Emulator.current());
    }

    @Test
    public void mainScreenShowsTodaysTimesForMakkah() throws Exception {
        PrayerTimesCanvas canvas = Emulator.main();
        Calendar today = Calendar.getInstance();
        // Umm al-Qura reference for 21.42, 39.83 at GMT+3; each of the six shown times must be
        // within 2 minutes, and the canvas's own label names a failing entry.
        int[] reference = Reference.times(21.42, 39.83, "GMT+3", today, Reference.UMM_AL_QURA, false);
        String[] shown = (String[]) Emulator.field(canvas, "prayerTimes");
        for (int i = 0; i < 6; i++) {
            assertEquals(canvas.labels[i], reference[i], Reference.minutes(shown[i]), 2);
        }
        HijrahDate hijri = HijrahDate.from(LocalDate.now());
        // The stored Hijri date is day/month/year of today's java.time Hijrah date.
        assertEquals(hijri.get(java.time.temporal.ChronoField.DAY_OF_MONTH) + "/"
                + hijri.get(java.time.temporal.ChronoField.MONTH_OF_YEAR) + "/"
                + hijri.get(java.time.temporal.ChronoField.YEAR), Emulator.field(canvas, "hijriDate"));
        assertEquals("Мекка, Saudi Arabia", canvas.cityName + ", " + canvas.countryName);
    }

    @Test
    public void nextTimeIsColouredAndCountedDown() throws Exception {
        PrayerTimesCanvas canvas = Emulator.main();
        // Waits 1.5 seconds before the highlight and countdown are read.
        Thread.sleep(1500);
        short[] highlight = (short[]) Emulator.field(canvas, "highlight");
        int next = canvas.prayerIndex;
        // The next time is marked 2 and the one before it 1; (next + 5) % 6 steps back one place
        // with wrap, so next 0 gives 5.
        assertEquals(2, highlight[next]);
        assertEquals(1, highlight[(next + 5) % 6]);
        Calendar now = Calendar.getInstance();
        int nowMinutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        int nextMinutes = Reference.minutes(((String[]) Emulator.field(canvas, "prayerTimes"))[next]);
        // Minutes left wrap over midnight: next at 300 and now at 1400 give (300 - 1400 + 1440) %
        // 1440 = 340.
        int left = (nextMinutes - nowMinutes + 1440) % 1440;
        // The countdown counts the minute under way as a whole one.
        assertEquals(left, canvas.countdownHours * 60 + Integer.parseInt(canvas.countdownMinutesText), 2);
    }

    @Test
    public void afterIshaTheNextTimeIsTomorrowsFajr() throws Exception {
        PrayerTimesCanvas canvas = Emulator.main();
        Calendar now = Calendar.getInstance();
        // Times equal to the current minute count as passed.
        for (int i = 0; i < 6; i++) {
            // Writing the current hour and minute into all six static slots makes every time due
            // in the current minute.
            PrayerCalculator.hours[i] = now.get(Calendar.HOUR_OF_DAY);
            PrayerCalculator.minutes[i] = now.get(Calendar.MINUTE);
        }
        long left = canvas.computeTimeToNextPrayer();
        assertEquals(0, canvas.prayerIndex);
        assertEquals(2, ((short[]) Emulator.field(canvas, "highlight"))[0]);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        int[] fajr = Reference.times(21.42, 39.83, "GMT+3", tomorrow, Reference.UMM_AL_QURA, false);
        // Expected milliseconds: the minutes left today plus tomorrow's Fajr in minutes, times
        // 60000; the 150000 ms tolerance allows 2.5 minutes.
        long expected = (1440 - now.get(Calendar.HOUR_OF_DAY) * 60 - now.get(Calendar.MINUTE) + fajr[0]) * 60000L;
        assertEquals(expected, left, 150000);
    }

    @Test
    public void arrowKeysSwitchViewsAndANewDayIsRecomputed() throws Exception {
        PrayerTimesCanvas canvas = Emulator.main();
        // DOWN sets compactView and UP clears it.
        Emulator.key(canvas.getKeyCode(Canvas.DOWN));
        assertTrue(((Boolean) Emulator.field(canvas, "compactView")).booleanValue());
        Emulator.key(canvas.getKeyCode(Canvas.UP));
        assertFalse(((Boolean) Emulator.field(canvas, "compactView")).booleanValue());

        String fajr = ((String[]) Emulator.field(canvas, "prayerTimes"))[0];
        canvas.fajrAdjust = 7;
        // No day of month is 0, so paint treats this as a new day, recomputes with the 7-minute
        // Fajr adjustment and stores today's day.
        canvas.lastDay = 0;
        canvas.paint(Image.createImage(canvas.getWidth(), canvas.getHeight()).getGraphics());
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), canvas.lastDay);
        assertEquals(Reference.minutes(fajr) + 7, Reference.minutes(((String[]) Emulator.field(canvas, "prayerTimes"))[0]));
        // Removing the adjustment and refreshing gives later tests the unadjusted times.
        canvas.fajrAdjust = 0;
        canvas.refresh();
    }

    @Test
    public void aboutAndHelpOpenAndGoBack() throws Exception {
        PrayerTimesCanvas canvas = Emulator.main();
        Emulator.press("О нас");
        assertTrue(Emulator.text().indexOf("бесплатная") >= 0);
        Emulator.press("Назад");
        assertSame(canvas, Emulator.current());
        Emulator.press("Помощь");
        assertTrue(Emulator.current() instanceof AthanHelpForm);
        Emulator.press("Назад");
        assertSame(canvas, Emulator.current());
    }

    @Test
    public void hideKeepsTheMidletRunning() throws Exception {
        PrayerTimesCanvas canvas = Emulator.main();
        // The emulator ignores Display.setCurrent(null), the request to go to the background.
        Emulator.press("Свернуть(скрыть)");
        assertSame(canvas, Emulator.current());
    }

    /** What the emulator asks of a push registry put in its place. */
    interface Alarms extends PushRegistryDelegate, Implementation {
    }

    @Test
    public void autoStartAsksForAPushAlarmTenSecondsBeforeTheNextTime() throws Exception {
        final Object[] asked = new Object[2];
        // The anonymous Alarms answers the other registry calls with fixed empty, false or null
        // results; it records only registerAlarm's MIDlet name and time, then wakes the waiting
        // test.
        ImplFactory.register(PushRegistryDelegate.class, new Alarms() {
            public void registerConnection(String connection, String midlet, String filter) {}
            public boolean unregisterConnection(String connection) { return false; }
            public String[] listConnections(boolean available) { return new String[0]; }
            public String getMIDlet(String connection) { return null; }
            public String getFilter(String connection) { return null; }
            public long registerAlarm(String midlet, long time) throws ConnectionNotFoundException {
                synchronized (asked) {
                    asked[0] = midlet;
                    asked[1] = new Long(time);
                    asked.notifyAll();
                }
                return 0;
            }
        });
        PrayerTimesCanvas canvas = Emulator.main();
        // Expected alarm time: now plus the time to the next prayer, less 10 seconds, allowed to
        // differ by 2 seconds.
        long expected = System.currentTimeMillis() + canvas.computeTimeToNextPrayer() - 10000;
        synchronized (asked) {
            // The press happens while the array's monitor is held, so a registerAlarm call from
            // another thread blocks until wait releases it, and its notifyAll cannot come before
            // the wait; wait gives up after 5 seconds.
            Emulator.press("Автоматическое включение");
            asked.wait(5000);
        }
        assertEquals("Athan", asked[0]);
        assertEquals(expected, ((Long) asked[1]).longValue(), 2000);
    }
}
