/*
 * Shows, for one Hijri year picked from a popup of ten, the calendar dates of seven holy days and
 * day ranges, each built from PrayerCalculator's shared day, month and year fields after a
 * computeDate call. The constructor starts at app.hijriYear and calls showYear. YearChoiceListener
 * calls showYear again whenever the popup changes, and each call clears and rebuilds the whole
 * form. computeDate also runs the prayer-time offset and formatting steps with the app's location
 * and clock settings. The back and home commands hand control to the calendar menu or the main
 * canvas.
 */
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

public final class HolyDatesForm extends Form implements CommandListener {

    private PrayerTimesCanvas app;
    private Command backCommand;
    private Command mainCommand;
    /**
     * Package-visible so YearChoiceListener can compare the changed item against it and read the
     * chosen entry's text.
     */
    ChoiceGroup yearChoice;
    /**
     * The Hijri year shown now; it starts at app.hijriYear, so the first showYear selects popup
     * index 0.
     */
    int selectedYear;

    HolyDatesForm(PrayerTimesCanvas app) {
        super("Особые Исламские даты");
        this.app = app;

        backCommand = new Command(app.labels[16], Command.BACK, 1);
        mainCommand = new Command("На главную", Command.BACK, 1);

        selectedYear = app.hijriYear;

        try {
            // The listener is attached before the first showYear builds the popup, and it only
            // reacts when the changed item is the current yearChoice.
            setItemStateListener(new YearChoiceListener(this));
            setCommandListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        showYear(selectedYear);

    }

    public void showYear(int selectedYear2)
    {
        //  Make sure that the form is clear.
        deleteAll();
        // Commands are taken off here and added again at the end, so repeated rebuilds leave the
        // back and home commands on the form once each.
        removeCommand(backCommand);
        removeCommand(null);
        removeCommand(mainCommand);

        //  Offer the ten Hijri years starting at the current one.
        yearChoice = new ChoiceGroup("Год по Хиджре", Choice.POPUP);
        for (int i = app.hijriYear; i < app.hijriYear + 10; i++) yearChoice.append(String.valueOf(i), null);
        // The index is the offset from the current year and is valid only from 0 to 9. With
        // app.hijriYear 1445 and a choice of 1447, the index is 2. A year outside the ten offered
        // makes setSelectedIndex throw.
        yearChoice.setSelectedIndex(selectedYear2 - app.hijriYear, true);

        append(yearChoice);

        int year =selectedYear2;
        // computeDate leaves its result in shared static fields of PrayerCalculator. Each text
        // must be built before the next call overwrites them.
        computeDate(10, 1, year);
        StringItem course1 = new StringItem("Ден","");
        // Labels from 88 on are indexed by the month number the calculator returns. labels[68] is
        // the one MoonHelpForm uses for Hijri month 1, as 76, 77 and 79 match months 9, 10 and 12
        // below.
        course1.setText(app.labels[68] + " 10, " + year + " = " + app.labels[88 + PrayerCalculator.month] + " " + PrayerCalculator.day + ", " + PrayerCalculator.year);

        computeDate(1, 9, year);
        StringItem course2 = new StringItem("Первый день поста в месяц:","");
        course2.setText(app.labels[76] + " 1, " + year + " = " + app.labels[88 + PrayerCalculator.month] + " " + PrayerCalculator.day + ", " + PrayerCalculator.year);

        // A range needs two calls. The start of days 20 to 29 is copied into locals because the
        // call for day 29 overwrites the shared fields. The text then joins start and end with the
        // letter к.
        computeDate(20, 9, year);
        int day = PrayerCalculator.day;
        int month = PrayerCalculator.month;
        int ye = PrayerCalculator.year;
        computeDate(29, 9, year);
        StringItem course3 = new StringItem("Лейлат уль-Кадр (Ночь могущества):","");
        course3.setText(app.labels[76] + " 20-29, " + year + " = " + app.labels[month + 88] + " " + day + ", " + ye + "к" + app.labels[88 + PrayerCalculator.month] + PrayerCalculator.day + ", " + PrayerCalculator.year);

        computeDate(1, 10, year);
        StringItem course4 = new StringItem("Ид аль-фитр:","");
        course4.setText(app.labels[77] + " 1, " + year + " = " + app.labels[88 + PrayerCalculator.month] + " " + PrayerCalculator.day + ", " + PrayerCalculator.year);

        // The same two-call pattern, for days 8 to 13 of month 12.
        computeDate(8, 12, year);
        day = PrayerCalculator.day;
        month = PrayerCalculator.month;
        ye = PrayerCalculator.year;
        computeDate(13, 12, year);
        StringItem course5 = new StringItem("День по Хиджре","");
        course5.setText(app.labels[79] + " 8-13, " + year + " = " + app.labels[month + 88] + " " + day + ", " + ye + "к" + app.labels[88 + PrayerCalculator.month] + PrayerCalculator.day + ", " + PrayerCalculator.year);
        computeDate(9, 12, year);
        StringItem course6 = new StringItem("день Арафат:","");
        course6.setText(app.labels[79] + " 9, " + year + " = " + app.labels[88 + PrayerCalculator.month] + " " + PrayerCalculator.day + ", " + PrayerCalculator.year);

        computeDate(10, 12, year);
        StringItem course7 = new StringItem("Ид аль-Адха:","");
        course7.setText(app.labels[79] + " 10, " + year + " = " + app.labels[88 + PrayerCalculator.month] + " " + PrayerCalculator.day + ", " + PrayerCalculator.year);

        // The seven results are framed by dashed separator strings and appear in the order they
        // were computed.
        append("\n---------------");
        append((course1));
        append("\n---------------");
        append(course2);
        append("\n---------------");
        append(course3);
        append("\n---------------");
        append(course4);
        append("\n---------------");
        append(course5);
        append("\n---------------");
        append(course6);
        append("\n---------------");
        append(course7);
        append("\n---------------");
        append("\n\n");
        String remark = "Примечание" + ":" + "Может быть разница в один день (1+,-1) в конвертации даты";

        append(remark);

        // Restores the pair removed at the top of showYear.
        addCommand((backCommand));
        addCommand(mainCommand);

        //  Register the command listener with this Form.
        setCommandListener(this);


    }

    /**
     * Runs the calculation for the given Hijri date; the matching
     * Gregorian date is left in the calculator's day, month and year.
     */
    private void computeDate(int day, int month, int greg_year)  {

        // get prayer times
        PrayerCalculator.compute(
                8,
                Float.parseFloat(app.longitude),
                Float.parseFloat(app.latitude),
                Float.parseFloat(app.timeZone[0]),
                app.asrMethodCode,
                app.calcMethod,
                (float) 15.0,
                (float) 15.0,
                90,
                1,
                1,
                1,
                1,
                greg_year,
                month,
                day,
                Integer.parseInt(app.daylightActive),
                0,
                0,
                0,
                0
                );

        // adjust prayer times
        PrayerCalculator.minutes[0] = PrayerCalculator.minutes[0] + app.fajrAdjust;
        // Offsets from the app settings are added to slots 0, 2, 3, 4 and 5; slot 1 keeps its
        // computed minutes.
        PrayerCalculator.minutes[2] = PrayerCalculator.minutes[2] + app.dhuhrAdjust;
        PrayerCalculator.minutes[3] = PrayerCalculator.minutes[3] + app.asrAdjust;
        PrayerCalculator.minutes[4] = PrayerCalculator.minutes[4] + app.maghribAdjust;
        PrayerCalculator.minutes[5] = PrayerCalculator.minutes[5] + app.ishaAdjust;

        // adjust out of range
        for (int i =0; i < 6; i++) {
            // Each check runs once per slot. For example, 55 minutes plus an offset of 10 gives
            // 65, which becomes 5 with the hour raised by one. An hour of 24 then wraps to 0, and
            // -1 wraps to 23.
            if (PrayerCalculator.minutes[i] >= 60) {
                PrayerCalculator.hours[i] = PrayerCalculator.hours[i] + 1;
                PrayerCalculator.minutes[i] = PrayerCalculator.minutes[i] - 60;
            }

            if (PrayerCalculator.minutes[i] < 0) {
                PrayerCalculator.hours[i] = PrayerCalculator.hours[i] - 1;
                PrayerCalculator.minutes[i] = PrayerCalculator.minutes[i] + 60;
            }

            if (PrayerCalculator.hours[i] >= 24) {
                PrayerCalculator.hours[i] = PrayerCalculator.hours[i] - 24;
            }

            if (PrayerCalculator.hours[i] < 0) {
                PrayerCalculator.hours[i] = 24 + PrayerCalculator.hours[i];
            }
        }
        // format prayer times
        app.twelveHour = app.clockFormat != 1;
        // Stays empty in 24-hour mode, so nothing is added after the minutes.
        String ampm = "";
        String[] prayerTimeStr = new String[6];
        for (int i = 0; i < 6; i++) {


            StringBuffer temp = new StringBuffer();
            int temp_hour = PrayerCalculator.hours[i];
            // The flag follows the 12/24-hour setting, as on the main screen. Hour 0 shows as
            // 12am, 12 as 12pm, and 13 to 23 as 1 to 11pm.
            if (app.twelveHour) {
                ampm = "am";
                if (temp_hour == 0) {
                    temp_hour = 12;
                } else if (temp_hour  > 12) {
                    ampm = "pm";
                    temp_hour = temp_hour - 12;
                } else if (temp_hour  == 12) {
                    ampm = "pm";
                }
            }
            temp.append(temp_hour).append(":");
            // Minutes are written as their absolute value and padded to two digits, so 7 appears
            // as :07.
            if (PrayerCalculator.minutes[i] < 0) {
                PrayerCalculator.minutes[i] = -PrayerCalculator.minutes[i];
            }
            if (PrayerCalculator.minutes[i]  < 10) {
                temp.append("0");
            }
            temp.append(PrayerCalculator.minutes[i]);
            temp.append(ampm);

            prayerTimeStr[i] = temp.toString();
        }
    }

    /**
     * Back returns to app.calendarMenu, and the home command calls app.showCanvas. Any other
     * command does nothing.
     */
    public void commandAction(Command c, Displayable s) {
        if (c == backCommand) {
            app.display.setCurrent(app.calendarMenu);
        } else if (c == mainCommand) {
           app.showCanvas();
        }
    }

}
