/*
 * Lists the cities a search matched and, when one is saved, copies its fields into the canvas and
 * recalculates. Each entry is a comma-separated line of city, region, latitude, longitude, time
 * zone and daylight-saving flag. The constructor shows only city and region. Saving parses all six
 * fields, picks a calculation method by country, clears adjustments, runs DaylightCalc when the
 * flag is not "0", and then calls showWaitScreen.
 */
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Ticker;

final class CityResultList extends List implements CommandListener 
{
	private String[] entries;
	private String countryName, cityName, regionName, 
	latitudeText, longitudeText, timezoneText, flagText, normalizedCountry;
	/**
	 * Slot 1 holds the comma after the city, slot 2 the comma after the region, and slots 3 to 5
	 * the commas after latitude, longitude and time zone. Slot 0 is not used.
	 */
	private int fIdx[] = new int[6];
	private Command saveCommand, choiceCommand, optionCommand, 
	backCommand, cancelCommand;    
	private PrayerTimesCanvas app;
	
	/**
	 * e must hold at least n entries. n is placed in front of the title with no space, so 12
	 * matches give the title "12Найденные города".
	 */
	CityResultList(String[] e, int n, PrayerTimesCanvas a, String c) 
	{
		super(n + "Найденные города", Choice.IMPLICIT);
		
		// For example "United States" becomes "united_states". Here it is compared only with "usa"
		// and "canada".
		normalizedCountry = c.replace(' ', '_').toLowerCase().trim();
		setFitPolicy(Choice.TEXT_WRAP_OFF);
		
		if (normalizedCountry.equals("usa") || normalizedCountry.equals("canada")) 
		{
			for (int i = 0; i < n; i++) 
			{
				// Each entry needs at least two commas. With fewer, indexOf returns -1 and
				// substring throws.
				fIdx[1] = e[i].indexOf(",");				
				fIdx[2] = e[i].indexOf(",", fIdx[1]+1);				
				// For USA and Canada the region follows a comma, so "Austin, TX, ..." shows as
				// "Austin, TX". Elsewhere it goes in parentheses, or is left out when blank.
				append(e[i].substring(0, fIdx[1]).trim() + ", " + 
						e[i].substring(fIdx[1]+1, fIdx[2]).trim(), null);
			}
			
		} 
		else 
		{
			for (int i = 0; i < n; i++) 
			{
				fIdx[1] = e[i].indexOf(",");				
				fIdx[2] = e[i].indexOf(",", fIdx[1]+1);				
				cityName = e[i].substring(0, fIdx[1]).trim();				
				regionName = e[i].substring(fIdx[1]+1, fIdx[2]).trim();
				
				if (regionName.equals(""))
					append(cityName, null);
				else
					append(cityName + " (" + regionName + ")", null);
			}
			
		}
		
		app = a;
		entries = e;
		countryName = c;
		
		saveCommand = new Command(app.labels[41], Command.OK, 1);
		backCommand = new Command(app.labels[13], Command.CANCEL, 1);
		cancelCommand = new Command(app.labels[13], Command.CANCEL, 1);
		choiceCommand = new Command("Выбор", Command.OK, 1);
		optionCommand = new Command("Выбор", Command.OK, 1);
		// With no select command, picking an item sends nothing, so a save needs the explicit save
		// command.
		setSelectCommand(null);
		// Needs at least one entry, because index 0 of an empty list throws.
		setSelectedIndex(0, true);
		addCommand(saveCommand);
		addCommand(backCommand);
		setCommandListener(this);
	}
	
	public final void commandAction(Command c, Displayable d) 
	{
		if (c == saveCommand) 
		{
			// Five commas are found, so a saved entry needs six fields. The flag field runs from
			// the fifth comma to the end of the line.
			fIdx[1] = entries[getSelectedIndex()].indexOf(",");
			fIdx[2] = entries[getSelectedIndex()].indexOf(",", fIdx[1]+1);
			fIdx[3] = entries[getSelectedIndex()].indexOf(",", fIdx[2]+1);
			fIdx[4] = entries[getSelectedIndex()].indexOf(",", fIdx[3]+1);
			fIdx[5] = entries[getSelectedIndex()].indexOf(",", fIdx[4]+1);
			cityName = entries[getSelectedIndex()].substring(0, fIdx[1]).trim();
			regionName = entries[getSelectedIndex()].substring(fIdx[1]+1, fIdx[2]).trim();
			latitudeText = entries[getSelectedIndex()].substring(fIdx[2]+1, fIdx[3]).trim();
			longitudeText = entries[getSelectedIndex()].substring(fIdx[3]+1, fIdx[4]).trim();
			timezoneText = entries[getSelectedIndex()].substring(fIdx[4]+1, fIdx[5]).trim();
			flagText = entries[getSelectedIndex()].substring(fIdx[5]+1).trim();
			app.countryName = countryName;
			app.cityName = cityName;
			app.stateName = regionName;
			app.latitude = latitudeText;
			app.longitude = longitudeText;
			app.timeZone[0]=	timezoneText;
			app.daylightSaving = flagText;			
			// This compares the country as it was passed in, lowercased but with its spaces kept.
			// So "Saudi Arabia" gives method 4, and any country not listed gives method 1.
			if (app.countryName.toLowerCase().equals("usa") || 
					app.countryName.toLowerCase().equals("canada"))
				app.calcMethod = 5;
			else
				if (app.countryName.toLowerCase().equals("saudi arabia") || 
						app.countryName.toLowerCase().equals("united arab emirates") || 
						app.countryName.toLowerCase().equals("yemen") || 
						app.countryName.toLowerCase().equals("bahrain") || 
						app.countryName.toLowerCase().equals("kuwait") || 
						app.countryName.toLowerCase().equals("qatar") || 
						app.countryName.toLowerCase().equals("oman") || 
						app.countryName.toLowerCase().equals("syria") || 
						app.countryName.toLowerCase().equals("jordan"))
					app.calcMethod = 4;
				else
					if (app.countryName.toLowerCase().equals("egypt") || 
							app.countryName.toLowerCase().equals("sudan") || 
							app.countryName.toLowerCase().equals("nigeria") || 
							app.countryName.toLowerCase().equals("algeria") || 
							app.countryName.toLowerCase().equals("libya"))
						app.calcMethod = 2;
					else
						if (app.countryName.toLowerCase().equals("pakistan") || 
								app.countryName.toLowerCase().equals("india") || 
								app.countryName.toLowerCase().equals("afghanistan") || 
								app.countryName.toLowerCase().equals("bangladesh"))
							app.calcMethod = 3;
						else
							app.calcMethod = 1;
			
			// Saving a city always sets useTimeZone to 1 and clears all five per-prayer
			// adjustments.
			app.useTimeZone = 1;
			app.fajrAdjust = 0;
			app.dhuhrAdjust = 0;
			app.asrAdjust = 0;
			app.maghribAdjust = 0;
			app.ishaAdjust = 0;
			// Once the fields are parsed, the parsing state is released and the list is used only
			// as the wait screen.
			cityName = null;
			regionName = null;
			latitudeText = null;
			longitudeText = null;
			timezoneText = null;
			flagText = null;
			entries = null;
			countryName = null;
			normalizedCountry = null;
			fIdx = null;
			
			// A flag of "0" skips DaylightCalc. Any other value runs loadCountry and then
			// computeDates before the recalculation.
			if (app.daylightSaving.equals("0")) 
			{
				showWaitScreen();
			} 
			else 
			{
				DaylightCalc DaylightCalc = new DaylightCalc(app);
				DaylightCalc.loadCountry();
				DaylightCalc.computeDates();
				showWaitScreen();
			}
		} 
		else 
			if (c == choiceCommand) 
			{
				// Index 0 sets the flag to "0", and any other index sets it to "1".
				if (getSelectedIndex() == 0)
					app.daylightSaving = "0";
				else
					app.daylightSaving = "1";
				
				showWaitScreen();
			} 
			else 
			if (c == optionCommand) 
			{
				if (getSelectedIndex() == 0)
					app.useTimeZone = 0;
				else
					app.useTimeZone = 1;
				
				showWaitScreen();
			} 
			else 
			if (c == backCommand)
				app.showCanvas();
			else 
				if (c == cancelCommand)
					app.showCanvas();
	}
	
	/**
	 * refresh runs on the calling thread; the list is cleared and the main screen shown
	 * only after it returns.
	 */
	private void showWaitScreen() 
	{
		// The list is emptied and its commands removed so that only the wait message and cancel
		// are left while refresh runs.
		deleteAll();
		append("Пожалуйста подождите...", null);
		removeCommand(saveCommand);
		removeCommand(backCommand);
		removeCommand(choiceCommand);
		removeCommand(optionCommand);
		removeCommand(cancelCommand);
		setTitle("Пожалуйста подождите");
		setTicker(new Ticker("Расчет времен молитв"));
		addCommand(cancelCommand);
		setCommandListener(this);
		app.refresh();
		deleteAll();
		// cancel is removed afterwards as well, so the list holds no commands once the canvas
		// replaces it.
		removeCommand(cancelCommand);
		app.showCanvas();
	}
	
}
