final class ClockTicker extends Thread {

    private final PrayerTimesCanvas app;

    ClockTicker(PrayerTimesCanvas _app){
        app = _app;
    }

    // Counts the remaining time down once per second and repaints
    public final void run(){
        while(true){
            app.lastRemainingMillis = app.lastRemainingMillis - 1000;
            app.countdownTotalMinutes = app.lastRemainingMillis / 60000;
            app.countdownHours = app.countdownTotalMinutes / 60;
            app.countdownMinutes = app.countdownTotalMinutes - (app.countdownHours * 60);

            // Adds one so the partly elapsed minute counts as a full minute, carried into the hours.
            app.countdownMinutes++;
            if(app.countdownMinutes == 60){
                app.countdownMinutes = 0;
                app.countdownHours++;
            }

            if(app.countdownMinutes < 10){
                app.countdownMinutesText = "0" + String.valueOf(app.countdownMinutes);
            } else {
                app.countdownMinutesText = String.valueOf(app.countdownMinutes);
            }
            app.repaint();

            try{
                Thread.sleep(1000);
            } catch (Exception e){}
        }
    }
}
