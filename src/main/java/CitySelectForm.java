/*
 * Lets the user find a city in one country by typed prefix and copy its record into the main
 * canvas's location settings. CityFormListener feeds query edits to loadCities, which fills
 * cityList and the parallel cityKeys array from a comma-separated resource file. On Next,
 * commandAction splits the chosen record, picks a calculation method from the country name, resets
 * the per-prayer adjustments and optionally runs DaylightCalc. showCalculating then recalculates
 * synchronously and returns to the canvas.
 */
import java.io.InputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;

public final class CitySelectForm extends Form implements CommandListener {
    private String country;
    String countryKey;
    private String resourceKey;
    private String cityName;
    private String stateName;
    private Command nextCommand;
    private Command backCommand;
    private Command cancelCommand;
    TextField searchField;
    ChoiceGroup cityList;
    private String[] cityKeys;
    String query;
    private String cityRecord;
    private ChoiceGroup summerTimeGroup;
    private PrayerTimesCanvas main;

    CitySelectForm(String countryName, PrayerTimesCanvas mainScreen) {
        super("\u0412\u044b\u0431\u0440\u0430\u0442\u044c \u0433\u043e\u0440\u043e\u0434");
        main = mainScreen;
        country = countryName;
        // The key names the resource file under /country/ and is compared with usa and canada;
        // spaces become underscores, so United Kingdom gives united_kingdom.
        countryKey = countryName.replace(' ', '_').toLowerCase().trim();

        try {
            setItemStateListener(new CityFormListener(this));
            setCommandListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        backCommand = new Command("\u041d\u0430\u0437\u0430\u0434", Command.BACK, 1);
        nextCommand = new Command("\u0421\u043b\u0435\u0434\u0443\u044e\u0449\u0438\u0439", Command.OK, 1);

        // Input is capped at 10 characters.
        searchField = new TextField("\u041d\u0430\u0439\u0442\u0438 \u0433\u043e\u0440\u043e\u0434:", "", 10, TextField.ANY);
        // At most one city is selected.
        cityList = new ChoiceGroup("\u0421\u043f\u0438\u0441\u043e\u043a \u0433\u043e\u0440\u043e\u0434\u043e\u0432:", ChoiceGroup.EXCLUSIVE);

        query = "";

        append(searchField);
        append("\n");

        // USA and Canada get a separate hint, since CityFormListener only searches them from two
        // characters.
        if (countryKey.equals("usa") || countryKey.equals("canada")) {
            append("\u0412\u0432\u0435\u0434\u0438\u0442\u0435 \u0445\u043e\u0442\u044f \u0431\u044b \u0434\u0432\u0430 \u0441\u0438\u043c\u0432\u043e\u043b\u0430,\u0447\u0442\u043e\u0431 \u043d\u0430\u0439\u0442\u0438 \u0433\u043e\u0440\u043e\u0434");
        } else {
            append("\u0412\u0432\u0435\u0434\u0438\u0442\u0435 \u0445\u043e\u0442\u044f \u0431\u044b \u043e\u0434\u0438\u043d \u0441\u0438\u043c\u0432\u043e\u043b,\u0447\u0442\u043e\u0431 \u043d\u0430\u0439\u0442\u0438 \u0433\u043e\u0440\u043e\u0434");
        }

        append("\n");
        append(cityList);
        addCommand(nextCommand);
        addCommand(backCommand);
        setCommandListener(this);
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == nextCommand) {
            // The index is -1 when the list is empty or nothing is selected, and the error entry
            // has no record; both lead to the alert instead.
            if (cityList.getSelectedIndex() >= 0 && cityKeys[cityList.getSelectedIndex()] != null) {
                // Records hold six comma-separated fields: city, state, latitude, longitude,
                // timezone and summer-time flag. For Cairo,,30.05,31.25,2,1 the commas sit at 5,
                // 6, 12, 18 and 20, giving city Cairo, an empty state, 30.05, 31.25, timezone 2
                // and flag 1.
                cityRecord = cityKeys[cityList.getSelectedIndex()];
                // Slot 0 is unused so that index n holds the n-th comma; a record with fewer than
                // five commas makes indexOf return -1 and a substring call throw.
                int[] commaPositions = new int[6];
                commaPositions[1] = cityRecord.indexOf(",");
                commaPositions[2] = cityRecord.indexOf(",", commaPositions[1] + 1);
                commaPositions[3] = cityRecord.indexOf(",", commaPositions[2] + 1);
                commaPositions[4] = cityRecord.indexOf(",", commaPositions[3] + 1);
                commaPositions[5] = cityRecord.indexOf(",", commaPositions[4] + 1);

                String cityName = cityRecord.substring(0, commaPositions[1]).trim();
                String stateName = cityRecord.substring(commaPositions[1] + 1, commaPositions[2]).trim();
                String latitude = cityRecord.substring(commaPositions[2] + 1, commaPositions[3]).trim();
                String longitude = cityRecord.substring(commaPositions[3] + 1, commaPositions[4]).trim();
                String timezone = cityRecord.substring(commaPositions[4] + 1, commaPositions[5]).trim();
                // The flag takes the rest of the line, so any text after the fifth comma becomes
                // part of it.
                String dstEnabled = cityRecord.substring(commaPositions[5] + 1).trim();

                // Values are stored on the canvas as strings; the timezone goes into element 0 of
                // timeZone.
                main.countryName = country;
                main.cityName = cityName;
                main.stateName = stateName;
                main.latitude = latitude;
                main.longitude = longitude;
                main.timeZone[0] = timezone;
                main.daylightSaving = dstEnabled;

                // Method numbers are picked by the lowercased display name, not countryKey, so
                // multi-word names are matched with spaces; any country not listed gets method 1.
                if (main.countryName.toLowerCase().equals("usa") || main.countryName.toLowerCase().equals("canada")) {
                    main.calcMethod = 5;
                } else if (main.countryName.toLowerCase().equals("saudi arabia") || 
                         main.countryName.toLowerCase().equals("united arab emirates") || 
                         main.countryName.toLowerCase().equals("yemen") || 
                         main.countryName.toLowerCase().equals("bahrain") || 
                         main.countryName.toLowerCase().equals("kuwait") || 
                         main.countryName.toLowerCase().equals("qatar") || 
                         main.countryName.toLowerCase().equals("oman") || 
                         main.countryName.toLowerCase().equals("syria") || 
                         main.countryName.toLowerCase().equals("jordan")) {
                    main.calcMethod = 4;
                } else if (main.countryName.toLowerCase().equals("egypt") || 
                         main.countryName.toLowerCase().equals("sudan") || 
                         main.countryName.toLowerCase().equals("nigeria") || 
                         main.countryName.toLowerCase().equals("algeria") || 
                         main.countryName.toLowerCase().equals("libya")) {
                    main.calcMethod = 2;
                } else if (main.countryName.toLowerCase().equals("pakistan") || 
                         main.countryName.toLowerCase().equals("india") || 
                         main.countryName.toLowerCase().equals("afghanistan") || 
                         main.countryName.toLowerCase().equals("bangladesh")) {
                    main.calcMethod = 3;
                } else {
                    main.calcMethod = 1;
                }

                // Choosing a city resets the per-prayer offsets to 0 and sets useTimeZone to 1,
                // discarding earlier manual settings.
                main.useTimeZone = 1;
                main.fajrAdjust = 0;
                main.dhuhrAdjust = 0;
                main.asrAdjust = 0;
                main.maghribAdjust = 0;
                main.ishaAdjust = 0;

                if (dstEnabled.equals("1")) {
                    // Runs only when the record's flag is exactly 1; loadCountry runs before
                    // computeDates, and both finish before showCalculating recalculates.
                    DaylightCalc dstCalc = new DaylightCalc(main);
                    dstCalc.loadCountry();
                    dstCalc.computeDates();
                }

                showCalculating();
            } else {
                Alert alert = new Alert("\u0421\u043d\u0430\u0447\u0430\u043b\u0430 \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u043d\u0430\u0437\u0432\u0430\u043d\u0438\u0435 \u0432\u0430\u0448\u0435\u0433\u043e \u0433\u043e\u0440\u043e\u0434\u0430");
                alert.setTimeout(3000);
                main.display.setCurrent(alert);
            }
        } else if (command == null) {
            // Index 0 of the summer-time choice stores flag 0 and any other index stores 1; the
            // times are then recalculated.
            if (summerTimeGroup.getSelectedIndex() == 0) {
                main.daylightSaving = "0";
            } else {
                main.daylightSaving = "1";
            }
            showCalculating();
        } else if (command == backCommand) {
            main.display.setCurrent(main.locationMenu);
        }
    }

    /**
     * Replaces the form content with a wait message and a cancel command, then calls
     * main.refresh() directly inside the command handler, so the canvas appears only after the
     * recalculation returns.
     */
    private void showCalculating() {
        deleteAll();
        append("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430 \u043f\u043e\u0434\u043e\u0436\u0434\u0438\u0442\u0435...");
        removeCommand(null);
        removeCommand(nextCommand);
        removeCommand(backCommand);
        removeCommand(cancelCommand);
        // A fresh cancel command is created on each call; the earlier one is removed first, so
        // only one is ever attached.
        cancelCommand = new Command("\u041e\u0442\u043c\u0435\u043d\u0430", Command.CANCEL, 1);
        setTitle("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430 \u043f\u043e\u0434\u043e\u0436\u0434\u0438\u0442\u0435");
        setTicker(new Ticker("\u0420\u0430\u0441\u0447\u0435\u0442 \u0432\u0440\u0435\u043c\u0435\u043d\u0438 \u043c\u043e\u043b\u0438\u0442\u0432"));
        addCommand(cancelCommand);
        setCommandListener(this);
        main.refresh();
        removeCommand(cancelCommand);
        main.showCanvas();
        // Dropping the matches and the summer-time group releases them once the canvas is shown.
        cityKeys = null;
        summerTimeGroup = null;
    }

    /**
     * Case-insensitive prefix search over the resource file. Each match adds a list entry and
     * stores its full line at the same index in cityKeys, so the selection index maps back to its
     * record. At most 100 matches fit (200 for USA/Canada); later matches are left out.
     */
    static void loadCities(CitySelectForm form) {
        int queryLength = form.query.length();
        StringBuffer buffer = new StringBuffer(100);
        int found = 0;
        int[] commaPositions = new int[3];

        if (form.countryKey.equals("usa") || form.countryKey.equals("canada")) {
            // found is compared with this length in the read loop, so the array is never indexed
            // past its end.
            form.cityKeys = new String[200];
        } else {
            form.cityKeys = new String[100];
        }

        form.cityList.deleteAll();

        if (form.countryKey.equals("usa") || form.countryKey.equals("canada")) {
            // USA and Canada are split into several files by the query's first letters, so only
            // one file is scanned.
            char firstChar = form.query.charAt(0);
            
            if (form.countryKey.equals("canada")) {
                // For Canada, a to g read canada1 and anything later reads canada2; characters
                // below 'a', such as digits, also go to canada1.
                if (firstChar <= 'g') {
                    form.resourceKey = "canada1";
                } else {
                    form.resourceKey = "canada2";
                }
            }

            if (form.countryKey.equals("usa")) {
                if (firstChar == 'a') {
                    form.resourceKey = "usa1";
                } else if (firstChar == 'b') {
                    // B is split by the second letter: bl gives usa2 and bo gives usa3. The
                    // two-character minimum in CityFormListener keeps charAt(1) valid.
                    if (form.query.charAt(1) <= 'l') {
                        form.resourceKey = "usa2";
                    } else {
                        form.resourceKey = "usa3";
                    }
                } else if (firstChar == 'c') {
                    form.resourceKey = "usa4";
                } else if (firstChar == 'd') {
                    form.resourceKey = "usa5";
                } else if (firstChar == 'e' || firstChar == 'f') {
                    form.resourceKey = "usa6";
                } else if (firstChar == 'g' || firstChar == 'h') {
                    form.resourceKey = "usa7";
                } else if (firstChar == 'i' || firstChar == 'j' || firstChar == 'k') {
                    form.resourceKey = "usa8";
                } else if (firstChar == 'l') {
                    form.resourceKey = "usa9";
                } else if (firstChar == 'm') {
                    form.resourceKey = "usa10";
                } else if (firstChar == 'n' || firstChar == 'o') {
                    form.resourceKey = "usa11";
                } else if (firstChar == 'p' || firstChar == 'q') {
                    form.resourceKey = "usa12";
                } else if (firstChar == 'r') {
                    form.resourceKey = "usa13";
                } else if (firstChar == 's') {
                    form.resourceKey = "usa14";
                } else if (firstChar == 't' || firstChar == 'u') {
                    form.resourceKey = "usa15";
                } else if (firstChar == 'v' || firstChar == 'x' || 
                        firstChar == 'y' || firstChar == 'z') {
                    form.resourceKey = "usa16";
                } else if (firstChar == 'w') {
                    form.resourceKey = "usa17";
                }
            }
        } else {
            // Every other country reads one file named after countryKey.
            form.resourceKey = form.countryKey;
        }

        // A first character that matches no branch, such as a digit for USA, leaves resourceKey
        // unchanged, and it is null on the first search.
        InputStream input = form.getClass().getResourceAsStream("/country/" + form.resourceKey + ".txt");

        try {
            // The result is unused; with a missing resource, input is null, so this throws
            // NullPointerException and the catch adds the error entry.
            input.available();
            int nextChar;

            // Reads one byte per character. CR and LF are left out of the line and each LF ends a
            // record, so a last line without an LF is never tested.
            while ((nextChar = input.read()) != -1) {
                if (nextChar != '\r' && nextChar != '\n') {
                    buffer.append((char) nextChar);
                }

                if (nextChar == '\n') {
                    // A line matches when its trimmed start, lowercased, equals the query, so ne
                    // matches New York. A line shorter than the query makes substring throw, which
                    // ends the scan through the catch block.
                    if (found < form.cityKeys.length && form.query.equals(buffer.toString().trim().substring(0, queryLength).toLowerCase())) {
                        commaPositions[1] = buffer.toString().indexOf(",");
                        commaPositions[2] = buffer.toString().indexOf(",", commaPositions[1] + 1);
                        form.cityName = buffer.toString().substring(0, commaPositions[1]).trim();
                        form.stateName = buffer.toString().substring(commaPositions[1] + 1, commaPositions[2]).trim();

                        // Only the first two fields are parsed here, for the label; an empty state
                        // shows the city alone, and otherwise the label is City (State).
                        if (form.stateName.equals("")) {
                            form.cityList.append(form.cityName, null);
                        } else {
                            form.cityList.append(form.cityName + " (" + form.stateName + ")", null);
                        }

                        form.cityKeys[found] = buffer.toString().trim();
                        found++;
                    }
                    // Removes up to 100 characters; delete clamps the end index to the buffer
                    // length, so a line of up to 100 characters is fully cleared.
                    buffer.delete(0, 100);
                }
            }

        } catch (Exception e) {
            // Matches found before the failure stay listed above this entry.
            form.cityList.append("\u041e\u0448\u0438\u0431\u043a\u0430", null);
        } finally {
            try {
                // close on a null stream throws as well; the empty catch absorbs it.
                input.close();
            } catch (Exception e) {
            }
        }
    }
}
