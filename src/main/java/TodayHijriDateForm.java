/*
 * Shows today's Gregorian date and the app's stored Hijri date on one form, with a back command to
 * the calendar menu. The constructor builds both strings once, so the screen reflects the moment
 * it was created.
 */
import java.util.Calendar;
import java.util.TimeZone;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

/**
 * Hijri Date form
 */
public final class TodayHijriDateForm
    extends Form implements CommandListener {

  private PrayerTimesCanvas app;
  private Command backCommand;
  private StringItem hijriItem;
  private StringItem gregorianItem;
  private String hijriText;
  private Calendar calendar;
  private String gregorianText;

  TodayHijriDateForm(PrayerTimesCanvas pta) {
    super("Дата по Хиджре");
    this.app = pta;
    backCommand = new Command(pta.labels[16], Command.BACK, 1);

    deleteAll();
    calendar = Calendar.getInstance();

    // The phone's default zone is used unless useTimeZone is exactly 1.
    if(pta.useTimeZone == 1) {
      calendar.setTimeZone(TimeZone.getTimeZone(pta.timeZoneId));
    }

    // DAY_OF_WEEK runs from 1 for Sunday to 7, hence the minus one to index weekdayNames; MONTH is
    // already zero-based.
    gregorianText =""+ pta.weekdayNames[calendar.get(Calendar.DAY_OF_WEEK) -1]+", "
        +pta.monthNames[calendar.get(Calendar.MONTH)]+" "
        +calendar.get(Calendar.DAY_OF_MONTH)+", "
        +  calendar.get(Calendar.YEAR);

   gregorianItem = new StringItem("Дата", gregorianText, StringItem.PLAIN);

   // Hijri month names sit at labels 68 to 79, so month 1 reads labels[68]. The text then adds the
   // year before the day.
   for(int i = 1; i <= 12; i++ ) {
       if(i == pta.hijriMonth) {
         hijriText = pta.labels[i+67];
       }
   }
   hijriText += " "+ pta.hijriYear+", "+pta.hijriDay;
   hijriItem = new StringItem("Дата по Хиджре:", hijriText, StringItem.PLAIN);
   append(gregorianItem);
   append("\n");
   append(hijriItem);
   append("Примечание: Может быть разница в один день,(+1,-1)  дате по Хиджре");
   addCommand(backCommand);
   setCommandListener(this);

  }

  /**
   * Handle command events.
   * @param c command.
   * @param d displayable.
   */
  public final void commandAction(Command c, Displayable d) {
    if(c == this.backCommand) {
      // Back returns to the shared calendarMenu instance rather than a new one, so the menu keeps
      // its state.
      this.app.display.setCurrent(this.app.calendarMenu );
      return;
    }
  }
}
