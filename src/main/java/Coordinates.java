/**
 * Plain holder for a latitude, longitude and altitude as doubles.
 */
public final class Coordinates {
    double latitude;
    double longitude;
    double altitude;
}
