/**
 * Holds one latitude and longitude pair in public fields filled by the constructor.
 */
final class CoordinatePair {
   public double latitude;
   public double longitude;

   public CoordinatePair(PrayerTimes prayerTimes, double latitude, double longitude) {
      this.latitude = latitude;
      this.longitude = longitude;
   }
}
