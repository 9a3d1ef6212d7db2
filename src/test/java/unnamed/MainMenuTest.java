/*
 * Walks the main menu from a started game: UP from the first item wraps to item 5 and DOWN wraps
 * back to 0, then items 1 to 4 each open their screen, whose FIRE returns to the menu with that
 * item still selected.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import ixtazo.MainEntry;

public class MainMenuTest {

    @Test
    public void upAndDownWrapAndFireOpensTheSelectedScreen() throws Exception {
        MainEntry game = TestData.startGame();
        MenuCanvas2 menu = (MenuCanvas2) TestData.current(game);

        TestData.press(menu, Canvas.UP);
        assertEquals(5, TestData.field(menu, "selected"));
        TestData.press(menu, Canvas.DOWN);
        assertEquals(0, TestData.field(menu, "selected"));

        // In menu order for items 1 to 4: the gallery, the options screen, the help screen and the
        // publisher screen.
        Class<?>[] screens = { GalleryCanvas.class, MenuCanvas.class, SplashCanvas.class, PublisherScreen.class };
        for (int item = 1; item <= 4; item++) {
            TestData.press(menu, Canvas.DOWN);
            TestData.press(menu, Canvas.FIRE);
            Class<?> screen = screens[item - 1];
            TestData.waitFor(() -> screen.isInstance(TestData.current(game)));
            TestData.press((Canvas) TestData.current(game), Canvas.FIRE);
            TestData.waitFor(() -> TestData.current(game) instanceof MenuCanvas2);
            assertEquals(item, TestData.field(menu, "selected"));
        }
        // The game must still report itself started after every screen has been visited.
        assertTrue(game.isInited());
    }
}
