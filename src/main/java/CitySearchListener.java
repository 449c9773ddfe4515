/*
 * Copies each country-field edit into the form's searchText, lowercased and trimmed; an empty
 * result clears the country choices, and anything else is passed to filterCountries.
 */
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

final class CitySearchListener implements ItemStateListener {
    private final CountrySearchForm owner;

    CitySearchListener(CountrySearchForm form) {
        owner = form;
    }

    public final void itemStateChanged(Item item) {
        if (item == owner.countryField) {
            owner.searchText = owner.countryField.getString();
            owner.searchText = owner.searchText.toLowerCase().trim();
            if (owner.searchText.equals("")) {
                owner.countryChoice.deleteAll();
            } else {
                CountrySearchForm.filterCountries(owner);
            }
        }
    }
}
