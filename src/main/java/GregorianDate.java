final class GregorianDate {
   public int year;
   public int month;
   public double day;
   public double time;

   /**
    * Only the values are kept. The prayerTimes argument is not stored.
    */
   public GregorianDate(PrayerTimes prayerTimes, int year, int month, double day, double time) {
      this.year = year;
      this.month = month;
      this.day = day;
      this.time = time;
   }
}
