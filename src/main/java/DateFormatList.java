import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Ticker;

// This class lets the user select a date format
public final class DateFormatList extends List implements CommandListener {
	// Commands:
	private Command backCommand, saveCommand, cancelCommand;
	// Reference to the application instance:
	private PrayerTimesCanvas settings;
	
	
	/**
	 * settings.labels must have at least 17 entries and dateFormat must be 0 or 1, or building the
	 * list throws.
	 */
	DateFormatList(PrayerTimesCanvas settingsRef) {
		super("Формат даты:", List.IMPLICIT);
		this.settings = settingsRef;
		// Initialize variables:
		this.backCommand = new Command(settings.labels[16], Command.BACK, 1);
		this.saveCommand = new Command("Сохранить", Command.OK, 2);
		// Added only after Save, taking Back's place while the save runs.
		this.cancelCommand = new Command("Отмена", Command.BACK, 1);
		this.setTicker(new Ticker("Отображать формат даты в разных стилях."));
		// Append date choices (index 0: day first, index 1: month first):
		this.append(("День/Месяц/Год"), null);
		this.append(("Месяц/День/Год"), null);
		this.setSelectedIndex(settings.dateFormat, true);
		// Append commands:
		this.addCommand(saveCommand);
		this.addCommand(backCommand);
		// With no select command, picking an item in this implicit list only moves the selection;
		// the choice is stored only by Save.
		this.setSelectCommand(null);
		// Set up to listen for commands:
		this.setCommandListener(this);
	}
	
	
	public final void commandAction(Command c, Displayable d) {
		// If the command is the save command:
		if (c == saveCommand) {
			// Update user settings:
			settings.dateFormat = this.getSelectedIndex();
			// Inform user that the data is being saved:
			this.deleteAll();
			// Save and Back are removed so the choice cannot be saved twice or left while saving.
			this.removeCommand(saveCommand);
			this.removeCommand(backCommand);
			this.setTitle("Пожалуйста подождите");
			this.setTicker(new Ticker("Пожалуйста подождите"));
			this.addCommand(cancelCommand);
			this.setCommandListener(this);
			
			// Save data and restart application:
			settings.refresh();
			// Display prayer time info screen:
			settings.showCanvas();
		} else if (c == cancelCommand) {
			// Show prayer time info screen:
			settings.showCanvas();
		} else if (c == backCommand) {
			// Return to main settings screen:
			settings.display.setCurrent(settings.settingsList);
		}
	}
}
