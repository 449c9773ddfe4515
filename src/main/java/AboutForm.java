/*
 * Builds an about screen from an icon image read from the application's resources, edition text
 * and contact text, and gives it one back command that returns to the main canvas. If the icon
 * cannot be read, the exception message is printed and the form shows only text.
 */
import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;

public final class AboutForm extends Form implements CommandListener 
{
	private Command backCommand;
	private Image icon;
	private PrayerTimesCanvas app;
	private String iconPath;
	private ImageItem iconItem;
	
	AboutForm(PrayerTimesCanvas a, String title) 
	{
		super(title);		
		app = a;
		
		// The back label is read from index 16 of the canvas's shared labels array, so that array
		// must already hold at least 17 entries when this form is built.
		backCommand = new Command(app.labels[16], Command.BACK, 1);
		
		iconItem = new ImageItem("",null, 
				ImageItem.LAYOUT_CENTER, "Не удается отобразить изображение", 
				ImageItem.BUTTON);
		
		// The image item is appended only after its image loads, so a failed load leaves no empty
		// picture slot on the form.
		try
		{
			iconPath = "/images/fileicon.png";			
			icon= Image.createImage(iconPath);	
			iconItem.setImage(icon);  
			append(iconItem);  
		}  
		catch (IOException ex) 
		{System.out.println(ex.getMessage());}

		append("\n");
		// The edition line depends on noLabel being exactly "Нет"; any other value shows the Plus
		// edition text.
		if(app.noLabel.equals("Нет"))
		{
			append("Mobile Athan Basic Версия 2.6(бесплатная)");
		}
		else
		{
			append("Mobile Athan Plus Версия 2.6");
		}
		append("Сайт разработчиков www.developer.example ");
		append("\n");
		append("Пожалуйста,по вопросам и предложениям  свяжитесь с нами  www.developer.example \r\n"+
 "Перевел программу на русский язык petrov,по вопросам пишите на petrov@mail.example страница вк vk.example/petrov");
		addCommand(backCommand);		
		setCommandListener(this);
	}
	
	/**
	 * Commands other than back are ignored.
	 */
	public final void commandAction(Command c, Displayable d) 
	{
		if (c == backCommand) 
			app.showCanvas();
	}
}
