/*
 * Offers two ways to change location and opens the screen that was picked. Back returns to the
 * main canvas.
 */
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * Menu for changing location. Item 0 opens CountrySearchForm. Item 1 builds a new CountryList and
 * stores it in app.countryList, where CitySearchList's back command returns.
 */
final class LocationMenu extends List implements CommandListener 
{
	private PrayerTimesCanvas app;
	private Command okCommand, backCommand;
	
	LocationMenu(PrayerTimesCanvas a) 
	{
		super("Сменить местоположение", Choice.IMPLICIT);
		
		app = a;
		okCommand = new Command("Ок", Command.OK, 1);
		backCommand = new Command("Назад", Command.BACK, 1);
		append("Быстрый поиск", null);
		append("Найти по списку", null);
		// With no select command, picking an item does nothing until OK is used. OK then acts on
		// the selected index.
		setSelectCommand(null);
		addCommand(okCommand);
		addCommand(backCommand);
		setCommandListener(this);
	}
	
	public final void commandAction(Command c, Displayable d) 
	{
		if (c == okCommand) 
		{
			if (getSelectedIndex() == 0) 
			{
				CountrySearchForm cSearchForm = new CountrySearchForm(app);
				app.display.setCurrent(cSearchForm);
			} 
			else 
			if (getSelectedIndex() == 1) 
			{
				// A new CountryList replaces any earlier one each time item 1 is chosen.
				app.countryList = new CountryList(app);				
				app.display.setCurrent(app.countryList);
			}
		} 
		else
			if (c == backCommand) 
				app.showCanvas();
	}
	
}
