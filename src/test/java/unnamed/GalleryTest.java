/*
 * Runs the whole game through MainEntry to open the gallery, paints it into an off-screen image to
 * check how far the empty-gallery hint reaches, then adds pictures with ensureCount and steps
 * through them with LEFT and RIGHT.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import ixtazo.MainEntry;

public class GalleryTest {

    /**
     * Reads one pixel with alpha masked off, so an unpainted black pixel reads 0.
     */
    private static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    @Test
    public void emptyShowsTheHintAndWonPicturesWrap() throws Exception {
        MainEntry game = TestData.startGame();
        GalleryCanvas gallery = GalleryCanvas.getInstance();
        game.showGallery();
        TestData.waitFor(() -> TestData.current(game) == gallery);

        // the hint's 15 glyphs of 8 pixels from x 4; the built-in text would run on past them
        Image screen = Image.createImage(gallery.getWidth(), gallery.getHeight());
        gallery.paint(screen.getGraphics());
        // One pixel below the top of the 16-pixel band at the bottom of the screen, where the hint
        // text sits.
        int textY = gallery.getHeight() - 16 + 1;
        // Glyph 15 ends at x 4 + 120 - 1 = 123 and must be drawn; x 125, just past it, must stay
        // black.
        assertNotEquals(0, pixel(screen, 4 + 15 * 8 - 1, textY));
        assertEquals(0, pixel(screen, 4 + 15 * 8 + 1, textY));

        TestData.press(gallery, Canvas.FIRE);
        TestData.waitFor(() -> TestData.current(game) instanceof MenuCanvas2);
        // Back on the menu, pictures are added before the gallery is opened again, so the reopened
        // gallery loads an image.
        gallery.ensureCount(2);
        game.showGallery();
        TestData.waitFor(() -> TestData.current(game) == gallery);
        assertNotNull(TestData.field(gallery, "image"));

        // LEFT from the first picture wraps to index 2; RIGHT then wraps back to 0 and moves on to
        // 1.
        TestData.press(gallery, Canvas.LEFT);
        assertEquals(2, TestData.field(gallery, "index"));
        TestData.press(gallery, Canvas.RIGHT);
        assertEquals(0, TestData.field(gallery, "index"));
        TestData.press(gallery, Canvas.RIGHT);
        assertEquals(1, TestData.field(gallery, "index"));
        assertEquals(192, TestData.field(gallery, "regionHeight"));
    }
}
