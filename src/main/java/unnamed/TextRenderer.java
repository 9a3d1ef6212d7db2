package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Bitmap font: one row of glyphs, width by height, in the font image; char c sits at x = (c -
 * offset) * width. Nothing is drawn until setFont has run.
 */
public final class TextRenderer {

    /**
     * Static state: every caller shares one font, and setFont replaces it for all of them.
     */
    private static Image font = null;
    private static int glyphWidth;
    private static int glyphHeight;
    private static int firstChar;

    /**
     * If the image does not load, font stays null and drawText draws nothing.
     */
    public static void setFont(String image, int width, int height, int offset) {
        font = ImageCache.getInstance().loadImage(image);
        glyphWidth = width;
        glyphHeight = height;
        firstChar = offset;
    }

    /**
     * Characters the font image does not hold are skipped, leaving their cell empty.
     */
    public static void drawText(String text, Graphics g, int x, int y) {
        if (font == null) {
            return;
        }
        for (int i = 0; i < text.length(); i++) {
            // Characters below firstChar give a negative x. For example, with offset 32 and width
            // 8, 'A' (65) sits at x 264.
            int glyphX = (text.charAt(i) - firstChar) * glyphWidth;
            if (glyphX >= 0 && glyphX + glyphWidth <= font.getWidth()) {
                g.drawRegion(font, glyphX, 0, glyphWidth, glyphHeight, Sprite.TRANS_NONE,
                        x + i * glyphWidth, y, Graphics.TOP | Graphics.LEFT);
            }
        }
    }
}
