/*
 * Takes a Hijri day, month and year, checks the day and year ranges, and passes them to
 * IslamicCalendar.convertDate, whose results come back only through IslamicCalendar's static
 * fields. Each conversion clears the form, prints the result with a note, and calls buildForm
 * again, so new input fields follow the result. Back returns to app.calendarMenu and the main
 * command to app.showCanvas.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * This form shows the Gregorian date for a Hijri date entered by the user, the converse of
 * HijriConverterForm.
 */
public final class HijriDateForm
    extends Form implements CommandListener {

  private PrayerTimesCanvas app;
  private Command backCommand;
  private Command mainCommand;
  private Command convertCommand;
  private TextField dayField;
  private ChoiceGroup monthChoice;
  private TextField yearField;

  HijriDateForm(PrayerTimesCanvas pta) {
    super("Конвертер с Хиджры");
    this.app = pta;
    backCommand = new Command(this.app.labels[16], Command.BACK, 1);
    mainCommand = new Command("На главную", Command.BACK, 1);
    convertCommand = new Command("Конвертировать", Command.OK, 2);
    buildForm();
  }

  /**
   * Adds the input fields below whatever the form holds, starting from today's Hijri date.
   */
  private void buildForm() {
    // The maximum size of 2 still lets the user enter 31 to 99, which commandAction rejects.
    dayField = new TextField("День:", String.valueOf(app.hijriDay), 2, TextField.NUMERIC);
    monthChoice = new ChoiceGroup("Месяц:", Choice.POPUP);
    // Months 1..12 are labels 68..79.
    for (int i = 68; i <= 79; i++) {
      monthChoice.append(app.labels[i], null);
    }
    // The choice index is 0-based, so Hijri month 9 selects index 8; app.hijriMonth must be 1 to
    // 12, or setSelectedIndex throws.
    monthChoice.setSelectedIndex(app.hijriMonth - 1, true);
    yearField = new TextField("Год:", String.valueOf(app.hijriYear), 4, TextField.NUMERIC);
    append(dayField);
    append(monthChoice);
    append(yearField);
    append("Преобразование даты по Хиджре в григорианскую за прошлые и будущие даты.");
    addCommand(backCommand);
    addCommand(mainCommand);
    addCommand(convertCommand);
    setCommandListener(this);
  }

  public final void commandAction(Command c, Displayable d) {
    if (c == backCommand) {
      app.display.setCurrent(app.calendarMenu);
    } else if (c == mainCommand) {
      app.showCanvas();
    } else if (c == convertCommand) {
      // A blank field or a value out of range shows an alert, and the entry stays for correction.
      String day = dayField.getString().trim();
      String year = yearField.getString().trim();
      // The condition short-circuits, so a blank text is never parsed; a day such as 0 or 31 is
      // stopped here before any conversion.
      if (day.equals("") || Integer.parseInt(day) < 1 || Integer.parseInt(day) > 30) {
        showError(day, "День должен быть между 1 и 30.");
        return;
      }
      if (year.equals("") || Integer.parseInt(year) < 1000 || Integer.parseInt(year) > 2000) {
        showError(year, "Год должен быть между 1000 и 2000.");
        return;
      }
      // The first month gives 1, and app.labels[67 + month] below then names it with labels[68],
      // the same text the choice showed.
      int month = monthChoice.getSelectedIndex() + 1;
      // PrayerCalculator.compute makes the same call with 0 to turn a Hijri date into a Gregorian
      // one, and the year, month, day and weekday read just below are what this call left.
      IslamicCalendar.convertDate(Integer.parseInt(day), month, Integer.parseInt(year), 0);
      deleteAll();
      // IslamicCalendar.month is 0-based, since PrayerCalculator adds 1 to it, so it indexes
      // app.monthNames directly.
      append(" " + day + " " + app.labels[67 + month] + " " + year + " = "
          + app.weekdayNames[IslamicCalendar.weekday] + ", "
          + app.monthNames[IslamicCalendar.month] + " " + IslamicCalendar.day + ", " + IslamicCalendar.year);
      append("\n");
      append("Примечание:" + "Может быть разницей в один день (+1,-1 день)" + "по дате Хиджры.");
      append("-----------");
      // The fields are added again below the result for another conversion.
      buildForm();
    }
  }

  private void showError(String value, String text) {
    // When the 3000 ms run out, the display goes back to the screen shown before the alert, which
    // is this form.
    Alert alert = new Alert(value + "является недопустимым значением", text, null, AlertType.ERROR);
    alert.setTimeout(3000);
    app.display.setCurrent(alert);
  }
}
