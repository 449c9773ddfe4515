/*
 * Shows on an MIDP canvas a live clock, today's Gregorian and Hijri dates, six daily times from
 * PrayerCalculator (five prayers and sunrise) and a countdown to the next one. The constructor
 * loads every setting from record 1 of the record store "athandb2". When that cannot be read, it
 * writes defaults as a new record, and refresh() writes the settings back in the same field order
 * after each change. recalculatePrayerTimes turns the settings into a normalised offset, a
 * timeZoneId, a daylight flag, adjusted times, display strings and the Hijri date, and leaves
 * today's adjusted values in PrayerCalculator's static arrays. computeTimeToNextPrayer scans those
 * arrays for the next time and sets the highlight marks that paint draws, while commands open the
 * settings screens, arrange auto-start or exit.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * The canvas is its own CommandListener, so every command added in the constructor is delivered to
 * commandAction.
 */
public final class PrayerTimesCanvas extends Canvas implements CommandListener
{
    String noLabel;
    /**
     * Display strings for indices 0–5, built by recalculatePrayerTimes in 24-hour "H:mm" or
     * 12-hour "h:mm am/pm" form and drawn right-aligned by paint.
     */
    private String[] prayerTimes = new String[6];
    // 1 = previous prayer, 2 = next prayer
    private short[] highlight = new short[6];
    /**
     * True selects the compact layout, which draws only the six rows and the countdown from the
     * top of the screen; keyPressed sets it and refresh clears it.
     */
    private boolean compactView;
    private int formatHour;
    private StringBuffer timeBuffer;
    private String amPmSuffix = "";
    /**
     * Derived from clockFormat in recalculatePrayerTimes: clockFormat 1 gives the 24-hour form and
     * any other value the 12-hour form, both for the list of times and for the clock in paint.
     */
    boolean twelveHour;
    /**
     * Tomorrow's adjusted Fajr time, saved by computeTimeToNextPrayer before
     * recalculatePrayerTimes puts today's values back into PrayerCalculator's arrays.
     */
    private int nextFajrHour;
    private int nextFajrMinute;
    private String nextPrayerName;
    /**
     * Text drawn at the top right of the full view; recalculatePrayerTimes sets it from the
     * computed Hijri day, month and year, and applyHijriAdjustment may replace it.
     */
    private String hijriDate;
    int hijriYear;
    int hijriMonth;
    int hijriDay;
    /**
     * After computeTimeToNextPrayer, the index 0–5 of the next time. It is also 0 when the search
     * found nothing later today and wrapped to tomorrow's Fajr.
     */
    int prayerIndex;
    private int currentHour;
    private int screenWidth;
    private int screenHeight;
    private int clockHour;
    private String clockMinutes;
    private String clockSeconds;
    Display display;
    /**
     * Replaced by a fresh instance on each recalculation, countdown pass and paint, so it holds
     * the moment of that call; when useTimeZone is 1 it is put into the timeZoneId zone.
     */
    public Calendar calendar;
    /**
     * Scratch calendar set first to the daylight-saving start date and then to the end date, each
     * at 00:00:00, for the comparisons in recalculatePrayerTimes.
     */
    private Calendar rangeCalendar;
    int currentYear;
    int currentMonth;
    int currentDay;
    private AlarmThread alarmThread;
    private long millisToNextPrayer;
    private long minutesToNextPrayer;
    private long hoursToNextPrayer;
    /**
     * Copy of the last value returned by computeTimeToNextPrayer.
     */
    long lastRemainingMillis;
    long countdownTotalMinutes;
    long countdownMinutes;
    long countdownHours;
    String countdownMinutesText;
    public String[] labels;
    AzanSoundMenu soundPlayer;
    private RecordStore recordStore;
    int azanSound;
    /**
     * Kept as text and parsed with Float.parseFloat on every computation, so text that is not a
     * number throws NumberFormatException at that point.
     */
    public String latitude;
    public String longitude;
    public String countryName;
    public String stateName;
    public String cityName;
    /**
     * Element 0 holds the user's offset in hours as text, such as "3" or "5.5";
     * recalculatePrayerTimes normalises it in place so it contains a point.
     */
    public String[] timeZone = { "" };
    /**
     * Copy of the normalised timeZone[0], taken before the daylight hour is added.
     */
    private String zoneOffset;
    /**
     * daylightSaving "1" turns on the window check; daylightActive holds the result, "0" or "1",
     * which is parsed as an int for PrayerCalculator.compute.
     */
    public String daylightSaving;
    public String daylightActive;
    /**
     * "s" maps to asrMethodCode 1 and any other text to 2 before it is passed to
     * PrayerCalculator.compute.
     */
    public String asrMethod;
    public int asrMethodCode;
    public boolean alertFajr;
    public boolean alertDhuhr;
    public boolean alertAsr;
    public boolean alertMaghrib;
    public boolean alertIsha;
    public int calcMethod;
    /**
     * Indexed by Calendar.AM_PM, where AM is 0 and PM is 1.
     */
    private String[] amPmLabels = { "AM", "pm" };
    public String[] weekdayNames = { "\u0412\u043e\u0441\u043a\u0440\u0435\u0441\u0435\u043d\u044c\u0435", "\u041f\u043e\u043d\u0435\u0434\u0435\u043b\u044c\u043d\u0438\u043a", "\u0412\u0442\u043e\u0440\u043d\u0438\u043a", "\u0421\u0440\u0435\u0434\u0430", "\u0427\u0435\u0442\u0432\u0435\u0440\u0433", "\u041f\u044f\u0442\u043d\u0438\u0446\u0430", "\u0421\u0443\u0431\u0431\u043e\u0442\u0430" };
    /**
     * Indexed by Calendar.MONTH, 0 for the first month; applyHijriAdjustment reads an entry here
     * and maps it back to a month number 1–12.
     */
    public String[] monthNames = { "\u042f\u043d\u0432\u0430\u0440\u044c", "\u0424\u0435\u0432\u0440\u0430\u043b\u044c", "\u041c\u0430\u0440\u0442", "\u0410\u043f\u0440\u0435\u043b\u044c", "\u041c\u0430\u0439", "\u0418\u044e\u043d\u044c", "\u0418\u044e\u043b\u044c", "\u0410\u0432\u0433\u0443\u0441\u0442", "\u0421\u0435\u043d\u0442\u044f\u0431\u0440\u044c", "\u041e\u043a\u0442\u044f\u0431\u0440\u044c", "\u041d\u043e\u044f\u0431\u0440\u044c", "\u0414\u0435\u043a\u0430\u0431\u0440\u044c" };
    /**
     * Maps Calendar.MONTH 0–11 to the text "1"–"12" for the Gregorian date line.
     */
    private String[] monthNumbers = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12" };
    private Command settingsCommand;
    private Command countryCommand;
    private Command azanCommand;
    private Command hijriDateCommand;
    private Command aboutCommand;
    private Command helpCommand;
    private Command qiblaCommand;
    private Command hideCommand;
    private Command exitCommand;
    private Command autoStartCommand;
    private Command stopSoundCommand;
    CountryList countryList;
    SettingsList settingsList;
    LocationMenu locationMenu;
    AlertSettingsMenu alertSettingsMenu;
    CalendarMenu calendarMenu;
    QiblaMenu qiblaMenu;
    private AboutForm aboutForm;
    private AthanHelpForm helpForm;
    /**
     * Day of month seen at construction or at the last day change; paint compares it with the
     * current day so that refresh runs once on each new day.
     */
    int lastDay;
    private int today;
    public int displayMode;
    public int soundMode;
    public int notifyMode;
    private int autoStart;
    public int useTimeZone;
    public int clockFormat;
    public int dateFormat;
    /**
     * Values 1 and 2 shift the Hijri date forward by one or two days and 3 and 4 back by one or
     * two; any other value leaves it unshifted.
     */
    public int hijriAdjust;
    /**
     * Minutes added to the matching computed time (sunrise has no adjustment); a negative value
     * moves the time earlier.
     */
    public int fajrAdjust;
    public int dhuhrAdjust;
    public int asrAdjust;
    public int maghribAdjust;
    public int ishaAdjust;
    /**
     * A new instance is created each time the auto-start command is chosen.
     */
    private PushAlarmThread alarmScheduler;
    /**
     * Scratch pieces of the offset text, used while adding the daylight hour and while building
     * timeZoneId.
     */
    private String offsetHours;
    private String offsetFraction;
    private int dotIndex;
    private int minusIndex;
    /**
     * Built as "GMT+h:mm" or "GMT-h:mm" from the effective offset, and passed to
     * TimeZone.getTimeZone wherever useTimeZone is 1.
     */
    String timeZoneId;
    private String offsetText;
    /**
     * Daylight-saving window with 1-based months. Only year, month and day are stored, and the
     * comparisons force the time of day to midnight.
     */
    int rangeStartDay;
    int rangeEndDay;
    int rangeStartMonth;
    int rangeEndMonth;
    int rangeStartYear;
    int rangeEndYear;
    /**
     * Results of comparing the current moment with the window start and end; only afterStart and
     * beforeEnd together switch daylight on.
     */
    private boolean afterStart;
    private boolean beforeEnd;
    private boolean onStart;
    private boolean onEnd;
    /**
     * Layout values chosen in paint from the screen height: 30, 64 and 34 for screens at least 420
     * px high, otherwise 20, 44 and 24.
     */
    private int rowHeight;
    private int clockY;
    private int locationY;
    
    /**
     * loadSettings runs before the commands, the sound menu and the threads are created, so that
     * the settings, timeZoneId, labels and today's computed times already exist when those objects
     * receive this canvas.
     */
    public PrayerTimesCanvas(final Display display) {
        this.noLabel = "\u041d\u0435\u0442";
        this.screenWidth = super.getWidth();
        this.screenHeight = super.getHeight();
        this.timeZoneId = "";
        this.prayerIndex = 0;
        // 109 slots; initLabels fills only some of them and the rest stay null.
        this.labels = new String[109];
        this.soundPlayer = null;
        this.recordStore = null;
        this.latitude = "";
        this.longitude = "";
        this.countryName = "";
        this.stateName = "";
        this.cityName = "";
        this.daylightSaving = "";
        this.daylightActive = "0";
        this.asrMethod = "";
        this.displayMode = 0;
        this.rangeStartDay = 5;
        this.rangeEndDay = 6;
        this.rangeStartMonth = 5;
        this.rangeEndMonth = 6;
        // These window values are always replaced by loadSettings, either from the stored record
        // or from the defaults in its catch branch.
        this.rangeStartYear = 2010;
        this.rangeEndYear = 2010;
        this.calendar = Calendar.getInstance();
        this.display = display;
        this.loadSettings();
        this.initLabels();
        // The third argument is the priority, where a lower value means more important.
        this.hideCommand = new Command("\u0421\u0432\u0435\u0440\u043d\u0443\u0442\u044c(\u0441\u043a\u0440\u044b\u0442\u044c)", Command.CANCEL, 1);
        this.azanCommand = new Command("\u0423\u0441\u0442\u0430\u043d\u043e\u0432\u043a\u0438 \u0410\u0437\u0430\u043d\u0430", Command.ITEM, 2);
        this.countryCommand = new Command("\u0412\u044b\u0431\u0440\u0430\u0442\u044c \u0441\u0442\u0440\u0430\u043d\u0443", Command.ITEM, 3);
        this.stopSoundCommand = new Command("\u041e\u0441\u0442\u0430\u043d\u043e\u0432\u0438\u0442\u044c \u0437\u0432\u0443\u043a", Command.ITEM, 4);
        this.hijriDateCommand = new Command("\u0414\u0430\u0442\u0430 \u043f\u043e \u0425\u0438\u0434\u0436\u0440\u0435", Command.ITEM, 4);
        this.qiblaCommand = new Command("\u041a\u0438\u0431\u043b\u0430", Command.ITEM, 5);
        this.settingsCommand = new Command("\u041d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438", Command.ITEM, 6);
        this.aboutCommand = new Command("\u041e \u043d\u0430\u0441", Command.ITEM, 8);
        this.helpCommand = new Command("\u041f\u043e\u043c\u043e\u0449\u044c", Command.ITEM, 8);
        this.exitCommand = new Command("\u0412\u044b\u0445\u043e\u0434", Command.ITEM, 9);
        this.autoStartCommand = new Command("\u0410\u0432\u0442\u043e\u043c\u0430\u0442\u0438\u0447\u0435\u0441\u043a\u043e\u0435 \u0432\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435", Command.ITEM, 10);
        // labels[6] has been filled by initLabels just above.
        this.soundPlayer = new AzanSoundMenu(this, this.labels[6]);
        // Moves the calendar into the configured zone only when timeZoneId is not blank and
        // useTimeZone is 1; otherwise it stays in the device's default zone.
        if (this.timeZoneId.trim().compareTo("") != 0 && this.useTimeZone == 1) {
            this.calendar.setTimeZone(TimeZone.getTimeZone(this.timeZoneId));
        }
        // Starting value for paint's day-change check.
        this.lastDay = this.calendar.get(Calendar.DAY_OF_MONTH);
        // This thread is replaced by a new one each time refresh runs.
        this.alarmThread = new AlarmThread(this, display);
        this.alarmThread.start();
        new ClockTicker(this).start();
        super.addCommand(this.settingsCommand);
        super.addCommand(this.countryCommand);
        super.addCommand(this.azanCommand);
        super.addCommand(this.hijriDateCommand);
        super.addCommand(this.qiblaCommand);
        super.addCommand(this.stopSoundCommand);
        super.addCommand(this.aboutCommand);
        super.addCommand(this.helpCommand);
        super.addCommand(this.hideCommand);
        super.addCommand(this.exitCommand);
        super.addCommand(this.autoStartCommand);
        super.setCommandListener(this);
    }
    
    // Reads the settings record; on failure stores the defaults as a new record
    private void loadSettings() {
        try {
            // With create set to false, openRecordStore throws when the store does not exist yet,
            // which sends the first run to the defaults branch.
            this.recordStore = RecordStore.openRecordStore("athandb2", false);
            // The record is copied into a fixed 400-byte buffer; a record longer than that makes
            // getRecord throw, which also ends in the defaults branch.
            final byte[] inputBuffer = new byte[400];
            final ByteArrayInputStream inputBufferStream = new ByteArrayInputStream(inputBuffer);
            final DataInputStream dataInputStream = new DataInputStream(inputBufferStream);
            // Record ID 1 holds every setting in one block. The store is closed right after the
            // copy, since the reads below come from the buffer.
            this.recordStore.getRecord(1, inputBuffer, 0);
            this.recordStore.closeRecordStore();
            // Fields must be read in exactly the order refresh and the defaults branch write them:
            // eight UTF strings, two ints, five booleans, then nineteen ints. Adding a setting
            // means changing all three places together.
            this.latitude = dataInputStream.readUTF();
            this.longitude = dataInputStream.readUTF();
            this.countryName = dataInputStream.readUTF();
            this.stateName = dataInputStream.readUTF();
            this.cityName = dataInputStream.readUTF();
            this.timeZone[0] = dataInputStream.readUTF();
            this.daylightSaving = dataInputStream.readUTF();
            this.asrMethod = dataInputStream.readUTF();
            this.calcMethod = dataInputStream.readInt();
            this.azanSound = dataInputStream.readInt();
            this.alertFajr = dataInputStream.readBoolean();
            this.alertDhuhr = dataInputStream.readBoolean();
            this.alertAsr = dataInputStream.readBoolean();
            this.alertMaghrib = dataInputStream.readBoolean();
            this.alertIsha = dataInputStream.readBoolean();
            this.displayMode = dataInputStream.readInt();
            this.soundMode = dataInputStream.readInt();
            this.useTimeZone = dataInputStream.readInt();
            this.fajrAdjust = dataInputStream.readInt();
            this.dhuhrAdjust = dataInputStream.readInt();
            this.asrAdjust = dataInputStream.readInt();
            this.maghribAdjust = dataInputStream.readInt();
            this.ishaAdjust = dataInputStream.readInt();
            this.autoStart = dataInputStream.readInt();
            this.notifyMode = dataInputStream.readInt();
            this.clockFormat = dataInputStream.readInt();
            this.hijriAdjust = dataInputStream.readInt();
            this.dateFormat = dataInputStream.readInt();
            this.rangeStartDay = dataInputStream.readInt();
            this.rangeEndDay = dataInputStream.readInt();
            this.rangeStartMonth = dataInputStream.readInt();
            this.rangeEndMonth = dataInputStream.readInt();
            this.rangeStartYear = dataInputStream.readInt();
            this.rangeEndYear = dataInputStream.readInt();
            inputBufferStream.reset();
            inputBufferStream.close();
            dataInputStream.close();
            // This call is inside the try, so a stored latitude, longitude or offset that fails to
            // parse also lands in the defaults branch.
            this.recalculatePrayerTimes();
        }
        catch (Exception obj) {
            // Default location and options; the daylight window defaults to 12 March through 25
            // October of the current year, with daylightSaving "0" so it is not applied.
            this.latitude = "21.42";
            this.longitude = "39.83";
            this.countryName = "Saudi Arabia";
            this.stateName = "";
            this.cityName = "\u041c\u0435\u043a\u043a\u0430";
            this.timeZone[0] = "3";
            this.daylightSaving = "0";
            this.asrMethod = "s";
            this.calcMethod = 4;
            this.azanSound = 0;
            this.alertFajr = true;
            this.alertDhuhr = true;
            this.alertAsr = true;
            this.alertMaghrib = true;
            this.alertIsha = true;
            this.displayMode = 0;
            this.soundMode = 0;
            this.useTimeZone = 0;
            this.fajrAdjust = 0;
            this.dhuhrAdjust = 0;
            this.asrAdjust = 0;
            this.maghribAdjust = 0;
            this.ishaAdjust = 0;
            this.autoStart = 0;
            this.notifyMode = 0;
            this.clockFormat = 0;
            this.hijriAdjust = 0;
            this.dateFormat = 0;
            this.rangeStartDay = 12;
            this.rangeEndDay = 25;
            this.rangeStartMonth = 3;
            this.rangeEndMonth = 10;
            this.rangeStartYear = this.calendar.get(Calendar.YEAR);
            this.rangeEndYear = this.calendar.get(Calendar.YEAR);
            // Times are computed before saving, so the screen has values even if the write below
            // fails, since that exception is dropped.
            this.recalculatePrayerTimes();
            try {
                // With create set to true, the store is made if needed; in a new store the first
                // addRecord gets ID 1, the ID that loadSettings and refresh use.
                this.recordStore = RecordStore.openRecordStore("athandb2", true);
                final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
                dataOutputStream.writeUTF(this.latitude);
                dataOutputStream.writeUTF(this.longitude);
                dataOutputStream.writeUTF(this.countryName);
                dataOutputStream.writeUTF(this.stateName);
                dataOutputStream.writeUTF(this.cityName);
                dataOutputStream.writeUTF(this.timeZone[0]);
                dataOutputStream.writeUTF(this.daylightSaving);
                dataOutputStream.writeUTF(this.asrMethod);
                dataOutputStream.writeInt(this.calcMethod);
                dataOutputStream.writeInt(this.azanSound);
                dataOutputStream.writeBoolean(this.alertFajr);
                dataOutputStream.writeBoolean(this.alertDhuhr);
                dataOutputStream.writeBoolean(this.alertAsr);
                dataOutputStream.writeBoolean(this.alertMaghrib);
                dataOutputStream.writeBoolean(this.alertIsha);
                dataOutputStream.writeInt(this.displayMode);
                dataOutputStream.writeInt(this.soundMode);
                dataOutputStream.writeInt(this.useTimeZone);
                dataOutputStream.writeInt(this.fajrAdjust);
                dataOutputStream.writeInt(this.dhuhrAdjust);
                dataOutputStream.writeInt(this.asrAdjust);
                dataOutputStream.writeInt(this.maghribAdjust);
                dataOutputStream.writeInt(this.ishaAdjust);
                dataOutputStream.writeInt(this.autoStart);
                dataOutputStream.writeInt(this.notifyMode);
                dataOutputStream.writeInt(this.clockFormat);
                dataOutputStream.writeInt(this.hijriAdjust);
                dataOutputStream.writeInt(this.dateFormat);
                dataOutputStream.writeInt(this.rangeStartDay);
                dataOutputStream.writeInt(this.rangeEndDay);
                dataOutputStream.writeInt(this.rangeStartMonth);
                dataOutputStream.writeInt(this.rangeEndMonth);
                dataOutputStream.writeInt(this.rangeStartYear);
                dataOutputStream.writeInt(this.rangeEndYear);
                dataOutputStream.flush();
                final byte[] array = byteArrayOutputStream.toByteArray();
                this.recordStore.addRecord(array, 0, array.length);
                byteArrayOutputStream.reset();
                byteArrayOutputStream.close();
                dataOutputStream.close();
                this.recordStore.closeRecordStore();
            }
            catch (Exception ex2) {}
        }
    }
    
    /**
     * Rebuilds everything derived from the settings: daylight state, the normalised offset,
     * timeZoneId, today's times with user adjustments, their display text and the Hijri date. It
     * leaves today's adjusted values in PrayerCalculator.hours and minutes.
     */
    private void recalculatePrayerTimes() {
        // A fresh calendar fixes today's date for the computation; year, month (converted to
        // 1-based) and day are read in the configured zone.
        this.calendar = Calendar.getInstance();
        if (this.useTimeZone == 1) {
            this.calendar.setTimeZone(TimeZone.getTimeZone(this.timeZoneId));
        }
        this.currentMonth = this.calendar.get(Calendar.MONTH) + 1;
        this.currentDay = this.calendar.get(Calendar.DAY_OF_MONTH);
        this.currentYear = this.calendar.get(Calendar.YEAR);
        this.rangeCalendar = Calendar.getInstance();
        if (this.useTimeZone == 1) {
            this.rangeCalendar.setTimeZone(TimeZone.getTimeZone(this.timeZoneId));
        }
        this.rangeCalendar.set(Calendar.HOUR_OF_DAY, 0);
        this.rangeCalendar.set(Calendar.MINUTE, 0);
        this.rangeCalendar.set(Calendar.SECOND, 0);
        // Stored months are 1-based and are converted to Calendar's 0-based MONTH here.
        this.rangeCalendar.set(Calendar.MONTH, this.rangeStartMonth - 1);
        this.rangeCalendar.set(Calendar.DAY_OF_MONTH, this.rangeStartDay);
        this.rangeCalendar.set(Calendar.YEAR, this.rangeStartYear);
        // after and before compare full moments. With a window of 12 March to 25 October, 12 March
        // at 08:00 is after the start, while 25 October at 08:00 is not before the end date's
        // midnight, so daylight is off all through the end day.
        this.afterStart = this.calendar.after(this.rangeCalendar);
        this.onStart = this.calendar.equals(this.rangeCalendar);
        this.rangeCalendar.set(Calendar.MONTH, this.rangeEndMonth - 1);
        this.rangeCalendar.set(Calendar.DAY_OF_MONTH, this.rangeEndDay);
        this.rangeCalendar.set(Calendar.YEAR, this.rangeEndYear);
        this.beforeEnd = this.calendar.before(this.rangeCalendar);
        this.onEnd = this.calendar.equals(this.rangeCalendar);
        // daylightActive ends as "1" only when daylightSaving is "1" and both afterStart and
        // beforeEnd are true; every other path sets "0".
        this.daylightActive = "0";
        if (this.daylightSaving.equalsIgnoreCase("1")) {
            if (this.afterStart && this.beforeEnd) {
                this.daylightActive = "1";
            }
            else if (this.afterStart && this.beforeEnd) {
                if (this.onStart) {
                    this.daylightActive = "1";
                }
                else if (!this.onEnd) {
                    this.daylightActive = "0";
                }
                else {
                    this.daylightActive = "0";
                }
            }
            else {
                this.daylightActive = "0";
            }
        }
        else {
            this.daylightActive = "0";
        }
        // Normalises the offset text: blank becomes "0", and text without a point gets ".0", so
        // "3" becomes "3.0" and a whole-hour part always exists before the point.
        if (this.timeZone[0].trim().equals("")) {
            this.timeZone[0] = "0";
        }
        if (this.timeZone[0].trim().indexOf(".") == -1) {
            this.timeZone[0] = this.timeZone[0].trim().concat(".0");
        }
        // A point with no whole hours before it counts 0 hours: ".5" becomes "0.5", "-.0" "-0.0".
        if (this.timeZone[0].trim().startsWith(".")) {
            this.timeZone[0] = "0".concat(this.timeZone[0].trim());
        }
        if (this.timeZone[0].trim().startsWith("-.")) {
            this.timeZone[0] = "-0".concat(this.timeZone[0].trim().substring(1));
        }
        // Whole hours outside -16..16 reset the offset to "0". For example "20.5" becomes "0", and
        // the steps below turn it into "0.0" for zoneOffset.
        if (Integer.parseInt(this.timeZone[0].trim().substring(0, this.timeZone[0].trim().indexOf("."))) > 16 || Integer.parseInt(this.timeZone[0].trim().substring(0, this.timeZone[0].trim().indexOf("."))) < -16) {
            this.timeZone[0] = "0";
        }
        this.timeZone[0] = this.timeZone[0].trim();
        this.daylightActive = this.daylightActive.trim();
        this.zoneOffset = this.timeZone[0];
        if (this.zoneOffset.indexOf(".") == -1) {
            this.zoneOffset = this.zoneOffset.concat(".0");
        }
        this.dotIndex = this.zoneOffset.indexOf(".");
        this.offsetText = this.zoneOffset.trim();
        if (this.daylightActive.equals("1")) {
            // daylight saving adds one hour to the offset
            this.offsetHours = this.offsetText.substring(0, this.dotIndex);
            // Only the first digit after the point is kept, so "5.5" becomes "6.5" and "-5.0"
            // becomes "-4.0".
            this.offsetFraction = this.offsetText.substring(this.dotIndex + 1, this.dotIndex + 2);
            this.offsetText = String.valueOf(Integer.parseInt(this.offsetHours) + 1);
            this.offsetText = this.offsetText.concat(".");
            this.offsetText = this.offsetText.concat(this.offsetFraction).trim();
        }
        else {
            this.offsetText = this.zoneOffset.trim();
        }
        // Builds timeZoneId from the effective offset. A fraction of "5" gives ":30", "75" gives
        // ":45" and anything else gives ":00". For example, "5.5" gives "GMT+5:30". Offsets
        // containing a minus take "GMT" and the hours with their sign, so "-5.0" gives "GMT-5:00".
        this.dotIndex = this.offsetText.indexOf(".");
        this.minusIndex = this.offsetText.indexOf("-");
        if (this.dotIndex >= 0) {
            this.offsetHours = this.offsetText.substring(0, this.dotIndex);
            this.offsetFraction = this.offsetText.substring(this.dotIndex + 1);
            if (this.offsetFraction.equals("5")) {
                if (this.minusIndex >= 0) {
                    this.timeZoneId = new StringBuffer().append("GMT").append(this.offsetHours).append(":30").toString();
                }
                else {
                    this.timeZoneId = new StringBuffer().append("GMT+").append(this.offsetHours).append(":30").toString();
                }
            }
            else if (this.offsetFraction.equals("75")) {
                if (this.minusIndex >= 0) {
                    this.timeZoneId = new StringBuffer().append("GMT").append(this.offsetHours).append(":45").toString();
                }
                else {
                    this.timeZoneId = new StringBuffer().append("GMT+").append(this.offsetHours).append(":45").toString();
                }
            }
            else if (this.minusIndex >= 0) {
                this.timeZoneId = new StringBuffer().append("GMT").append(this.offsetHours).append(":00").toString();
            }
            else {
                this.timeZoneId = new StringBuffer().append("GMT+").append(this.offsetHours).append(":00").toString();
            }
        }
        else if (this.minusIndex >= 0) {
            this.timeZoneId = new StringBuffer().append("GMT").append(this.offsetText).append(":00").toString();
        }
        else {
            this.timeZoneId = new StringBuffer().append("GMT+").append(this.offsetText).append(":00").toString();
        }
        if (this.asrMethod.equals("s")) {
            this.asrMethodCode = 1;
        }
        else {
            this.asrMethodCode = 2;
        }
        // compute receives timeZone[0] without the daylight hour, and daylightActive as a separate
        // argument. Its results are then read from PrayerCalculator's static hours, minutes and
        // Hijri fields. Every call in this class passes the same constant arguments.
        PrayerCalculator.compute(8, Float.parseFloat(this.longitude), Float.parseFloat(this.latitude), Float.parseFloat(this.timeZone[0]), this.asrMethodCode, this.calcMethod, 15.0f, 15.0f, 90, 1, 1, 1, 0, this.currentYear, this.currentMonth, this.currentDay, Integer.parseInt(this.daylightActive), 0, 0, 0, 0);
        // user minute adjustments; sunrise (index 1) has none
        PrayerCalculator.minutes[0] = PrayerCalculator.minutes[0] + this.fajrAdjust;
        PrayerCalculator.minutes[2] = PrayerCalculator.minutes[2] + this.dhuhrAdjust;
        PrayerCalculator.minutes[3] = PrayerCalculator.minutes[3] + this.asrAdjust;
        PrayerCalculator.minutes[4] = PrayerCalculator.minutes[4] + this.maghribAdjust;
        PrayerCalculator.minutes[5] = PrayerCalculator.minutes[5] + this.ishaAdjust;
        // Folds one carry per time and wraps hours into 0–23. For example, Fajr 4:50 with
        // fajrAdjust 15 gives 5:05, and Isha 23:50 with +15 gives 65 minutes, then 24:05, then
        // 0:05.
        for (int i = 0; i < 6; ++i) {
            if (PrayerCalculator.minutes[i] >= 60) {
                PrayerCalculator.hours[i] = PrayerCalculator.hours[i] + 1;
                PrayerCalculator.minutes[i] = PrayerCalculator.minutes[i] - 60;
            }
            if (PrayerCalculator.minutes[i] < 0) {
                PrayerCalculator.hours[i] = PrayerCalculator.hours[i] - 1;
                PrayerCalculator.minutes[i] = PrayerCalculator.minutes[i] + 60;
            }
            if (PrayerCalculator.hours[i] >= 24) {
                PrayerCalculator.hours[i] = PrayerCalculator.hours[i] - 24;
            }
            if (PrayerCalculator.hours[i] < 0) {
                PrayerCalculator.hours[i] = 24 + PrayerCalculator.hours[i];
            }
        }
        if (this.clockFormat == 1) {
            this.twelveHour = false;
        }
        else {
            this.twelveHour = true;
        }
        // Builds each display string. Hour 13 with minute 5 gives "1:05 pm" in 12-hour form and
        // "13:05" otherwise; hour 0 shows as 12 with am, and hour 12 stays 12 with pm.
        for (int i = 0; i < 6; ++i) {
            this.timeBuffer = new StringBuffer();
            this.formatHour = PrayerCalculator.hours[i];
            if (this.twelveHour) {
                this.amPmSuffix = " am";
                if (this.formatHour == 0) {
                    this.formatHour = 12;
                }
                else if (this.formatHour > 12) {
                    this.amPmSuffix = " pm";
                    this.formatHour -= 12;
                }
                else if (this.formatHour == 12) {
                    this.amPmSuffix = " pm";
                }
            }
            this.timeBuffer.append(this.formatHour);
            this.timeBuffer.append(":");
            // A negative minute is printed by its magnitude, and the stored array value is
            // overwritten with it, so the text never contains a minus sign after the colon.
            if (PrayerCalculator.minutes[i] < 0) {
                PrayerCalculator.minutes[i] = -PrayerCalculator.minutes[i];
            }
            if (PrayerCalculator.minutes[i] < 10) {
                this.timeBuffer.append("0");
            }
            this.timeBuffer.append(PrayerCalculator.minutes[i]);
            if (this.twelveHour) {
                this.timeBuffer.append(this.amPmSuffix);
            }
            this.prayerTimes[i] = this.timeBuffer.toString();
        }
        this.initLabels();
        for (int k = 1; k <= 12; ++k) {
            if (k == PrayerCalculator.hijriMonth) {
                this.hijriDate = this.labels[k + 67];
            }
        }
        // These fields keep the values from today's computation, before any shift by
        // applyHijriAdjustment.
        this.hijriYear = PrayerCalculator.hijriYear;
        this.hijriMonth = PrayerCalculator.hijriMonth;
        this.hijriDay = PrayerCalculator.hijriDay;
        // dateFormat 1 orders the Hijri text month/day/year and any other value day/month/year;
        // with day 5 and month 9 the text starts "9/5/" or "5/9/".
        if (this.dateFormat == 1) {
            this.hijriDate = new StringBuffer().append(PrayerCalculator.hijriMonth).append("/").append(PrayerCalculator.hijriDay).append("/").append(PrayerCalculator.hijriYear).toString();
        }
        else {
            this.hijriDate = new StringBuffer().append(PrayerCalculator.hijriDay).append("/").append(PrayerCalculator.hijriMonth).append("/").append(PrayerCalculator.hijriYear).toString();
        }
        // Only values 1–4 trigger the shifted recomputation.
        if (this.hijriAdjust == 1 || this.hijriAdjust == 2 || this.hijriAdjust == 3 || this.hijriAdjust == 4) {
            this.applyHijriAdjustment();
        }
    }
    
    // Recomputes the Hijri date for a day shifted by one or two days
    private void applyHijriAdjustment() {
        // Starts from the device clock in milliseconds; 86400000 ms is one day and 172800000 ms
        // two days, so value 3 moves back 24 hours and value 2 forward 48.
        final Date date = new Date();
        if (this.hijriAdjust == 1) {
            date.setTime(date.getTime() + 86400000L);
        }
        if (this.hijriAdjust == 2) {
            date.setTime(date.getTime() + 172800000L);
        }
        if (this.hijriAdjust == 3) {
            date.setTime(date.getTime() - 86400000L);
        }
        if (this.hijriAdjust == 4) {
            date.setTime(date.getTime() - 172800000L);
        }
        final int[] spaceIndices = new int[7];
        spaceIndices[1] = date.toString().indexOf(" ");
        spaceIndices[2] = date.toString().indexOf(" ", spaceIndices[1] + 1);
        spaceIndices[3] = date.toString().indexOf(" ", spaceIndices[2] + 1);
        spaceIndices[4] = date.toString().indexOf(" ", spaceIndices[3] + 1);
        spaceIndices[5] = date.toString().indexOf(" ", spaceIndices[4] + 1);
        spaceIndices[6] = date.toString().indexOf(" ", spaceIndices[5] + 1);
        // The month name comes from a Calendar, since Date.toString() gives English abbreviations.
        // The day is the third space-separated field and the year the text after the sixth space.
        final Calendar shifted = Calendar.getInstance();
        shifted.setTime(date);
        final String monthText = this.monthNames[shifted.get(Calendar.MONTH)];
        // In Date.toString()'s "EEE MMM dd HH:mm:ss zzz yyyy" layout, the day is the text between
        // the second and third spaces, and the year is everything after the fifth space, which
        // spaceIndices[5] marks.
        final String dayText = date.toString().substring(spaceIndices[2] + 1, spaceIndices[3]).trim();
        final String yearText = date.toString().substring(spaceIndices[5] + 1).trim();
        // The month literals below are textually equal to the monthNames entries in order, so this
        // chain turns the Calendar.MONTH index back into 1–12; text with no match falls back to 1.
        int month;
        if (!monthText.equals("\u042f\u043d\u0432\u0430\u0440\u044c")) {
            if (monthText.equals("\u0424\u0435\u0432\u0440\u0430\u043b\u044c")) {
                month = 2;
            }
            else if (monthText.equals("\u041c\u0430\u0440\u0442")) {
                month = 3;
            }
            else if (monthText.equals("\u0410\u043f\u0440\u0435\u043b\u044c")) {
                month = 4;
            }
            else if (monthText.equals("\u041c\u0430\u0439")) {
                month = 5;
            }
            else if (monthText.equals("\u0418\u044e\u043d\u044c")) {
                month = 6;
            }
            else if (monthText.equals("\u0418\u044e\u043b\u044c")) {
                month = 7;
            }
            else if (monthText.equals("\u0410\u0432\u0433\u0443\u0441\u0442")) {
                month = 8;
            }
            else if (monthText.equals("\u0421\u0435\u043d\u0442\u044f\u0431\u0440\u044c")) {
                month = 9;
            }
            else if (monthText.equals("\u041e\u043a\u0442\u044f\u0431\u0440\u044c")) {
                month = 10;
            }
            else if (monthText.equals("\u041d\u043e\u044f\u0431\u0440\u044c")) {
                month = 11;
            }
            else if (monthText.equals("\u0414\u0435\u043a\u0430\u0431\u0440\u044c")) {
                month = 12;
            }
            else {
                month = 1;
            }
        }
        else {
            month = 1;
        }
        // Throws NumberFormatException if the year or day field is not numeric. Today's adjusted
        // times, which computeTimeToNextPrayer reads, are kept and put back after this call.
        final int[] todaysHours = PrayerCalculator.hours;
        final int[] todaysMinutes = PrayerCalculator.minutes;
        // Same argument list as today's call but for the shifted date; the Hijri fields it
        // produces are what this method uses.
        PrayerCalculator.compute(8, Float.parseFloat(this.longitude), Float.parseFloat(this.latitude), Float.parseFloat(this.timeZone[0]), this.asrMethodCode, this.calcMethod, 15.0f, 15.0f, 90, 1, 1, 1, 0, Integer.parseInt(yearText), month, Integer.parseInt(dayText), Integer.parseInt(this.daylightActive), 0, 0, 0, 0);
        for (int k = 1; k <= 12; ++k) {
            if (k == PrayerCalculator.hijriMonth) {
                this.hijriDate = this.labels[k + 67];
            }
        }
        this.hijriDate = new StringBuffer().append(PrayerCalculator.hijriDay).append("/").append(PrayerCalculator.hijriMonth).append("/").append(PrayerCalculator.hijriYear).toString();
        PrayerCalculator.hours = todaysHours;
        PrayerCalculator.minutes = todaysMinutes;
    }
    
    /**
     * Each screen is built anew on every selection and kept in its field, with this canvas passed
     * to its constructor. Each branch returns after handling its command, so at most one action
     * runs per call.
     */
    public final void commandAction(final Command command, final Displayable displayable) {
        if (command == this.settingsCommand) {
            this.settingsList = new SettingsList(this, "\u041d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438");
            this.display.setCurrent(this.settingsList);
            return;
        }
        if (command == this.countryCommand) {
            this.locationMenu = new LocationMenu(this);
            this.display.setCurrent(this.locationMenu);
            return;
        }
        if (command == this.azanCommand) {
            this.alertSettingsMenu = new AlertSettingsMenu(this, "\u0410\u0437\u0430\u043d");
            this.display.setCurrent(this.alertSettingsMenu);
            return;
        }
        if (command == this.hijriDateCommand) {
            this.calendarMenu = new CalendarMenu(this, "\u0414\u0430\u0442\u0430 \u043f\u043e \u0425\u0438\u0434\u0436\u0440\u0435");
            this.display.setCurrent(this.calendarMenu);
            return;
        }
        if (command == this.qiblaCommand) {
            this.qiblaMenu = new QiblaMenu(this, "\u041d\u0430\u043f\u0440\u0430\u0432\u043b\u0435\u043d\u0438\u0435 \u041a\u0438\u0431\u043b\u044b");
            this.display.setCurrent(this.qiblaMenu);
            return;
        }
        if (command == this.stopSoundCommand) {
            this.soundPlayer.stopPlayback();
            return;
        }
        if (command == this.aboutCommand) {
            this.aboutForm = new AboutForm(this, "\u041e \u043d\u0430\u0441");
            this.display.setCurrent(this.aboutForm);
            return;
        }
        if (command == this.helpCommand) {
            this.helpForm = new AthanHelpForm(this);
            this.display.setCurrent(this.helpForm);
            return;
        }
        if (command == this.hideCommand) {
            // In MIDP, setCurrent(null) asks the device to move the application to the background
            // without ending it.
            this.display.setCurrent(null);
            return;
        }
        if (command == this.autoStartCommand) {
            // Schedules the alarm 10000 ms (10 seconds) before the next time found by
            // computeTimeToNextPrayer, then stores autoStart = 1 and saves it through refresh.
            this.alarmScheduler = new PushAlarmThread();
            this.alarmScheduler.startAlarm(this.computeTimeToNextPrayer() - 10000L);
            this.autoStart = 1;
            this.refresh();
            return;
        }
        if (command == this.exitCommand) {
            // With auto-start on, exit shows AutoStartForm instead of ending the application.
            if (this.autoStart == 1) {
                this.display.setCurrent(new AutoStartForm(this));
                return;
            }
            Athan.shutdown();
        }
    }
    
    /**
     * Applies changed settings. It recalculates, rewrites record 1, repaints and restarts the
     * alarm thread, which is stopped before any of this happens.
     */
    public final void refresh() {
        this.alarmThread.running = false;
        this.alarmThread.stop();
        // Any change of settings returns the screen to the full view.
        this.compactView = false;
        this.recalculatePrayerTimes();
        try {
            this.recordStore = RecordStore.openRecordStore("athandb2", false);
            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
            dataOutputStream.writeUTF(this.latitude);
            dataOutputStream.writeUTF(this.longitude);
            dataOutputStream.writeUTF(this.countryName);
            dataOutputStream.writeUTF(this.stateName);
            dataOutputStream.writeUTF(this.cityName);
            dataOutputStream.writeUTF(this.timeZone[0]);
            dataOutputStream.writeUTF(this.daylightSaving);
            dataOutputStream.writeUTF(this.asrMethod);
            dataOutputStream.writeInt(this.calcMethod);
            dataOutputStream.writeInt(this.azanSound);
            dataOutputStream.writeBoolean(this.alertFajr);
            dataOutputStream.writeBoolean(this.alertDhuhr);
            dataOutputStream.writeBoolean(this.alertAsr);
            dataOutputStream.writeBoolean(this.alertMaghrib);
            dataOutputStream.writeBoolean(this.alertIsha);
            dataOutputStream.writeInt(this.displayMode);
            dataOutputStream.writeInt(this.soundMode);
            dataOutputStream.writeInt(this.useTimeZone);
            dataOutputStream.writeInt(this.fajrAdjust);
            dataOutputStream.writeInt(this.dhuhrAdjust);
            dataOutputStream.writeInt(this.asrAdjust);
            dataOutputStream.writeInt(this.maghribAdjust);
            dataOutputStream.writeInt(this.ishaAdjust);
            dataOutputStream.writeInt(this.autoStart);
            dataOutputStream.writeInt(this.notifyMode);
            dataOutputStream.writeInt(this.clockFormat);
            dataOutputStream.writeInt(this.hijriAdjust);
            dataOutputStream.writeInt(this.dateFormat);
            dataOutputStream.writeInt(this.rangeStartDay);
            dataOutputStream.writeInt(this.rangeEndDay);
            dataOutputStream.writeInt(this.rangeStartMonth);
            dataOutputStream.writeInt(this.rangeEndMonth);
            dataOutputStream.writeInt(this.rangeStartYear);
            dataOutputStream.writeInt(this.rangeEndYear);
            dataOutputStream.flush();
            final byte[] array = byteArrayOutputStream.toByteArray();
            // setRecord overwrites record 1, so the field order must match loadSettings. A failed
            // write is dropped, and the in-memory settings stay in effect until the next start.
            this.recordStore.setRecord(1, array, 0, array.length);
            byteArrayOutputStream.reset();
            byteArrayOutputStream.close();
            dataOutputStream.close();
            this.recordStore.closeRecordStore();
        }
        catch (Exception ex) {}
        super.repaint();
        // A new thread object is needed because a Java Thread cannot be started a second time.
        this.alarmThread = new AlarmThread(this, this.display);
        this.alarmThread.start();
    }
    
    public final void showCanvas() {
        this.display.setCurrent(this);
    }
    
    // Milliseconds until the next prayer; after Isha counts to tomorrow's Fajr
    public final long computeTimeToNextPrayer() {
        // Reads today's adjusted times from PrayerCalculator.hours and minutes, so
        // recalculatePrayerTimes must have run first.
        this.prayerIndex = 0;
        this.nextPrayerName = "";
        this.highlight[0] = 0;
        this.highlight[1] = 0;
        this.highlight[2] = 0;
        this.highlight[3] = 0;
        this.highlight[4] = 0;
        this.highlight[5] = 0;
        // A fresh calendar is read on each pass, so every comparison uses the current hour and
        // minute.
        while (this.prayerIndex < 6) {
            this.calendar = Calendar.getInstance();
            if (this.useTimeZone == 1) {
                this.calendar.setTimeZone(TimeZone.getTimeZone(this.timeZoneId));
            }
            this.currentHour = this.calendar.get(Calendar.HOUR_OF_DAY);
            // A time qualifies only when it is strictly later than the current hour and minute; a
            // time equal to the current minute counts as passed. At 13:40, with Dhuhr at 12:30 and
            // Asr at 15:20, Asr at index 3 is the first match.
            if (PrayerCalculator.hours[this.prayerIndex] >= this.currentHour && (PrayerCalculator.hours[this.prayerIndex] != this.currentHour || PrayerCalculator.minutes[this.prayerIndex] >= this.calendar.get(Calendar.MINUTE)) && (PrayerCalculator.hours[this.prayerIndex] != this.currentHour || PrayerCalculator.minutes[this.prayerIndex] != this.calendar.get(Calendar.MINUTE))) {
                // Borrows an hour for negative minutes: 15:20 minus 13:40 gives 2 h and −20 min,
                // then 1 h 40 min, which is 6,000,000 ms.
                int hours = PrayerCalculator.hours[this.prayerIndex] - this.currentHour;
                int minutes = PrayerCalculator.minutes[this.prayerIndex] - this.calendar.get(Calendar.MINUTE);
                if (minutes < 0) {
                    minutes += 60;
                    --hours;
                }
                this.millisToNextPrayer = (hours * 3600 + minutes * 60) * 1000;
                // Each case marks the next time with 2 and the one before it with 1; when Fajr is
                // next, the previous one is Isha at index 5.
                if (this.prayerIndex == 0) {
                    this.nextPrayerName = "\u0424\u0430\u0434\u0436\u0440";
                    this.highlight[5] = 1;
                    this.highlight[0] = 2;
                }
                else if (this.prayerIndex == 1) {
                    this.nextPrayerName = "\u0412\u043e\u0441\u0445\u043e\u0434 \u0421\u043e\u043b\u043d\u0446\u0430";
                    this.highlight[0] = 1;
                    this.highlight[1] = 2;
                }
                else if (this.prayerIndex == 2) {
                    this.nextPrayerName = "\u0417\u0443\u0445\u0440";
                    this.highlight[1] = 1;
                    this.highlight[2] = 2;
                }
                else if (this.prayerIndex == 3) {
                    this.nextPrayerName = "\u0410\u0441\u0440";
                    this.highlight[2] = 1;
                    this.highlight[3] = 2;
                }
                else if (this.prayerIndex == 4) {
                    this.nextPrayerName = "\u041c\u0430\u0433\u0440\u0438\u0431";
                    this.highlight[3] = 1;
                    this.highlight[4] = 2;
                }
                else if (this.prayerIndex == 5) {
                    this.nextPrayerName = "\u0418\u0448\u0430";
                    this.highlight[4] = 1;
                    this.highlight[5] = 2;
                }
                break;
            }
            // When no time later today qualifies, the code below counts to tomorrow's Fajr and
            // marks the rows as in the Fajr case.
            ++this.prayerIndex;
            if (this.prayerIndex < 6) {
                continue;
            }
            this.highlight[0] = 0;
            this.highlight[1] = 0;
            this.highlight[2] = 0;
            this.highlight[3] = 0;
            this.highlight[4] = 0;
            this.highlight[5] = 0;
            this.nextPrayerName = "\u0424\u0430\u0434\u0436\u0440";
            this.highlight[5] = 1;
            this.highlight[0] = 2;
            this.prayerIndex = 0;
            // Time to midnight comes first: at 22:15, 24 − 22 gives 2 h and 0 − 15 gives −15 min,
            // which borrows to 1 h 45 min.
            int hoursToMidnight = 24 - this.currentHour;
            int minutesToMidnight = 0 - this.calendar.get(Calendar.MINUTE);
            if (minutesToMidnight < 0) {
                minutesToMidnight += 60;
                --hoursToMidnight;
            }
            this.millisToNextPrayer = (hoursToMidnight * 3600 + minutesToMidnight * 60) * 1000;
            final Calendar instance = Calendar.getInstance();
            if (this.useTimeZone == 1) {
                instance.setTimeZone(TimeZone.getTimeZone(this.timeZoneId));
            }
            // Tomorrow's date. The checks below move a day past the month's length, such as 31 in
            // April, to the 1st of the next month, use year % 4 for February, and roll month 13
            // into January of the next year.
            instance.set(Calendar.DAY_OF_MONTH, instance.get(Calendar.DAY_OF_MONTH) + 1);
            int nextMonth = instance.get(Calendar.MONTH) + 1;
            int nextDay = instance.get(Calendar.DAY_OF_MONTH);
            int nextYear = instance.get(Calendar.YEAR);
            if (nextDay > 31 && (nextMonth == 1 || nextMonth == 3 || nextMonth == 5 || nextMonth == 7 || nextMonth == 8 || nextMonth == 10 || nextMonth == 12)) {
                nextDay = 1;
                ++nextMonth;
            }
            else if (nextDay > 30 && (nextMonth == 4 || nextMonth == 6 || nextMonth == 9 || nextMonth == 11)) {
                nextDay = 1;
                ++nextMonth;
            }
            else if (nextDay > 29 && nextMonth == 2 && nextYear % 4 == 0) {
                nextDay = 1;
                ++nextMonth;
            }
            else if (nextDay > 28 && nextMonth == 2 && nextYear % 4 != 0) {
                nextDay = 1;
                ++nextMonth;
            }
            if (nextMonth > 12) {
                nextMonth = 1;
                ++nextYear;
            }
            // Tomorrow's result overwrites PrayerCalculator's arrays; only Fajr gets its
            // adjustment and carry. It is saved before recalculatePrayerTimes puts today's values
            // back for the screen and the next call.
            PrayerCalculator.compute(8, Float.parseFloat(this.longitude), Float.parseFloat(this.latitude), Float.parseFloat(this.timeZone[0]), this.asrMethodCode, this.calcMethod, 15.0f, 15.0f, 90, 1, 1, 1, 0, nextYear, nextMonth, nextDay, Integer.parseInt(this.daylightActive), 0, 0, 0, 0);
            PrayerCalculator.minutes[0] = PrayerCalculator.minutes[0] + this.fajrAdjust;
            for (int i = 0; i <= 0; ++i) {
                if (PrayerCalculator.minutes[i] >= 60) {
                    PrayerCalculator.hours[i] = PrayerCalculator.hours[i] + 1;
                    PrayerCalculator.minutes[i] = PrayerCalculator.minutes[i] - 60;
                }
                if (PrayerCalculator.minutes[i] < 0) {
                    PrayerCalculator.hours[i] = PrayerCalculator.hours[i] - 1;
                    PrayerCalculator.minutes[i] = PrayerCalculator.minutes[i] + 60;
                }
                if (PrayerCalculator.hours[i] >= 24) {
                    PrayerCalculator.hours[i] = PrayerCalculator.hours[i] - 24;
                }
                if (PrayerCalculator.hours[i] < 0) {
                    PrayerCalculator.hours[i] = 24 + PrayerCalculator.hours[i];
                }
            }
            this.nextFajrHour = PrayerCalculator.hours[0];
            this.nextFajrMinute = PrayerCalculator.minutes[0];
            this.recalculatePrayerTimes();
            // Adds tomorrow's Fajr as time after midnight: 1 h 45 min plus 4:30 gives 6 h 15 min,
            // or 22,500,000 ms.
            this.millisToNextPrayer += (this.nextFajrHour * 3600 + this.nextFajrMinute * 60) * 1000;
            break;
        }
        // Whole minutes and hours are taken before the current second is subtracted; 22,500,000 ms
        // gives 375 minutes and 6 hours.
        this.minutesToNextPrayer = this.millisToNextPrayer / 60000L;
        this.hoursToNextPrayer = this.minutesToNextPrayer / 60L;
        // Subtracting the current seconds makes the result exact to the second; at 22:15:20 the
        // example becomes 22,480,000 ms.
        this.millisToNextPrayer -= this.calendar.get(Calendar.SECOND) * 1000;
        this.lastRemainingMillis = this.millisToNextPrayer;
        return this.millisToNextPrayer;
    }
    
    /**
     * Clears to white and draws in the small bold system font. In the compact view nothing changes
     * the black colour set here, so all rows are black there.
     */
    public final void paint(final Graphics graphics) {
        graphics.setColor(255, 255, 255);
        graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
        graphics.setColor(0, 0, 0);
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        try {
            // The image is reloaded on every paint, at a quarter of the screen height. A missing
            // image is ignored.
            graphics.drawImage(Image.createImage("/images/background.gif"), this.screenWidth / 2, this.screenHeight / 4, Graphics.HCENTER | Graphics.TOP);
        }
        catch (IOException ex) {}
        // The clock is read again on every paint, in the configured zone when useTimeZone is 1.
        this.calendar = Calendar.getInstance();
        if (this.useTimeZone == 1) {
            this.calendar.setTimeZone(TimeZone.getTimeZone(this.timeZoneId));
        }
        this.today = this.calendar.get(Calendar.DAY_OF_MONTH);
        // On the first paint of a new day, refresh recomputes, saves and repaints, so this pass
        // draws only the background and image.
        if (this.lastDay != this.today) {
            this.lastDay = this.calendar.get(Calendar.DAY_OF_MONTH);
            this.refresh();
            return;
        }
        if (this.twelveHour) {
            // Calendar.HOUR runs 0–11, so 0 is shown as 12.
            this.clockHour = this.calendar.get(Calendar.HOUR) != 0 ? this.calendar.get(Calendar.HOUR) : 12;
        }
        else {
            this.clockHour = this.calendar.get(Calendar.HOUR_OF_DAY);
        }
        // Minutes and seconds are padded to two digits, so 7 becomes "07".
        if (this.calendar.get(Calendar.MINUTE) >= 10) {
            this.clockMinutes = new StringBuffer().append("").append(this.calendar.get(Calendar.MINUTE)).toString();
        }
        else {
            this.clockMinutes = new StringBuffer().append("0").append(this.calendar.get(Calendar.MINUTE)).toString();
        }
        if (this.calendar.get(Calendar.SECOND) >= 10) {
            this.clockSeconds = new StringBuffer().append("").append(this.calendar.get(Calendar.SECOND)).toString();
        }
        else {
            this.clockSeconds = new StringBuffer().append("0").append(this.calendar.get(Calendar.SECOND)).toString();
        }
        if (this.screenHeight >= 420) {
            this.rowHeight = 30;
            this.clockY = 64;
            this.locationY = 34;
        }
        else {
            this.rowHeight = 20;
            this.clockY = 44;
            this.locationY = 24;
        }
        if (!this.compactView) {
            if (this.twelveHour) {
                // The suffix is picked by Calendar.AM_PM.
                graphics.drawString(new StringBuffer().append("").append(this.clockHour).append(":").append(this.clockMinutes).append(":").append(this.clockSeconds).append(" ").append(this.amPmLabels[this.calendar.get(Calendar.AM_PM)]).toString(), 5, this.clockY, Graphics.TOP | Graphics.LEFT);
            }
            else {
                graphics.drawString(new StringBuffer().append("").append(this.clockHour).append(":").append(this.clockMinutes).append(":").append(this.clockSeconds).toString(), 5, this.clockY, Graphics.TOP | Graphics.LEFT);
            }
            // The Gregorian date is drawn at the top left (y = 4) in the order chosen by
            // dateFormat, with the month text taken from monthNumbers.
            if (this.dateFormat == 1) {
                graphics.drawString(new StringBuffer().append(this.monthNumbers[this.calendar.get(Calendar.MONTH)]).append("/").append(this.calendar.get(Calendar.DAY_OF_MONTH)).append("/").append(this.calendar.get(Calendar.YEAR)).toString(), 5, 4, Graphics.TOP | Graphics.LEFT);
                // The Hijri date ends 5 px from the right edge.
                graphics.drawString(this.hijriDate, this.screenWidth - 5, 4, Graphics.TOP | Graphics.RIGHT);
            }
            else {
                graphics.drawString(new StringBuffer().append(this.calendar.get(Calendar.DAY_OF_MONTH)).append("/").append(this.monthNumbers[this.calendar.get(Calendar.MONTH)]).append("/").append(this.calendar.get(Calendar.YEAR)).toString(), 5, 4, Graphics.TOP | Graphics.LEFT);
                graphics.drawString(this.hijriDate, this.screenWidth - 5, 4, Graphics.TOP | Graphics.RIGHT);
            }
            // The state is added between city and country only when the country name, ignoring
            // case, equals "usa" or "canada".
            if (!this.countryName.toLowerCase().equals("usa") && !this.countryName.toLowerCase().equals("canada")) {
                graphics.drawString(new StringBuffer().append(this.cityName).append(", ").append(this.countryName).toString(), 5, this.locationY, Graphics.TOP | Graphics.LEFT);
            }
            else {
                graphics.drawString(new StringBuffer().append(this.cityName).append(", ").append(this.stateName).append(", ").append(this.countryName).toString(), 5, this.locationY, Graphics.TOP | Graphics.LEFT);
            }
            int row = 0;
            int line = 2;
            while (row < 7) {
                if (row < 6) {
                    graphics.setColor(0, 0, 0);
                    // Previous time in orange, next in blue, and the rest in black.
                    if (this.highlight[row] == 1) {
                        graphics.setColor(255, 128, 0);
                    }
                    else if (this.highlight[row] == 2) {
                        graphics.setColor(0, 0, 255);
                    }
                    else {
                        graphics.setColor(0, 0, 0);
                    }
                    graphics.drawString(this.labels[row], 5, 4 + this.rowHeight * (line + 1), Graphics.TOP | Graphics.LEFT);
                    graphics.drawString(this.prayerTimes[row], this.screenWidth - 5, 4 + this.rowHeight * (line + 1), Graphics.TOP | Graphics.RIGHT);
                }
                else {
                    graphics.setColor(0, 0, 0);
                    // The countdown line joins countdownHours, countdownMinutesText and
                    // nextPrayerName.
                    graphics.drawString(new StringBuffer().append(this.countdownHours).append(":").append(this.countdownMinutesText).append(" \u0434\u043e \u043d\u0430\u043c\u0430\u0437\u0430 ").append(this.nextPrayerName).toString(), 5, 4 + this.rowHeight * (line + 1), Graphics.TOP | Graphics.LEFT);
                }
                ++row;
                ++line;
            }
            return;
        }
        // The compact view draws the same seven lines from y = 4, one rowHeight apart, without the
        // clock, the dates or the location.
        int row = 0;
        int line = 0;
        while (row < 7) {
            if (row < 6) {
                graphics.drawString(this.labels[row], 5, 4 + this.rowHeight * line, Graphics.TOP | Graphics.LEFT);
                graphics.drawString(this.prayerTimes[row], this.screenWidth - 5, 4 + this.rowHeight * line, Graphics.TOP | Graphics.RIGHT);
            }
            else {
                graphics.drawString(new StringBuffer().append(this.countdownHours).append(":").append(this.countdownMinutesText).append(" \u0434\u043e \u043d\u0430\u043c\u0430\u0437\u0430 ").append(this.nextPrayerName).toString(), 5, 4 + this.rowHeight * line, Graphics.TOP | Graphics.LEFT);
            }
            ++row;
            ++line;
        }
    }
    
    /**
     * UP and LEFT select the full view, DOWN and RIGHT the compact view. FIRE and all other keys
     * leave it unchanged. The change shows only at the next repaint.
     */
    public final void keyPressed(final int n) {
        // getGameAction maps the raw key code to a game action, so the arrow keys work the same
        // way on different keypads.
        final int gameAction = super.getGameAction(n);
        if (gameAction == Canvas.FIRE) {
            return;
        }
        if (gameAction != Canvas.UP && gameAction != Canvas.LEFT) {
            if (gameAction == Canvas.DOWN || gameAction == Canvas.RIGHT) {
                this.compactView = true;
            }
            return;
        }
        this.compactView = false;
    }
    
    /**
     * Fills fixed label slots. 0–5 are the row names paint draws beside the times, and they are
     * the same texts computeTimeToNextPrayer uses as nextPrayerName. 6 is passed to AzanSoundMenu,
     * and 68–79 are read as hijriMonth + 67. 89–100 and 101–107 repeat the monthNames and
     * weekdayNames entries, and slots not assigned here stay null.
     */
    private void initLabels() {
        this.labels[0] = "\u0424\u0430\u0434\u0436\u0440";
        this.labels[1] = "\u0412\u043e\u0441\u0445\u043e\u0434 \u0421\u043e\u043b\u043d\u0446\u0430";
        this.labels[2] = "\u0417\u0443\u0445\u0440";
        this.labels[3] = "\u0410\u0441\u0440";
        this.labels[4] = "\u041c\u0430\u0433\u0440\u0438\u0431";
        this.labels[5] = "\u0418\u0448\u0430";
        this.labels[6] = "\u0410\u0437\u0430\u043d";
        this.labels[7] = "\u041c\u0435\u0441\u0442\u043e\u043f\u043e\u043b\u043e\u0436\u0435\u043d\u0438\u0435\r\n";
        this.labels[8] = "\u041c\u0435\u0442\u043e\u0434";
        this.labels[9] = "\u041e\u043f\u0446\u0438\u0438";
        this.labels[12] = "\u041f\u0435\u0440\u0435\u0434\u0430\u0442\u044c";
        this.labels[13] = "\u041e\u0442\u043c\u0435\u043d\u0430";
        this.labels[14] = "\u0423\u043f\u0440\u043e\u0441\u0442\u0438\u0442\u044c";
        this.labels[15] = "\u0412\u044b\u0431\u0440\u0430\u0442\u044c \u0410\u0437\u0430\u043d";
        this.labels[16] = "\u041d\u0430\u0437\u0430\u0434";
        this.labels[17] = "\u0412\u043e\u0441\u043f\u0440\u043e\u0438\u0437\u0432\u0435\u0441\u0442\u0438";
        this.labels[18] = "\u0421\u0442\u043e\u043f";
        this.labels[26] = "\u041c\u0435\u043a\u043a\u0430";
        this.labels[27] = "\u0411\u0435\u0437 \u0410\u0437\u0430\u043d\u0430";
        this.labels[28] = "\u0422\u0435\u043a\u0443\u0449\u0435\u0435 \u043c\u0435\u0441\u0442\u043e\u043f\u043e\u043b\u043e\u0436\u0435\u043d\u0438\u0435";
        this.labels[29] = "\u0421\u0442\u0440\u0430\u043d\u0430";
        this.labels[30] = "\u0413\u043e\u0441\u0443\u0434\u0430\u0440\u0441\u0442\u0432\u043e(\u0448\u0442\u0430\u0442)";
        this.labels[31] = "\u0413\u043e\u0440\u043e\u0434";
        this.labels[32] = "\u0428\u0438\u0440\u043e\u0442\u0430";
        this.labels[33] = "\u0414\u043e\u043b\u0433\u043e\u0442\u0430";
        this.labels[34] = "\u041a\u0438\u0431\u043b\u0430";
        this.labels[35] = "\u0412\u044b\u0431\u0440\u0430\u0442\u044c \u0441\u0442\u0440\u0430\u043d\u0443";
        this.labels[36] = "\u0412\u044b\u0431\u0440\u0430\u0442\u044c \u0421\u0442\u0440\u0430\u043d\u0443";
        this.labels[37] = "\u041f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u0435\u043b\u044c\u0441\u043a\u043e\u0435 \u043c\u0435\u0441\u0442\u043e\u043f\u043e\u043b\u043e\u0436\u0435\u043d\u0438\u0435";
        this.labels[38] = "\u0447\u0430\u0441\u043e\u0432\u043e\u0439 \u043f\u043e\u044f\u0441 ";
        this.labels[39] = "\u041a\u0430\u0442\u0435\u0433\u043e\u0440\u0438\u044f \u041c\u0443\u0434\u0440\u043e\u0433\u043e";
        this.labels[40] = "\u0412\u044b\u0431\u0435\u0440\u0438\u0442\u0435 \u041a\u0430\u0442\u0435\u0433\u043e\u0440\u0438\u044e";
        this.labels[41] = "\u0412\u044b\u0431\u0440\u0430\u0442\u044c \u0433\u043e\u0440\u043e\u0434";
        this.labels[42] = "\u041c\u0435\u0442\u043e\u0434 \u0440\u0430\u0441\u0447\u0435\u0442\u0430";
        this.labels[43] = "\u0412\u0441\u0435\u043c\u0438\u0440\u043d\u0430\u044f \u041c\u0443\u0441\u0443\u043b\u044c\u043c\u0430\u043d\u0441\u043a\u0430\u044f \u041b\u0438\u0433\u0430";
        this.labels[44] = "\u0415\u0433\u0438\u043f\u0435\u0442\u0441\u043a\u0438\u0439 \u043c\u0435\u0442\u043e\u0434 \u0440\u0430\u0441\u0447\u0435\u0442\u0430";
        this.labels[45] = "\u0423\u043d\u0438\u0432\u0435\u0440\u0441\u0438\u0442\u0435\u0442 \u041a\u0430\u0440\u0430\u0447\u0438";
        this.labels[46] = "\u0423\u043c\u043c \u0410\u043b\u044c-\u041a\u0443\u0440\u0430";
        this.labels[47] = "\u0421\u0435\u0432\u0435\u0440\u043d\u0430\u044f \u0410\u043c\u0435\u0440\u0438\u043a\u0430";
        this.labels[48] = "\u0421\u0442\u0430\u043d\u0434\u0430\u0440\u0442";
        this.labels[49] = "\u0425\u0430\u043d\u0430\u0444\u0438";
        this.labels[50] = "\u042e\u0440\u0438\u0434\u0438\u0447\u0435\u0441\u043a\u0438\u0439 \u043c\u0435\u0442\u043e\u0434";
        this.labels[51] = "\u0421\u043e\u0445\u0440\u0430\u043d\u0435\u043d\u0438\u0435 \u043b\u0435\u0442\u043d\u0435\u0433\u043e \u0432\u0440\u0435\u043c\u0435\u043d\u0438";
        this.labels[52] = "\u041d\u0435\u0442";
        this.labels[53] = "\u0414\u0430";
        this.labels[54] = "\u0412\u044b\u0431\u043e\u0440";
        this.labels[55] = "\u0421\u043e\u0445\u0440\u0430\u043d\u0438\u0442\u044c";
        this.labels[67] = "\u041f\u043e\u043c\u0435\u043d\u044f\u0442\u044c";
        this.labels[68] = "\u041c\u0443\u0445\u0430\u0440\u0440\u0430\u043c";
        this.labels[69] = "\u0421\u0430\u0444\u0430\u0440";
        this.labels[70] = "Rabi Al-Awwal";
        this.labels[71] = "Rabi Al-Akhar";
        this.labels[72] = "Jumada Al-Awwal";
        this.labels[73] = "Jumada Al-Akhirah";
        this.labels[74] = "Rajab";
        this.labels[75] = "\u0428\u0430\u0430\u0431\u0430\u043d";
        this.labels[76] = "\u0420\u0430\u043c\u0430\u0434\u0430\u043d";
        this.labels[77] = "\u0428\u0430\u0432\u0432\u0430\u043b\u044c";
        this.labels[78] = "\u0417\u0443\u043b\u044c-Qadah";
        this.labels[79] = "\u0417\u0443\u043b\u044c-\u0445\u0438\u0434\u0436\u0430";
        this.labels[80] = "Rabi-1";
        this.labels[81] = "Rabi-2";
        this.labels[82] = "Jumada-1";
        this.labels[83] = "Jumada-2";
        this.labels[84] = "\u0417\u0443\u043b\u044c-1";
        this.labels[85] = "\u0417\u0443\u043b\u044c-2";
        this.labels[87] = "\u0412\u044b\u0431\u0440\u0430\u0442\u044c \u043e\u043f\u043e\u0432\u0435\u0449\u0435\u043d\u0438\u0435";
        this.labels[88] = "\u041e\u043f\u043e\u0432\u0435\u0449\u0435\u043d\u0438\u0435 \u043e \u041d\u0430\u043c\u0430\u0437\u0435";
        this.labels[89] = "\u042f\u043d\u0432\u0430\u0440\u044c";
        this.labels[90] = "\u0424\u0435\u0432\u0440\u0430\u043b\u044c";
        this.labels[91] = "\u041c\u0430\u0440\u0442";
        this.labels[92] = "\u0410\u043f\u0440\u0435\u043b\u044c";
        this.labels[93] = "\u041c\u0430\u0439";
        this.labels[94] = "\u0418\u044e\u043d\u044c";
        this.labels[95] = "\u0418\u044e\u043b\u044c";
        this.labels[96] = "\u0410\u0432\u0433\u0443\u0441\u0442";
        this.labels[97] = "\u0421\u0435\u043d\u0442\u044f\u0431\u0440\u044c";
        this.labels[98] = "\u041e\u043a\u0442\u044f\u0431\u0440\u044c";
        this.labels[99] = "\u041d\u043e\u044f\u0431\u0440\u044c";
        this.labels[100] = "\u0414\u0435\u043a\u0430\u0431\u0440\u044c";
        this.labels[101] = "\u0412\u043e\u0441\u043a\u0440\u0435\u0441\u0435\u043d\u044c\u0435";
        this.labels[102] = "\u041f\u043e\u043d\u0435\u0434\u0435\u043b\u044c\u043d\u0438\u043a";
        this.labels[103] = "\u0412\u0442\u043e\u0440\u043d\u0438\u043a";
        this.labels[104] = "\u0421\u0440\u0435\u0434\u0430";
        this.labels[105] = "\u0427\u0435\u0442\u0432\u0435\u0440\u0433";
        this.labels[106] = "\u041f\u044f\u0442\u043d\u0438\u0446\u0430";
        this.labels[107] = "\u0421\u0443\u0431\u0431\u043e\u0442\u0430";
    }
}
