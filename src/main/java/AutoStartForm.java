/*
 * Shows a start-up prompt and, as soon as it is built, schedules a push alarm 15 seconds before
 * the next prayer. The delay comes from the canvas's time-to-next-prayer value. The form's only
 * command shuts the whole application down.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public final class AutoStartForm extends Form implements CommandListener {

    private PrayerTimesCanvas app;
    private Command exitCommand;
    private PushAlarmThread alarm;
    private long remainingTime, remainingMinutes, remainingHours;

    AutoStartForm(PrayerTimesCanvas parent) {
        super("Автоматический запуск");
        app = parent;

        exitCommand = new Command("Выход", Command.BACK, 1);

        //deal with current form
        deleteAll();

        //set up alarm
        alarm = new PushAlarmThread();

        // The value is in milliseconds, since dividing by 60000 gives minutes; for example 5400000
        // gives 90 minutes and 1 hour.
        remainingTime = app.computeTimeToNextPrayer();
        remainingMinutes = remainingTime / 60000;
        remainingHours = remainingMinutes / 60;

        // The alarm is set 15000 ms ahead of the prayer. With less than 15 seconds left, the
        // argument is negative.
        alarm.startAlarm(remainingTime - 15000);

        append("Если вы выберете «Да», то программа Азан запускается автоматически к следующему Намазу");

        addCommand(exitCommand);
        setCommandListener(this);

    }

    public final void commandAction(Command c, Displayable d) {

        if (c == exitCommand) {
            Athan.shutdown();

        }
    }
}
