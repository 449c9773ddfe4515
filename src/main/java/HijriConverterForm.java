/*
 * Lets the user pick a Gregorian date and shows the matching Hijri date. buildForm shows one of
 * two layouts: a notice with a back command when the app's noLabel text is "Нет", or otherwise a
 * date picker with main-screen and convert commands. On convert, commandAction splits the date's
 * text into parts and passes year, month number and day to PrayerCalculator.compute. It then
 * adjusts the static hours and minutes that compute leaves behind, formats them, and appends the
 * Hijri fields. Calling buildForm again lets another conversion follow the result.
 */
import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public final class HijriConverterForm
    extends Form implements CommandListener {

  // Reference to application midlet.
  private PrayerTimesCanvas app;
  private Command backCommand;
  private Command mainCommand;
  private Command convertCommand;
  private Calendar calendar;
  private DateField dateField;
  private String dayName;
  private String monthName;
  private String dayText;
  private String yearText;
  private int monthNumber;

  HijriConverterForm(PrayerTimesCanvas pta) {
    super("Конвертер по Хиджре");
    this.app = pta;
    backCommand = new Command(this.app.labels[16], Command.BACK, 1);
    mainCommand = new Command("На главную", Command.BACK, 1);
    convertCommand = new Command("Конвертировать", Command.OK, 2);

    // Clearing contents and commands first lets buildForm start from an empty form.
    deleteAll();
    clearCommands();
    buildForm();
  }

  /**
   * Build and initialize form contents
   */
  private void buildForm() {

    // Check if this not a full version of the application
    if(app.noLabel.equals("Нет")){
     append("Григорианский конвертер даты по "
            +"Хиджре доступен только в  Plus версии."
            +"Платную версию можете скачать на сайте www.salah-times.example ");
     addCommand(backCommand);
     setCommandListener(this);
     return;
   }
   // A fresh Calendar on each build resets the picker to today, including after a conversion.
   calendar = Calendar.getInstance();
   dateField = new DateField("Выбрать дату по Хиджре", DateField.DATE);
   dateField.setDate(calendar.getTime());
   append(dateField);
   append("\n");
   append("Преобразование даты григорианского "
          +"по Хиджре за прошлые и будущие даты.");

   addCommand(mainCommand);
   addCommand(convertCommand);
   setCommandListener(this);

 }

 /**
  * Removing all three commands before buildForm re-adds them keeps commands from stacking up.
  * During a conversion it also leaves no command active while the wait text shows.
  */
 private void clearCommands() {
   removeCommand(backCommand);
   removeCommand(mainCommand);
   removeCommand(convertCommand);
 }

 /**
  * Handle command events.
  * @param c command.
  * @param d displayable.
  */
 public final void commandAction(Command c, Displayable d) {
   if(c == this.backCommand) {
     this.app.display.setCurrent(this.app.calendarMenu );

   }

   if(c == mainCommand) {
     app.showCanvas();
     return;
   }

   if (c == convertCommand) {
     // get Gregoyian Calendar date and time
     Date date = dateField.getDate();
     //parse the date
     String dateText = date.toString();
     // The parsing expects the date text to be space-separated as day name, month, day of month,
     // time, zone, year. dayText is then the third token and yearText is everything after the
     // fifth space.
     int[] spaceIndex = new int[7];
     spaceIndex[1] = dateText.indexOf(" "); // after day name
     spaceIndex[2] = dateText.indexOf(" ", spaceIndex[1] + 1);  // after month name
     spaceIndex[3] = dateText.indexOf(" ", spaceIndex[2] + 1);  // after day of the month
     spaceIndex[4] = dateText.indexOf(" ", spaceIndex[3] + 1);  // after time
     spaceIndex[5] = dateText.indexOf(" ", spaceIndex[4] + 1);  // after time zone
     spaceIndex[6] = dateText.indexOf(" ", spaceIndex[5] + 1);
     dayName =   dateText.substring(0, spaceIndex[1]).trim();
     calendar.setTime(date);
     // Calendar.MONTH is zero-based, so January reads app.monthNames[0]; that name, not the parsed
     // text, then selects monthNumber.
     monthName = app.monthNames[calendar.get(Calendar.MONTH)];
     dayText = dateText.substring(spaceIndex[2]+1,spaceIndex[3]).trim();
     yearText = dateText.substring(spaceIndex[5]+1).trim();
     // A name not listed in this chain falls back to month 1.
     if(monthName.equals("Январь")) {
       monthNumber = 1;
     } else if(monthName.equals("Февраль")) {
       monthNumber = 2;
     } else  if(monthName.equals("Март")) {
       monthNumber = 3;
     } else  if(monthName.equals("Апрель")) {
       monthNumber = 4;
     } else  if(monthName.equals("Май")) {
       monthNumber = 5;
     } else  if(monthName.equals("Июнь")) {
       monthNumber = 6;
     } else  if(monthName.equals("Июль")) {
       monthNumber = 7;
     } else  if(monthName.equals("Август")) {
       monthNumber = 8;
     } else   if(monthName.equals("Сентябрь")) {
       monthNumber = 9;
     } else   if(monthName.equals("Октябрь")) {
       monthNumber = 10;
     } else   if(monthName.equals("Ноябрь")) {
       monthNumber = 11;
     } else   if(monthName.equals("Декабрь")) {
       monthNumber = 12;
     }  else {
       monthNumber = 1;
     }

   deleteAll();
   clearCommands();
   // The wait message is shown while compute runs and is removed by the deleteAll that follows.
   append("Пожалуйста подождите");

   // compute the prayer times and the Hijri date for the chosen day
   PrayerCalculator.compute(8,
             Float.parseFloat(this.app.longitude),
             Float.parseFloat(this.app.latitude),
             Float.parseFloat(app.timeZone[0]),
             this.app.asrMethodCode,
             this.app.calcMethod,
             15F,
             15F,
             90,
             1,
             1,
             1,
             0,
             Integer.parseInt(yearText),
             monthNumber,
             Integer.parseInt(dayText),
             Integer.parseInt(this.app.daylightActive),
             0,
             0,
             0,
             0);

   // now prepare the result
   deleteAll();

   // apply time correction
   PrayerCalculator.minutes[0] += app.fajrAdjust;
   // Slot 1 gets no user offset; the other five slots take the app's per-prayer adjustments before
   // the wrapping below.
   PrayerCalculator.minutes[2] += app.dhuhrAdjust;
   PrayerCalculator.minutes[3] += app.asrAdjust;
   PrayerCalculator.minutes[4] += app.maghribAdjust;
   PrayerCalculator.minutes[5] += app.ishaAdjust;


   // Each slot wraps at most once. Minutes of 65 become 5 with the hour raised by one, an hour
   // that then reaches 24 becomes 0, and an hour of -1 becomes 23.
   for (int i = 0; i < 6; i++) {
     // adjust minutes
     if( PrayerCalculator.minutes[i] >= 60) {
       PrayerCalculator.hours[i]++;
       PrayerCalculator.minutes[i] -= 60;
     }
     // adjust minutes
     if( PrayerCalculator.minutes[i] < 0) {
       PrayerCalculator.hours[i]--;
       PrayerCalculator.minutes[i] += 60;
     }
     // adjust hours
     if( PrayerCalculator.hours[i] >= 24) {
       PrayerCalculator.hours[i] -= 24;
     }
     // adjust hours
     if( PrayerCalculator.hours[i] < 0) {
       PrayerCalculator.hours[i] = 24 + PrayerCalculator.hours[i];
     }
   }

     // The app-wide flag follows the 12/24-hour setting, as on the main screen.
     app.twelveHour = app.clockFormat != 1;

   // Format the prayer times.
   String amPmSuffix = "";
   // In 12-hour mode, hour 0 shows as 12 AM, 13 as 1 PM, and 12 stays 12 PM; in 24-hour mode the
   // suffix stays empty. Minutes below 10 get a leading zero, so 7 and 5 print as 7:05.
   String[] prayertime = new String[6];
   for (int i = 0; i < 6; i++) {
     StringBuffer buffer = new StringBuffer();
     int hour = PrayerCalculator.hours[i];
     if (app.twelveHour) {
       amPmSuffix = " AM";
       if (hour == 0) {
         hour = 12;
       } else if (hour > 12) {
         amPmSuffix = " PM";
         hour =  hour - 12;
       } else if (hour == 12) {
         amPmSuffix = " PM";
       }
     }
     buffer.append(hour);
     buffer.append(":");
     if( PrayerCalculator.minutes[i] < 0) { PrayerCalculator.minutes[i] = -(PrayerCalculator.minutes[i]); }
     if ((PrayerCalculator.minutes[i]) < 10) {
       buffer.append("0");
     }
     buffer.append(PrayerCalculator.minutes[i]);
     buffer.append(amPmSuffix);
     prayertime[i] = buffer.toString();
   }

   // append calendar date
   append(
        " "+dayName+", "+
          monthName+" "+
          dayText+", "+
          yearText
          );
   append("\n");
   // The Hijri month name uses the same labels offset of 67 as TodayHijriDateForm, with day and
   // year read from the static results of compute.
   append(" "+app.labels[67+PrayerCalculator.hijriMonth]+" "+PrayerCalculator.hijriDay+", "+PrayerCalculator.hijriYear);
   append("\n");
   append("Примечание:"+"Может быть разницей в один день (+1,-1 день)"
          +"по дате Хиджры.");
   append("\n");
   append("\n");
   setCommandListener(this);
   append("-----------");
     // Re-running buildForm appends a fresh date picker and its commands under the result, so
     // another date can be converted straight away.
     buildForm();
 }
 }
}
