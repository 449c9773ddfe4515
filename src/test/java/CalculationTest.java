/*
 * Checks PrayerCalculator.compute against outside references: prayer times from Reference, which
 * takes an adhan CalculationMethod, and Hijri dates from java.time's HijrahDate, in both
 * directions. It also compares DaylightCalc's inverse trigonometry with java.lang.Math. Each check
 * calls compute and then reads the static fields it filled, so every read must follow the call it
 * belongs to.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.time.LocalDate;
import java.time.chrono.HijrahDate;
import java.time.temporal.ChronoField;
import java.util.Calendar;

import com.batoulapps.adhan.CalculationMethod;

import org.junit.Test;

/** The calculation the screens rest on, against independent references. */
public class CalculationTest {

    /**
     * Compares all six times of one day, as minutes after midnight, with Reference for the same
     * place, zone id and method, and the failure message names the date and the index of the time
     * that differs by more than two minutes.
     */
    private static void assertTimes(double latitude, double longitude, float zone, String zoneId, int daylight,
            int method, CalculationMethod reference, boolean hanafi, int year, int month, int day) {
        // The 8 and the three 1s fill parameters that compute ignores; hijriInput 0 passes a
        // Gregorian date, and hanafi becomes asrMethod 2, standard 1.
        PrayerCalculator.compute(8, (float) longitude, (float) latitude, zone, hanafi ? 2 : 1, method, 15f, 15f, 90,
                1, 1, 1, 0, year, month, day, daylight, 0, 0, 0, 0);
        Calendar date = Calendar.getInstance();
        // Calendar months are 0-based, hence month - 1.
        date.set(year, month - 1, day);
        int[] expected = Reference.times(latitude, longitude, zoneId, date, reference, hanafi);
        for (int i = 0; i < 6; i++) {
            // Example: an expected Fajr of 5:12 is 312 minutes, and hours[0] 5 with minutes[0] 14
            // gives 314, still within the delta of 2.
            assertEquals(year + "-" + month + "-" + day + " time " + i, expected[i],
                    PrayerCalculator.hours[i] * 60 + PrayerCalculator.minutes[i], 2);
        }
    }

    @Test
    public void timesAgreeWithTheReferenceWithinTwoMinutes() {
        // Mecca on the 17th of January, May and September, as month steps by 4 from 1.
        for (int month = 1; month <= 12; month += 4) {
            // calcMethod 4, 1, 2, 3 and 5 are matched here and below with Umm al-Qura, Muslim
            // World League, Egyptian, Karachi and North America.
            assertTimes(21.4225, 39.8262, 3f, "GMT+3", 0, 4, CalculationMethod.UMM_AL_QURA, false, 2026, month, 17);
        }
        // Northern cities in winter, where the angles are still reached.
        assertTimes(55.7558, 37.6173, 3f, "GMT+3", 0, 1, CalculationMethod.MUSLIM_WORLD_LEAGUE, false, 2026, 1, 15);
        assertTimes(51.5074, -0.1278, 0f, "Europe/London", 0, 1, CalculationMethod.MUSLIM_WORLD_LEAGUE, false, 2026, 1, 15);
        assertTimes(30.0444, 31.2357, 2f, "GMT+2", 0, 2, CalculationMethod.EGYPTIAN, false, 2026, 12, 17);
        // Karachi is the only case here with Hanafi Asr.
        assertTimes(24.8607, 67.0011, 5f, "GMT+5", 0, 3, CalculationMethod.KARACHI, true, 2026, 12, 17);
        // A daylight-saving day: the flag adds the hour.
        assertTimes(40.7128, -74.0060, -5f, "America/New_York", 1, 5, CalculationMethod.NORTH_AMERICA, false, 2026, 7, 15);
    }

    @Test
    public void hanafiAsrComesLaterThanStandard() {
        // The standard Asr is computed first and kept, because the assertTimes call below
        // overwrites the fields with the Hanafi results that the last line reads.
        PrayerCalculator.compute(8, 39.83f, 21.42f, 3f, 1, 4, 15f, 15f, 90, 1, 1, 1, 0, 2026, 12, 17, 0, 0, 0, 0, 0);
        int standard = PrayerCalculator.hours[3] * 60 + PrayerCalculator.minutes[3];
        assertTimes(21.4225, 39.8262, 3f, "GMT+3", 0, 4, CalculationMethod.UMM_AL_QURA, true, 2026, 12, 17);
        assertTrue(PrayerCalculator.hours[3] * 60 + PrayerCalculator.minutes[3] > standard + 30);
    }

    @Test
    public void hijriDateBothWays() {
        // Samples a date every 37 days from 2023-01-01 while the year is before 2029.
        for (LocalDate day = LocalDate.of(2023, 1, 1); day.getYear() < 2029; day = day.plusDays(37)) {
            PrayerCalculator.compute(8, 39.83f, 21.42f, 3f, 1, 4, 15f, 15f, 90, 1, 1, 1, 0,
                    day.getYear(), day.getMonthValue(), day.getDayOfMonth(), 0, 0, 0, 0, 0);
            HijrahDate hijri = HijrahDate.from(day);
            // Each date is packed as year*10000 + month*100 + day, so 1447-09-01 becomes 14470901,
            // and the message names the Gregorian day that failed.
            assertEquals(day.toString(), hijri.get(ChronoField.YEAR) * 10000 + hijri.get(ChronoField.MONTH_OF_YEAR) * 100
                    + hijri.get(ChronoField.DAY_OF_MONTH), PrayerCalculator.hijriYear * 10000 + PrayerCalculator.hijriMonth * 100
                    + PrayerCalculator.hijriDay);
            // compute copies age from the same Hijri day, so the two always match.
            assertEquals(PrayerCalculator.hijriDay, PrayerCalculator.age);
        }
        // With hijriInput 1, compute first turns each of these first days of a month into a
        // Gregorian date, which must equal java.time's conversion of the same Hijri date.
        int[][] hijri = { { 1448, 9, 1 }, { 1447, 10, 1 }, { 1445, 1, 1 } };
        for (int i = 0; i < hijri.length; i++) {
            PrayerCalculator.compute(8, 39.83f, 21.42f, 3f, 1, 4, 15f, 15f, 90, 1, 1, 1, 1,
                    hijri[i][0], hijri[i][1], hijri[i][2], 0, 0, 0, 0, 0);
            assertEquals(LocalDate.from(HijrahDate.of(hijri[i][0], hijri[i][1], hijri[i][2])),
                    LocalDate.of(PrayerCalculator.year, PrayerCalculator.month, PrayerCalculator.day));
            // The Hijri day computed back from the Gregorian result must be the day given.
            assertEquals(hijri[i][2], PrayerCalculator.hijriDay);
        }
    }

    @Test
    public void inverseTrigonometryMatchesJavaSe() {
        // asin and acos over their whole domain, in steps of 0.001, must stay within 1e-12 of
        // Math.
        for (double x = -1; x <= 1; x += 0.001) {
            assertEquals(Math.asin(x), DaylightCalc.asin(x), 1e-12);
            assertEquals(Math.acos(x), DaylightCalc.acos(x), 1e-12);
        }
        // The range from -50 to 50 covers atan's branch for x above 1 and its negative mirror;
        // atan2 is tried with both a positive and a negative x.
        for (double x = -50; x <= 50; x += 0.01) {
            assertEquals(Math.atan(x), DaylightCalc.atan(x), 1e-12);
            assertEquals(Math.atan2(x, 1.5), DaylightCalc.atan2(x, 1.5), 1e-12);
            assertEquals(Math.atan2(x, -1.5), DaylightCalc.atan2(x, -1.5), 1e-12);
        }
        // x = 0 alone, where atan2 gives pi/2.
        assertEquals(Math.atan2(1, 0), DaylightCalc.atan2(1, 0), 1e-12);
        // Just outside -1..1, acos is NaN, because asin takes the square root of a negative
        // number.
        assertTrue(Double.isNaN(DaylightCalc.acos(1.0001)));
    }
}
