import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Ticker;

/**
 * List choosing whether a popup is shown during Azan. The choice is kept in app.soundMode.
 */
public final class PopupSettingsList
    extends List
    implements CommandListener {

    private Command backCommand;
    private Command saveCommand;
    private Command cancelCommand;
    private PrayerTimesCanvas app;

    /**
     * Builds the list for choosing whether a popup is shown during Azan.
     */
    PopupSettingsList(PrayerTimesCanvas app) {
        super("Всплывающее окно", IMPLICIT);
        this.app = app;

        backCommand = new Command(app.labels[16], Command.BACK, 1);
        saveCommand = new Command("Сохранить", Command.SCREEN, 2);
        cancelCommand = new Command("Отмена", Command.BACK, 1);

        setTicker(new Ticker("Настройки всплывающего окна в фон телефона во время Азана"));
        append("Не показывать всплывающее окно,во время Азана", null);
        append("Показывать всплывающее окно во время Азана", null);

        // soundMode is used directly as the list index, so it must be 0 or 1.
        setSelectedIndex(app.soundMode, true);

        addCommand(saveCommand);
        addCommand(backCommand);
        // With no select command, picking an entry only moves the selection. Nothing is stored
        // until save is chosen.
        setSelectCommand(null);

        setCommandListener(this);
    }

    public void commandAction(Command c, Displayable d) {
        {
        if (c==saveCommand) {
            // Get the user-defined soundMode
            app.soundMode = getSelectedIndex();
            // Erase all of the items and show a waiting screen.
            deleteAll();

            // Same waiting-screen swap as in the prayer settings: cancel replaces the old commands
            // before refresh is called.
            removeCommand(saveCommand);
            removeCommand(backCommand);
            setTitle("Пожалуйста,подождите");
            setTicker(new Ticker("Пожалуйста,подождите"));
            addCommand(cancelCommand);
            setCommandListener(this);
            app.refresh();
            app.showCanvas();

        } else if (c==cancelCommand) {
            app.showCanvas();
        } else if (c==backCommand) {
            // Back returns to the Azan screen without storing the selection.
            app.display.setCurrent(app.alertSettingsMenu);
        }
        }

    } // End of method commandAction.
}
