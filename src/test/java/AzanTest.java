/*
 * Drives the running MIDlet through Emulator as a user would, by the labels of list entries and
 * commands, and checks the PrayerTimesCanvas fields that each save changes. Every test starts from
 * Emulator.main, which brings the main screen back, so all the tests share one MIDlet and its
 * settings. The alarm test moves Fajr onto the phone's next minute and waits for it in real time.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.junit.Test;

/** The azan settings and the alarm. */
public class AzanTest {
    /**
     * The main screen's command that opens AlertSettingsMenu.
     */
    private static final String AZAN = "Установки Азана";

    @Test
    public void azanSoundKeepsTheFreeEditionsLimit() throws Exception {
        PrayerTimesCanvas canvas = Emulator.main();
        Emulator.open(AZAN, "Выбрать звук Азана");
        assertSame(canvas.soundPlayer, Emulator.current());
        Emulator.choose("Азан Медины", "Сохранить");
        // Saving "Азан Медины" does not return to the canvas but shows an alert whose text
        // contains "бесплатной версии"; Emulator.main then goes back to the canvas.
        assertTrue(Emulator.alert().indexOf("бесплатной версии") > 0);
        Emulator.main();

        Emulator.open(AZAN, "Выбрать звук Азана");
        Emulator.choose("Звуковой сигнал", "Воспроизвести");
        Emulator.press("Стоп");
        // Stop must release the player and leave soundPlayer.player null.
        assertNull(canvas.soundPlayer.player);
        Emulator.choose("Короткий Азан", "Сохранить");
        assertSame(canvas, Emulator.current());
        // "Короткий Азан" is stored as 4, and the save returns straight to the canvas.
        assertEquals(4, canvas.azanSound);

        // The save left the menu as a wait screen; the azan menu rebuilds it.
        Emulator.open(AZAN, "Выбрать звук Азана");
        assertEquals(7, canvas.soundPlayer.size());
        // The rebuilt list holds seven sounds and highlights the saved one.
        assertEquals(4, canvas.soundPlayer.getSelectedIndex());
        Emulator.press("Назад");
        assertTrue(Emulator.current() instanceof AlertSettingsMenu);
    }

    @Test
    public void volumePopupAndPrayersThatSound() throws Exception {
        PrayerTimesCanvas canvas = Emulator.main();
        Emulator.open(AZAN, "Настройка звука");
        Emulator.choose("Тихо", "Сохранить");
        // "Тихо" is stored in displayMode as 2, and the popup entry below in soundMode as 1.
        assertEquals(2, canvas.displayMode);

        Emulator.open(AZAN, "Всплывающее окно");
        Emulator.choose("Показывать всплывающее окно во время Азана", "Сохранить");
        assertEquals(1, canvas.soundMode);

        List prayers = (List) Emulator.open(AZAN, canvas.labels[88]);
        assertEquals(canvas.labels[88], prayers.getTitle());
        // Index 2 is Asr; the other ticks keep their loaded state, so the Maghrib check needs it
        // switched on beforehand.
        prayers.setSelectedIndex(2, false);
        Emulator.press("Сохранить");
        assertFalse(canvas.alertAsr);
        assertTrue(canvas.alertMaghrib);
        Emulator.open(AZAN, canvas.labels[88]);
        Emulator.press("Назад");
        assertTrue(Emulator.current() instanceof AlertSettingsMenu);
    }

    /** Moves Fajr to the coming minute, the phone's time, and returns when that minute has begun. */
    private static void fajrAtTheNextMinute(PrayerTimesCanvas canvas, Displayable shown) throws Exception {
        Calendar now = Calendar.getInstance();
        // Waits, checking every two seconds, while the second is past 50 or the time is past
        // 23:56, so target stays within the same day.
        while (now.get(Calendar.SECOND) > 50 || now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) > 1436) {
            Thread.sleep(2000);
            now = Calendar.getInstance();
        }
        // Example: at 14:20:35, target is 14*60 + 20 + 1 = 861, the minute 14:21.
        int target = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) + 1;
        canvas.fajrAdjust = 0;
        canvas.refresh();
        int fajr = Reference.minutes(((String[]) Emulator.field(canvas, "prayerTimes"))[0]);
        // The zone shifts by the gap in hours: with Fajr at 310 minutes (5:10), 861 - 310 = 551
        // minutes adds 9.1833 hours to timeZone[0].
        canvas.timeZone[0] = String.valueOf(Float.parseFloat(canvas.timeZone[0]) + (target - fajr) / 60.0);
        canvas.refresh();
        // fajrAdjust takes up the minutes the zone shift missed, and the third refresh applies
        // them.
        canvas.fajrAdjust = target - Reference.minutes(((String[]) Emulator.field(canvas, "prayerTimes"))[0]);
        canvas.refresh();
        canvas.computeTimeToNextPrayer();
        assertEquals(0, canvas.prayerIndex);
        Emulator.display().setCurrent(shown);
        Emulator.settle();
        // Sleeps until the next minute starts, plus three seconds: at second 35 that is 25000 +
        // 3000 = 28000 ms.
        Thread.sleep((60 - now.get(Calendar.SECOND)) * 1000L + 3000);
        Emulator.settle();
    }

    /**
     * Each call of the helper can wait more than a minute in real time, hence the five-minute
     * timeout.
     */
    @Test(timeout = 300000)
    public void alarmSoundsOnlyForPrayersSwitchedOnAndBringsTheMainScreen() throws Exception {
        PrayerTimesCanvas canvas = Emulator.main();
        canvas.soundMode = 1;
        // 0 keeps the phone's clock, the one the helper reads.
        canvas.useTimeZone = 0;
        List settings = new SettingsList(canvas, "Настройки");

        canvas.alertFajr = false;
        fajrAtTheNextMinute(canvas, settings);
        // With Fajr switched off the minute passes quietly: the settings list stays and no preview
        // runs.
        assertSame(settings, Emulator.current());
        assertFalse(((Boolean) Emulator.field(canvas.soundPlayer, "previewing")).booleanValue());

        canvas.alertFajr = true;
        fajrAtTheNextMinute(canvas, settings);
        // With Fajr on, the canvas comes to the front and the sound player's previewing flag is
        // set.
        assertSame(canvas, Emulator.current());
        assertTrue(((Boolean) Emulator.field(canvas.soundPlayer, "previewing")).booleanValue());

        Emulator.press("Остановить звук");
        assertNull(canvas.soundPlayer.player);
    }
}
