package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

import ixtazo.MainEntry;

public class StartupTest {

    @Test
    public void startAppLoadsEverythingAndTheSplashOpensTheMenu() throws Exception {
        MainEntry game = TestData.startedGame();

        assertEquals("8", ConfigParser.getValue("font", "width"));
        assertEquals("NO PICTURES YET", ConfigParser.getValue("text", "gempty"));
        assertNotNull(PackageManager.getInstance().openModelStream("map126.lvl"));
        assertNotNull(PackageManager.getInstance().openModelStream("floor.png"));
        assertNotNull(ImageCache.getInstance().loadImage("logo.png"));
        assertNotNull(TestData.field(TextRenderer.class, "font"));
        for (String screen : new String[] { "game", "menu", "options", "gallery", "help", "publisher" }) {
            assertNotNull(screen, TestData.field(game, screen));
        }

        TestData.waitFor(() -> TestData.current(game) instanceof MenuCanvas2);
    }
}
