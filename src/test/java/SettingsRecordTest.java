/*
 * Checks that the settings of PrayerTimesCanvas persist in the "athandb2" record store. A second
 * canvas built on the same display first reads back the defaults stored at the first start. It
 * then reads back values set on the first canvas and saved by refresh.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** The settings record in "athandb2" survives a restart. */
public class SettingsRecordTest {

    @Test
    public void settingsRecordSurvivesARestart() throws Exception {
        PrayerTimesCanvas canvas = Emulator.main();
        // The defaults written at the first start read back as they are.
        PrayerTimesCanvas restarted = new PrayerTimesCanvas(canvas.display);
        assertEquals("Saudi Arabia", restarted.countryName);
        assertEquals(4, restarted.calcMethod);
        assertEquals(12, restarted.rangeStartDay);

        canvas.cityName = "Kazan";
        canvas.latitude = "55.79";
        canvas.timeZone[0] = "3.0";
        canvas.asrMethod = "h";
        canvas.calcMethod = 1;
        canvas.azanSound = 4;
        canvas.alertAsr = false;
        canvas.displayMode = 2;
        canvas.soundMode = 1;
        canvas.useTimeZone = 1;
        canvas.ishaAdjust = -3;
        canvas.clockFormat = 1;
        canvas.hijriAdjust = 3;
        canvas.dateFormat = 1;
        canvas.rangeEndYear = 2031;
        // After this save the store holds exactly one record, so saving replaces the settings
        // record rather than adding another.
        canvas.refresh();
        // With false as the second argument, MIDP throws instead of creating the store, so the
        // store must already exist here.
        RecordStore store = RecordStore.openRecordStore("athandb2", false);
        assertEquals(1, store.getNumRecords());
        store.closeRecordStore();

        // A new canvas reads every field from the stored record, not from the first canvas.
        restarted = new PrayerTimesCanvas(canvas.display);
        assertEquals("Kazan", restarted.cityName);
        assertEquals("55.79", restarted.latitude);
        assertEquals("h", restarted.asrMethod);
        assertEquals(1, restarted.calcMethod);
        assertEquals(4, restarted.azanSound);
        assertFalse(restarted.alertAsr);
        // alertIsha was never changed and stays true while alertAsr reads back false, so each
        // alert flag is stored on its own.
        assertTrue(restarted.alertIsha);
        assertEquals(2, restarted.displayMode);
        assertEquals(1, restarted.soundMode);
        assertEquals(1, restarted.useTimeZone);
        assertEquals(-3, restarted.ishaAdjust);
        assertEquals(1, restarted.clockFormat);
        assertEquals(3, restarted.hijriAdjust);
        assertEquals(1, restarted.dateFormat);
        assertEquals(2031, restarted.rangeEndYear);
    }
}
