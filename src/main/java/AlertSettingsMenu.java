import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * Azan menu. Item positions in the list decide which screen commandAction opens, so appends and
 * index checks must change together.
 */
final class AlertSettingsMenu extends List implements CommandListener {

  private PrayerTimesCanvas app;
  private Command selectCommand;
  private Command backCommand;

  AlertSettingsMenu(PrayerTimesCanvas pta, String title) {
    super(title, List.IMPLICIT);
    this.app = pta;
    selectCommand = new Command("Выбор", Command.OK, 1);
    backCommand = new Command("Назад", Command.BACK, 1);
    append("Выбрать звук Азана", null);
    append(app.labels[88], null);
    append("Настройка звука", null);
    append("Всплывающее окно", null);
    setSelectCommand(null);
    addCommand(selectCommand);
    addCommand(backCommand);
    setCommandListener(this);
  }

  public final void commandAction(Command c, Displayable d) {
    if (c == selectCommand) {
      if (this.getSelectedIndex() == 0) {
        // The one sound menu is rebuilt, since a save leaves it as a wait screen.
        app.soundPlayer.init();
        app.display.setCurrent(app.soundPlayer);
      } else if (this.getSelectedIndex() == 1) {
        app.display.setCurrent(new PrayerAlertList(app, app.labels[88]));
      } else if (this.getSelectedIndex() == 2) {
        app.display.setCurrent(new SoundSettingsList(app));
      } else if (this.getSelectedIndex() == 3) {
        app.display.setCurrent(new PopupSettingsList(app));
      }
    } else if (c == backCommand) {
      app.showCanvas();
    }
  }
}
