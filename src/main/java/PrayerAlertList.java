/*
 * Lets the user switch alerts on or off for five prayers in a multiple-choice list. Rows 0 to 4
 * are tied to app's alertFajr, alertDhuhr, alertAsr, alertMaghrib and alertIsha flags. The
 * constructor ticks rows from those flags. Save copies the ticks back, turns the list into a
 * waiting screen, and calls app.refresh and then app.showCanvas.
 */
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Ticker;

public final class PrayerAlertList extends List implements CommandListener {

    private PrayerTimesCanvas app;

    private Command saveCommand;
    private Command backCommand;
    private Command cancelCommand;

    PrayerAlertList(PrayerTimesCanvas _app, String _title){
        super(_title, Choice.MULTIPLE);
        app = _app;

        saveCommand = new Command("Сохранить", Command.OK, 1);
        backCommand = new Command(app.labels[16], Command.BACK, 1);

        // Rows use labels 0, 2, 3, 4 and 5, skipping 1. Their order must match the indices used by
        // setSelectedIndex here and by isSelected in commandAction.
        append(app.labels[0], null);
        append(app.labels[2], null);
        append(app.labels[3], null);
        append(app.labels[4], null);
        append(app.labels[5], null);

        if(app.alertFajr){
            setSelectedIndex(0, true);
        } else {
            setSelectedIndex(0, false);
        }
        if(app.alertDhuhr){
            setSelectedIndex(1, true);
        } else {
            setSelectedIndex(1, false);
        }
        if(app.alertAsr){
            setSelectedIndex(2, true);
        } else {
            setSelectedIndex(2, false);
        }
        if(app.alertMaghrib){
            setSelectedIndex(3, true);
        } else {
            setSelectedIndex(3, false);
        }
        if(app.alertIsha){
            setSelectedIndex(4, true);
        } else {
            setSelectedIndex(4, false);
        }

        addCommand(saveCommand);
        addCommand(backCommand);

        setCommandListener(this);
    }

    public final void commandAction(Command c, Displayable d){
        if(c == saveCommand){
            // The flags are written back to app before refresh reads them.
            if(isSelected(0)){
                app.alertFajr = true;
            } else {
                app.alertFajr = false;
            }
            if(isSelected(1)){
                app.alertDhuhr = true;
            } else {
                app.alertDhuhr = false;
            }
            if(isSelected(2)){
                app.alertAsr = true;
            } else {
                app.alertAsr = false;
            }
            if(isSelected(3)){
                app.alertMaghrib = true;
            } else {
                app.alertMaghrib = false;
            }
            if(isSelected(4)){
                app.alertIsha = true;
            } else {
                app.alertIsha = false;
            }

            // After Save the same list becomes a waiting screen: its rows, Save and Back are
            // removed, leaving only Cancel, which also returns to the canvas.
            deleteAll();
            removeCommand(saveCommand);
            removeCommand(backCommand);
            setTitle("Пожалуйста подождите");
            setTicker(new Ticker("Пожалуйста подождите"));

            cancelCommand = new Command("Отмена", Command.BACK, 1);

            addCommand(cancelCommand);
            setCommandListener(this);

            app.refresh();
            app.showCanvas();
        } else if(c == backCommand){
            app.display.setCurrent(app.alertSettingsMenu);
        } else if (c == cancelCommand){
            app.showCanvas();
        }
    }
}
