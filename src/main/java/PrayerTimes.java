/**
 * Computes, for one date and place, the Hijri date and six daily times (Fajr, sunrise, Zuhr, Asr,
 * Maghrib, Isha), plus a Qibla bearing and a sun azimuth. The twelve-argument constructor does all
 * the work in one pass: it picks twilight angles by method, converts the Gregorian date with
 * toHijriDate, and gets sunrise, transit, sunset and declination from computeSunPosition. Each
 * prayer time is then solved as the hour angle at which the sun reaches a target altitude. Near
 * the poles, a 45° fallback latitude and solstice ratios from computeTimeInterpolation take over.
 * The params array filled there is also read by qiblaDirection and findSunAzimuth, so those see
 * latitude, longitude and time zone 0 unless that constructor has run.
 */
public final class PrayerTimes {
	/**
	 * Decimal local hours; the full constructor writes slots 1-9: 1 Fajr, 2 sunrise, 3 Zuhr, 4
	 * Asr, 5 Maghrib, 6 Isha, 7 and 8 alternative Fajr and Isha, 9 the time the sun reaches the
	 * params[11] altitude.
	 */
	private double times[] = new double[14];
	/**
	 * Layout: 0 hour offset added to transit-based times, 1 longitude and 2 latitude in radians,
	 * 3-4 heights, 5 time zone, 6 Fajr angle, 7 Isha angle or 0, 8 Asr factor, 9 fallback
	 * latitude, 10 Isha hours after Maghrib, 11 the slot-9 altitude.
	 */
	private double params[] = new double[12];
	private int index = 0;
	private String prayerNames[] = { "Фаджр", "Восход солнца", "Зухр", "Аср", "Магриб", "Иша" };
	public static double pi = Math.PI;
	private static double degToRad;
	private static double radToDeg;
	static {
		degToRad = pi / 180.0D;
		radToDeg = 180.0D / pi;
	}

	/**
	 * Kept in radians for the great-circle bearing in qiblaDirection.
	 */
	private static final double meccaLatitude;
	static {
		meccaLatitude = 21.4256D * PrayerTimes.degToRad;
	}
	/**
	 * firstYear..lastYear is the Hijri year range that monthLengthTable covers, one entry per
	 * year, 31 in all; toJulianDay indexes the table with year - firstYear.
	 */
	private int firstYear;
	private int lastYear;
	// Left by the constructor for PrayerCalculator: the Hijri date of the day and the six times
	// rounded to 24-hour hours and minutes, index 0 Fajr to 5 Isha.
	int hijriYear;
	int hijriMonth;
	int hijriDay;
	int[] hours = new int[6];
	int[] minutes = new int[6];

	/**
	 * Converts an hour angle in radians to hours, so that π radians becomes 12 hours.
	 */
	private double radToHours;
	private double earthRadius;
	// one entry per Hijri year from firstYear: bits 0-11 flag 30-day months, the rest is a day offset
	private int monthLengthTable[];

	/**
	 * Sets only the calendar table and its year range; params stays all zero, and hours, minutes
	 * and the Hijri fields stay 0.
	 */
	public PrayerTimes() {
		String hijriDayNames[] = { "Воскресенье", "Понедельник", "Вторник", "Среда", "Четверг", "Пятница", "Суббота" };
		String hijriMonthNames[] = { "Мухаррам", "Сафар", "Раби аль-Авваль", "Раби аль-Акхар", "Джума аль-аввал",
				"Джума аль-Ахирах", "Раджаб", "Шаабан", "Рамадан", "Шавваль", "Зуль-Кадах", "Зуль-хиджа" };
		radToHours = 12D / pi;
		earthRadius = 6378.0999999999995D;
		monthLengthTable = (new int[] { 19410, 19396, 19337, 19093, 13613, 13741, 15210, 18132, 19913, 19858, 19110,
				18774, 12974, 13677, 13162, 15189, 19114, 14669, 13469, 14685, 12986, 13749, 17834, 15701, 19098,
				14638, 12910, 13661, 15066, 18132, 18085 });
		short hijriMonthDays[] = { 31, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31, 31 };
		short hijriAltMonthDays[] = { 31, 30, 30, 30, 30, 30, 29, 31, 31, 31, 31, 31, 31, 30 };
		firstYear = 1420;
		lastYear = 1450;

	}

	/**
	 * Latitude and longitude are in degrees, east positive; timeZone is in hours; method selects
	 * one of seven angle sets. Results are left in hijriYear/Month/Day and hours/minutes. A method
	 * outside 1..7 returns before any date or time is computed, so all of those stay 0.
	 */
	public PrayerTimes(double latitude, double longitude, double timeZone, int asrFactor, int method, double lowLocalHime,
			double latitudeAdjMethod, double midnightMethod, int year, int month, int day, int hour) {
		String hijriDayNames[] = { "Воскресенье", "Понедельник", "Вторник", "Среда", "Четверг", "Пятница", "Суббота" };
		String hijriMonthNames[] = { "Мухаррам", "Сафар", "Раби аль-Авваль", "Раби аль-Акхар", "Джума аль-аввал",
				"Джума аль-Ахирах", "Раджаб", "Шаабан", "Рамадан", "Шавваль", "Зуль-Кадах", "Зуль-хиджа" };
		radToHours = 12D / pi;
		earthRadius = 6378.0999999999995D;
		monthLengthTable = (new int[] { 19410, 19396, 19337, 19093, 13613, 13741, 15210, 18132, 19913, 19858, 19110,
				18774, 12974, 13677, 13162, 15189, 19114, 14669, 13469, 14685, 12986, 13749, 17834, 15701, 19098,
				14638, 12910, 13661, 15066, 18132, 18085 });
		short hijriMonthDays[] = { 31, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31, 31 };
		short hijriAltMonthDays[] = { 31, 30, 30, 30, 30, 30, 29, 31, 31, 31, 31, 31, 31, 30 };
		firstYear = 1420;
		lastYear = 1450;
		// params[6] is the Fajr depression angle; params[7] is the Isha angle, or 0 to make Isha a
		// fixed params[10] hours after Maghrib, which is 1.5 h for methods 4 and 7.
		switch (method) {
		case 1:
			params[6] = 18D * degToRad;
			params[7] = 17D * degToRad;
			params[10] = 0.0D;
			break;

		case 2:
			params[6] = 19.5D * degToRad;
			params[7] = 17.5D * degToRad;
			params[10] = 0.0D;
			break;

		case 3:
			params[6] = 18D * degToRad;
			params[7] = 18D * degToRad;
			params[10] = 0.0D;
			break;

		case 4:
			params[6] = 18.5D * degToRad;
			params[7] = 0.0D;
			params[10] = 1.5D;
			break;

		case 5:
			params[6] = 15D * degToRad;
			params[7] = 15D * degToRad;
			params[10] = 0.0D;
			break;

		case 6:
			params[6] = 15D * degToRad;
			params[7] = 15D * degToRad;
			params[10] = 0.0D;
			break;

		case 7:
			params[6] = 15D * degToRad;
			params[7] = 0.0D;
			params[10] = 1.5D;
			break;

		default:
			return;
		}
		int year2 = year;
		int month2 = month;
		int day2 = day - 1;
		// The body runs once, with day2 equal to day.
		for (int i = 1; i <= 1; i++) {
			day2++;
			CalendarDate ainfo = toHijriDate(year2, month2, day2);
			hijriYear = ainfo.year;
			hijriMonth = ainfo.month;
			hijriDay = ainfo.day;
			int dayOfWeek = ainfo.dayOfWeek;
			int flag = ainfo.flag;
		}

		for (int i = 0; i < 12; i++) {
			times[i] = 0.0D;
		}

		int year1 = year;
		int month1 = month;
		int day1 = day - 1;
		for (int i = 1; i <= 1; i++) {
			day1++;
			// The sun data below depends on these values, so they must be set before
			// computeSunPosition is called; params[0] is 0.016388 h, about 59 seconds.
			params[0] = 0.016388000000000001D;
			params[1] = longitude * degToRad;
			params[2] = latitude * degToRad;
			params[3] = 0.0D;
			params[4] = 0.0D;
			params[5] = timeZone;
			params[8] = asrFactor;
			params[9] = 45D * degToRad;
			params[11] = 4.2000000000000002D * degToRad;
			boolean adjusted = false;
			double fallbackLatitude = 0.0D;
			double dblFactor = 0.0D;
			// Longitude and time zone are passed negated, which makes the transit come out as 12 -
			// EOT + timeZone - longitude/15 hours; for example, timeZone 3 and longitude 45° give
			// 12 - EOT.
			SunPosition dblSunData1 = computeSunPosition(year1, month1, day1, -params[1], params[2], -params[5], 0.0D,
					0.0D);
			double dblTRise = dblSunData1.riseTime;
			double dblTransit = dblSunData1.transitTime;
			double dblTSet = dblSunData1.setTime;
			double dblRA = dblSunData1.rightAscension;
			double dblDec = dblSunData1.declination;
			int intErrorCode = dblSunData1.errorCode;
			double svtSinProd = Math.sin(dblDec) * Math.sin(params[2]);
			double svtCosProd = Math.cos(dblDec) * Math.cos(params[2]);
			double dblThours = dblTransit;
			// dblR is added to sunset and dblS is subtracted from sunrise and from the morning
			// times; both stay 0 unless the block below runs.
			double dblR = 0.0D;
			double dblS = 0.0D;
			if (intErrorCode == 0 && Math.abs(params[2]) < 0.79D && (params[4] != 0.0D || params[3] != 0.0D)) {
				double dblTH = -0.83333000000000004D * degToRad;
				double dblX = DaylightCalc.acos((Math.sin(dblTH) - svtSinProd) / svtCosProd);
				double dblRadius = earthRadius * 1000D;
				double dblTH1 = -0.83333000000000004D * degToRad
						+ ((pi * 0.5D) - DaylightCalc.asin(dblRadius / (dblRadius + params[3])));
				double dblY = (Math.sin(dblTH1) - svtSinProd) / svtCosProd;
				dblR = (dblX - DaylightCalc.acos(dblY)) * radToHours;
				dblTH1 = -0.83333000000000004D * degToRad
						+ ((pi * 0.5D) - DaylightCalc.asin(dblRadius / (dblRadius + params[4])));
				double dblZ = (Math.sin(dblTH1) - svtSinProd) / svtCosProd;
				dblS = (dblX - DaylightCalc.acos(dblZ)) * radToHours;
			}
			// no usable sunrise/sunset: recompute with the fallback latitude
			if (intErrorCode != 0 || !(Math.abs(dblTSet - dblTRise) > 1.0D)
					|| !(Math.abs(dblTSet - dblTRise) < 23D)) {
				// The fallback fires on error code 16 or when the rise-to-set span is not strictly
				// between 1 and 23 hours; a span of 19.5 h is kept. Afterwards rise, set, transit
				// and both sin/cos products use ±45°, but the latitude tests further down still
				// read params[2].
				adjusted = true;
				if (params[2] < 0.0D) {
					fallbackLatitude = -Math.abs(params[9]);
				} else {
					fallbackLatitude = Math.abs(params[9]);
				}
				dblSunData1 = computeSunPosition(year1, month1, day1, -params[1], fallbackLatitude, -params[5], dblRA, dblDec);
				dblTRise = dblSunData1.riseTime;
				dblThours = dblSunData1.transitTime;
				dblTSet = dblSunData1.setTime;
				dblRA = dblSunData1.rightAscension;
				dblDec = dblSunData1.declination;
				intErrorCode = dblSunData1.errorCode;
				svtSinProd = Math.sin(dblDec) * Math.sin(fallbackLatitude);
				svtCosProd = Math.cos(dblDec) * Math.cos(fallbackLatitude);
			}
			// A negative transit is moved into the same day; for example, -0.4 becomes 23.6.
			if (dblThours < 0.0D) {
				dblThours += 24D;
			}
			times[2] = dblTRise - dblS;
			times[3] = (dblThours + params[0]);
			times[5] = (dblTSet + dblR + params[0]);
			// Asr is solved at the altitude whose cotangent is factor + tan|declination -
			// latitude|. With factor 1 and declination equal to latitude, the height is 1, so the
			// altitude is atan(1) = 45°.
			double dblAsrHeight;
			if (adjusted) {
				dblAsrHeight = params[8] + Math.tan(Math.abs(dblDec - fallbackLatitude));
			} else {
				dblAsrHeight = params[8] + Math.tan(Math.abs(dblDec - params[2]));
			}
			double dblT = DaylightCalc.atan(1.0D / dblAsrHeight);
			double dblX = (Math.sin(dblT) - svtSinProd) / svtCosProd;
			double dblZ;
			// If no hour angle reaches that altitude, Asr is set to a fixed 3.5 h after transit.
			if (Math.abs(dblX) > 1.0D) {
				dblZ = 3.5D;
			} else {
				dblZ = DaylightCalc.acos(dblX) * radToHours;
			}
			times[4] = dblThours + dblZ + params[0];
			// dblZ is the cosine of the hour angle at which the sun sits params[6] below the
			// horizon; Fajr is that many hours before transit.
			double dblTH = -params[6];
			dblZ = (Math.sin(dblTH) - svtSinProd) / svtCosProd;
			if (Math.abs(params[2]) < 0.83775999999999998D) {
				double dblD;
				dblD = DaylightCalc.acos(dblZ);
				dblD = dblThours - (dblD * radToHours + dblS) + params[0];
				times[1] = dblD;
				times[7] = times[1];
			} else {
				// For latitudes of at least 0.83776 rad, twilight ratios are taken from the
				// solstice of the local summer, 21 June in the north or 21 December in the south,
				// at the ±45° latitude. The latitude slot holds Isha's ratio and the longitude
				// slot holds Fajr's ratio.
				CoordinatePair coord;
				if (params[2] < 0.0D) {
					coord = computeTimeInterpolation(year1, 12, 21, params);
				} else {
					coord = computeTimeInterpolation(year1, 6, 21, params);
				}
				dblFactor = coord.latitude;
				double dblFajrFactor = coord.longitude;
				// With an 18° Fajr angle (0.31416 rad), the threshold is 0.45 + 0.42 = 0.87.
				// Beyond it, Fajr is set to sunrise minus the ratio times night length; for
				// example, rise 3.0 and set 21.0 give a 6 h night, and a ratio of 0.2 puts Fajr
				// 1.2 h earlier, at 1.8.
				if (Math.abs(dblZ) > 0.45000000000000001D + 1.3369D * params[6]) {
					times[1] = dblTRise - (24D - (dblTSet - dblTRise)) * dblFajrFactor;
				} else {
					times[1] = dblThours
							- (DaylightCalc.acos(dblZ) * radToHours + dblS) + params[0];
				}
				times[7] = times[1];
				// If no hour angle exists at all, times[7] becomes sunrise itself. dblFactor is
				// then replaced by today's Isha ratio, which the Isha branch below reads.
				if (Math.abs(dblZ) > 1.0D) {
					CoordinatePair coord1 = computeTimeInterpolation(year1, month1, day1, params);
					dblFactor = coord1.latitude;
					times[7] = dblTRise - (24D - (dblTSet - dblTRise)) * 0.0D;
				} else {
					times[7] = dblThours
							- (DaylightCalc.acos(dblZ) * radToHours + dblS) + params[0];
				}
			}
			// Isha mirrors Fajr: hours after transit at the params[7] depression. Its
			// high-latitude branch uses the same threshold as Fajr and the dblFactor left by
			// Fajr's branch, which also runs only for latitudes of at least 0.83776 rad.
			if (params[7] != 0.0D) {
				dblTH = -params[7];
				dblZ = (Math.sin(dblTH) - svtSinProd) / svtCosProd;
				if (Math.abs(params[2]) < 0.83775999999999998D) {
					double dblD = dblThours
							+ (DaylightCalc.acos(dblZ) * radToHours
									+ dblR + params[0]);
					times[6] = dblD;
					times[8] = times[6];
				} else {
					if (Math.abs(dblZ) > 0.45000000000000001D + 1.3369D * params[6]) {
						times[6] = dblTSet + (24D - (dblTSet - dblTRise)) * dblFactor;
					} else {
						double dblD = dblThours
								+ (DaylightCalc.acos(dblZ) * radToHours
										+ dblR + params[0]);
						times[6] = dblD;
					}
					if (Math.abs(dblZ) > 1.0D) {
						computeTimeInterpolation(year1, month1, day1, params);
						times[8] = dblTSet + (24D - (dblTSet - dblTRise)) * 0.0D;
					} else {
						double dblD = dblThours
								+ (DaylightCalc.acos(dblZ) * radToHours
										+ dblR + params[0]);
						times[8] = dblD;
					}
				}
			} else {
				// With no Isha angle, Isha is Maghrib plus the fixed interval; for example, 19.2 +
				// 1.5 = 20.7.
				times[6] = times[5] + params[10];
				times[8] = times[6];
			}
			// The time the sun reaches the params[11] altitude. It falls back to sunrise + 0.25 h
			// when the cosine is out of range, or when the latitude is at least 1.134 rad and the
			// sun data reported an error.
			double dbltrueNoon = params[11];
			double dblZ1 = (Math.sin(dbltrueNoon) - svtSinProd) / svtCosProd;
			if (!(Math.abs(params[2]) < 1.1339999999999999D) && intErrorCode != 0
					|| !(Math.abs(dblZ1) <= 1.0D)) {
				times[9] = times[2] + 0.25D;
			} else {
				double dblD;
				dblD = DaylightCalc.acos(dblZ1);
				dblD = dblThours - (dblD * radToHours + dblS)
						+ params[0];
				times[9] = dblD;
			}
			// Decimal hours are split into hour, minute and second, and the minute is rounded up
			// when seconds exceed 30. For example, 5.4975 gives 5 h 29 min 51 s, which becomes
			// 5:30. Hours are not wrapped at 24, and casts truncate toward zero for negative
			// times.
			for (int j = 1; j <= 6; j++) {
				double dblTime = times[j];
				StringBuffer timeString;
				{
					timeString = new StringBuffer();
				}
				int dblHour = (int) dblTime;
				int dblMinutes = (int) ((dblTime - (double) dblHour) * 60D);
				int dblSeconds = (int) ((((dblTime - (double) dblHour) * 60D - (double) dblMinutes) * 60D));
				if (dblSeconds > 30) {
					dblMinutes++;
				}
				if (dblMinutes >= 60) {
					dblHour++;
					dblMinutes -= 60;
				}
				hours[j - 1] = dblHour;
				minutes[j - 1] = dblMinutes;
				String timeStamp;
				if (dblHour == 0) {
					dblHour += 12;
					timeStamp = "am";
				} else if (dblHour > 12) {
					dblHour -= 12;
					timeStamp = "pm";
				} else if (dblHour == 12) {
					timeStamp = "pm";
				} else {
					timeStamp = "am";
				}
				timeString.append(dblHour);
				timeString.append(":");
				if (dblMinutes < 0) {
					dblMinutes = -dblMinutes;
				}
				if (dblMinutes < 10) {
					timeString.append("0");
				}
				timeString.append(dblMinutes);
				timeString.append(timeStamp);
			}

		}

	}

	/**
	 * Julian day of a Hijri date. The estimate from the year constant is shifted by -3 plus the
	 * entry's upper bits, then lengthened by 30 or 29 days for each earlier month, taken from the
	 * low bits starting at bit 0. For example, an entry of 8195 = 2·4096 + 3 means offset 2, with
	 * months 1 and 2 at 30 days. A year outside firstYear..lastYear indexes past the table.
	 */
	private double toJulianDay(int year, int month, int day) {
		double daysBefore = (year - 1.0D) * 354.367068D + 0.0D + 1.0D - 1.0D;
		long start = (long) (daysBefore + 1948439D);
		int offset = monthLengthTable[year - firstYear] / 4096;
		double jd = start - 3L + offset;
		int monthBits = monthLengthTable[year - firstYear] - (offset << 12);
		for (int m = 1; m < month; m++) {
			int bit = monthBits % 2;
			int length;
			if (bit != 0) {
				length = 30;
			} else {
				length = 29;
			}
			jd += (double) length;
			monthBits = (monthBits - bit) / 2;
		}

		return jd + day - 1.0D;
	}

	/**
	 * Estimates the Hijri date by splitting the days since the epoch with mod, then corrects it
	 * against monthLengthTable. dayOfWeek counts from 0 for Sunday, and the flag is 0.
	 */
	private CalendarDate toHijriDate(int year, int month, int day) {
		// Adding 0.5 gives the Julian day at midday; 2000-01-01 gives 2451545.0.
		double jd = gregorianToJulianDay(year, month, day + 0.5D);
		double daysSinceEpoch = jd - 1948439D;
		double yearRemainder = mod(daysSinceEpoch, 354.367068D);
		int hijriDay = mod(yearRemainder + 0.5D, 29.530588999999999D) + 1;
		int hijriMonth = (int) (yearRemainder / 29.530588999999999D + 1.0D);
		int hijriYear = (int) ((daysSinceEpoch - yearRemainder) / 354.367068D + 1.0D);
		// Rounding in mod can give day 31 or month 13; both carry into the next unit.
		if (hijriDay > 30) {
			hijriDay -= 30;
			hijriMonth++;
		}
		if (hijriMonth > 12) {
			hijriMonth -= 12;
			hijriYear++;
		}
		HijriDate ainfo = new HijriDate(this, hijriYear, hijriMonth, hijriDay);
		hijriYear = ainfo.year;
		hijriMonth = ainfo.month;
		hijriDay = ainfo.day;
		// Any exception from the table lookups, such as a year outside the covered range, is
		// caught, and the arithmetic estimate is returned unchanged.
		try {
			hijriDay = hijriDay + (int) (jd - toJulianDay(hijriYear, hijriMonth, hijriDay));
			// Each pass subtracts the length of the current month. The inner loop stops at s =
			// hijriMonth, so the last bit it reads is that month's.
			while (hijriDay > 30) {
				int monthLength;
				if (hijriYear >= firstYear && hijriYear <= lastYear) {
					monthLength = monthLengthTable[hijriYear - firstYear] / 4096;
					int monthBits = monthLengthTable[hijriYear - firstYear] - (monthLength << 12);
					for (int s = 1; s <= hijriMonth; s++) {
						int bit = monthBits % 2;
						if (bit != 0) {
							monthLength = 30;
						} else {
							monthLength = 29;
						}
						monthBits = (monthBits - bit) / 2;
					}
				} else {
					monthLength = 0;
				}
				hijriDay -= monthLength;
				if (++hijriMonth > 12) {
					hijriYear++;
					hijriMonth = 1;
				}
			}
			// On day 30, the date becomes the 1st of the next month when that month's first day
			// falls on the same Gregorian day of month; only the day number is compared, not the
			// month or year.
			if (hijriDay == 30) {
				int nextMonth = hijriMonth + 1;
				int nextYear = hijriYear;
				if (nextMonth > 12) {
					nextMonth = 1;
					nextYear++;
				}
				int clampedMonth = nextMonth;
				int clampedYear = nextYear;
				if (clampedMonth <= 0) {
					clampedMonth = 12;
				}
				if (clampedMonth > 12) {
					clampedMonth = 1;
				}
				if (clampedYear < firstYear) {
					clampedYear = firstYear;
				}
				if (clampedYear > lastYear) {
					clampedYear = lastYear;
				}
				double dblClosestMonthJulian = toJulianDay(clampedYear, clampedMonth, 1);
				// Julian day number back to a Gregorian date
				long jdInt = (long) Math.floor(dblClosestMonthJulian + 0.5D);
				double dblTime = dblClosestMonthJulian + 0.5D - jdInt;
				int alpha = (int) ((jdInt - 1867216.25D) / 36524.25D);
				double jdA = jdInt + 1L + alpha - alpha / 4;
				double jdB = jdA + 1524D;
				int jdC = (int) ((jdB - 122.09999999999999D) / 365.25D);
				long jdD = (long) (365.25D * jdC);
				int jdE = (int) ((jdB - jdD) / 30.600100000000001D);
				double dblDay = (int) (jdB - jdD - Math.floor(30.600100000000001D * jdE) + dblTime);
				int gregorianMonth;
				if (jdE < 14) {
					gregorianMonth = jdE - 1;
				} else {
					gregorianMonth = jdE - 13;
				}
				int gregorianYear;
				if (gregorianMonth > 2) {
					gregorianYear = jdC - 4716;
				} else {
					gregorianYear = jdC - 4715;
				}
				GregorianDate gregorian = new GregorianDate(this, gregorianYear, gregorianMonth, dblDay, dblTime * 24D);
				int firstYearOfMonth = gregorian.year;
				int firstMonthOfMonth = gregorian.month;
				int firstDayOfMonth = (int) gregorian.day;
				int dayNumber = (int) (((long) dblClosestMonthJulian + 1L) % 7L);
				CalendarDate firstDay = new CalendarDate(this, firstYearOfMonth, firstMonthOfMonth, firstDayOfMonth,
						dayNumber, 1);
				if (day == firstDay.day) {
					hijriYear = nextYear;
					hijriMonth = nextMonth;
					hijriDay = 1;
				}
			}
		} catch (Exception e1) {
		}
		// Sunday is 0. For 2000-01-01, the Julian day is 2451544.5; adding 2 and truncating gives
		// 2451546, and 2451546 mod 7 = 6, which is Saturday.
		int dayOfWeek = (int) ((long) (gregorianToJulianDay(year, month, (double) day) + 2.0D) % 7L);
		return new CalendarDate(this, hijriYear, hijriMonth, hijriDay, dayOfWeek, 0);
	}

	/**
	 * January and February are counted as months 13 and 14 of the previous year. The century
	 * correction is 2 - century + century/4; for example, 2000-01-01 gives y 1999, m 13,
	 * correction -13 and result 2451544.5.
	 */
	private double gregorianToJulianDay(int year, int month, double day) {
		int y;
		int m;
		if (month > 2) {
			y = year;
			m = month;
		} else {
			y = year - 1;
			m = month + 12;
		}
		int century = y / 100;
		int correction = 2 - century + century / 4;
		return floor(365.25D * (y + 4716)) + floor(30.600100000000001D * (m + 1)) + day + correction - 1524.5D;
	}

	/**
	 * Returns Math.floor(d) computed as a difference, so rounding can make it differ slightly.
	 */
	private static double floor(double d) {
		return d - (d - Math.floor(d));
	}

	/**
	 * The integer remainder after removing whole denominators; for example, mod(700, 354.367068) =
	 * 345. A quotient between -1 and 0 truncates to 0, so -10 stays -10.
	 */
	private static int mod(double dblNumerator, double dblDenominator) {
		int temp = (int) (dblNumerator / dblDenominator);
		if (temp < 0) {
			temp--;
		}
		double dblTmod = (int) (dblNumerator - dblDenominator * temp);
		return (int) dblTmod;
	}

	private SunPosition computeSunPosition(int year, int month, int day, double longitude, double latitude, double tZ,
			double lowerLimb, double lowerApparent) {
		int intErrorCode = 0;
		double dblTimeZone = tZ;
		double dblJulianDay = gregorianToJulianDay(year, month, (double) day);
		// T is measured in Julian centuries from 2451545, with the time zone shifting the instant.
		double dblT = (dblJulianDay + dblTimeZone / 24D - 2451545D) / 36525D;
		double dblL0 = 279.6966778D + dblT * 36000.76892D + dblT * 0.0003025D * dblT;
		// The loops bring the angle into 0..360 degrees before it is converted to radians.
		for (; dblL0 > 360D; dblL0 -= 360D) {
		}
		for (; dblL0 < 0.0D; dblL0 += 360D) {
		}
		dblL0 = dblL0 * pi / 180D;
		double dblM = 358.47583D + dblT * 35999.04975D - dblT * 0.00015D * dblT - dblT * 3.3e-06D * dblT * dblT;
		for (; dblM > 360D; dblM -= 360D) {
		}
		for (; dblM < 0.0D; dblM += 360D) {
		}
		dblM = dblM * pi / 180D;
		double dblE = 0.01675104D - dblT * 4.18e-05D - dblT * 1.26e-07D * dblT;
		double dblU = 23.452294D - dblT * 0.0130125D - dblT * 1.64e-06D * dblT + dblT * 5.03e-07D * dblT * dblT;
		dblU = dblU * pi / 180D;
		dblU = Math.tan(dblU * 0.5D);
		double dblY = dblU * dblU;
		// The equation of time, in radians, is built from y = tan²(obliquity/2), eccentricity and
		// the angles, then converted to hours by 180/(15π).
		double dblEOT = dblY * Math.sin(2D * dblL0) - 2D * dblE * Math.sin(dblM)
				+ 4D * dblE * dblY * Math.sin(dblM) * Math.cos(2D * dblL0) - 0.5D * dblY * dblY * Math.sin(4D * dblL0)
				- 1.25D * dblE * dblE * Math.sin(2D * dblM);
		dblEOT = dblEOT * 180D / (15D * pi);
		// solve Kepler's equation for the eccentric anomaly
		double dblBigE = dblM;
		double dblDeltaBigE = 1.0D;
		// Newton iteration solves M = E - e·sin E, stopping once a step is at most 0.001 rad.
		while (Math.abs(dblDeltaBigE) > 0.001D) {
			dblDeltaBigE = dblBigE - dblE * Math.sin(dblBigE) - dblM;
			dblBigE = dblBigE - dblDeltaBigE / (1.0D - dblE * Math.cos(dblBigE));
		}
		dblU = Math.sqrt((dblE + 1.0D) / (1.0D - dblE));
		double dblY1 = DaylightCalc.atan(dblU * Math.tan(dblBigE * 0.5D));
		// Ecliptic longitude is L0 plus the difference between the true anomaly (2·dblY1) and the
		// mean anomaly.
		double dblLambda = dblL0 + 2D * dblY1 - dblM;
		double dblDelta = DaylightCalc.asin(Math.sin(0.0D) * Math.cos(0.409138046482128D)
				+ Math.cos(0.0D) * Math.sin(0.409138046482128D) * Math.sin(dblLambda));
		double dblZ = Math.sin(dblLambda) * Math.cos(0.409138046482128D)
				- Math.tan(0.0D) * Math.sin(0.409138046482128D);
		double dblV = Math.cos(dblLambda);
		double dblAlpha;
		// atan covers only -π/2..π/2, so right ascension is moved into 0..2π by quadrant: +2π when
		// the cosine is positive and the sine negative, +π when the cosine is negative.
		if (dblV == 0.0D) {
			dblAlpha = 0.5D * pi;
		} else {
			dblAlpha = DaylightCalc.atan(dblZ / dblV);
		}
		if (dblV > 0.0D && dblZ < 0.0D) {
			dblAlpha = 2D * pi + dblAlpha;
		}
		if (dblV < 0.0D) {
			dblAlpha = pi + dblAlpha;
		}
		CoordinatePair coord = new CoordinatePair(this, dblAlpha, dblDelta);
		// The pair's latitude slot carries right ascension and its longitude slot carries
		// declination.
		double dblRA = coord.latitude;
		double dblDec = coord.longitude;
		double dblTransit = 12D - dblEOT - dblTimeZone + longitude * 12D / pi;
		double dblCosHA = (Math.sin(-0.833333D * degToRad) - Math.sin(dblDec) * Math.sin(latitude))
				/ (Math.cos(dblDec) * Math.cos(latitude));
		// Code 16 marks a sun that never reaches the -0.833333° altitude; clamping the cosine to 1
		// gives hour angle 0, so rise, transit and set coincide.
		if (dblCosHA > 1.0D) {
			intErrorCode = 16;
			dblCosHA = 1.0D;
		}
		double dblHA = DaylightCalc.acos(dblCosHA) * 12D / pi;
		double dblTRise = dblTransit - dblHA;
		double dblTSet = dblTransit + dblHA;
		return new SunPosition(this, dblTRise, dblTransit, dblTSet, dblRA, dblDec, intErrorCode, dblJulianDay);
	}

	/**
	 * Returns the ratios (Isha - sunset)/night and (sunrise - Fajr)/night, with night = 24 - (set
	 * - rise), computed at the ±45° latitude. For example, rise 4.5, set 19.5 and Fajr 2.7 give a
	 * 9 h night and a Fajr ratio of 0.2.
	 */
	private CoordinatePair computeTimeInterpolation(int year, int month, int day, double params[]) {
		double fallbackLatitude;
		if (params[2] < 0.0D) {
			fallbackLatitude = -Math.abs(params[9]);
		} else {
			fallbackLatitude = Math.abs(params[9]);
		}
		SunPosition dblSunData = computeSunPosition(year, month, day, -params[1], fallbackLatitude, -params[5], 0.0D, 0.0D);
		double dblTRise = dblSunData.riseTime;
		double dblTransit = dblSunData.transitTime;
		double dblTSet = dblSunData.setTime;
		double rightAscension = dblSunData.rightAscension;
		double dblDec = dblSunData.declination;
		int intErrorStatus = dblSunData.errorCode;
		double dblSinProd = Math.sin(dblDec) * Math.sin(fallbackLatitude);
		double dblCosProd = Math.cos(dblDec) * Math.cos(fallbackLatitude);
		double dblDayLength = 24D - (dblTSet - dblTRise);
		double dblAngle = -params[6];
		double dblHA = DaylightCalc.acos((Math.sin(dblAngle) - dblSinProd) / dblCosProd);
		double dblTA = dblTransit - dblHA * radToHours - params[0];
		double dblTB;
		if (params[7] != 0.0D) {
			double dblAngle1 = -params[7];
			double dblHA1 = DaylightCalc.acos((Math.sin(dblAngle1) - dblSinProd) / dblCosProd);
			dblTB = dblTransit + dblHA1 * radToHours + params[0];
		} else {
			dblTB = dblTSet + params[10];
		}
		return new CoordinatePair(this, (dblTB - dblTSet) / dblDayLength, (dblTRise - dblTA) / dblDayLength);
	}

	/**
	 * Initial great-circle bearing, in whole degrees clockwise from north, from
	 * params[1]/params[2] to meccaLatitude at longitude 39.8378°. Truncated negative results get
	 * 360 added.
	 */
	private int qiblaDirection() {
		double dblDLong = (39.8378D - params[1] * radToDeg) * degToRad;
		double dblY = Math.sin(dblDLong) * Math.cos(meccaLatitude);
		double dblX = Math.cos(params[2]) * Math.sin(meccaLatitude)
				- Math.sin(params[2]) * Math.cos(meccaLatitude) * Math.cos(dblDLong);
		double dblQibla = atan2(dblY, dblX) * radToDeg;
		int qibla = (int) dblQibla;
		if (qibla < 0) {
			qibla += 360;
		}
		return qibla;
	}

	/**
	 * Returns an angle in -π..π from y and x. Both zero give 0.
	 */
	static double atan2(double y, double x) {
		if (y == 0.0D && x == 0.0D) {
			return 0.0D;
		}
		if (x > 0.0D) {
			return DaylightCalc.atan(y / x);
		}
		// For x < 0, the angle is moved into the left half-plane by ±π, keeping the sign of y.
		if (x < 0.0D) {
			if (y < 0.0D) {
				return -(pi - DaylightCalc.atan(y / x));
			} else {
				return pi - DaylightCalc.atan(-(y / x));
			}
		}
		if (y < 0.0D) {
			return -(pi / 2D);
		} else {
			return pi / 2D;
		}
	}

	/**
	 * Returns the sun's azimuth in radians, 0..2π, at the first scan step at or after hour. It
	 * uses params, so latitude, longitude and time zone come from the full constructor.
	 */
	public final double findSunAzimuth(int year, int month, int day, double hour) {
		SunPosition dblSunData = computeSunPosition(year, month, day, -params[1], params[2], -params[5], 1.0D, 1.0D);
		double startTime = dblSunData.riseTime;
		double dblTransit = dblSunData.transitTime;
		double dblTSet = dblSunData.setTime;
		double rightAscension = dblSunData.rightAscension;
		double dblDec = dblSunData.declination;
		int errorCode = dblSunData.errorCode;
		// An hour earlier than sunrise returns -1.
		if (hour < startTime) {
			return -1D;
		}
		double dblQ = qiblaDirection() * degToRad;
		double dblQibla1 = dblQ + pi;
		if (dblQibla1 > 2D * pi) {
			dblQibla1 -= 2D * pi;
		}
		double dblQibla2 = dblQibla1 + 0.5D * pi;
		if (dblQibla2 > 2D * pi) {
			dblQibla2 = pi;
		}
		double time = -1D;
		double t = startTime + 0.0050000000000000D;
		double endTime = dblTSet - 0.20000000000000001D;
		int steps = 0;
		// Scans from 18 s after sunrise to 12 min before sunset in 0.002 h (7.2 s) steps. It stops
		// at the first step after the initial one where t ≥ hour; if there is none, -1 is
		// returned.
		while (t < endTime) {
			if (!(hour <= t) || steps == 0 || !(hour > startTime)) {
				steps++;
				t += 0.002D;
				continue;
			}
			// The hour angle is converted to radians from the transit. At transit, with latitude
			// 45° and declination 0, y is -0.707 and x is 0, so atan2 gives -π/2 and the azimuth
			// is π, which is due south.
			double hangleAngle = (t - dblTransit) * (pi / 12D);
			double sinHAngle = Math.sin(hangleAngle);
			double dblHAngle = atan2(
					-(Math.sin(params[2]) * Math.cos(hangleAngle) - Math.cos(params[2]) * Math.tan(dblDec)),
					-sinHAngle);
			dblHAngle = 0.5D * pi - dblHAngle;
			if (dblHAngle < 0.0D) {
				dblHAngle += 2D * pi;
			}
			if (dblHAngle > 2D * pi) {
				dblHAngle -= 2D * pi;
			}
			time = dblHAngle;
			break;
		}

		return time;
	}

}
