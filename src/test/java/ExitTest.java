import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

/** Exit, through the auto start form once auto start is set, and otherwise directly. */
public class ExitTest {

    @Test
    public void exitShowsTheAutoStartFormOnceSetAndOtherwiseShutsDown() throws Exception {
        PrayerTimesCanvas canvas = Emulator.main();
        Emulator.press("Автоматическое включение");
        Emulator.press("Выход");
        assertTrue(Emulator.current() instanceof AutoStartForm);
        assertTrue(Emulator.text().indexOf("запускается автоматически") > 0);
        // Kept in record 1: a restarted main screen shows the form again.
        Emulator.press(new PrayerTimesCanvas(canvas.display), "Выход");
        assertTrue(Emulator.current() instanceof AutoStartForm);

        Emulator.main();
        Field autoStart = PrayerTimesCanvas.class.getDeclaredField("autoStart");
        autoStart.setAccessible(true);
        autoStart.setInt(canvas, 0);
        Emulator.press("Выход");
        Field instance = Athan.class.getDeclaredField("instance");
        instance.setAccessible(true);
        assertNull(instance.get(null));
        assertNull(canvas.soundPlayer.player);
        assertTrue(!(Emulator.current() instanceof PrayerTimesCanvas));
    }
}
