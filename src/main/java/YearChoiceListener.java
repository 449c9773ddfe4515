/*
 * Passes HolyDatesForm popup changes back to it: a change to yearChoice parses the chosen entry as
 * the year, stores it in selectedYear and rebuilds via showYear.
 */
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

final class YearChoiceListener implements ItemStateListener {

    private final HolyDatesForm owner;

    YearChoiceListener(HolyDatesForm holydatesForm) {
        this.owner = holydatesForm;
    }

    public void itemStateChanged(Item item) {
        if (item == owner.yearChoice) {
            // The chosen entry's text is the year itself.
            owner.selectedYear = Integer.parseInt(owner.yearChoice.getString(owner.yearChoice.getSelectedIndex()));
            owner.showYear(owner.selectedYear);
        }
    }

}
