/*
 * Converts an independent prayer time calculation into minutes of the day in a named zone, and
 * parses the times the app shows into the same minutes, so tests can compare them.
 */
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import com.batoulapps.adhan.CalculationMethod;
import com.batoulapps.adhan.CalculationParameters;
import com.batoulapps.adhan.Madhab;
import com.batoulapps.adhan.data.DateComponents;

/**
 * Times from an independent calculation (the adhan library, checked against published timetables),
 * as minutes of the day in the given zone.
 */
final class Reference {
    static final CalculationMethod UMM_AL_QURA = CalculationMethod.UMM_AL_QURA;

    /**
     * Returns six minute counts in the order fajr, sunrise, dhuhr, asr, maghrib, isha. When hanafi
     * is true, the madhab is set on the parameters taken from the method.
     */
    static int[] times(double latitude, double longitude, String zone, Calendar day, CalculationMethod method, boolean hanafi) {
        CalculationParameters parameters = method.getParameters();
        if (hanafi) {
            parameters.madhab = Madhab.HANAFI;
        }
        com.batoulapps.adhan.PrayerTimes times = new com.batoulapps.adhan.PrayerTimes(
                new com.batoulapps.adhan.Coordinates(latitude, longitude),
                new DateComponents(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH)), parameters);
        Date[] all = { times.fajr, times.sunrise, times.dhuhr, times.asr, times.maghrib, times.isha };
        int[] minutes = new int[6];
        Calendar local = Calendar.getInstance(TimeZone.getTimeZone(zone));
        for (int i = 0; i < 6; i++) {
            local.setTime(all[i]);
            // A time of 17:42 in the zone gives 17 * 60 + 42 = 1062.
            minutes[i] = local.get(Calendar.HOUR_OF_DAY) * 60 + local.get(Calendar.MINUTE);
        }
        return minutes;
    }

    /** Minutes of the day of a shown time, "5:31 am", "17:42" or "5:42Pm". */
    static int minutes(String shown) {
        String text = shown.trim().toLowerCase();
        int colon = text.indexOf(':');
        int hour = Integer.parseInt(text.substring(0, colon));
        // Only the two characters after the colon are read, so any suffix after them is ignored.
        int minute = Integer.parseInt(text.substring(colon + 1, colon + 3));
        // "5:42Pm" gives 17:42, or 1062, and "12:05 am" gives 5. A 24-hour "17:42" has no suffix
        // and keeps its hour.
        if (text.endsWith("pm") && hour != 12) {
            hour += 12;
        } else if (text.endsWith("am") && hour == 12) {
            hour = 0;
        }
        return hour * 60 + minute;
    }
}
