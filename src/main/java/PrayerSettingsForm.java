import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * Lets the user pick the calculation method and the Asr school, stores both in app, then calls
 * refresh.
 */
public final class PrayerSettingsForm extends Form implements
        CommandListener {


    private PrayerTimesCanvas app;
    private ChoiceGroup methodChoice;
    private ChoiceGroup madhhabChoice;
    private Command saveCommand;
    private Command backCommand;
    private Command cancelCommand;

    private String[] methodNames = new String[5];
    private String[] madhhabNames = new String[2];

    /*
        Constructor for this class.
    */
    PrayerSettingsForm(PrayerTimesCanvas app, String title) {

        super(title);

        this.app = app;

        // Set up commands
        saveCommand = new Command(app.labels[55], Command.SCREEN, 1);
        backCommand = new Command(app.labels[16], Command.BACK, 1);

        // Labels 43 to 47 become the five method options, in the same order as calcMethod 1 to 5.
        for (int i = 0; i < 5; i++) {methodNames[i] = app.labels[i + 43];
        }
        methodChoice = new ChoiceGroup(app.labels[42],
                                       Choice.EXCLUSIVE,
                                       methodNames,
                                       null
        );
        // calcMethod is 1-based, so it must be 1 to 5 here or setSelectedIndex throws.
        methodChoice.setSelectedIndex(app.calcMethod - 1, true);

        for (int i = 0; i < 2; i++) {
            madhhabNames[i] = app.labels[i + 48];
        }
        madhhabChoice = new ChoiceGroup(app.labels[50],
                                       Choice.EXCLUSIVE,
                                       madhhabNames,
                                       null
        );
        // The school is kept in app.asrMethod. Only the exact string "s" selects the first
        // option; any other value selects the second.
        if (app.asrMethod.equals("s")) {
            madhhabChoice.setSelectedIndex(0, true);
        } else {
            madhhabChoice.setSelectedIndex(1, true);
        }

        append("Время Намазов Фаджр и Иша(утренний и ночные Намазы) зависит от метода расчета.");
        append(methodChoice);
        append("Время предвечернего Намаза Аср по Юридическому методу.");
        append(madhhabChoice);
        append("\"Стандарт\" означает имамов Шафи, Ханбали, и Малики.");
        // Add the commands on to the form
        addCommand(saveCommand);
        addCommand(backCommand);

        // Register the command listener with this Form
        setCommandListener(this);
    }

    /**
     * Actions to perform depending on which command was selected.
     */
    public void commandAction(Command c, Displayable s) {
        if (c == saveCommand) {
            // Stored back 1-based, matching the selection made in the constructor.
            app.calcMethod = methodChoice.getSelectedIndex() + 1;
            if (madhhabChoice.getSelectedIndex() == 0) {
                app.asrMethod = "s";
            } else {
                app.asrMethod = "h";
            }
            // The form becomes a waiting screen whose only command is cancel, before
            // refresh is called.
            deleteAll();
            removeCommand(saveCommand);
            removeCommand(backCommand);
            append("Пожалуйста,подождите...");
            cancelCommand = new Command("Отмена", Command.BACK, 1);
            addCommand(cancelCommand);
            setCommandListener(this);
            app.refresh();
            app.showCanvas();
        } else if (c == backCommand) {
            app.display.setCurrent(app.settingsList);
        }
        // This is a separate check because cancelCommand is null until save has been pressed, so
        // it cannot match before then.
        if (c == cancelCommand) {
            app.showCanvas();
        }
    }

}
