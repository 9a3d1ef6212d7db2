/*
 * Opens the help and publisher screens from a started game and checks that each scrolls its image
 * between a top offset of 40 and a lower limit set by the image's height, then returns to the main
 * menu on FIRE.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import ixtazo.MainEntry;

public class HelpPublisherTest {

    /** Scrolls the screen's image (field y) to both limits, then FIRE returns to the menu. */
    private static void scrollsWithinLimits(MainEntry game, Canvas screen, String y) throws Exception {
        TestData.waitFor(() -> TestData.current(game) == screen);
        assertEquals(40, TestData.field(screen, y));
        // One DOWN moves the image up 8 pixels, from 40 to 32; the two UPs after it stop at 40
        // rather than reaching 48.
        TestData.press(screen, Canvas.DOWN);
        assertEquals(32, TestData.field(screen, y));
        TestData.press(screen, Canvas.UP);
        TestData.press(screen, Canvas.UP);
        assertEquals(40, TestData.field(screen, y));
        // A hundred presses move far enough to pin the offset at its lower limit.
        for (int i = 0; i < 100; i++) {
            TestData.press(screen, Canvas.DOWN);
        }
        // the image's height less the top bar and twice the bottom bar (40 each)
        int image = ImageCache.getInstance().loadImage(screen instanceof SplashCanvas ? "help.png" : "publisher.png")
                .getHeight();
        // For a 600-pixel image the offset stops at -(600 - 120) = -480.
        assertEquals(-(image - 120), TestData.field(screen, y));
        TestData.press(screen, Canvas.FIRE);
        TestData.waitFor(() -> TestData.current(game) instanceof MenuCanvas2);
    }

    @Test
    public void helpAndPublisherScrollWithinLimits() throws Exception {
        MainEntry game = TestData.startGame();
        game.showHelp();
        scrollsWithinLimits(game, (Canvas) TestData.field(game, "help"), "helpY");
        game.showPublisher();
        scrollsWithinLimits(game, (Canvas) TestData.field(game, "publisher"), "publisherY");
    }
}
