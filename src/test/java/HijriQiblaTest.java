/*
 * Drives the Hijri and Qibla menus through Emulator and checks what the app shows against
 * references. The Hijri dates come from java.time's HijrahDate, and the Qibla bearing and distance
 * come from toKaaba's great-circle formulas. Plus-only items are first checked for their notice
 * and are then built directly. Several tests change canvas fields such as fajrAdjust, noLabel,
 * place and zone, and set them back afterwards. Two of them do so in finally blocks, so a failing
 * assertion does not leave the changed values behind.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.time.LocalDate;
import java.time.chrono.HijrahDate;
import java.time.temporal.ChronoField;
import java.util.Calendar;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

/** The Hijri menu and the Qibla menu. */
public class HijriQiblaTest {
    /**
     * Top-level menu labels, passed to Emulator.open as the first step of each menu path.
     */
    private static final String HIJRI = "Дата по Хиджре";
    private static final String QIBLA = "Кибла";

    /**
     * Formats a Hijri date as day/month/year without padding, the form of the canvas's hijriDate
     * field; e.g. day 5 of month 9 of 1446 gives "5/9/1446".
     */
    private static String hijri(HijrahDate date) {
        return date.get(ChronoField.DAY_OF_MONTH) + "/" + date.get(ChronoField.MONTH_OF_YEAR) + "/" + date.get(ChronoField.YEAR);
    }

    @Test
    public void todaysHijriDateAndItsAdjustment() throws Exception {
        PrayerTimesCanvas canvas = Emulator.main();
        HijrahDate today = HijrahDate.from(LocalDate.now());
        Emulator.open(HIJRI, "Отображать дату по Хиджре");
        // The text must hold the label at index 67 plus today's Hijri month, then the year and the
        // day, as in "<label> 1446, 5".
        assertTrue(Emulator.text().indexOf(canvas.labels[67 + today.get(ChronoField.MONTH_OF_YEAR)] + " "
                + today.get(ChronoField.YEAR) + ", " + today.get(ChronoField.DAY_OF_MONTH)) >= 0);
        Emulator.press("Назад");
        assertTrue(Emulator.current() instanceof CalendarMenu);

        // A nonzero Fajr adjustment is in place before saving, so the check below compares the
        // shown Fajr with the calculator's last Fajr after the save, within 2 minutes.
        canvas.fajrAdjust = 30;
        Emulator.open(HIJRI, "Регулировка по дате Хиджре");
        // Choosing the +2 days entry and saving must move the stored Hijri date two days past
        // today's.
        Emulator.choose("+ 2 дня", "Сохранить");
        assertEquals(hijri(HijrahDate.from(LocalDate.now().plusDays(2))), Emulator.field(canvas, "hijriDate"));
        // The countdown still reads today's adjusted Fajr (or, after Isha, tomorrow's).
        assertEquals(Reference.minutes(((String[]) Emulator.field(canvas, "prayerTimes"))[0]),
                PrayerCalculator.hours[0] * 60 + PrayerCalculator.minutes[0], 2);
        // Both settings go back to their defaults, and the date must again equal today's
        // unadjusted Hijri date.
        canvas.fajrAdjust = 0;
        Emulator.open(HIJRI, "Регулировка по дате Хиджре");
        Emulator.choose("По умолчанию", "Сохранить");
        assertEquals(hijri(today), Emulator.field(canvas, "hijriDate"));
    }

    @Test
    public void gregorianToHijriIsPlusOnly() throws Exception {
        PrayerTimesCanvas canvas = Emulator.main();
        Emulator.open(HIJRI, "с григорианского по Хиджре");
        assertTrue(Emulator.text().indexOf("только в  Plus версии") > 0);

        // The converter form is built while noLabel is "Plus"; the finally block restores "Нет"
        // and refreshes whatever an assertion does.
        canvas.noLabel = "Plus";
        try {
            Form form = new HijriConverterForm(canvas);
            canvas.display.setCurrent(form);
            Emulator.settle();
            Calendar day = Calendar.getInstance();
            // 8 February 2027 is converted and must show day 1 of 1448, the same date the
            // Hijri-to-Gregorian test below converts back.
            day.set(2027, Calendar.FEBRUARY, 8);
            ((DateField) form.get(0)).setDate(day.getTime());
            Emulator.press("Конвертировать");
            assertTrue(Emulator.text(), Emulator.text().indexOf(canvas.labels[76] + " 1, 1448") > 0);
        } finally {
            canvas.noLabel = "Нет";
            canvas.refresh();
        }
    }

    @Test
    public void hijriToGregorianChecksItsFields() throws Exception {
        Form form = (Form) Emulator.open(HIJRI, "с Хиджре по григорианскому");
        TextField day = (TextField) form.get(0);
        TextField year = (TextField) form.get(2);
        // An empty day and day 31 both fail the 1 to 30 check; the day is then made valid, so that
        // year 999 alone fails the 1000 to 2000 check.
        day.setString("");
        Emulator.press(form, "Конвертировать");
        assertEquals("День должен быть между 1 и 30.", Emulator.alert());
        day.setString("31");
        Emulator.press(form, "Конвертировать");
        assertEquals("День должен быть между 1 и 30.", Emulator.alert());
        day.setString("1");
        year.setString("999");
        Emulator.press(form, "Конвертировать");
        assertEquals("Год должен быть между 1000 и 2000.", Emulator.alert());

        year.setString("1448");
        ((ChoiceGroup) form.get(1)).setSelectedIndex(8, true);
        Emulator.press(form, "Конвертировать");
        assertTrue(Emulator.text(form), Emulator.text(form).indexOf("= Понедельник, Февраль 8, 2027") > 0);
        // The form is offered again below the result.
        assertTrue(form.get(form.size() - 2) instanceof TextField);
        Emulator.press(form, "Назад");
        assertTrue(Emulator.current() instanceof CalendarMenu);
    }

    @Test
    public void moonPhaseIsPlusOnlyAndDrawsTodaysAge() throws Exception {
        PrayerTimesCanvas canvas = Emulator.main();
        Emulator.open(HIJRI, "Фазы луны");
        assertTrue(Emulator.alert().indexOf("только в Plus версии") > 0);

        // The canvas draws the age the last calculation left, today's after a refresh.
        canvas.refresh();
        // A fresh moon canvas is shown and painted on an offscreen image, so its drawing code runs
        // before the static age is read.
        MoonPhaseCanvas moon = new MoonPhaseCanvas(canvas);
        canvas.display.setCurrent(moon);
        Emulator.settle();
        moon.paint(Image.createImage(moon.getWidth(), moon.getHeight()).getGraphics());
        // PrayerCalculator.age is static; after the refresh it must equal today's Hijri day of
        // month.
        assertEquals(HijrahDate.from(LocalDate.now()).get(ChronoField.DAY_OF_MONTH), PrayerCalculator.age);
        Emulator.press("Help");
        assertTrue(Emulator.current() instanceof MoonHelpForm);
        Emulator.press("Назад");
        assertTrue(Emulator.current() instanceof MoonPhaseCanvas);
    }

    @Test
    public void holyDaysOfAChosenYear() throws Exception {
        PrayerTimesCanvas canvas = Emulator.main();
        Form form = (Form) Emulator.open(HIJRI, "Особые Исламские даты");
        ChoiceGroup years = (ChoiceGroup) form.get(0);
        // The year choice opens on the canvas's current Hijri year.
        assertEquals(String.valueOf(canvas.hijriYear), years.getString(years.getSelectedIndex()));
        years.setSelectedIndex(2, true);
        // A programmatic selection does not call the item listener, so notifyStateChanged and
        // settle are run; the group is then read from the form again in case it was replaced.
        years.notifyStateChanged();
        Emulator.settle();
        years = (ChoiceGroup) form.get(0);
        assertEquals(2, years.getSelectedIndex());
        // Index 2 of the list must stand for two years after the current Hijri year.
        int year = canvas.hijriYear + 2;
        // Reference date: the Gregorian date of day 1 of Hijri month 9 in that year.
        LocalDate ramadan = LocalDate.from(HijrahDate.of(year, 9, 1));
        String text = Emulator.text();
        String expected = canvas.labels[76] + " 1, " + year + " = " + canvas.monthNames[ramadan.getMonthValue() - 1] + " ";
        assertTrue(text, text.indexOf(expected) >= 0);
        // The Gregorian day is cut from the text between the expected prefix and the next comma,
        // and may differ from java.time's by one day.
        int day = Integer.parseInt(text.substring(text.indexOf(expected) + expected.length(), text.indexOf(',', text.indexOf(expected) + expected.length())));
        assertEquals(ramadan.getDayOfMonth(), day, 1);
    }

    /** The great-circle bearing and distance to the Kaaba, as the published formulas give them. */
    private static double[] toKaaba(double latitude, double longitude) {
        // Initial-bearing formula from the given point to 21.4256, 39.8378, with the spherical law
        // of cosines for the central angle.
        double f1 = Math.toRadians(latitude);
        double f2 = Math.toRadians(21.4256);
        double dl = Math.toRadians(39.8378 - longitude);
        double bearing = Math.toDegrees(Math.atan2(Math.sin(dl) * Math.cos(f2),
                Math.cos(f1) * Math.sin(f2) - Math.sin(f1) * Math.cos(f2) * Math.cos(dl)));
        double arc = Math.acos(Math.sin(f1) * Math.sin(f2) + Math.cos(f1) * Math.cos(f2) * Math.cos(dl));
        // atan2 yields -180 to 180, so adding 360 and taking the remainder maps e.g. -10 to 350;
        // arc degrees times 60 gives nautical miles, times 1.1515 statute miles, times 1.60934
        // kilometres.
        return new double[] { (bearing + 360) % 360, Math.toDegrees(arc) * 60 * 1.1515 * 1.60934 };
    }

    @Test
    public void qiblaBearingAndDistanceForThePlace() throws Exception {
        PrayerTimesCanvas canvas = Emulator.main();
        // The place is set as strings, the form the canvas keeps, and the reference uses the same
        // numbers.
        canvas.latitude = "55.7558";
        canvas.longitude = "37.6173";
        double[] reference = toKaaba(55.7558, 37.6173);

        QiblahCompassCanvas compass = (QiblahCompassCanvas) Emulator.open(QIBLA, "Киблы от Севера");
        // One paint on an offscreen image runs the compass drawing before the information command
        // is pressed.
        compass.paint(Image.createImage(compass.getWidth(), compass.getHeight()).getGraphics());
        Emulator.press("Информация");
        String info = Emulator.alert();
        // The bearing is cut between the word before it (offset 10 covers that word and its space)
        // and the word after it, and must lie within 1 degree of the floored reference.
        double bearing = Double.parseDouble(info.substring(info.indexOf("находится ") + 10, info.indexOf(" градусах")));
        assertEquals(Math.floor(reference[0]), bearing, 1);

        Emulator.open(QIBLA, "Расстояние до Киблы");
        String text = Emulator.text();
        // The kilometre figure follows the miles value in brackets; offset 6 skips that word, a
        // space and the bracket.
        double km = Double.parseDouble(text.substring(text.indexOf("мили (") + 6, text.indexOf(" км")));
        assertEquals(reference[1], km, 1);
        Emulator.press("Назад");
        assertTrue(Emulator.current() instanceof QiblaMenu);
    }

    @Test
    public void qiblaFromTheSunIsPlusOnlyAndFollowsTheSun() throws Exception {
        PrayerTimesCanvas canvas = Emulator.main();
        Emulator.open(QIBLA, "Кибла от Солнца");
        assertTrue(Emulator.alert().indexOf("только в версии Азан Plus") > 0);

        // A place on the equator where it is now about noon, so the sun is up and to the south.
        int zone = 12 - Calendar.getInstance(java.util.TimeZone.getTimeZone("GMT")).get(Calendar.HOUR_OF_DAY);
        canvas.latitude = "0.0";
        canvas.longitude = String.valueOf(zone * 15.0);
        canvas.timeZone[0] = zone + ".0";
        // The zone and useTimeZone are set before refresh, so the recalculation sees the new
        // place.
        canvas.useTimeZone = 1;
        canvas.refresh();
        try {
            SunQiblahCanvas sun = new SunQiblahCanvas(canvas);
            canvas.display.setCurrent(sun);
            Emulator.settle();
            sun.paint(Image.createImage(sun.getWidth(), sun.getHeight()).getGraphics());
            double sunAngle = ((Double) Emulator.field(sun, "sunAngle")).doubleValue();
            int month = Calendar.getInstance().get(Calendar.MONTH);
            // From October to February the noon sun over the equator stands to the south.
            assertTrue(String.valueOf(sunAngle), sunAngle > 90 && sunAngle < 270 || month > 1 && month < 9);
            // The Qiblah angle must be within 1 degree of the floored reference bearing from the
            // same equator point.
            assertEquals(Math.floor(toKaaba(0, zone * 15.0)[0]), ((Double) Emulator.field(sun, "qiblahAngle")).doubleValue(), 1);
            Emulator.press("Помощь");
            assertTrue(Emulator.current() instanceof SunQiblahHelpForm);
        } finally {
            // Makkah's place, zone 3 and useTimeZone 0 are put back and recomputed, the settings
            // the main screen tests compare against.
            canvas.latitude = "21.42";
            canvas.longitude = "39.83";
            canvas.timeZone[0] = "3";
            canvas.useTimeZone = 0;
            canvas.refresh();
        }
    }
}
