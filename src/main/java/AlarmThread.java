import javax.microedition.lcdui.Display;

/**
 * Background loop: sleeps for the time the canvas reports, then checks the prayer index it finds
 * on waking and plays the sound if that prayer's notify flag is set.
 */
public final class AlarmThread implements Runnable 
{
	private PrayerTimesCanvas app;     
	public boolean running;
	private Thread thread = null;
	private Display display;
	
	AlarmThread(PrayerTimesCanvas a, Display d) 
	{
		app = a;		
		display = d;			
	}
	
	public final Thread start()         
	{
		running = true;
		thread = new Thread(this);
		thread.start();
		return thread;
	}
	
	public final void run()             
	{
		while (running) 
		{
			// Reset before every sleep; the branches below act on whatever value pageIndex holds
			// once the sleep ends.
			app.pageIndex = 0;
			try 
			{
				// Any exception, an interrupt included, ends the sleep early and falls through to
				// the checks below.
				Thread.sleep(app.computeRemainingMillis());
			}
			catch (Exception ex) {}
			
			
			if (app.pageIndex == 0 && app.notifyFajr && running) 
			{
				app.soundPlayer.play();
				
				// Sound mode 1 also brings the canvas to the foreground.
				if(app.soundMode == 1)
					display.setCurrent(app);
			}
			
			// Index 1 plays with no notify flag and never switches the display.
			if (app.pageIndex == 1 && running) 
				app.soundPlayer.play();			
			
			if (app.pageIndex == 2 && app.notifyDhuhr && running) 
			{
				app.soundPlayer.play();
				
				if(app.soundMode == 1)
					display.setCurrent(app);
			}
			
			if (app.pageIndex == 3 && app.notifyAsr && running) 
			{
				app.soundPlayer.play();
				
				if(app.soundMode == 1)
					display.setCurrent(app);
			}
			
			if (app.pageIndex == 4 && app.notifyMaghrib && running) 
			{
				app.soundPlayer.play();
				
				if(app.soundMode == 1)
					display.setCurrent(app);
			}
			else
			if (app.pageIndex == 5 && app.notifyIsha && running) 
			{
				app.soundPlayer.play();
				
				if(app.soundMode == 1)
					display.setCurrent(app);
			}
			

		}
	}
	
	public final void stop()
	{
		thread = null;
	}
}
