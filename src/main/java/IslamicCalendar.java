/**!
	 * Islamic Calendar Functions
	 
*/
public final class IslamicCalendar {
  /**!
	 * Result of the last conversion
	 
*/
  static int day;
  static int month;
  static int year;
  static int weekday;
  /**!
	 * Intermediate result of the last conversion
	 
*/
  private static int tempWeekday;
  private static int tempDay;
  private static int tempMonth;
  private static int tempYear;
  private static double lastJulianDay;

  static {
	// name tables, not used by the conversion
	String[] weekdayNames = {"Воскресенье", "Понедельник", "Вторник", "Среда",
		"Четверг", "Пятница", "Суббота"};
	String[] monthNames = {"Январь", "Февраль", "Март", "Апрель", "Май",
		"Июль", "Июль", "Август", "Сентябрь", "Октябрь", "Ноябрь", "Декабрь"};
	String[] hijriMonthNames = {"Мухаррам", "Сафар", "Раби 'аль-Аваль",
		"Раби 'аль-THaany", "Jumaada al-awal", "Jumaada al-THaany",
		"Раджаб", "Ша\"абан", "Рамадан", "Шавваль",
		"Thw al-Qi`dah", "Thw Аль-Хиджа"};
  }

  /**!
	 * Calculate the julian date of New Moon
	 *
	 * @param n
	 *            index of lunation months
	 *
	 * @return the julian date of the New Moon corresponding to n,
	 *         moved to the next day depending on its time of day
	 
*/
  private static double newMoonJulianDay(long n) {
	// Tt, TT1 and TT2 are the first three powers of the lunation count scaled down, and they feed
	// every polynomial below.
	double k = n + 0.0D;
	double Tt = k / 1236.85D;
	double TT1 = Tt * Tt;
	double TT2 = TT1 * Tt;
	double JDE = 2415020.75933D + k * 29.53058868D + TT1 * 1.178E-4D - TT2 * 1.55E-7D + 3.3E-4D * Math.sin(Math.PI / 180D * (166.56D + Tt * 132.87D - TT1 * 0.009173D));
	// S, M and F in radians, F already doubled
	double S = Math.PI / 180D * (359.2242D + k * 29.10535608D - TT1 * 3.33E-5D - TT2 * 3.47E-6D);
	double M = Math.PI / 180D * (306.0253D + k * 385.81691806D + TT1 * 0.0107306D + TT2 * 1.236E-5D);
	double F = 2.0D * Math.PI / 180D * (21.2964D + k * 390.67050646D - TT1 * 0.0016528D - TT2 * 2.39E-6D);
	double C1 = (0.1734D - Tt * 3.93e-4D) * Math.sin(S) + 0.0021D * Math.sin(S * 2.0D) - 0.4068D * Math.sin(M) + 0.0161D * Math.sin(M * 2.0D) - 4.0E-4D * Math.sin(M * 3.0D) + 0.0104D * Math.sin(F) - 0.0051D * Math.sin(S + M) - 0.0074D * Math.sin(S - M) + 0.0004D * Math.sin(F + S) - 0.0004D * Math.sin(F - S) - 0.0006D * Math.sin(F + M) + 0.001D * Math.sin(F - M) + 5.0E-4D * Math.sin(S + 2.0D * M);
	double deltaT = (0.41D + Tt * 1.2053D + TT1 * 0.4992D) / 1440.0D;
	double Jd1 = JDE + (C1 - deltaT);
	// This is overwritten on every call and keeps the value before the day shift.
	lastJulianDay = Jd1;
	// The fraction is cast to float, so the day-shift tests below run on a single-precision value.
	float F2 = (float) (Jd1 - (long) Jd1);
	// A Julian day begins at noon, so a fraction up to 0.5 falls before midnight and the result
	// moves to the next day.
	if (F2 <= 0.5D) {
	  return Jd1 + 1.0D;
	}
	// This gives the hour after midnight plus 3; for example, 0.7 gives 0.2*24+3 = 7.8, over 6, so
	// next day, while 0.55 gives 4.2 and stays on the same day.
	F2 = (float) ((F2 - 0.5D) * 24.0D + 3.0D);
	if (F2 > 6.0D) {
	  return Jd1 + 1.0D;
	}
	return Jd1;
  }
  /**!
	 * Convert a date and store its Day,Month,Year and weekday components
	 * in day, month, year and weekday
	 *
	 * @param dateDay
	 *            day component of the date
	 * @param m
	 *            month component of the date
	 * @param dateYear
	 *            year component of the date
	 * @param mode
	 *            not used
	 
*/
  public static void convertDate(int dateDay, int m, int dateYear, int mode) {
	int calc = 2;   // only the islamic => gregorian conversion is active
	double cjd;     // calculated julian date

	// PrayerParams fields only hold results here: calcMethod is the day, timezoneOffset the day
	// fraction, asrMethod the month, highLatMethod the year and adjustment the weekday.
	PrayerParams ds = new PrayerParams();

	if (calc == 2) {                         // islamic => gregorian
	  if (dateYear < 0) {
		dateYear++;
	  }            // match astronomical year to BCE - CE Julian year
	  // For example, dateYear=1445 and m=1 give 1+17340-16861 = 480, and 1528 goes to
	  // newMoonJulianDay.
	  long lunation = m + dateYear * 12 - 16861;
	  cjd = newMoonJulianDay(lunation + 1048L) + dateDay;
	  ds = new PrayerParams();
	  // Adding 0.5 moves from a noon-based to a midnight-based day before splitting off the
	  // integer part.
	  double jd = cjd + 0.5D;
	  long z = (long) jd;
	  double f = jd - z;
	  long a;
	  // Days below 2299161 skip the Gregorian century leap-year correction and use Julian rules.
	  if (z < 2299161L) {
		a = z;
	  } else {
		long aa = (long) ((z - 1867216.25D) / 36524.25D);
		a = z + 1L + aa - aa / 4L;
	  }
	  long b = a + 1524L;

	  long c = (long) ((b - 122.1D) / 365.25D);
	  long d = (long) (365.25D * c);
	  long e = (long) ((b - d) / 30.6001D);
	  //for f=day of month, only use truncated integer
	  f += (b - d - (long) (30.6001D * e));
	  ds.calcMethod = (int) (f);
	  ds.timezoneOffset = (f - ds.calcMethod);

	  // An e of 14 or 15 stands for January or February, and smaller values for March to December.
	  if (e > 13) {
		ds.asrMethod = ((int) e - 13);
	  } else {
		ds.asrMethod = ((int) e - 1);
	  }
	  // Months after February belong to year c-4716, and January and February to the year after.
	  if (ds.asrMethod > 2) {
		ds.highLatMethod = ((int) c - 4716);
	  } else {
		ds.highLatMethod = ((int) c - 4715);
	  }

	  // This equals floor(cjd+1.5) mod 7, the usual Julian-day weekday with 0 for Sunday; for
	  // example, cjd=2460000.3 gives 2460001 mod 7.
	  ds.adjustment = (int) (jd - ds.timezoneOffset + 1.1D) % 7;

	  // Year 0 is skipped, so 0 becomes -1.
	  if (ds.highLatMethod <= 0) {
		ds.highLatMethod -= 1;
	  }

	  tempWeekday = ds.adjustment;
	  tempDay = ds.calcMethod;
	  // The stored month is 0-based.
	  tempMonth = ds.asrMethod - 1;
	  tempYear = ds.highLatMethod;
	} else {                                 // gregorian => islamic
	  ds = new PrayerParams();
	  int yr = dateYear;
	  if (dateYear < 0) {
		yr++;
	  }            // to avoid year of 0

	  long a;      // year counted from March
	  long b;      // month counted from March
	  if (m > 2) {
		a = yr;
		b = m;
	  } else {
		a = yr - 1;
		b = m + 12;
	  }
	  double fa = a * 365.25D;
	  if (a < 1L) {
		fa = fa - 0.75D;
	  }            // adjustment for leap years
	  // convert to julian date
	  cjd = (long) fa + (long) (30.6001D * (b + 1L)) + dateDay + 0.0D + 1720994.5D;
	  // add correction for dates after Gregorian introduction
	  if (yr + m * 0.01D + (dateDay + 0.0D) * 0.0001D >= 1582.1015D) {
		cjd = cjd + 2.0D - 0.01D * a + (long) (0.25D * (0.01D * a));
	  }

	  // step back from the estimated lunation to the last new moon before the date
	  double lunationEstimate = 0.6D + (dateYear + (int) (m - 0.5D) / 12.0D + dateDay / 365.0D - 1900.0D) * 12.3685D;
	  double k;
	  double nm;
	  do {
		k = lunationEstimate;
		lunationEstimate = k - 1.0D;
	  } while ((nm = newMoonJulianDay((long) k)) > cjd);
	  long months = (long) (lunationEstimate + 1.0D) - 1048L;

	  ds.highLatMethod = (int) (1405L + months / 12L);
	  ds.asrMethod = (int) (months % 12L + 1L);
	  // Java's % keeps the sign, so months=-1 gives month 0, which becomes 12 and borrows a year:
	  // 1404.
	  if (months != 0L && ds.asrMethod <= 0) {
		ds.asrMethod += 12;
		ds.highLatMethod--;
	  }
	  if (ds.highLatMethod <= 0) {
		ds.highLatMethod--;
	  }
	  ds.calcMethod = (int) (cjd - nm + 1.0D);
	  ds.timezoneOffset = 0.5D;
	  ds.adjustment = (int) (long) (cjd + 1.5D) % 7;

	  tempWeekday = ds.adjustment;
	  tempDay = ds.calcMethod;
	  tempMonth = ds.asrMethod - 1;
	  // The sign is dropped, so years before 1 come out positive.
	  if (ds.highLatMethod > 0) {
		tempYear = ds.highLatMethod;
	  } else {
		tempYear = -ds.highLatMethod;
	  }
	}
	// The public fields change only here, all at once, and every call overwrites them.
	weekday = tempWeekday;
	day = tempDay;
	month = tempMonth;
	year = tempYear;
  }
}
