/*
 * Keeps the city list in step with the search field: each edit lowercases and trims the text into
 * the form's query, then either clears the list or reruns loadCities.
 */
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

final class CityFormListener implements ItemStateListener {
    private final CitySelectForm owner;

    CityFormListener(CitySelectForm form) {
        owner = form;
    }

    public final void itemStateChanged(Item item) {
        if (item == owner.searchField) {
            owner.query = owner.searchField.getString();
            owner.query = owner.query.toLowerCase().trim();

            if (owner.query.equals("")) {
                owner.cityList.deleteAll();
            } else if (owner.countryKey.equals("usa") || owner.countryKey.equals("canada")) {
                // USA and Canada need two characters because loadCities reads query.charAt(1) for
                // queries starting with 'b'.
                if (owner.query.length() < 2) {
                    owner.cityList.deleteAll();
                } else {
                    CitySelectForm.loadCities(owner);
                }
            } else {
                CitySelectForm.loadCities(owner);
            }
        }
    }
}
