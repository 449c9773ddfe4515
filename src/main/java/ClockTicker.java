final class ClockTicker extends Thread {

    private final PrayerTimesCanvas app;

    ClockTicker(PrayerTimesCanvas _app){
        app = _app;
    }

    // Counts the remaining time down once per second and repaints
    public final void run(){
        while(true){
            app.lastRemainingMillis = app.lastRemainingMillis - 1000;
            app.totalMinutes = app.lastRemainingMillis / 60000;
            app.hoursToNextPrayer = app.totalMinutes / 60;
            app.totalHours = app.totalMinutes - (app.hoursToNextPrayer * 60);

            // Adds one so the partly elapsed minute counts as a full minute.
            app.totalHours++;

            if(app.totalHours < 10){
                app.minutesToNextPrayer = "0" + String.valueOf(app.totalHours);
            } else {
                app.minutesToNextPrayer = String.valueOf(app.totalHours);
            }
            app.repaint();

            try{
                Thread.sleep(1000);
            } catch (Exception e){}
        }
    }
}
