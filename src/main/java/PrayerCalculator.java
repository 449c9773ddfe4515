/**
 * Static front of the calculation. Each call leaves the day's times and dates in the fields below,
 * where the screens read them; every call overwrites them.
 */
public final class PrayerCalculator {
    /**
     * 24-hour values, 0 Fajr, 1 sunrise, 2 Dhuhr, 3 Asr, 4 Maghrib, 5 Isha, without the user's
     * minute adjustments.
     */
    static int[] hours = new int[6];
    static int[] minutes = new int[6];
    static int hijriYear;
    static int hijriMonth;
    static int hijriDay;
    /**
     * The Gregorian day computed, month 1 to 12.
     */
    static int year;
    static int month;
    static int day;
    /**
     * The moon's age in days, 1 to 30: the Hijri day of month.
     */
    static int age;

    /**
     * asrMethod is 1 for standard and 2 for Hanafi, calcMethod 1 to 5. With hijriInput 1 the date
     * is a Hijri one and is turned into the Gregorian day first. daylight 1 adds one hour to the
     * zone. The first argument, the three after midnightMethod and the last four are not used.
     */
    static void compute(int unused1, float longitude, float latitude, float timeZone, int asrMethod, int calcMethod,
            float lowLocalHime, float latitudeAdjMethod, int midnightMethod, int unused2, int unused3, int unused4,
            int hijriInput, int dateYear, int dateMonth, int dateDay, int daylight,
            int unused5, int unused6, int unused7, int unused8) {
        if (hijriInput == 1) {
            IslamicCalendar.convertDate(dateDay, dateMonth, dateYear, 0);
            dateYear = IslamicCalendar.year;
            dateMonth = IslamicCalendar.month + 1;
            dateDay = IslamicCalendar.day;
        }
        PrayerTimes times = new PrayerTimes(latitude, longitude, timeZone + daylight, asrMethod, calcMethod,
                lowLocalHime, latitudeAdjMethod, midnightMethod, dateYear, dateMonth, dateDay, 0);
        hours = times.hours;
        minutes = times.minutes;
        hijriYear = times.hijriYear;
        hijriMonth = times.hijriMonth;
        hijriDay = times.hijriDay;
        year = dateYear;
        month = dateMonth;
        day = dateDay;
        age = times.hijriDay;
    }
}
