/*
 * Edits the five per-prayer minute offsets kept in the midlet (Fajr, Dhuhr, Asr, Maghrib and Isha)
 * through numeric fields filled from their current values. Save first turns each blank field into
 * 0, then checks the fields in that order against the range -50 to 50. The first one out of range
 * shows an error alert, and nothing is stored. Only when all five pass are the offsets written
 * back, the form turned into a wait screen, and refresh followed by showCanvas called. Back
 * returns to the midlet's settings list.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class MinuteAdjustForm extends Form implements CommandListener {
   private PrayerTimesCanvas midlet;
   private TextField fajrField;
   private TextField dhuhrField;
   private TextField asrField;
   private TextField maghribField;
   private TextField ishaField;
   private Command saveCommand;
   private Command backCommand;
   private Command cancelCommand;
   /**
    * Holds the most recent validation alert; each failed save replaces it.
    */
   private Alert errorAlert;

   MinuteAdjustForm(PrayerTimesCanvas midlet) {
      super("Регулировка Минут");
      this.midlet = midlet;
      // Labels come from the midlet's labels table; the Cancel command is created only on a
      // successful save.
      this.saveCommand = new Command(midlet.labels[55], Command.OK, 1);
      this.backCommand = new Command(midlet.labels[16], Command.BACK, 1);
      // Max size 3 with NUMERIC input allows "-50" through "50" and a leading minus. The
      // stored value must fit in 3 characters or the constructor throws.
      this.fajrField = new TextField("Фаджр:", String.valueOf(this.midlet.fajrAdjust), 3, TextField.NUMERIC);
      this.dhuhrField = new TextField("Зухр:", String.valueOf(this.midlet.dhuhrAdjust), 3, TextField.NUMERIC);
      this.asrField = new TextField("Аср:", String.valueOf(this.midlet.asrAdjust), 3, TextField.NUMERIC);
      this.maghribField = new TextField("Магриб:", String.valueOf(this.midlet.maghribAdjust), 3, TextField.NUMERIC);
      this.ishaField = new TextField("Иша", String.valueOf(this.midlet.ishaAdjust), 3, TextField.NUMERIC);
      this.append(this.fajrField);
      this.append(this.dhuhrField);
      this.append(this.asrField);
      this.append(this.maghribField);
      this.append(this.ishaField);
      // Appended after the fields as plain text items; deleteAll on save removes them together
      // with the fields.
      this.append("Вы можете добавить или отнять до 50 минут.");
      this.append("Если вы не можете ввести знак минус, то сначала добавить любую цифру, а затем вернитесь и добавьте минус в начале числа");
      this.addCommand(this.saveCommand);
      this.addCommand(this.backCommand);
      this.setCommandListener(this);
   }

   public final void commandAction(Command c, Displayable d) {
      if (c == this.saveCommand) {
         // A blank field is set to "0" in the form itself, so parseInt below gets a number. An
         // emptied Asr field, for example, saves an offset of 0.
         if (this.fajrField.getString().trim().equals("")) {
            this.fajrField.setString("0");
         }

         if (this.dhuhrField.getString().trim().equals("")) {
            this.dhuhrField.setString("0");
         }

         if (this.asrField.getString().trim().equals("")) {
            this.asrField.setString("0");
         }

         if (this.maghribField.getString().trim().equals("")) {
            this.maghribField.setString("0");
         }

         if (this.ishaField.getString().trim().equals("")) {
            this.ishaField.setString("0");
         }

         // The checks nest in the order Fajr, Dhuhr, Asr, Maghrib, Isha, and both bounds are
         // inclusive. "-50" and "50" pass, while a Fajr of "60" goes straight to the outer else
         // and later fields are not checked.
         if (Integer.parseInt(this.fajrField.getString()) <= 50 && Integer.parseInt(this.fajrField.getString()) >= -50) {
            if (Integer.parseInt(this.dhuhrField.getString()) <= 50 && Integer.parseInt(this.dhuhrField.getString()) >= -50) {
               if (Integer.parseInt(this.asrField.getString()) <= 50 && Integer.parseInt(this.asrField.getString()) >= -50) {
                  if (Integer.parseInt(this.maghribField.getString()) <= 50 && Integer.parseInt(this.maghribField.getString()) >= -50) {
                     if (Integer.parseInt(this.ishaField.getString()) <= 50 && Integer.parseInt(this.ishaField.getString()) >= -50) {
                        // The fields are parsed again here. No offset changes until all five have
                        // passed, so a failed save leaves every stored offset as it was.
                        this.midlet.fajrAdjust = Integer.parseInt(this.fajrField.getString());
                        this.midlet.dhuhrAdjust = Integer.parseInt(this.dhuhrField.getString());
                        this.midlet.asrAdjust = Integer.parseInt(this.asrField.getString());
                        this.midlet.maghribAdjust = Integer.parseInt(this.maghribField.getString());
                        this.midlet.ishaAdjust = Integer.parseInt(this.ishaField.getString());
                        // The form is turned into a wait screen with only Cancel while
                        // refresh runs.
                        this.deleteAll();
                        this.removeCommand(this.saveCommand);
                        this.removeCommand(this.backCommand);
                        this.append("Пожалуйста подождите...");
                        // A new Cancel instance is made on each save; commandAction matches it by
                        // reference through this field.
                        this.cancelCommand = new Command("Отмена", Command.BACK, 1);
                        this.addCommand(this.cancelCommand);
                        this.setCommandListener(this);
                        // refresh is called before showCanvas, so the canvas comes up only after
                        // refresh returns.
                        this.midlet.refresh();
                        this.midlet.showCanvas();
                     } else {
                        (this.errorAlert = new Alert(this.ishaField.getString() + "является недопустимым значением", "Иша должен быть между -50 и 50.", null, AlertType.ERROR)).setTimeout(3000);
                        // The alert stays for 3000 ms, and the display then returns to this form,
                        // keeping the entered values for correction.
                        this.midlet.display.setCurrent(this.errorAlert);
                     }
                  } else {
                     (this.errorAlert = new Alert(this.maghribField.getString() + "является недопустимым значением", "Магриб должен быть между -50 и 50.", null, AlertType.ERROR)).setTimeout(3000);
                     this.midlet.display.setCurrent(this.errorAlert);
                  }
               } else {
                  (this.errorAlert = new Alert(this.asrField.getString() + "является недопустимым значением", "Аср должнен быть между -50 и 50.", null, AlertType.ERROR)).setTimeout(3000);
                  this.midlet.display.setCurrent(this.errorAlert);
               }
            } else {
               (this.errorAlert = new Alert(this.dhuhrField.getString() + "является недопустимым значением", "Зухр должен быть между -50 и 50.", null, AlertType.ERROR)).setTimeout(3000);
               this.midlet.display.setCurrent(this.errorAlert);
            }
         } else {
            (this.errorAlert = new Alert(this.fajrField.getString() + "является недопустимым значением", "Фаджр должен быть между -50 и 50.", null, AlertType.ERROR)).setTimeout(3000);
            this.midlet.display.setCurrent(this.errorAlert);
         }
      } else if (c == this.backCommand) {
         this.midlet.display.setCurrent(this.midlet.settingsList);
      } else if (c == this.cancelCommand) {
         // Only reachable from the wait screen, as Cancel is added only after a successful save.
         this.midlet.showCanvas();
      }

   }
}
