/*
 * Drives the app's place pickers through Emulator: the two quick-search forms, the letter lists,
 * and a country name with no cities. After each choice the tests check the names, coordinates,
 * calculation method and time-zone fields the PrayerTimesCanvas ends with. Daylight-saving dates
 * are checked against sunday(), which finds the n-th or last Sunday of a month of this year.
 * search() holds the quick-search path that the first test runs twice on the same canvas.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Calendar;
import java.util.TimeZone;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

/** Choosing a place by quick search and from the lists. */
public class LocationTest {
    private static final String CHOOSE = "Выбрать страну";

    /** The day of month of the week-th Sunday of a month of this year, week 5 the last. */
    private static int sunday(int month, int week) {
        // The day is set to 1 so that a current 31st, say, cannot roll the date into the next
        // month when the month is set. Each day of the month is visited, and the day of every
        // Sunday up to the week-th is kept, so week 5 gives the last Sunday even in a month with
        // four. E.g. with Sundays on 1, 8, 15, 22 and 29, week 2 gives 8 and week 5 gives 29.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.DAY_OF_MONTH, 1);
        day.set(Calendar.MONTH, month - 1);
        int found = 0;
        int last = 0;
        while (day.get(Calendar.MONTH) == month - 1) {
            if (day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY && ++found <= week) {
                last = day.get(Calendar.DAY_OF_MONTH);
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return last;
    }

    /**
     * Types the country's first two letters and ticks only the choice equal to the country,
     * clearing the others. It then moves on, types the city letters and ticks the entry in the
     * city choice at item 4.
     */
    private static void search(String country, String city, String entry) throws Exception {
        Emulator.open(CHOOSE, "Быстрый поиск", "Ок");
        Form form = (Form) Emulator.current();
        Emulator.type((TextField) form.get(0), country.substring(0, 2));
        ChoiceGroup countries = (ChoiceGroup) form.get(2);
        for (int i = 0; i < countries.size(); i++) {
            countries.setSelectedIndex(i, countries.getString(i).equals(country));
        }
        Emulator.press("Следующий");
        form = (Form) Emulator.current();
        Emulator.type((TextField) form.get(0), city);
        ChoiceGroup cities = (ChoiceGroup) form.get(4);
        for (int i = 0; i < cities.size(); i++) {
            cities.setSelectedIndex(i, cities.getString(i).equals(entry));
        }
        Emulator.press("Следующий");
    }

    @Test
    public void quickSearchFindsACityAndTheMethodFollowsTheCountry() throws Exception {
        // For Moscow, method 1 and useTimeZone 1 are expected, and time index 2 must be within 2
        // minutes of the Umm al-Qura reference at GMT+3.
        search("Russia", "m", "Moscow");
        PrayerTimesCanvas canvas = (PrayerTimesCanvas) Emulator.current();
        assertEquals("Moscow, Russia", canvas.cityName + ", " + canvas.countryName);
        assertEquals(1, canvas.calcMethod);
        assertEquals(1, canvas.useTimeZone);
        int[] reference = Reference.times(55.7558, 37.6173, "GMT+3", Calendar.getInstance(), Reference.UMM_AL_QURA, false);
        assertEquals(reference[2], Reference.minutes(((String[]) Emulator.field(canvas, "prayerTimes"))[2]), 2);

        // A second search on the same canvas: New York must give method 5, daylight saving "1",
        // and a range this year from the second Sunday of March to the first Sunday of November.
        search("USA", "ne", "New York (NY)");
        assertEquals("New York, NY, USA", canvas.cityName + ", " + canvas.stateName + ", " + canvas.countryName);
        assertEquals(5, canvas.calcMethod);
        assertEquals("1", canvas.daylightSaving);
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), canvas.rangeStartYear);
        assertEquals(3, canvas.rangeStartMonth);
        assertEquals(sunday(3, 2), canvas.rangeStartDay);
        assertEquals(11, canvas.rangeEndMonth);
        assertEquals(sunday(11, 1), canvas.rangeEndDay);
        // The clock follows the city's zone, west of Greenwich too.
        assertEquals(-5 + Integer.parseInt(canvas.daylightActive), TimeZone.getTimeZone(canvas.timeZoneId).getRawOffset() / 3600000);
    }

    @Test
    public void aCountryWithoutItsCityFileOnlyAsksForACity() throws Exception {
        PrayerTimesCanvas canvas = Emulator.main();
        // Built directly for a name with no cities: typing a letter leaves "Ошибка" selected, and
        // moving on must show the alert whose title asks for a city first.
        CitySelectForm form = new CitySelectForm("Atlantis", canvas);
        canvas.display.setCurrent(form);
        Emulator.settle();
        Emulator.type(form.searchField, "a");
        assertEquals("Ошибка", form.cityList.getString(form.cityList.getSelectedIndex()));
        Emulator.press(form, "Следующий");
        assertEquals("Сначала введите название вашего города", ((Alert) Emulator.current()).getTitle());
    }

    @Test
    public void listsFindACityByLetters() throws Exception {
        Emulator.open(CHOOSE, "Найти по списку", "Ок");
        Emulator.choose("R", "Выбор");
        Emulator.choose("Russia", "Следующий");
        // A letter with no city in the file: an alert, and the letters still work behind it.
        ((List) Emulator.current()).append("z", null);
        Emulator.choose("z", "Следующий");
        assertEquals("Город отсутствует", Emulator.alert());
        Emulator.press("OK");
        // After OK, the letter list is current again, so another letter can be chosen.
        Emulator.choose("k", "Следующий");
        Emulator.choose("Kazan (Tatarstan)", "Выбрать город");
        PrayerTimesCanvas canvas = (PrayerTimesCanvas) Emulator.current();
        assertEquals("Kazan", canvas.cityName);
        // The chosen city sets the canvas's latitude string as well as its name.
        assertEquals("55.7963", canvas.latitude);

        // USA and Canada take a second letter before the cities.
        Emulator.open(CHOOSE, "Найти по списку", "Ок");
        Emulator.choose("U", "Выбор");
        Emulator.choose("USA", "Следующий");
        Emulator.choose("b", "Следующий");
        List twoLetters = (List) Emulator.current();
        // Under USA, the letter b must lead to a list of exactly two two-letter entries.
        assertEquals(2, twoLetters.size());
        Emulator.choose("Bo", "Следующий");
        Emulator.choose("Boston, MA", "Выбрать город");
        // The city choice returns to the same canvas instance, which now holds the state name and
        // a zone string starting with "-5".
        assertSame(canvas, Emulator.current());
        assertEquals("Boston, MA, USA", canvas.cityName + ", " + canvas.stateName + ", " + canvas.countryName);
        assertEquals("-5", canvas.timeZone[0].substring(0, 2));
        assertEquals(5, canvas.calcMethod);
    }

    @Test
    public void daylightDatesFollowTheCountrysRule() throws Exception {
        PrayerTimesCanvas canvas = Emulator.main();
        canvas.countryName = "United Kingdom";
        // loadCountry and computeDates are called in that order after the country name is set; for
        // the United Kingdom both ends fall on the last Sunday (week 5) of March and October.
        DaylightCalc rule = new DaylightCalc(canvas);
        rule.loadCountry();
        rule.computeDates();
        assertEquals(3, canvas.rangeStartMonth);
        assertEquals(sunday(3, 5), canvas.rangeStartDay);
        assertEquals(10, canvas.rangeEndMonth);
        assertEquals(sunday(10, 5), canvas.rangeEndDay);

        // A country without a rule keeps the dates it had.
        canvas.countryName = "Russia";
        // The run for Russia leaves the end day at the last Sunday of October, set by the run
        // above.
        rule.loadCountry();
        rule.computeDates();
        assertEquals(sunday(10, 5), canvas.rangeEndDay);
    }
}
