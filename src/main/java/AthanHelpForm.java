/*
 * Builds a scrollable help screen of titled text topics and a single back command that returns to
 * the main prayer-times canvas. The constructor creates each topic item, appends them in a fixed
 * reading order with line-break separators, then registers the form as its own command listener.
 * The stored canvas reference supplies the back label and handles the return.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

/**
 * The form is its own command listener, so all command handling stays inside this class.
 */
public final class AthanHelpForm extends Form implements CommandListener
{
    // MEMBERS
    private PrayerTimesCanvas app;
    private Command backCommand;
    /**
     * Each item pairs a topic title with its help text; they are created once and never changed
     * afterwards.
     */
    private StringItem daylightSavingItem, asrItem, fajrIshaItem, minuteAdjustItem, minimizeItem, citiesItem, soundItem, soundProblemItem, contactsItem, addCityProblemItem;

    AthanHelpForm(PrayerTimesCanvas app)
    {
	super("Помощь по \"Телефонному Азану:");
	this.app = app;

	// init GUI
	backCommand = new Command (app.labels[16], Command.BACK, 1);
	minimizeItem = new StringItem("Свернуть:","Чтобы пользоваться автоматическим Азаном во время молитвы. Пожалуйста, нажмите \"Свернуть\" в меню программного обеспечения Азан, Азан будет \"свернут\" или \"скрыт\" с сохранением всех настроек, и будет работать в фоновом режиме,и воспроизводить Азан во время каждого Намаза автоматически. Если ваш мобильный не может свернуть Азан, то вы можете открыть программу Азан за несколько минут до времени намаза и прослушать Азан.");
	citiesItem = new StringItem("Города:","У программного обеспечения Athan есть больше чем 25000 городов в 252 странах со всего мира. Вы можете также добавить, любой новый город в программном обеспечении в \"Настройки\" -->\"Настройки города\" .");

	soundItem = new StringItem("Звук:","Азан программное обеспечение использующее аудио файлы в формате AMR. Если ваш телефон не поддерживает amr формат, выберите \"Звуковой сигнал\"");

	soundProblemItem = new StringItem("Проблемы со звуком:","Если вы можете слушать звук Азан вручную под \"Выбрать звук Азана\"  но не можете слушать автоматически, когда Азан свернут во время намаза, то пожалуйста, проверьте настройки телефона \"Параметры/Звуки и сигналы либо проверьте настройки вашего \"Профиля\" и убедитесь что звук включен.");

	daylightSavingItem = new StringItem("Сохранение летнего времени:","Если вы заметили один час разницы во всех молитв Вашего города, то возможны проблемы с  летнем временем, пожалуйста, перейдите в \"летнее время\" в разделе \"Настройки\" программы Азан,и исправьте на один час разницы. Если в вашей стране наблюдается летнее время,выберите 'ДА', а также необходимо определить начальную и конечную дату летнего времени.");

	fajrIshaItem = new StringItem("Фаджр и Иша","Если вы заметили, проблему только в Намазах Фаджр и Иша(утреннийи ночной намаз), пожалуйста,  загляните в \"Настройки\" в раздел\"Метод расчета\" ");

	asrItem = new StringItem("Аср","Если вы заметили проблемы  только время молитвы Аср(предвечерняя молитва), пожалуйста измените на \"Юридические метод\" в разделе \"Метод расчетов\" в \"Настройках\" Азана");

   	minuteAdjustItem = new StringItem("Добавление минут:","Если вы заметили, проблему лишь в нескольких минутах точности времён Намаза,загляните в \"Настройки\"в раздел \"Регулировка минут\"и сделайте вашу молитву на 100% точно в соответствии с местной Мечетью,или точным местным временем,для Намаза.");

	contactsItem = new StringItem("Контакты:","По вопросам или предложениям,вы можете связаться с нами на сайте: www.helpdesk.example");

	addCityProblemItem   = new StringItem("Проблемы с добавлением нового города:","Вы можете добавить любой новый город в программном обеспечении Азан. Пожалуйста, перейдите в \"Настройки\" раздел \"Настройки города\". Если вы не можете изменить широту, долготу и часовой пояс, то пожалуйста, изменить язык телефона на «английский», и теперь вы можете изменить широту, долготу и значение часового пояса. После сохранения нового города, Вы можете изменить язык телефона к предыдущему выбранному языку.");

	// Display order is set by these appends, not by creation order: cities come first, even though
	// minimize is created before it.
	append(citiesItem);
	// Plain string separators keep a blank gap between topics; none follows the last topic.
	append("\n");
	append(minimizeItem);
	append("\n");
	append(soundItem);
	append("\n");
	append(soundProblemItem);
	append("\n");
	append(daylightSavingItem);
	append("\n");
	append(fajrIshaItem);
	append("\n");
	append(asrItem);
	append("\n");
	append(minuteAdjustItem);
	append("\n");
	append(addCityProblemItem);
	append("\n");

	// Contacts are appended last with no trailing separator, so they close the form.
	append(contactsItem);

	this.addCommand(backCommand);

	// Without this call commandAction is never invoked, and the back command would do nothing.
	this.setCommandListener(this);
    }

    // INHERITED METHOD
    public final void commandAction(Command c, Displayable d)
    {
	// Commands are matched by reference; any command other than backCommand is ignored.
	if(c == backCommand)
	{
	    // Control passes back to the canvas, which decides what is shown next.
	    app.showCanvas();
	}
    }
}
