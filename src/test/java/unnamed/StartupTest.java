/*
 * Starts the game on the headless device and checks that startApp loaded configuration text,
 * package entries, images, the font and every screen field, then that the splash hands over to the
 * menu. A second splash is then started with inited false and its timer already at 600, and inited
 * is restored after 200 ms.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.lang.reflect.Field;

import org.junit.Test;

import ixtazo.MainEntry;

public class StartupTest {

    @Test
    public void startAppLoadsEverythingAndTheSplashOpensTheMenu() throws Exception {
        MainEntry game = TestData.startedGame();

        assertEquals("8", ConfigParser.getValue("font", "width"));
        assertEquals("NO PICTURES YET", ConfigParser.getValue("text", "gempty"));
        assertNotNull(PackageManager.getInstance().readEntry("map126.lvl"));
        assertNotNull(PackageManager.getInstance().readEntry("floor.png"));
        assertNotNull(ImageCache.getInstance().loadImage("logo.png"));
        assertNotNull(TestData.field(TextRenderer.class, "font"));
        for (String screen : new String[] { "game", "menu", "options", "gallery", "help", "publisher" }) {
            assertNotNull(screen, TestData.field(game, screen));
        }

        // waitFor throws AssertionError after ten seconds of polling, so a splash that never opens
        // the menu fails here.
        TestData.waitFor(() -> TestData.current(game) instanceof MenuCanvas2);

        // a splash whose timer ran past 500 before start-up ended still lets both logos go
        Field inited = MainEntry.class.getDeclaredField("inited");
        inited.setAccessible(true);
        inited.set(game, false);
        SplashScreen late = new SplashScreen(game);
        Field timer = SplashScreen.class.getDeclaredField("timer");
        timer.setAccessible(true);
        timer.set(late, 600);
        late.start();
        // The pause lets the late splash run while inited is still false.
        Thread.sleep(200);
        inited.set(game, true);
        TestData.waitFor(() -> (Boolean) TestData.field(late, "done"));
    }
}
