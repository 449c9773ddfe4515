/*
 * Lets the user pick any date and then replaces the picker with that day's prayer times. On Show,
 * the chosen date is split from the Date string into weekday, day and year, and the month is
 * mapped to its number. The date is checked against the canvas's stored daylight-saving range to
 * get a 0/1 flag, and PrayerCalculator.compute is run. The results are read back from
 * PrayerCalculator's static hours/minutes arrays and the Hijri fields. Per-prayer adjustments are
 * added and wrapped, and each time is formatted in 12- or 24-hour style. The result screen offers
 * Retry, which rebuilds the picker, and Home.
 */
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

//Prayer Times for the future and the past - date selection / form

public final class PrayerDateForm extends Form implements CommandListener {

    /**
     * Back and retry share a label but are separate objects, so commandAction can tell the picker
     * screen's back apart from the result screen's retry.
     */
    private Command backCommand;
    private Command retryCommand, homeCommand;
    private Command showCommand;
    private PrayerTimesCanvas app;
    private DateField dateField;//date selection
    /**
     * Reset to the current moment on each buildForm; on Show it is reused to read the selected
     * month's index.
     */
    private Calendar curTime;
    private String month, day, year, weekday;
    private int monthNum;

    PrayerDateForm(PrayerTimesCanvas parent) {
        super("Время Намаза");
        app = parent;

        //menu commands
        backCommand = new Command(app.labels[16], Command.BACK, 1);
        retryCommand = new Command(app.labels[16], Command.BACK, 1);
        homeCommand = new Command("На главную", Command.BACK, 1);
        showCommand = new Command("Отображение", Command.OK, 2);

        // The form starts on the date picker, preset to today.
        buildForm();
    }

    private void buildForm() {
        // buildForm runs both at construction and on Retry, so it first removes the previous
        // screen's items and commands.
        deleteAll();
        clearCommands();

        curTime = Calendar.getInstance();

        dateField = new DateField("Выбрать дату", DateField.DATE);
        dateField.setDate(curTime.getTime());
        append(dateField);
        append("\n");
        append("Выберите любую дату для расчета будущих или прошлых времен даты Намаза");
        addCommand(backCommand);
        addCommand(showCommand);
        setCommandListener(this);
    }

    /**
     * Every command is removed whichever screen is showing; MIDP ignores removal of a command that
     * is not present.
     */
    private void clearCommands() {
        //menu commands
        removeCommand(backCommand);
        removeCommand(retryCommand);
        removeCommand(homeCommand);
        removeCommand(showCommand);
    }

    public final void commandAction(Command c, Displayable d) {
        if (c == backCommand) {
            // Back returns to the settings list without computing anything.
            app.display.setCurrent(app.settingsList);

        } else if (c == retryCommand) {
            // Retry rebuilds the picker, which resets the date to today.
            buildForm();
        } else if (c == homeCommand) {
            app.showCanvas();
        } else if (c == showCommand) {

            // The picker was preset in buildForm, so a date is available even if the user changed
            // nothing.
            Date dateUser = dateField.getDate();

            //get year, month, and day from user selection
            String selectedDate = dateUser.toString();

            //split the date string: weekday month day time zone year
            int[] div = new int[7];
            // div[k] holds the index of the k-th space, so token k of the space-separated Date
            // string lies between div[k] and div[k+1]; div[0] stays 0.
            div[1] = selectedDate.indexOf(" ");
            div[2] = selectedDate.indexOf(" ", div[1] + 1);
            div[3] = selectedDate.indexOf(" ", div[2] + 1);
            div[4] = selectedDate.indexOf(" ", div[3] + 1);
            div[5] = selectedDate.indexOf(" ", div[4] + 1);
            div[6] = selectedDate.indexOf(" ", div[5] + 1);

            //extract pieces of date out of initial date string
            weekday = selectedDate.substring(0, div[1]).trim();
            curTime.setTime(dateUser);
            // The month name comes from the calendar index through app.monthNames, not from the
            // string, so it is the localized name the chain below compares against.
            month = app.monthNames[curTime.get(Calendar.MONTH)];
            // The day is the third token, between the second and third spaces.
            day = selectedDate.substring(div[2] + 1, div[3]).trim();
            selectedDate.substring(div[3] + 1, div[4]).trim();
            selectedDate.substring(div[4] + 1, div[5]).trim();
            // The year is everything after the fifth space, the string's last token.
            year = selectedDate.substring(div[5] + 1).trim();

            // Turns the localized name back into a 1-based month; any name not matched here falls
            // through to 1.
            if (month.equals("Январь")) {
                monthNum = 1;
            } else if (month.equals("Февраль")) {
                monthNum = 2;
            } else if (month.equals("Март")) {
                monthNum = 3;
            } else if (month.equals("Апрель")) {
                monthNum = 4;
            } else if (month.equals("Май")) {
                monthNum = 5;
            } else if (month.equals("Июнь")) {
                monthNum = 6;
            } else if (month.equals("Июль")) {
                monthNum = 7;
            } else if (month.equals("Август")) {
                monthNum = 8;
            } else if (month.equals("Сентябрь")) {
                monthNum = 9;
            } else if (month.equals("Октябрь")) {
                monthNum = 10;
            } else if (month.equals("Ноябрь")) {
                monthNum = 11;
            } else if (month.equals("Декабрь")) {
                monthNum = 12;
            } else {
                monthNum = 1;
            }

            //check if date in range between daylight time start and end

            Calendar dst_start, curTime;

            String prayersDST;

            // Both calendars start at the current moment. The selected date therefore keeps
            // today's clock time, while dst_start is moved to midnight below.
            dst_start = Calendar.getInstance();
            curTime = Calendar.getInstance();

            // Calendar months are 0-based, hence monthNum - 1; Integer.parseInt throws if the day
            // or year token is not numeric.
            curTime.set(Calendar.MONTH, monthNum - 1);
            curTime.set(Calendar.DATE, Integer.parseInt(day));
            curTime.set(Calendar.YEAR, Integer.parseInt(year));

            // The configured zone is applied only when useTimeZone is 1; otherwise the device
            // default zone is used.
            if (app.useTimeZone == 1) {
                curTime.setTimeZone(TimeZone.getTimeZone(app.timeZoneId));
            }

            if (app.useTimeZone == 1) {
                dst_start.setTimeZone(TimeZone.getTimeZone(app.timeZoneId));
            }

            //start of the day
            dst_start.set(Calendar.HOUR_OF_DAY, 0);
            dst_start.set(Calendar.MINUTE, 0);
            dst_start.set(Calendar.SECOND, 0);

            //set time on Daylight time begins
            dst_start.set(Calendar.MONTH, app.rangeStartMonth - 1);
            dst_start.set(Calendar.DATE, app.rangeStartDay);
            dst_start.set(Calendar.YEAR, app.rangeStartYear);
            boolean isBetweenA = false;
            boolean isBetweenB = false;

            // True when the selected date, at today's clock time, is later than midnight of the
            // range's first day.
            isBetweenA = ((curTime.after(dst_start)) == true);
            isBetweenB = ((curTime.equals(dst_start)) == true);

            //set time on Daylight time ends
            dst_start.set(Calendar.MONTH, app.rangeEndMonth - 1);
            dst_start.set(Calendar.DATE, app.rangeEndDay);
            dst_start.set(Calendar.YEAR, app.rangeEndYear);

            boolean isBetweenC = false;
            boolean isBetweenD = false;

            // True only when the selected date falls before midnight of the range's last day.
            isBetweenC = ((curTime.before(dst_start)) == true);
            isBetweenD = ((curTime.equals(dst_start)) == true);

            // The flag is "1" only when daylight saving is enabled and the date is after the start
            // and before the end. Because the selected date carries the current clock time, the
            // start day itself usually counts as inside and the end day as outside.
            if (app.daylightSaving.equalsIgnoreCase("1")) {
                if ((isBetweenA == true && isBetweenC == true)) {
                    prayersDST = "1";
                } else if (isBetweenA == true && isBetweenC == true) {
                    if (isBetweenB == true) {
                        prayersDST = "1";
                    } else if (isBetweenD == true) {
                        prayersDST = "0";

                    } else {
                        prayersDST = "0";
                    }

                } else {
                    prayersDST = "0";

                }

            } else {
                prayersDST = "0";
            }

            // Items and commands are cleared so the computation runs with no commands on screen.
            deleteAll();
            clearCommands();

            //Display to provide time before the calculation starts showing.
            append("Пожалуйста подождите...");

            //Calculations
            PrayerCalculator.compute(8, Float.parseFloat(app.longitude), Float.parseFloat(app.latitude), Float.parseFloat(app.timeZone[0]), app.asrMethodCode, app.calcMethod, 15.0F, 15.0F, 90, 1, 1, 1, 0, Integer.parseInt(year), monthNum, Integer.parseInt(day), Integer.parseInt(prayersDST), 0, 0, 0, 0);

            //remove Loading screen
            deleteAll();

            //display Time Adjustments
            PrayerCalculator.minutes[0] += app.fajrAdjust;    // Fajr
            PrayerCalculator.minutes[2] += app.dhuhrAdjust;   //dhuhr
            PrayerCalculator.minutes[3] += app.asrAdjust;    //asr
            PrayerCalculator.minutes[4] += app.maghribAdjust; //Maghrib
            PrayerCalculator.minutes[5] += app.ishaAdjust;   //isha


            // One carry step in each direction, for all six times. For example, 23:55 plus 10
            // gives 23:65, which becomes 24:05 and then 0:05. And 0:05 minus 10 gives 0:-5, which
            // becomes -1:55 and then 23:55.
            for (int g = 0; g < 6; g++) {

                //maximum value of minute is 59
                if (PrayerCalculator.minutes[g] >= 60) {
                    PrayerCalculator.hours[g] += 1;
                    PrayerCalculator.minutes[g] -= 60;
                }

                //minimum value of minute is 0, in negative numbers
                if (PrayerCalculator.minutes[g] < 0) {
                    PrayerCalculator.hours[g] -= 1;
                    PrayerCalculator.minutes[g] += 60;
                }

                if (PrayerCalculator.hours[g] >= 24) {
                    PrayerCalculator.hours[g] -= 24;
                }

                //Minimum value of Hour is 0
                if (PrayerCalculator.hours[g] < 0) {
                    PrayerCalculator.hours[g] = 24 + PrayerCalculator.hours[g];
                }

            }


            // The app-wide flag follows the 12/24-hour setting, as on the main screen.
            app.twelveHour = app.clockFormat != 1;
            // In 24-hour mode p stays empty, so no suffix is appended.
            int houri = 0;
            String p = "";
            String[] tmpTime = new String[6];

            //Convert from 24hours format , to 12hours English format. ex:15:56 -> 3:56Pm
            for (int i = 0; i < 6; i++) {
                StringBuffer tTime = new StringBuffer();

                houri = PrayerCalculator.hours[i];

                // For 12-hour display, 0 becomes 12Am, 12 stays 12Pm, and 13 to 23 drop by 12 with
                // Pm; for example 0:30 shows as 12:30Am.
                if (app.twelveHour == true) {
                    p = "Am";

                    if (houri == 0) {
                        houri = 12;
                    } else if (houri > 12) {
                        p = "Pm";
                        houri -= 12;
                    } else if (houri == 12) {
                        p = "Pm";
                    }

                }

                //Add Hour
                tTime.append(houri);

                tTime.append(":");

                //if minutes are less than 10, then add 0 first. Ex: 9 -->09.
                if (PrayerCalculator.minutes[i] < 0) {
                    PrayerCalculator.minutes[i] = -(PrayerCalculator.minutes[i]);
                }
                // Single-digit minutes get a leading zero, so 7 shows as 07.
                if (PrayerCalculator.minutes[i] < 10) {
                    tTime.append("0");
                }

                //Add minute
                tTime.append(PrayerCalculator.minutes[i]);
                // add Am or Pm
                tTime.append(p);

                // tmpTime keeps the six formatted times in the calculator's index order.
                tmpTime[i] = tTime.toString();

            }


            //date

            append(" " + weekday + ", " + month + " " + day + ", " + year);
            // The next line writes the Hijri date from the calculator's static fields, with the
            // month name taken from app.labels starting at index 67.
            append("\n");

            //hijri date
            append(" " + app.labels[67 + PrayerCalculator.hijriMonth] + " " + PrayerCalculator.hijriDay + ", " + PrayerCalculator.hijriYear);

            // Each prayer line below pairs labels[i] with tmpTime[i], so the labels' first six
            // entries must follow the calculator's order.
            append("\n");
            //show prayer times
            for (int i = 0; i < 6; i++) {

                //here we get the output from the calculations

                append(" " + app.labels[i] + ":  " + tmpTime[i]);
                // One line per prayer, six in total.
                append("\n");

            }

            //menu commands
            addCommand(retryCommand);
            addCommand(homeCommand);
            setCommandListener(this);
        }

    }

}
