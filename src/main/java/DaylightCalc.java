import java.io.InputStream;
import java.util.Calendar;

/**
 * Daylight-saving dates of a country, and the inverse trigonometry that CLDC 1.1's Math lacks.
 * The rules are in /country/dst.txt, one line a country: "name@startMonth,startWeek,startWeekday,
 * endMonth,endWeek,endWeekday", months 1 to 12, week 1 to 4 or 5 for the last, weekday 1 Sunday to
 * 7 Saturday. Example: "usa@3,2,1,11,1,1" is the second Sunday of March to the first of November.
 */
public final class DaylightCalc {
    private PrayerTimesCanvas app;
    private int[] rule;

    DaylightCalc(PrayerTimesCanvas app) {
        this.app = app;
    }

    /**
     * Reads the rule of app.countryName. With no rule, or an unreadable file, computeDates leaves
     * the dates as they are.
     */
    final void loadCountry() {
        StringBuffer line = new StringBuffer();
        InputStream input = getClass().getResourceAsStream("/country/dst.txt");
        rule = null;
        try {
            int c;
            while ((c = input.read()) != -1) {
                if (c != '\r' && c != '\n') {
                    line.append((char) c);
                }
                if (c == '\n') {
                    String text = line.toString();
                    int at = text.indexOf('@');
                    if (at > 0 && text.substring(0, at).trim().equals(app.countryName.toLowerCase().trim())) {
                        rule = new int[6];
                        int start = at + 1;
                        for (int i = 0; i < 6; i++) {
                            int comma = text.indexOf(',', start);
                            rule[i] = Integer.parseInt(text.substring(start, comma < 0 ? text.length() : comma).trim());
                            start = comma + 1;
                        }
                    }
                    line.setLength(0);
                }
            }
            input.close();
        } catch (Exception e) {
            rule = null;
        }
    }

    /**
     * Puts this year's start and end into the range fields of app.
     */
    final void computeDates() {
        if (rule == null) {
            return;
        }
        int year = Calendar.getInstance().get(Calendar.YEAR);
        app.rangeStartYear = year;
        app.rangeStartMonth = rule[0];
        app.rangeStartDay = dayOf(year, rule[0], rule[1], rule[2]);
        app.rangeEndYear = year;
        app.rangeEndMonth = rule[3];
        app.rangeEndDay = dayOf(year, rule[3], rule[4], rule[5]);
    }

    /**
     * Day of month of the week-th weekday of the month, week 5 being the last.
     */
    private static int dayOf(int year, int month, int week, int weekday) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.YEAR, year);
        int day = 1 + (weekday - calendar.get(Calendar.DAY_OF_WEEK) + 7) % 7 + 7 * (week - 1);
        int[] lengths = { 31, year % 4 == 0 && (year % 100 != 0 || year % 400 == 0) ? 29 : 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
        while (day > lengths[month - 1]) {
            day -= 7;
        }
        return day;
    }

    static double atan(double x) {
        if (x < 0) {
            return -atan(-x);
        }
        if (x > 1) {
            return Math.PI / 2 - atan(1 / x);
        }
        // Two halvings, atan(x) = 2 atan(x / (1 + sqrt(1 + x*x))), bring x under tan(pi/16), where
        // the series x - x^3/3 + x^5/5 - ... has converged long before its 20th term.
        x = x / (1 + Math.sqrt(1 + x * x));
        x = x / (1 + Math.sqrt(1 + x * x));
        double sum = 0;
        double term = x;
        for (int n = 1; n < 40; n += 2) {
            sum += term / n;
            term *= -x * x;
        }
        return 4 * sum;
    }

    /**
     * As java.lang.Math: NaN outside -1..1.
     */
    static double asin(double x) {
        return atan(x / Math.sqrt(1 - x * x));
    }

    static double acos(double x) {
        return Math.PI / 2 - asin(x);
    }

    static double atan2(double y, double x) {
        return PrayerTimes.atan2(y, x);
    }
}
