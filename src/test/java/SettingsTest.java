/*
 * Drives the settings screens of the app through Emulator: it opens a screen from the settings
 * menu, fills its form, and presses a command. The tests then check either the alert text a bad
 * field raises, or the canvas fields and shown times that a good save produces. Shown times are
 * read from the private prayerTimes array and turned into minutes by Reference. Some tests change
 * canvas fields directly and call refresh to put the canvas back after they run.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

/** The screens of the settings list, and the checks of their forms. */
public class SettingsTest {
    /**
     * Title of the settings list, opened before each screen below.
     */
    private static final String SETTINGS = "Настройки";

    /**
     * The times currently on the main screen, indexed as in Reference.times, read through
     * reflection.
     */
    private static String[] shown(PrayerTimesCanvas canvas) throws Exception {
        return (String[]) Emulator.field(canvas, "prayerTimes");
    }

    @Test
    public void cityFormSavesThePlaceAndChecksItsFields() throws Exception {
        Form form = (Form) Emulator.open(SETTINGS, "Настройки Города");
        TextField city = (TextField) form.get(0);
        TextField latitude = (TextField) form.get(3);
        TextField longitude = (TextField) form.get(4);
        TextField zone = (TextField) form.get(5);

        // A city of a single space counts as empty and raises the same alert as an empty latitude.
        city.setString(" ");
        Emulator.press(form, "Сохранить");
        assertEquals("Пожалуйста, заполните все поля", Emulator.alert());
        city.setString("Kazan");
        latitude.setString("");
        Emulator.press(form, "Сохранить");
        assertEquals("Пожалуйста, заполните все поля", Emulator.alert());
        latitude.setString("95");
        Emulator.press(form, "Сохранить");
        assertEquals("'Широта' должна быть между 90 и-90.", Emulator.alert());
        latitude.setString("55.79");
        longitude.setString("-181");
        Emulator.press(form, "Сохранить");
        assertEquals("'Долгота' должна быть между 180 и-180", Emulator.alert());
        longitude.setString("49.12");
        // No digit before the point: the latitude passes as the number it is, and the zone is checked.
        latitude.setString("-.5");
        zone.setString("15");
        Emulator.press(form, "Сохранить");
        assertEquals("«Часовой пояс» должен быть между 14 и-14.", Emulator.alert());
        // None of the failed saves reached the canvas, which still shows the default city.
        PrayerTimesCanvas canvas = Emulator.main();
        assertEquals("Мекка", canvas.cityName);

        latitude.setString("55.79");
        zone.setString("3");
        ((ChoiceGroup) form.get(6)).setSelectedIndex(0, true);
        Emulator.press(form, "Сохранить");
        assertSame(canvas, Emulator.current());
        assertEquals("Kazan", canvas.cityName);
        assertEquals("3.0", canvas.timeZone[0]);
        // Today's reference times at the saved place in GMT+3. Only dhuhr, at index 2, is
        // compared, with a tolerance of 2 minutes.
        int[] reference = Reference.times(55.79, 49.12, "GMT+3", Calendar.getInstance(), Reference.UMM_AL_QURA, false);
        assertEquals(reference[2], Reference.minutes(shown(canvas)[2]), 2);
    }

    @Test
    public void timeZoneFormSavesTheZoneAndDaylightAndChecksTheZone() throws Exception {
        Form form = (Form) Emulator.open(SETTINGS, "Часовой пояс и летнее время");
        TextField zone = (TextField) form.get(0);
        zone.setString("15");
        Emulator.press(form, "Сохранить");
        assertEquals("Введите числовое значение часового пояса между 14 и -14.", Emulator.alert());

        zone.setString("5");
        ((ChoiceGroup) form.get(3)).setSelectedIndex(1, true);
        ((DateField) form.get(5)).setDate(new Date(System.currentTimeMillis() - 3 * 86400000L));
        ((DateField) form.get(6)).setDate(new Date(System.currentTimeMillis() + 3 * 86400000L));
        // The daylight range runs from three days before now to three days after, so today falls
        // inside it.
        Emulator.press(form, "Сохранить");
        PrayerTimesCanvas canvas = (PrayerTimesCanvas) Emulator.current();
        assertEquals("5.0", canvas.timeZone[0]);
        assertEquals("1", canvas.daylightSaving);
        assertEquals("1", canvas.daylightActive);
        // With daylight active, the stored zone id is one hour ahead of the entered 5, giving
        // GMT+6:00.
        assertEquals("GMT+6:00", canvas.timeZoneId);

        // A zone with no whole hours before its point counts 0 hours.
        form = (Form) Emulator.open(SETTINGS, "Часовой пояс и летнее время");
        ((TextField) form.get(0)).setString("-.5");
        ((ChoiceGroup) form.get(3)).setSelectedIndex(0, true);
        Emulator.press(form, "Сохранить");
        assertSame(canvas, Emulator.current());
        assertEquals("-0.5", canvas.timeZone[0]);
        // -0.5 hours is -30 minutes, which is -1800000 milliseconds.
        assertEquals(-1800000, TimeZone.getTimeZone(canvas.timeZoneId).getRawOffset());
    }

    @Test
    public void methodAndAsrSchoolChangeTheTimes() throws Exception {
        Form form = (Form) Emulator.open(SETTINGS, "Метод расчетов");
        ChoiceGroup school = (ChoiceGroup) form.get(3);
        // The default school, "s", is the standard one.
        assertEquals(0, school.getSelectedIndex());
        PrayerTimesCanvas canvas = Emulator.main();
        int standardAsr = Reference.minutes(shown(canvas)[3]);
        int ummAlQuraIsha = Reference.minutes(shown(canvas)[5]);

        // Index 1 of the school choice stores asrMethodCode 2, and index 1 of the method choice
        // stores calcMethod 2.
        school.setSelectedIndex(1, true);
        ((ChoiceGroup) form.get(1)).setSelectedIndex(1, true);
        Emulator.press(form, "Сохранить");
        assertEquals(2, canvas.calcMethod);
        assertEquals(2, canvas.asrMethodCode);
        // The Hanafi asr falls more than 20 minutes after the standard one. The new method must
        // also move isha.
        assertTrue(Reference.minutes(shown(canvas)[3]) > standardAsr + 20);
        assertTrue(Reference.minutes(shown(canvas)[5]) != ummAlQuraIsha);

        form = (Form) Emulator.open(SETTINGS, "Метод расчетов");
        ((ChoiceGroup) form.get(3)).setSelectedIndex(0, true);
        Emulator.press(form, "Сохранить");
        // Going back to the standard school gives back exactly the earlier asr.
        assertEquals(standardAsr, Reference.minutes(shown(canvas)[3]));
    }

    @Test
    public void timeSourceChoosesTheZoneTheClockFollows() throws Exception {
        PrayerTimesCanvas canvas = Emulator.main();
        Image screen = Image.createImage(canvas.getWidth(), canvas.getHeight());
        Emulator.open(SETTINGS, "Точное время");
        Emulator.choose("Часовой пояс города", "Сохранить");
        assertEquals(1, canvas.useTimeZone);
        canvas.paint(screen.getGraphics());
        // After a paint, the canvas calendar uses the city's zone id.
        assertEquals(TimeZone.getTimeZone(canvas.timeZoneId).getID(), canvas.calendar.getTimeZone().getID());

        Emulator.open(SETTINGS, "Точное время");
        Emulator.choose("Время телефона", "Сохранить");
        assertEquals(0, canvas.useTimeZone);
        canvas.paint(screen.getGraphics());
        // With the phone's time chosen, the calendar follows the default zone of the JVM.
        assertEquals(TimeZone.getDefault().getID(), canvas.calendar.getTimeZone().getID());
    }

    @Test
    public void minuteAdjustmentsMoveTheTimesWithinFifty() throws Exception {
        PrayerTimesCanvas canvas = Emulator.main();
        int fajr = Reference.minutes(shown(canvas)[0]);
        int isha = Reference.minutes(shown(canvas)[5]);
        Form form = (Form) Emulator.open(SETTINGS, "Регулировка минут");
        ((TextField) form.get(0)).setString("51");
        Emulator.press(form, "Сохранить");
        // 51 is rejected, so the allowed range of -50 to 50 includes its ends, as the -50 saved
        // below shows.
        assertEquals("Фаджр должен быть между -50 и 50.", Emulator.alert());
        ((TextField) form.get(0)).setString("10");
        ((TextField) form.get(4)).setString("-50");
        ((TextField) form.get(2)).setString("");
        // The field cleared just before this save is stored as 0, as the check on asrAdjust below
        // shows.
        Emulator.press(form, "Сохранить");
        assertEquals(fajr + 10, Reference.minutes(shown(canvas)[0]));
        assertEquals(isha - 50, Reference.minutes(shown(canvas)[5]));
        assertEquals(0, canvas.asrAdjust);
        // Sets the adjustments back to zero and recomputes, so the shown times are unadjusted
        // again.
        canvas.fajrAdjust = 0;
        canvas.ishaAdjust = 0;
        canvas.refresh();
    }

    @Test
    public void clockAndDateFormats() throws Exception {
        PrayerTimesCanvas canvas = Emulator.main();
        String twelveHour = shown(canvas)[2];
        // By default the shown times end in am or pm.
        assertTrue(twelveHour.endsWith(" am") || twelveHour.endsWith(" pm"));
        Emulator.open(SETTINGS, "Формат часов");
        Emulator.choose("24 часа", "Сохранить");
        assertFalse(canvas.twelveHour);
        assertTrue(shown(canvas)[2].matches("\\d{1,2}:\\d\\d"));
        // Only the format changes. "5:42 pm" and "17:42" both give 1062 minutes.
        assertEquals(Reference.minutes(twelveHour), Reference.minutes(shown(canvas)[2]));

        Emulator.open(SETTINGS, "Формат даты");
        Emulator.choose("Месяц/День/Год", "Сохранить");
        // With Month/Day/Year, the Hijri date reads month, day, year joined by slashes.
        assertEquals(canvas.hijriMonth + "/" + canvas.hijriDay + "/" + canvas.hijriYear, Emulator.field(canvas, "hijriDate"));
    }

    @Test
    public void prayerTimesForADateInAnotherMonth() throws Exception {
        PrayerTimesCanvas canvas = Emulator.main();
        // Daylight saving is turned off before the date is chosen, matching the zero daylight
        // arguments passed to the calculator below.
        canvas.daylightSaving = "0";
        canvas.refresh();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 100);
        // A date 100 days ahead that lands in January is moved one month on, so the date checked
        // never falls in January.
        if (day.get(Calendar.MONTH) == Calendar.JANUARY) {
            day.add(Calendar.MONTH, 1);
        }
        Form form = (Form) Emulator.open(SETTINGS, "Любая дата времени Намаза");
        ((DateField) form.get(0)).setDate(day.getTime());
        Emulator.press("Отображение");
        String text = Emulator.text();

        // compute leaves its results in the static arrays PrayerCalculator.hours and
        // PrayerCalculator.minutes, which the loop below reads.
        PrayerCalculator.compute(8, Float.parseFloat(canvas.longitude), Float.parseFloat(canvas.latitude),
                Float.parseFloat(canvas.timeZone[0]), canvas.asrMethodCode, canvas.calcMethod, 15f, 15f, 90, 1, 1, 1, 0,
                day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH), 0, 0, 0, 0, 0);
        // The header must contain the month name and day, somewhere after the start of the text.
        assertTrue(text.indexOf(canvas.monthNames[day.get(Calendar.MONTH)] + " " + day.get(Calendar.DAY_OF_MONTH)) > 0);
        for (int i = 0; i < 6; i++) {
            String line = " " + canvas.labels[i] + ":  ";
            // Each time starts after the line's label and the two spaces after it, and runs to the
            // next newline.
            int at = text.indexOf(line) + line.length();
            assertEquals(canvas.labels[i], PrayerCalculator.hours[i] * 60 + PrayerCalculator.minutes[i],
                    Reference.minutes(text.substring(at, text.indexOf('\n', at))));
        }
        // Recomputes the main screen after the date view.
        canvas.refresh();
    }
}
