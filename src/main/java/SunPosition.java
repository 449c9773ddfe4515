/**
 * A plain holder for the sun's rise, transit and set times, its right ascension and declination,
 * an error code and a Julian day, filled once by the constructor and read through public fields
 * that any holder may overwrite.
 */
final class SunPosition {
   public double riseTime;
   public double transitTime;
   public double setTime;
   public double rightAscension;
   public double declination;
   public int errorCode;
   public double julianDay;

   /**
    * Only the values are kept. The prayerTimes argument is not stored.
    */
   public SunPosition(PrayerTimes prayerTimes, double riseTime, double transitTime, double setTime, double rightAscension, double declination, int errorCode, double julianDay) {
      this.riseTime = riseTime;
      this.transitTime = transitTime;
      this.setTime = setTime;
      this.rightAscension = rightAscension;
      this.declination = declination;
      this.errorCode = errorCode;
      this.julianDay = julianDay;
   }
}
