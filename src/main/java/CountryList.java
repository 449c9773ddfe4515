/*
 * Picks a country in two stages on a single list. First it shows initial letters. Select stores
 * the chosen letter in lower case and calls loadCountries, which scans a text resource bundled
 * with the application and lists the names on lines that start with that letter. From there, Next
 * opens a CitySearchList for the highlighted country and Cancel goes back to the letters, while
 * Back from the letter stage shows the midlet's location menu. Each stage clears the items and
 * commands before adding its own.
 */
import java.io.InputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Ticker;

final class CountryList extends List implements CommandListener {
   private PrayerTimesCanvas midlet;
   private Command nextCommand;
   private Command cancelCommand;
   private Command selectCommand;
   private Command backCommand;
   private StringBuffer lineBuffer;
   private InputStream countryStream;
   private int readByte;
   private int matchCount;
   /**
    * Lower-case letter chosen in the letter stage. loadCountries compares each line against it, so
    * commandAction sets it before calling loadCountries.
    */
   private String initialLetter;

   CountryList(PrayerTimesCanvas midlet) {
      super("Выбрать город", List.IMPLICIT);
      this.setSelectCommand(null);
      this.midlet = midlet;
      this.showLetters();
   }

   private void showLetters() {
      // Removing first drops the previous stage's Command objects while the fields still point at
      // them. The fields are then replaced by new instances, and removeCommands could no longer
      // match the old ones by reference.
      this.removeCommands();
      this.deleteAll();
      this.selectCommand = new Command("Выбор", Command.OK, 1);
      this.backCommand = new Command("Назад", Command.BACK, 1);
      this.nextCommand = new Command("Следующий", Command.OK, 1);
      this.cancelCommand = new Command(this.midlet.labels[16], Command.BACK, 1);
      this.setTicker(new Ticker("Выберите первую букву названия вашей страны"));
      this.append("A", null);
      this.append("B", null);
      this.append("C", null);
      this.append("D", null);
      this.append("E", null);
      this.append("F", null);
      this.append("G", null);
      this.append("H", null);
      this.append("I", null);
      this.append("J", null);
      this.append("K", null);
      this.append("L", null);
      this.append("M", null);
      this.append("N", null);
      this.append("O", null);
      this.append("P", null);
      this.append("Q", null);
      this.append("R", null);
      this.append("S", null);
      this.append("T", null);
      this.append("U", null);
      this.append("V", null);
      this.append("W", null);
      this.append("Y", null);
      this.append("Z", null);
      Alert alert;
      (alert = new Alert("Пожалуйста подождите")).setTimeout(1);
      this.midlet.display.setCurrent(alert);
      this.midlet.display.setCurrent(this);
      this.addCommand(this.selectCommand);
      this.addCommand(this.backCommand);
      this.setCommandListener(this);
   }

   private void removeCommands() {
      this.removeCommand(this.selectCommand);
      this.removeCommand(this.backCommand);
      this.removeCommand(this.nextCommand);
      this.removeCommand(this.cancelCommand);
   }

   public final void loadCountries() {
      this.removeCommands();
      this.deleteAll();
      this.setTicker(null);
      this.lineBuffer = new StringBuffer(500);
      this.lineBuffer.delete(0, 500);
      this.matchCount = 0;
      // Each long name stays on one line.
      this.setFitPolicy(List.TEXT_WRAP_OFF);
      // Each byte read becomes one char, so names come through as single-byte text.
      this.countryStream = this.getClass().getResourceAsStream("/country/countries.txt");

      try {
         while((this.readByte = this.countryStream.read()) != -1) {
            // Carriage returns and line feeds are kept out of the buffer, so LF and CRLF files
            // give the same text. Only LF ends a line, and text after the last LF is never listed.
            if (this.readByte != '\r' && this.readByte != '\n') {
               this.lineBuffer.append((char)this.readByte);
            }

            if (this.readByte == '\n') {
               // Each line holds the country name before the '@' separator
               if (this.initialLetter.equals(this.lineBuffer.toString().trim().substring(0, 1).toLowerCase())) {
                  // The name is the trimmed text before '@'. A line such as 'Norway @ ...' read
                  // while the letter is 'n' appends 'Norway'.
                  this.append(this.lineBuffer.toString().substring(0, this.lineBuffer.toString().indexOf("@")).trim(), null);
                  ++this.matchCount;
               }

               this.lineBuffer.delete(0, 500);
            }
         }

         this.lineBuffer = null;
      } catch (Exception e) {
         // Any exception stops the scan and adds one error item below the names already listed.
         this.append("Ошибка", null);
      } finally {
         try {
            this.countryStream.close();
         } catch (Exception e) {
         }
      }

      Alert alert;
      (alert = new Alert("Пожалуйста подождите...")).setTimeout(1);
      this.midlet.display.setCurrent(alert);
      this.midlet.display.setCurrent(this);
      this.addCommand(this.nextCommand);
      this.addCommand(this.cancelCommand);
      this.setCommandListener(this);
   }

   public final void commandAction(Command c, Displayable d) {
      if (c == this.cancelCommand) {
         this.showLetters();
      } else if (c == this.selectCommand) {
         // The item text is lowered, so picking 'B' stores 'b', matching the lowered first
         // character of each line.
         this.initialLetter = this.getString(this.getSelectedIndex()).toLowerCase();
         this.loadCountries();
      } else if (c == this.nextCommand) {
         this.midlet.display.setCurrent(new CitySearchList(this.getString(this.getSelectedIndex()), this.midlet, this.midlet.labels[41]));
      } else if (c == this.backCommand) {
         this.midlet.display.setCurrent(this.midlet.locationMenu);
      }

   }
}
