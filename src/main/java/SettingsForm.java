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

// This form receives user input for location information.
public final class SettingsForm extends Form implements CommandListener {
	// Commands:
	private Command saveCommand, cancelCommand, cancelAfterSaveCommand;
	// Input data fields:
	private TextField countryField, stateField, cityField, latitudeField, longitudeField, timezoneField;
	private ChoiceGroup summerTimeChoice;
	/**
	 * Each limit is at least 20, or one more than the stored value so the TextField accepts it; a
	 * 25-character city name gives 26.
	 */
	private int countryMaxLength, cityMaxLength, stateMaxLength;
	private Alert errorAlert;
	// Datamembers used for saving date/time information:
	private Calendar calendar;
	private DateField summerStartField, summerEndField;
	
	// Reference to the Settings object which created the current form:
	private PrayerTimesCanvas settings;
	
	
	/**
	 * Needs settings with non-null country, city and state names and DST flag, and DST range dates
	 * stored with months counted from 1.
	 */
	SettingsForm(PrayerTimesCanvas settingsRef, String name) {
		super(name);
		// Initialize variables:
		settings = settingsRef;
		saveCommand = new Command("Сохранить", Command.OK, 1);
		cancelCommand = new Command("Отмена", Command.BACK, 1);
		errorAlert = new Alert("Ошибка!", "Пожалуйста, заполните все поля", 
		 null, AlertType.ERROR);

		// Set maximum field length so that the current values always fit:
		if (settings.countryName.length() >= 20)
			countryMaxLength = settings.countryName.length() + 1;
		else
			countryMaxLength = 20;
		if (settings.cityName.length() >= 20)
			cityMaxLength = settings.cityName.length() + 1;
		else
			cityMaxLength = 20;
		if (settings.stateName.length() >= 20)
			stateMaxLength = settings.stateName.length() + 1;
		else
			stateMaxLength = 20;
		
		// Initialize fields and form:
		countryField = new TextField("Страна:", settings.countryName, countryMaxLength, TextField.ANY);
		stateField = new TextField("Государство:", settings.stateName, stateMaxLength, TextField.ANY);
		cityField = new TextField("Город:", settings.cityName, cityMaxLength, TextField.ANY);
		// The stored latitude and longitude must fit in 10 characters and the offset in 9, since a
		// TextField rejects initial text longer than its maximum.
		latitudeField = new TextField("Широта:", settings.latitude, 10, TextField.DECIMAL);
		longitudeField = new TextField("Долгота:", settings.longitude, 10, TextField.DECIMAL);
		timezoneField = new TextField("Часовой пояс:", settings.timeZone[0], 9, 
			TextField.DECIMAL);
		summerTimeChoice = new ChoiceGroup("Сохранение летнего времени", ChoiceGroup.EXCLUSIVE);
		summerTimeChoice.append("Нет", null);
		summerTimeChoice.append("Да", null);
		// Only "1" selects "Да" (index 1); any other stored value shows "Нет". Saving writes the
		// index back as "0" or "1".
		if (settings.daylightSaving.equals("1"))
			summerTimeChoice.setSelectedIndex(1, true);
		else summerTimeChoice.setSelectedIndex(0, true);
		// Set up date fields:
		// (set initial date to today, for now)
		calendar = java.util.Calendar.getInstance();
		summerStartField = new DateField("Начало летнего времени", DateField.DATE);
		summerStartField.setDate(calendar.getTime());
		summerEndField = new DateField("Окончание летнего времени", DateField.DATE);
		summerEndField.setDate(calendar.getTime());
		// Set the correct DST start and end date values:
		calendar.set(Calendar.MONTH, (settings.rangeStartMonth - 1));
		calendar.set(Calendar.DATE, settings.rangeStartDay);
		calendar.set(Calendar.YEAR, settings.rangeStartYear);
		// Set hour, minute and second values to zero:
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		// Now set the summerStartField date to the user's saved value:
		summerStartField.setDate(calendar.getTime());
		// The same calendar is reused for the end date; these sets overwrite the start date's
		// fields.
		calendar.set(Calendar.MONTH, (settings.rangeEndMonth - 1));
		calendar.set(Calendar.DATE, settings.rangeEndDay);
		calendar.set(Calendar.YEAR, settings.rangeEndYear);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		summerEndField.setDate(calendar.getTime());
		// Now append fields:
		append(cityField);
		append(stateField);
		append(countryField);
		append(latitudeField);
		append(longitudeField);
		append(timezoneField);
		append(summerTimeChoice);
		append("\n");
		append(summerStartField);
		append(summerEndField);
		append("\n");
		append("Обратите внимание: Если вы выберете настройку летнего времени,"
			+ "и сохраните, то, пожалуйста, выберите точную начальную и конечную даты летнего времени");
		append("Примечание: Если вы не знаете свою широту и долготу города, пожалуйста,"
			+ " проверьте на сайте www.IslamicFinder.org");
		addCommand(saveCommand);
		addCommand(cancelCommand);
		setCommandListener(this);
	}
	
	
	/**
	 * Save validates the fields, copies them into settings, then saves and restarts; the two
	 * cancels only switch screens.
	 */
	public final void commandAction(Command c, Displayable d) {
		if (c == saveCommand) {
			// Initialize error message for text fields:
			errorAlert = new Alert("Ошибка!", "Пожалуйста, заполните все поля", 
			 null, AlertType.ERROR);
			// Check for full data:
			if ((countryField.getString().trim().length() == 0) || (cityField.getString().trim().length() == 0)
			 || (latitudeField.getString().trim().length() == 0) || (longitudeField.getString().trim().length() 
			 == 0) || (timezoneField.getString().trim().length() == 0)) {
				errorAlert.setString("Пожалуйста, заполните все поля");
				errorAlert.setTimeout(3000);
				settings.display.setCurrent(errorAlert);
				// Every rejection returns before any settings field is written, so a refused save
				// changes nothing.
				return; 
			}
			// Add decimal place if there isn't one already:
			if (latitudeField.getString().trim().indexOf(".") == -1)
				latitudeField.setString(latitudeField.getString().trim().concat(".0"));
			// Each value without a dot gets ".0", e.g. "55" becomes "55.0". The range checks below
			// compare the whole part, so ".5" counts as 0.
			if (longitudeField.getString().trim().indexOf(".") == -1)
				longitudeField.setString(longitudeField.getString().trim().concat(".0"));
			if (timezoneField.getString().trim().indexOf(".") == -1)
				timezoneField.setString(timezoneField.getString().trim().concat(".0"));
				
			// If latitude is too great or too small:
			if (((int) Float.parseFloat(latitudeField.getString().trim()) > 90) || 
				((int) Float.parseFloat(latitudeField.getString().trim()) < -90)) {
				// Only the integer part before the dot is compared with the limits, and both
				// limits are allowed.
				errorAlert.setString("'Широта' должна быть между 90 и-90.");
				errorAlert.setTimeout(3000);
				settings.display.setCurrent(errorAlert);
				return;
			}
			// If longitude is too great or too small:
			if (((int) Float.parseFloat(longitudeField.getString().trim()) > 180) ||
				((int) Float.parseFloat(longitudeField.getString().trim()) < -180)) {
				errorAlert.setString("'Долгота' должна быть между 180 и-180");
				errorAlert.setTimeout(3000);
				settings.display.setCurrent(errorAlert);
				return;
			}
			// If timeZone is too great or too small:
			if (((int) Float.parseFloat(timezoneField.getString().trim()) > 14) ||
				((int) Float.parseFloat(timezoneField.getString().trim()) < -14)) {
				errorAlert.setString("«Часовой пояс» должен быть между 14 и-14.");
				errorAlert.setTimeout(3000);
				settings.display.setCurrent(errorAlert);
				return;
			}
			
			// Transfer data from fields to the PrayerTimesCanvas:
			settings.countryName = countryField.getString().trim();
			// The state field is not in the emptiness check, so an empty state is saved as an
			// empty string.
			settings.stateName = stateField.getString().trim();
			settings.cityName = cityField.getString().trim();
			settings.latitude = latitudeField.getString().trim();
			settings.longitude = longitudeField.getString().trim();
			settings.timeZone[0] = timezoneField.getString().trim();
			// Stores "0" for "Нет" or "1" for "Да", the values the constructor checks for.
			settings.daylightSaving = String.valueOf(summerTimeChoice.getSelectedIndex());
			// Save date settings for daylightSaving:
			calendar.setTime(summerStartField.getDate());
			settings.rangeStartDay = calendar.get(Calendar.DATE);
			// (Add one to monthIndex, since Calendar's month values start with zero)
			settings.rangeStartMonth = (calendar.get(Calendar.MONTH) + 1);
			settings.rangeStartYear = calendar.get(Calendar.YEAR);
			// The start date must be read out before the calendar is reset to the end date.
			calendar.setTime(summerEndField.getDate());
			settings.rangeEndDay = calendar.get(Calendar.DATE);
			// Saved months count from 1 again, e.g. Calendar's 9 (October) is stored as 10.
			settings.rangeEndMonth = (calendar.get(Calendar.MONTH) + 1);
			settings.rangeEndYear = calendar.get(Calendar.YEAR);
			
			// Inform user that the data is being saved:
			deleteAll();
			// Save and the first cancel are removed so neither can fire again while saving; only
			// the new cancel remains.
			removeCommand(saveCommand);
			removeCommand(cancelCommand);
			append("Пожалуйста подождите");
			// A separate command object lets commandAction tell a cancel during saving from one on
			// the input form.
			cancelAfterSaveCommand = new Command("Отмена", Command.BACK, 1);
			addCommand(cancelAfterSaveCommand);
			setCommandListener(this);
			
			// Save data and restart application:
			settings.refresh();
			// Display prayer time info screen again:
			settings.showCanvas();
		} else if (c == cancelCommand) {
			// Cancel settings screen (switch back to settings list):
			settings.display.setCurrent(settings.settingsList);
		} else if (c == cancelAfterSaveCommand) {
			// Cancelling after the data was written goes to the main screen, not back to the
			// settings list.
			settings.showCanvas();
		}
	}
}
