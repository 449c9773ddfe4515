/*
 * Shows a menu of six calendar tools and opens the chosen tool's screen on the shared display held
 * by the PrayerTimesCanvas app. The constructor fills the list and registers itself as listener.
 * commandAction reads the selected index and either opens a new screen or returns to the main
 * canvas. The moon-phase entry depends on the app's noLabel text.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

final class CalendarMenu
    extends List implements CommandListener {

  // Reference to the underlying application midlet.
  private PrayerTimesCanvas app;
  private Command selectCommand;
  private Command backCommand;

  CalendarMenu(PrayerTimesCanvas pta, String title) {
    super(title, List.IMPLICIT);
    this.app = pta;
    selectCommand = new Command("Выбор", Command.OK, 1);
    backCommand = new Command("Назад", Command.BACK, 1);
    append("Отображать дату по Хиджре", null);
    append("Регулировка по дате Хиджре", null);
    append("с григорианского по Хиджре", null);
    append("с Хиджре по григорианскому", null);
    append("Фазы луны", null);
    append("Особые Исламские даты", null);
    // Clearing the implicit select command means picking an item only highlights it; the screen
    // changes only when the user invokes selectCommand.
    setSelectCommand(null);
    addCommand(selectCommand);
    addCommand(backCommand);
    setCommandListener(this);
  }

  public final void commandAction(Command c, Displayable d) {
    if (c == selectCommand) {
      // Indexes 0 to 5 follow the append order in the constructor, so reordering those appends
      // changes which screen each index opens.
      if (this.getSelectedIndex() == 0) {
        this.app.display.setCurrent(new TodayHijriDateForm(this.app));
        return;
      } else if (this.getSelectedIndex() == 1) {
        this.app.display.setCurrent(new HijriDateList(this.app));
        return;
      } else if (this.getSelectedIndex() == 2) {
        this.app.display.setCurrent(new HijriConverterForm(this.app));
        return;
      } else if (this.getSelectedIndex() == 3) {
        this.app.display.setCurrent(new HijriDateForm(this.app));
        return;
      } else if (this.getSelectedIndex() == 4) {
        // if this is full version of application show the
        // moon phase screen
        if(app.noLabel.equals("Нет")){
          Alert alert = new Alert("Фазы луны", "", null, AlertType.INFO);
          alert.setString("Функция «Фазы Луны» доступна только в "
                +"Plus версии Вы можете скачать с сайта www.salah-times.example.");
          // With a FOREVER timeout the alert stays until the user dismisses it, after which the
          // display returns to this menu.
          alert.setTimeout(Alert.FOREVER);
          app.display.setCurrent(alert);
        } else {
          app.display.setCurrent(new MoonPhaseCanvas(this.app));
        }
        return;
      } else if (this.getSelectedIndex() == 5) {
        this.app.display.setCurrent(new HolyDatesForm(this.app));
        return;
      }
      return;
    } // end of select command handling
    else if (c == this.backCommand) {
      this.app.showCanvas();
    }
  }
}
