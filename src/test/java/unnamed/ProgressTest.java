/*
 * Sets progress to level 5 and the gallery to four pictures, quits through the main menu's last
 * item, then checks that a fresh MainEntry loads level 5 and a gallery count of 5.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import ixtazo.MainEntry;

public class ProgressTest {

    @Test
    public void quittingSavesAndTheNextStartLoads() throws Exception {
        MainEntry game = TestData.startGame();
        GameScreen2 play = (GameScreen2) TestData.field(game, "game");
        assertEquals(0, play.levelIndex);
        assertEquals(0, GalleryCanvas.getInstance().count);
        play.levelIndex = 5;
        GalleryCanvas.getInstance().ensureCount(4);

        MenuCanvas2 menu = (MenuCanvas2) TestData.current(game);
        // UP from the first item wraps to the last one, quit.
        TestData.press(menu, Canvas.UP);
        TestData.press(menu, Canvas.FIRE);
        // A non-zero save slot is taken as the sign that the quit has saved.
        TestData.waitFor(() -> RecordStorage.loadSlot2() != 0);

        MainEntry next = new MainEntry();
        next.startApp();
        assertEquals(5, ((GameScreen2) TestData.field(next, "game")).levelIndex);
        assertEquals(5, GalleryCanvas.getInstance().count);
    }
}
