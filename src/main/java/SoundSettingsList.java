import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Ticker;

//Azan Settings - List
public final class SoundSettingsList extends List implements CommandListener {

    private Command backCommand;
    private Command saveCommand;
    private Command cancelCommand;
    private PrayerTimesCanvas app;

    SoundSettingsList(PrayerTimesCanvas parent) {
        super("Настройка звука", List.IMPLICIT);
        app = parent;

        //menu commands
        backCommand = new Command(app.labels[16], Command.BACK, 1);
        saveCommand = new Command("Сохранить", Command.OK, 2);
        cancelCommand = new Command("Отмена", Command.BACK, 1);

        //ticker at top - prompt for selection
        Ticker t = new Ticker("Выберите уровень громкости Азана");
        setTicker(t);

        //append choices
        append("Громко", null);
        append("Средне", null);
        append("Тихо", null);
        append("Очень тихо", null);

        //set default
        setSelectedIndex(app.displayMode, true);

        //show menu commands
        addCommand(saveCommand);
        addCommand(backCommand);
        // With no select command, picking an entry in this IMPLICIT list fires nothing. The choice
        // is stored only through Save.
        setSelectCommand(null);

        setCommandListener(this);
    }

    public final void commandAction(Command c, Displayable d) {

        if (c == saveCommand) {

            // The index is read before deleteAll empties the list.
            app.displayMode = getSelectedIndex();

            // During refresh the list becomes a wait screen whose only command is cancel.
            this.deleteAll();
            this.removeCommand(saveCommand);
            this.removeCommand(backCommand);
            this.setTitle("Пожалуйста подождите");
            Ticker t = new Ticker("Пожалуйста подождите");
            this.setTicker(t);
            this.addCommand(cancelCommand);

            this.setCommandListener(this);

            app.refresh();

            //show main screen 
            app.showCanvas();

        } else if (c == cancelCommand) {
            app.showCanvas();

        } else if (c == backCommand) {
            // Back returns to the azan screen without saving the selection.
            app.display.setCurrent(app.alertSettingsMenu);

        }
    }
}
