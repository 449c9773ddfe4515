/*
 * Lets the user pick a 12-hour or 24-hour clock and stores the choice as an index in the midlet's
 * clockFormat. The list opens with the stored index selected. Save writes the selected index,
 * turns this list into a wait screen, then calls refresh and showCanvas. Back returns to the
 * midlet's settings list.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Ticker;

public final class ClockFormatList extends List implements CommandListener {
   private PrayerTimesCanvas midlet;
   private Command backCommand;
   private Command saveCommand;
   private Command cancelCommand;

   ClockFormatList(PrayerTimesCanvas midlet) {
      super("Формат часов", List.IMPLICIT);
      this.midlet = midlet;
      this.backCommand = new Command(this.midlet.labels[16], Command.BACK, 1);
      this.saveCommand = new Command("Сохранить", Command.OK, 2);
      // Created up front but added only once Save has turned the list into a wait screen.
      this.cancelCommand = new Command("Отмена", Command.BACK, 1);
      this.setTicker(new Ticker("Отображать формат времени в 12 ч. или в 24ч."));
      this.append("12 часов", null);
      this.append("24 часа", null);
      // Item 0 is the 12-hour entry and item 1 the 24-hour entry, so clockFormat must be 0 or 1.
      this.setSelectedIndex(midlet.clockFormat, true);
      this.addCommand(this.saveCommand);
      this.addCommand(this.backCommand);
      this.setSelectCommand(null);
      this.setCommandListener(this);
   }

   public final void commandAction(Command c, Displayable d) {
      if (c == this.saveCommand) {
         this.midlet.clockFormat = this.getSelectedIndex();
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
