/*
 * Leads the user through choosing a city from text resources stored with the application.
 * loadCountries finds the country's line in countries.txt and lists each character after its '@'
 * as a first letter. For USA and Canada, next then lists two-letter prefixes from an index file.
 * loadCities reads the city file that fits the prefix, keeps the lines that begin with it, and
 * opens CityResultList. The reader, lineBuffer, prefix and countryCode fields carry state from one
 * step to the next.
 */
import java.io.InputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Ticker;

public final class CitySearchList extends List implements CommandListener 
{
	/**
	 * countryCode is the country lowercased with spaces turned into underscores, and it names
	 * resource files. prefix is the chosen one or two letters, lowercased.
	 */
	private String countryName, countryCode, fileName, prefix;
	private String[] matches;
	/**
	 * next and select share a label: next acts on the first-letter list, and select on the
	 * two-letter list used for USA and Canada. back goes to the country list, while cancel refills
	 * the first letters.
	 */
	private final Command nextCommand, backCommand, selectCommand,  
	cancelCommand;    
	private PrayerTimesCanvas app;
	private int matchCount, readChar;
	private InputStream reader;
	private boolean indexing;
	private StringBuffer lineBuffer;
	
	CitySearchList(String c, PrayerTimesCanvas a, String title) 
	{
		super(title,Choice.IMPLICIT);
		
		countryName = c;
		app = a;
		nextCommand = new Command("Следующий", Command.OK, 1);
		backCommand = new Command(app.labels[16], Command.BACK, 1);
		selectCommand = new Command("Следующий", Command.OK, 1);
		cancelCommand = new Command(app.labels[16], Command.BACK, 1);
		loadCountries();
	}
	
	private void clearList() 
	{
		deleteAll();
		removeCommand(nextCommand);
		removeCommand(backCommand);
		removeCommand(selectCommand);
		removeCommand(cancelCommand);
	}
	
	private void loadCountries() 
	{
		clearList();
		reader = null;
		lineBuffer = new StringBuffer();
		// StringBuffer.delete cuts the end back to the buffer length, so on a buffer of up to 500
		// chars this clears it.
		lineBuffer.delete(0, 500);
		indexing = false;
		setTicker(new Ticker("Выберите первую букву название города"));
		countryCode = countryName.replace(' ', '_').toLowerCase().trim();
		reader = this.getClass().getResourceAsStream("/country/countries.txt");
		
		// If the resource is missing, reader is null and read throws. The catch then shows
		// "Ошибка" as an item.
		try
		{
			// Trace for "Egypt@ABC\n": the chars before '@' build "Egypt". At '@', the buffer
			// matches "egypt" and indexing starts. A, B and C each become one item, and the
			// newline stops the read.
			while ((readChar = reader.read()) != -1) 
			{
				if (readChar != 13 && readChar != 10 && readChar !=  64)
					lineBuffer.append((char) readChar);
				
				if (indexing) 
				{
					if (readChar != 13 && readChar != 10)
						append(lineBuffer.toString(), null);
					
					lineBuffer.delete(0, 500);
					
					if (readChar == 10) 
						break;
				}
				
				if (readChar == 64 && countryCode.equals(
						lineBuffer.toString().toLowerCase().trim().replace(' ', '_'))) 
				{	
					indexing = true;
					lineBuffer.delete(0, 500);
				}
				
				if (readChar == 10) 
					lineBuffer.delete(0, 500);
			}
			
			reader.close();
			lineBuffer = null;
			indexing = false;
		} 
		catch (Exception ex)
		{append("Ошибка",null);}
		
		setSelectedIndex(0, true);
		addCommand(nextCommand);
		addCommand(backCommand);
		setSelectCommand(null);
		setCommandListener(this);
	}
	
	private void loadCities() 
	{
		char p;
		matches = null;
		int base;
		
		// Match capacity. Matches beyond it are left out.
		if (countryName.toLowerCase().equals("usa"))
		{matches = new String[200];}
		else 
		{matches = new String[100];}
		
		reader = null;
		lineBuffer = new StringBuffer();
		lineBuffer.delete(0, 500);
		matchCount = 0;
		
		// base is how many leading chars of a line are compared with prefix: two for USA and
		// Canada, one otherwise.
		if (countryCode.equals("usa") || countryCode.equals("canada")) 
		{
			base = 2;
			p = prefix.charAt(0);
			
			if (countryCode.equals("canada")) 
			{
				// Canadian first letters up to 'g' use canada1, and the rest use canada2.
				if (p <= 'g')
					fileName = "canada1";
				else
					fileName = "canada2";
			}
			
			if (countryCode.equals("usa")) 
			{
				// USA files go by first letter. Only 'b' also looks at the second letter, so "bl"
				// uses usa2 and "bo" uses usa3. A letter with no branch leaves fileName unchanged.
				if (p == 'a')
					fileName = "usa1";	
				else if (p == 'b') 
				{
					if(prefix.charAt(1) <= 'l') 
						fileName = "usa2";
					else
						fileName = "usa3";
				}
				else if (p == 'c')
					fileName = "usa4";
				else if (p == 'd')
					fileName = "usa5";
				else if (p == 'e' || p == 'f')
					fileName = "usa6";
				else if (p == 'g' || p == 'h')
					fileName = "usa7";
				else if (p == 'i' || p == 'j' || p == 'k')
					fileName = "usa8";
				else if (p == 'l')
					fileName = "usa9";
				else if (p == 'm')
					fileName = "usa10";
				else if (p == 'n' || p == 'o')
					fileName = "usa11";
				else if (p == 'p' || p == 'q')
					fileName = "usa12";
				else if (p == 'r')
					fileName = "usa13";
				else if (p == 's')
					fileName = "usa14";
				else if (p == 't' || p == 'u')
					fileName = "usa15";
				else if (p == 'v' || p == 'x' ||p == 'y' || p == 'z') 
					fileName = "usa16";
				else if (p == 'w')
					fileName = "usa17";
			}
			
		} 
		else 
		{
			base = 1;
			fileName = countryCode;
		}
		
		reader = this.getClass().getResourceAsStream("/country/" + fileName + ".txt");
		
		try
		{
			while ((readChar = reader.read()) != -1) 
			{			
				if (readChar != 13 && readChar != 10)
					lineBuffer.append((char) readChar);
				
				if (readChar == 10) 
				{
					// A line shorter than base makes substring throw, which ends the scan in the
					// catch. Example: prefix "b" keeps "Berlin, ..." when base is 1.
					if (matchCount < matches.length && lineBuffer.toString().substring(0, base).toLowerCase().equals(prefix)) 
					{
						matches[matchCount] = lineBuffer.toString();
						matchCount++;
					}
					lineBuffer.delete(0, 500);
				}
			}
			lineBuffer = null;
			prefix = null;
			// With no matches, an alert that needs dismissing is shown, and this list stays the
			// screen behind it, still able to load another letter's cities.
			if (matchCount == 0) 
			{
				Alert alertDialog = new Alert("Извините!", "Город отсутствует", null, AlertType.ERROR);
				alertDialog.setTimeout(Alert.FOREVER);
				app.display.setCurrent(alertDialog);
				return;
			}
			
			countryCode = null;
			app.display.setCurrent(new CityResultList(matches, matchCount, app, countryName));
			
		}
		catch (Exception ex)
		{append("Ошибка",null);}
		finally
		{
			// Runs even after the early return for no matches. A null reader's exception is
			// swallowed here.
			try {reader.close();} catch (Exception ex) {}
		}
	}
	
	public final void commandAction(Command c, Displayable d) 
	{
		reader = null;
		
		if (c == selectCommand) 
		{
			// The whole chosen two-letter item becomes the prefix, so "Ab" becomes "ab".
			prefix = getString(getSelectedIndex()).toLowerCase();
			loadCities();
		} 
		else 
		if (c == cancelCommand)
			loadCountries();
		else 
			if (c == nextCommand) 
			{
				prefix = getString(getSelectedIndex()).toLowerCase();
				
				if (countryCode.equals("usa") || countryCode.equals("canada")) 
				{
					reader = null;
					clearList();
					setSelectCommand(null);
					setTicker(new Ticker("Выберите две первые буквы название города"));
					
					lineBuffer = new StringBuffer();
					lineBuffer.delete(0, 500);
					
					reader = this.getClass().getResourceAsStream("/country/" + countryCode + "_index.txt");
					
					try
					{
						// Keeps only the index lines whose first char, lowercased, equals the
						// chosen letter. A blank line makes charAt throw, which lands in the
						// catch.
						while ((readChar = reader.read()) != -1) 
						{
							if (readChar != 13 && readChar != 10)
								lineBuffer.append((char) readChar);
							
							if (readChar == 10) 
							{
								if (String.valueOf(lineBuffer.charAt(0)).toLowerCase().equals(prefix)) 
									append(lineBuffer.toString(), null);
								
								// This empties the buffer only for index lines of at most ten
								// chars.
								lineBuffer.delete(0, 10);
							}		
						}
						
						reader.close();
						lineBuffer = null;
					}
					catch (Exception ex)
					{ append("Ошибка",null);}
					
					setSelectedIndex(0, true);
					addCommand(selectCommand);
					addCommand(cancelCommand);
					
					Alert alertDialog = new Alert("Пожалуйста подождите");
					// The alert has a one-millisecond timeout and is replaced at once by this
					// list.
					alertDialog.setTimeout(1);
					app.display.setCurrent(alertDialog);
					app.display.setCurrent(this);
					setCommandListener(this);
				} 
				else
					loadCities();	
			} 
			else 
				if (c == backCommand) 
				{
					// Back reloads the country list held in countryList.
					app.display.setCurrent(app.countryList);
					// The country list is shown first and then refilled.
					app.countryList.loadCountries();
				}
	}
	
}
