/*
 * Screen for choosing a Hijri date offset and recalculating with it. The constructor preselects
 * the canvas's current value. Save writes the choice, swaps the list for a wait state, refreshes
 * the canvas synchronously and then shows it. Back returns to the calendar menu with nothing
 * changed.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Ticker;

/**
 * List of Hijri date offsets. The selected index itself is stored as hijriAdjust.
 */
public final class HijriDateList extends List implements CommandListener {
    private PrayerTimesCanvas screen;
    private Command backCommand;
    private Command saveCommand;
    private Command cancelCommand;

    HijriDateList(PrayerTimesCanvas mainScreen) {
        super("Регулировка даты по Хиджре", List.IMPLICIT);
        screen = mainScreen;
        backCommand = new Command(screen.labels[16], Command.BACK, 1);
        saveCommand = new Command("Сохранить", Command.OK, 2);
        // Cancel is also of type BACK, but commands are told apart by reference, so it is handled
        // separately from backCommand.
        cancelCommand = new Command("Отмена", Command.BACK, 1);
        setTicker(new Ticker("Добавьте,одну вычитаемую дату, чтобы отрегулировать дату Хиджры. "));
        // The append order defines hijriAdjust: 0 default, 1 +1, 2 +2, 3 -1, 4 -2 days. Reordering
        // changes what saved values mean.
        append("По умолчанию", null);
        append("+ 1 день", null);
        append("+ 2 дня", null);
        append("-1 день", null);
        append("- 2 дня", null);
        // hijriAdjust must be 0..4, or setSelectedIndex throws IndexOutOfBoundsException.
        setSelectedIndex(screen.hijriAdjust, true);
        addCommand(saveCommand);
        addCommand(backCommand);
        // Selecting an entry alone stores nothing; only saveCommand writes hijriAdjust.
        setSelectCommand(null);
        setCommandListener(this);
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == saveCommand) {
            screen.hijriAdjust = getSelectedIndex();
            deleteAll();
            removeCommand(saveCommand);
            removeCommand(backCommand);
            setTitle("Пожалуйста подождите");
            setTicker(new Ticker("Пожалуйста подождите"));
            addCommand(cancelCommand);
            setCommandListener(this);
            // refresh runs inside this handler, before showCanvas.
            screen.refresh();
            screen.showCanvas();
        } else if (command == cancelCommand) {
            // Cancel shows the canvas without another refresh.
            screen.showCanvas();
        } else if (command == backCommand) {
            screen.display.setCurrent(screen.calendarMenu);
        }
    }
}
