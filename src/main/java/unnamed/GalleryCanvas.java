/*
 * Shows images named by their index plus ".jpg", one at a time on a full-screen canvas. Each paint
 * widens the drawn region by 16 pixels, so the picture is uncovered from its left edge.
 * startGallery shows the loading screen, loads the current image and starts a thread that repaints
 * every 50 ms until FIRE clears running; that thread then drops the image, evicts cached JPGs and
 * returns to the main menu. Left and right keys move the index with wraparound and reload the
 * image, which restarts the reveal.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

import ixtazo.MainEntry;

// image gallery viewer: shows <index>.jpg one at a time, navigate with
// left/right, each image is revealed left to right
public final class GalleryCanvas extends Canvas implements Runnable {
	private MIDlet midlet = null;
	/**
	 * Read by the repaint thread and cleared from the key handler, hence volatile; once it is
	 * false the thread leaves its loop and hands control back to the menu.
	 */
	private volatile boolean running = false;

	private int index = 0;
	/**
	 * Number of images; zero makes paint show the hint or the empty message, and makes
	 * loadCurrentImage do nothing.
	 */
	public int count = 0;
	private Image image = null;
	private static GalleryCanvas instance = null;

	/**
	 * Source rectangle inside image; only regionWidth changes between loads, growing on each paint
	 * up to the image width.
	 */
	private int regionX;
	private int regionY;
	private int regionWidth;
	private int regionHeight;

	private String hint;

	public static GalleryCanvas getInstance() {
		return instance;
	}

	public GalleryCanvas(MIDlet midlet) {
		this.midlet = midlet;
		setFullScreenMode(true);
		instance = this;
	}

	public final void startGallery() {
		LoadingCanvas.getInstance().show();
		initGallery();
		Thread thread = new Thread(this);
		thread.start();
		running = true;
		LoadingCanvas.getInstance().stop();
		Display.getDisplay(midlet).setCurrent(this);
	}

	/**
	 * Grows count so index required fits, never shrinks it: count 3 with required 5 gives 6,
	 * required 1 leaves 3.
	 */
	public final void ensureCount(int required) {
		if (required + 1 > count) {
			count = required + 1;
		}
	}

	public final void paint(Graphics g) {
		int screenWidth = getWidth();
		int screenHeight = getHeight();
		g.setColor(0);
		g.fillRect(0, 0, screenWidth, screenHeight);
		if (count == 0) {
			if (hint != null) {
				TextRenderer.drawText(hint, g, 4, screenHeight - 16);
				return;
			}
			TextRenderer.drawText("Gallery is empty...", g, 4,
					screenHeight - 16);
			return;
		}
		if (image != null) {
			int imageWidth = image.getWidth();
			int imageHeight = image.getHeight();
			// The region is placed where the whole image would be centred, so the visible part
			// grows rightwards from the image's left edge.
			g.drawRegion(image, regionX, regionY, regionWidth, regionHeight, Sprite.TRANS_NONE,
					(screenWidth - imageWidth) / 2,
					(screenHeight - imageHeight) / 2, 0);
			// Paints draw widths 16, 32, 48 and so on, so a 160-pixel-wide image is complete on
			// the tenth paint and stays clamped after that.
			if ((regionWidth += 16) >= imageWidth) {
				regionWidth = imageWidth;
			}
		}
		TextRenderer.drawText(
				("<< " + (index + 1) + "/" + count + "(" + 14 + ") >>"), g,
				screenWidth / 2 - 54, screenHeight - 16);
	}

	public final void run() {
		while (running) {
			try {
				repaint();
				Thread.sleep(50L);
			} catch (Exception e) {
			}
		}
		image = null;
		ImageCache.getInstance().evictJpgs();
		((MainEntry) midlet).showMenu(1);
	}

	public final void keyPressed(int keyCode) {
		int gameAction = getGameAction(keyCode);
		int prevIndex = index;
		switch (gameAction) {
		case Canvas.LEFT:
			if (--index < 0) {
				index = count - 1;
			}
			break;
		case Canvas.RIGHT:
			if (++index > count - 1) {
				index = 0;
			}
			break;
		case Canvas.FIRE:
			running = false;
			break;
		}
		// Reload only on a real index change, so FIRE and other keys keep the reveal progress;
		// with count 1, LEFT and RIGHT wrap back to 0 and nothing reloads.
		if (prevIndex != index) {
			loadCurrentImage();
		}
	}

	private void initGallery() {
		loadCurrentImage();
		// Message shown instead of the default empty text, read from config section "text", key
		// "gempty".
		hint = ConfigParser.getValue("text", "gempty");
		running = true;
	}

	private void loadCurrentImage() {
		if (count == 0) {
			return;
		}
		ImageCache.getInstance().clearCache();
		image = ImageCache.getInstance()
				.loadImage(String.valueOf(index) + ".jpg");
		regionX = 0;
		regionY = 0;
		// Each load restarts the reveal with a 16-pixel column at full image height.
		regionWidth = 16;
		regionHeight = image.getHeight();
	}
}
