/*
 * Edits the owner's time zone offset, daylight-saving flag and daylight-saving start and end
 * dates. The constructor fills the fields from PrayerTimesCanvas state. On Save, commandAction
 * checks the offset, writes every value back to the owner, replaces the form with a wait message
 * and a Cancel command, then calls owner.refresh and owner.showCanvas. Back returns to
 * owner.settingsList without saving anything.
 */
import java.util.Calendar;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class TimeZoneForm extends Form implements CommandListener{
	private PrayerTimesCanvas owner;
	private TextField timezoneField;
	private ChoiceGroup dstChoice;
	private DateField dstStartField;
	private DateField dstEndField;
	/**
	 * Reused to convert between Date and day, month and year, both when filling the fields and
	 * when saving.
	 */
	private Calendar calendar;
	private String[] choices = new String[2];
	private Command saveCommand;
	private Command backCommand;
	private Command cancelCommand;

	TimeZoneForm(PrayerTimesCanvas owner, String title) {
		super(title);
		this.owner = owner;
		saveCommand = new Command(owner.labels[55], Command.OK, 1);
		backCommand = new Command(owner.labels[16], Command.BACK, 1);
		// Starts from owner.timeZone[0]; DECIMAL mode with six characters fits values such as
		// "-10.5".
		timezoneField = new TextField("Часовой пояс: по Гринвичу",owner.timeZone[0], 6, TextField.DECIMAL);
		choices[0] = "Нет";
		choices[1] = "Да";
		dstChoice = new ChoiceGroup("Летнее Время:",ChoiceGroup.EXCLUSIVE, choices,null);
		// A daylightSaving value of "1" selects the second choice. On save, the selected index is
		// stored as "0" or "1", so the value round-trips.
		if (owner.daylightSaving.equals("1"))
			dstChoice.setSelectedIndex(1,true);
		else
			dstChoice.setSelectedIndex(0,true);
		calendar = Calendar.getInstance();
		dstStartField = new DateField("Начало летнего времени",DateField.DATE);
		// Both date fields start at today and are overwritten below with the stored range.
		dstStartField.setDate(calendar.getTime());
		dstEndField = new DateField("Конец летнего времени",DateField.DATE);
		dstEndField.setDate(calendar.getTime());
		// Calendar months count from zero while the owner stores 1 to 12, e.g. rangeStartMonth 3
		// becomes MONTH 2 (March); the time is zeroed so the field holds midnight.
		calendar.set(Calendar.MONTH, owner.rangeStartMonth-1);
		calendar.set(Calendar.DATE, owner.rangeStartDay);
		calendar.set(Calendar.YEAR, owner.rangeStartYear);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		dstStartField.setDate(calendar.getTime());
		calendar.set(Calendar.MONTH, owner.rangeEndMonth-1);
		calendar.set(Calendar.DATE, owner.rangeEndDay);
		calendar.set(Calendar.YEAR, owner.rangeEndYear);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		dstEndField.setDate(calendar.getTime());
		append(timezoneField);
		append("Введите числовое значение часового пояса между 14 и -14.");
		append("\n");
		append(dstChoice);
		append("\n");
		append(dstStartField);
		append(dstEndField);
		append("\n");
		append("Если вы сохраните летнее время,пожалуйста введите точную дату начало и конца летнего времени");
		addCommand(saveCommand);
		addCommand(backCommand);
		setCommandListener(this);
	}

	public void commandAction(Command c, Displayable s) {
		if (c == saveCommand) {
			// An empty entry becomes 0, and a value without a point gets ".0" appended, so "3" is
			// checked and stored as "3.0".
			if (timezoneField.getString().trim().equals("")) timezoneField.setString("0");
			if (timezoneField.getString().trim().indexOf(".") == -1) timezoneField.setString(timezoneField.getString().trim().concat(".0"));
			// The bound is tested on the value cast to int, which truncates toward zero, e.g.
			// "14.5" becomes 14 and passes while "15.0" fails.
			if ((int) Float.parseFloat(timezoneField.getString().trim()) <= 14 &&
				(int) Float.parseFloat(timezoneField.getString().trim()) >= -14) {
//Save.
	owner.timeZone[0] = timezoneField.getString();
	// Index 0 or 1 is stored as "0" or "1", the form the constructor reads back.
	owner.daylightSaving = String.valueOf(dstChoice.getSelectedIndex());
	calendar.setTime(dstStartField.getDate());
	owner.rangeStartDay = calendar.get(Calendar.DATE);
	// Adding one restores the 1-to-12 month form that the constructor expects.
	owner.rangeStartMonth = calendar.get(Calendar.MONTH) + 1;
	owner.rangeStartYear = calendar.get(Calendar.YEAR);
	calendar.setTime(dstEndField.getDate());
	owner.rangeEndDay = calendar.get(Calendar.DATE);
	owner.rangeEndMonth = calendar.get(Calendar.MONTH) + 1;
	owner.rangeEndYear = calendar.get(Calendar.YEAR);
	deleteAll();
	removeCommand(saveCommand);
	removeCommand(backCommand);
	append("Пожалуйста подождите");
	cancelCommand = new Command("Отмена", Command.BACK, 1);
	addCommand(cancelCommand);
	setCommandListener(this);
	// showCanvas runs only after refresh has used the new values.
	owner.refresh();
							owner.showCanvas();
			} else {
				// The form keeps the entered text, and the alert closes after three seconds.
				Alert alert = new Alert(timezoneField.getString() + 
					"является недопустимым значением",
				 	"Введите числовое значение часового пояса между 14 и -14.",
				  	null, AlertType.ERROR); alert.setTimeout(3000);
					owner.display.setCurrent(alert);
			}
		} else if (c == backCommand) {
			owner.display.setCurrent(owner.settingsList);
		}
		// cancelCommand exists only after a successful save, so this applies to the wait screen.
		if(c == cancelCommand)owner.showCanvas();
	}
}
