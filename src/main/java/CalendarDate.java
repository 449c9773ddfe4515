final class CalendarDate {
   public int year;
   public int month;
   public int day;
   public int dayOfWeek;
   public int flag;

   /**
    * Only the values are kept. The prayerTimes argument is not stored.
    */
   public CalendarDate(PrayerTimes prayerTimes, int year, int month, int day, int dayOfWeek, int flag) {
      this.year = year;
      this.month = month;
      this.day = day;
      this.dayOfWeek = dayOfWeek;
      this.flag = flag;
   }
}
