/*
 * Offers three Qibla screens in a list and opens a new instance of the chosen one: row 0 a
 * QiblahCompassCanvas, row 1 a SunQiblahCanvas or a notice, and row 2 a DistanceToKaabaForm. Back
 * goes to the main canvas through app.showCanvas.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

final class QiblaMenu extends List implements CommandListener {

    private PrayerTimesCanvas app;

    private Command selectCommand;
    private Command backCommand;

    QiblaMenu(PrayerTimesCanvas _app, String _title){
        super (_title, Choice.IMPLICIT);
        app = _app;

        selectCommand = new Command("Выбор", Command.OK, 1);
        backCommand = new Command("Назад", Command.BACK, 1);

        append("Киблы от Севера", null);
        append("Кибла от Солнца", null);
        append("Расстояние до Киблы", null);

        // With the select command cleared, choosing a row sends no command by itself. A screen
        // opens only through the explicit Select command, which reads the highlighted row.
        setSelectCommand(null);

        addCommand(selectCommand);
        addCommand(backCommand);

        setCommandListener(this);
    }

    public final void commandAction(Command c, Displayable d){
        if (c == selectCommand){
            if (getSelectedIndex() == 0){
                app.display.setCurrent(new QiblahCompassCanvas(app));

            } else if (getSelectedIndex() == 1){
                // When app.noLabel equals "Нет", an alert is shown instead of opening
                // SunQiblahCanvas.
                if (app.noLabel.equals("Нет")){
                    Alert alert = new Alert("Кибла от Солнца", "", null, AlertType.INFO);
                    alert.setString("\"Киблы от Солнца\" функция доступна только в версии Азан Plus."+
                    "Вы можете скачать с сайта www.app-download.example.");
                    // Alert.FOREVER keeps the notice up until the user dismisses it, after which
                    // the display returns to this menu.
                    alert.setTimeout(Alert.FOREVER);
                    app.display.setCurrent(alert);
                } else {
                    app.display.setCurrent(new SunQiblahCanvas(app));
                }

            } else if (getSelectedIndex() == 2){
                app.display.setCurrent(new DistanceToKaabaForm(app));
            }
            
        } else if (c == backCommand){
            app.showCanvas();
        }
    }
}
