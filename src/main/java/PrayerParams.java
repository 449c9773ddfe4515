/**
 * Holder for a timezone offset and four integer calculation settings, all with package access.
 */
public final class PrayerParams {
    double timezoneOffset;

    int calcMethod;

    int asrMethod;

    int highLatMethod;

    int adjustment;
}
