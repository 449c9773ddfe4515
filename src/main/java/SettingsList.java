/*
 * Shows the settings menu and, on Select, opens the screen for the highlighted entry, building a
 * new screen object with the midlet each time. The branch is chosen by item index, so the append
 * order in the constructor and the index tests in commandAction must change together. Back shows
 * the midlet's canvas.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

final class SettingsList extends List implements CommandListener {
   private PrayerTimesCanvas midlet;
   private Command selectCommand;
   private Command backCommand;

   /**
    * The title comes from the caller; the eight items are fixed.
    */
   SettingsList(PrayerTimesCanvas midlet, String title) {
      super(title, List.IMPLICIT);
      this.midlet = midlet;
      this.selectCommand = new Command("Выбор", Command.OK, 1);
      this.backCommand = new Command("Назад", Command.BACK, 1);
      this.append("Настройки Города", null);
      this.append("Часовой пояс и летнее время", null);
      this.append("Метод расчетов", null);
      this.append("Точное время", null);
      this.append("Регулировка минут", null);
      this.append("Формат часов", null);
      this.append("Формат даты", null);
      this.append("Любая дата времени Намаза", null);
      // Removing the implicit select command means a click only moves the highlight; entries open
      // through the explicit Select command.
      this.setSelectCommand(null);
      this.addCommand(this.selectCommand);
      this.addCommand(this.backCommand);
      this.setCommandListener(this);
   }

   public final void commandAction(Command c, Displayable d) {
      // Each screen is created fresh, so it reads the midlet's values at that moment;
      // MinuteAdjustForm, for one, fills its fields in its constructor.
      if (c == this.selectCommand) {
         if (this.getSelectedIndex() == 0) {
            this.midlet.display.setCurrent(new SettingsForm(this.midlet, "Настройки Города"));
            return;
         }

         if (this.getSelectedIndex() == 1) {
            this.midlet.display.setCurrent(new TimeZoneForm(this.midlet, "Часовой пояс"));
            return;
         }

         if (this.getSelectedIndex() == 2) {
            this.midlet.display.setCurrent(new PrayerSettingsForm(this.midlet, "Метод расчета"));
            return;
         }

         if (this.getSelectedIndex() == 3) {
            this.midlet.display.setCurrent(new TimeSourceMenu(this.midlet));
            return;
         }

         if (this.getSelectedIndex() == 4) {
            this.midlet.display.setCurrent(new MinuteAdjustForm(this.midlet));
            return;
         }

         if (this.getSelectedIndex() == 5) {
            // ClockFormatList preselects the midlet's current clockFormat.
            this.midlet.display.setCurrent(new ClockFormatList(this.midlet));
            return;
         }

         if (this.getSelectedIndex() == 6) {
            this.midlet.display.setCurrent(new DateFormatList(this.midlet));
            return;
         }

         if (this.getSelectedIndex() == 7) {
            this.midlet.display.setCurrent(new PrayerDateForm(this.midlet));
            return;
         }
      } else if (c == this.backCommand) {
         this.midlet.showCanvas();
      }

   }
}
