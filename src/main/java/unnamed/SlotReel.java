/*
 * load cuts an image into 16 strips and records the centred position. reset moves even strips one
 * strip width to the left and odd strips one width to the right. Each draw paints the strips, then
 * moves both sides 10 pixels toward the centre and clamps them there; clear drops the strips.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// transition animation: splits an image into 16 horizontal strips that
// slide in alternately from the left and the right until centered
public final class SlotReel {
	// horizontal strips, top to bottom
	private final Image[] strips = new Image[16];

	private int centerX;
	private int startY;
	private int leftX;
	private int rightX;
	private int stripWidth;
	private int stripHeight;

	public final void load(String imagePath, int screenWidth, int screenHeight) {
		Image sheet;
		if ((sheet = ImageCache.getInstance().loadImage(imagePath)) == null) {
			return;
		}
		// Integer division drops leftover rows: a 250-pixel-high image gives 15-pixel strips, so
		// its bottom 10 rows are never shown.
		stripHeight = sheet.getHeight() / 16;
		stripWidth = sheet.getWidth();
		centerX = (screenWidth - stripWidth) / 2;
		// Centres the full image height, not 16 times stripHeight.
		startY = (screenHeight - sheet.getHeight()) / 2;
		for (int i = 0; i < 16; i++) {
			strips[i] = ImageCache.cropImage(sheet, 0, i * stripHeight,
					stripWidth, stripHeight);
		}
		ImageCache.getInstance().evictJpgs();
	}

	public final void reset() {
		// With a 200-pixel strip width, each side needs 20 draws of 10 pixels to reach the centre.
		leftX = centerX - stripWidth;
		rightX = centerX + stripWidth;
	}

	public final void draw(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, Screen.getWidth(), Screen.getHeight());
		for (int i = 0; i < 16; i++) {
			if (i % 2 == 0) {
				g.drawImage(strips[i], leftX, startY + i * stripHeight, 0);
			} else {
				g.drawImage(strips[i], rightX, startY + i * stripHeight, 0);
			}
		}
		leftX += 10;
		rightX -= 10;
		// Clamping stops the strips at the centre, so further draws repaint a still image.
		if (leftX >= centerX) {
			leftX = centerX;
		}
		if (rightX <= centerX) {
			rightX = centerX;
		}
	}

	public final void clear() {
		for (int i = 0; i < 16; i++) {
			strips[i] = null;
		}
	}
}
