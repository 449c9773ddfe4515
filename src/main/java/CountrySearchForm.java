/*
 * Lets the user pick a country from a text resource and then moves on to city selection. The form
 * holds a search text field, a single-choice group of matches, and Next and Back commands.
 * filterCountries rebuilds the group from searchText, which the fields expose to the item listener
 * set in the constructor. Next passes the chosen country's text to a new CitySelectForm, and Back
 * returns to app.locationMenu.
 */
import java.io.InputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class CountrySearchForm extends Form implements CommandListener {

    private PrayerTimesCanvas app;

    private Command nextCommand;
    private Command backCommand;

    //Constructor
    CountrySearchForm(PrayerTimesCanvas _app){
        super("Выбрать страну");

        try {
            setItemStateListener(new CitySearchListener(this));
            setCommandListener(this);
        } catch (Exception e){
            e.printStackTrace();
        }

        app = _app;

        backCommand = new Command("Назад", Command.BACK, 1);
        nextCommand = new Command("Следующий", Command.OK, 1);

        countryField = new TextField("Найти страну", "", 10, TextField.ANY);
        countryChoice = new javax.microedition.lcdui.ChoiceGroup("Список городов", Choice.EXCLUSIVE);
        searchText = "";

        append(countryField);
        append("\n");
        append(countryChoice);

        addCommand(nextCommand);
        addCommand(backCommand);

        setCommandListener(this);
    }

    public final void commandAction(Command c, Displayable s){
        if (c == nextCommand){
            // getSelectedIndex is -1 while the group is empty, for example when no line matched
            // the search. The alert then covers this screen for three seconds.
            if (countryChoice.getSelectedIndex() >= 0){
                app.display.setCurrent(new CitySelectForm(countryChoice.getString(countryChoice.getSelectedIndex()), app));
            } else {
                Alert alert = new Alert("Пожалуйста сперва выберите название вашей страны");
                alert.setTimeout(3000);
                app.display.setCurrent(alert);
            }
        } else if (c == backCommand){
            app.display.setCurrent(app.locationMenu);
        }
    }
    
    TextField countryField;
    javax.microedition.lcdui.ChoiceGroup countryChoice;
    String searchText;

    /**
     * Populate the choice group with the countries matching the form's search text
     * @param form
     */
    static void filterCountries(CountrySearchForm form) {
        StringBuffer lineBuffer = new StringBuffer(100);

        int prefixLength = 0;
        form.countryChoice.deleteAll();

        // searchText is compared as given while each line's prefix is lowercased, so a match needs
        // searchText's letters to be lowercase already.
        prefixLength = form.searchText.length();

        // If the resource is missing, countryStream is null. The read then throws, which adds only
        // the error entry.
        InputStream countryStream = form.getClass().getResourceAsStream("/country/countries.txt");

        try {
            int readByte; 
            while ((readByte = (countryStream.read())) != -1){
                // Ignore the '\r' and '\n' from string
                      if((readByte != '\r')&&(readByte != '\n')){
                	lineBuffer.append((char) readByte);
                      }
                // A line is tested only when its '\n' arrives, so a last line with no trailing
                // newline is never offered. For example, with searchText "ru" and a line "Russia
                // @x", the trimmed prefix "Ru" lowercases to "ru", matches, and "Russia" is added.
                if (readByte == '\n'){
                    if (form.searchText.equals(lineBuffer.toString().trim().substring(0, prefixLength).toLowerCase())){
                        form.countryChoice.append((lineBuffer.toString().substring(0, lineBuffer.toString().indexOf("@")).trim()), null);

                    }
                    lineBuffer.delete(0, 100);
                }
            }
        } catch (Exception e){
            // Reached when the stream is null, or when substring throws on a line shorter than
            // searchText or one without '@'. The scan stops there, and entries already added stay
            // ahead of this one.
            form.countryChoice.append("Ошибка", null);
        } finally {
            try {
                countryStream.close();
            } catch (Exception e){
            }
        }
    }
}
