final class HijriDate {
   public int year;
   public int month;
   public int day;

   /**
    * Only the values are kept. The prayerTimes argument is not stored.
    */
   public HijriDate(PrayerTimes prayerTimes, int year, int month, int day) {
      this.year = year;
      this.month = month;
      this.day = day;
   }
}
