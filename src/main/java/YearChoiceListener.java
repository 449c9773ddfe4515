import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

final class YearChoiceListener implements ItemStateListener {

    private final HolyDatesForm owner;

    YearChoiceListener(HolyDatesForm holydatesForm) {
        this.owner = holydatesForm;
    }

    public void itemStateChanged(Item item) {
        if (item == owner.yearChoice) {
            // The index is turned back into a year with a fixed base of 1431, so index 2 gives
            // 1433.
            owner.selectedYear = owner.yearChoice.getSelectedIndex() + 1431;
            owner.showYear(owner.selectedYear);
        }
    }

}
