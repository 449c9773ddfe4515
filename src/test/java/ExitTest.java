import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

/** Job 18: Exit, through the auto start form when auto start is set. */
public class ExitTest {

    @Test
    public void exitShowsTheAutoStartFormWhenSetAndOtherwiseShutsDown() throws Exception {
        PrayerTimesCanvas canvas = Emulator.main();
        Field autoStart = PrayerTimesCanvas.class.getDeclaredField("autoStart");
        autoStart.setAccessible(true);
        autoStart.setInt(canvas, 1);
        Emulator.press("Выход");
        assertTrue(Emulator.current() instanceof AutoStartForm);
        assertTrue(Emulator.text().indexOf("запускается автоматически") > 0);

        Emulator.main();
        autoStart.setInt(canvas, 0);
        Emulator.press("Выход");
        Field instance = Athan.class.getDeclaredField("instance");
        instance.setAccessible(true);
        assertNull(instance.get(null));
        assertNull(canvas.soundPlayer.player);
        assertTrue(!(Emulator.current() instanceof PrayerTimesCanvas));
    }
}
