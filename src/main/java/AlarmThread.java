/*
 * Runs a background loop that sleeps for the delay the canvas computes until the next prayer. When
 * it wakes, it plays the sound player's preview for the prayer index then set, if that prayer's
 * alert flag is on. In sound mode 1 it also brings the canvas to the front. start sets running and
 * launches the thread, and stop clears running so the loop ends after its current sleep.
 */
import javax.microedition.lcdui.Display;

public final class AlarmThread implements Runnable 
{
	private PrayerTimesCanvas app;     
	public boolean running;
	private Thread thread = null;
	private Display display;
	
	AlarmThread(PrayerTimesCanvas app, Display display) 
	{
		this.app = app;		
		this.display = display;			
	}
	
	/**
	 * Each call makes a new thread on this same runnable, and every such thread reads the same
	 * running flag.
	 */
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
			// Reset before every sleep; the branches below act on whatever value prayerIndex holds
			// once the sleep ends.
			app.prayerIndex = 0;
			try 
			{
				// Any exception from sleeping is swallowed, such as an interruption or the
				// IllegalArgumentException a negative delay causes, so the checks below then run
				// at once.
				Thread.sleep(app.computeTimeToNextPrayer());
			}
			catch (Exception ex) {}
			
			
			if (app.prayerIndex == 0 && app.alertFajr && running) 
			{
				app.soundPlayer.startPreview();
				
				if(app.soundMode == 1)
					display.setCurrent(app);
			}
			
			// Index 1 has no alert flag and does not switch the display: while running, it always
			// plays the preview.
			if (app.prayerIndex == 1 && running) 
				app.soundPlayer.startPreview();			
			
			if (app.prayerIndex == 2 && app.alertDhuhr && running) 
			{
				app.soundPlayer.startPreview();
				
				if(app.soundMode == 1)
					display.setCurrent(app);
			}
			
			if (app.prayerIndex == 3 && app.alertAsr && running) 
			{
				app.soundPlayer.startPreview();
				
				if(app.soundMode == 1)
					display.setCurrent(app);
			}
			
			if (app.prayerIndex == 4 && app.alertMaghrib && running) 
			{
				app.soundPlayer.startPreview();
				
				if(app.soundMode == 1)
					display.setCurrent(app);
			}
			else
			if (app.prayerIndex == 5 && app.alertIsha && running) 
			{
				app.soundPlayer.startPreview();
				
				if(app.soundMode == 1)
					display.setCurrent(app);
			}
			

		}
	}
	
	/**
	 * The thread is not interrupted. It leaves its sleep on its own time, and the running checks
	 * in each branch keep it from playing a sound after stop.
	 */
	public final void stop()
	{
		running = false;
		thread = null;
	}
}
