import java.util.Date;

import javax.microedition.io.PushRegistry;

public final class PushAlarmThread extends Thread {
   private long delayMillis = 0L;

   public PushAlarmThread() {
      this.delayMillis = 0L;
   }

   /**
    * A Thread starts only once, so each alarm needs a new PushAlarmThread.
    */
   final void startAlarm(long delayMillis) {
      this.delayMillis = delayMillis;
      this.start();
   }

   public final void run() {
      try {
         // The wake time is absolute: the current time plus delayMillis.
         PushRegistry.registerAlarm("Athan", (new Date()).getTime() + this.delayMillis);
      } catch (Exception e) {
         // Registration failures are ignored
      }

   }
}
