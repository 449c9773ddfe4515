/*
 * Shows two entries, with the stored midlet.useTimeZone highlighted. Save writes the highlighted
 * index back, turns the list into a wait screen that has only a cancel command, and runs
 * midlet.refresh and then midlet.showCanvas inside the same callback. Back returns to
 * midlet.settingsList and leaves useTimeZone as it was.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Ticker;

/**
 * Chooses the clock the times follow: the phone's own zone (useTimeZone 0) or the chosen place's
 * offset (1).
 */
public final class TimeSourceMenu extends List implements CommandListener {
   private PrayerTimesCanvas midlet;
   private Command backCommand;
   private Command saveCommand;
   private Command cancelCommand;

   TimeSourceMenu(PrayerTimesCanvas midlet) {
      super("Точное время", List.IMPLICIT);
      this.midlet = midlet;
      this.backCommand = new Command(this.midlet.labels[16], Command.BACK, 1);
      this.saveCommand = new Command("Сохранить", Command.OK, 2);
      // Made here but added only on save, so cancel can fire only once the wait screen is up.
      this.cancelCommand = new Command("Отмена", Command.BACK, 1);
      this.setTicker(new Ticker("Время телефона или часовой пояс выбранного города"));
      // The append order is the stored value: 0 is the phone's time, 1 the city's zone.
      this.append("Время телефона", null);
      this.append("Часовой пояс города", null);
      // useTimeZone must be 0 or 1, or setSelectedIndex throws.
      this.setSelectedIndex(midlet.useTimeZone, true);
      this.addCommand(this.saveCommand);
      this.addCommand(this.backCommand);
      this.setSelectCommand(null);
      this.setCommandListener(this);
   }

   public final void commandAction(Command c, Displayable d) {
      if (c == this.saveCommand) {
         this.midlet.useTimeZone = this.getSelectedIndex();
         // The entries and the save command are removed before refresh runs, so save cannot be
         // pressed a second time while it works.
         this.deleteAll();
         this.removeCommand(this.saveCommand);
         this.removeCommand(this.backCommand);
         this.setTitle("Пожалуйста подождите");
         this.setTicker(new Ticker("Пожалуйста подождите"));
         this.addCommand(this.cancelCommand);
         this.setCommandListener(this);
         this.midlet.refresh();
         this.midlet.showCanvas();
      } else if (c == this.cancelCommand) {
         this.midlet.showCanvas();
      } else if (c == this.backCommand) {
         this.midlet.display.setCurrent(this.midlet.settingsList);
      }
   }
}
