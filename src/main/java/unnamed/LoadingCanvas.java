/*
 * Paints "loading..." over a black full screen. show makes this canvas current and starts a thread
 * that repaints every 50 ms until stop clears the flag. Callers put slow setup between show and
 * stop.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

// loading indicator screen
public final class LoadingCanvas extends Canvas implements Runnable {
	private static LoadingCanvas instance = null;
	private MIDlet midlet = null;
	/**
	 * Volatile because stop is called from a different thread than the one running the repaint
	 * loop.
	 */
	private volatile boolean running = false;

	public static LoadingCanvas getInstance() {
		return instance;
	}

	public LoadingCanvas(MIDlet midlet) {
		setFullScreenMode(true);
		this.midlet = midlet;
		instance = this;
	}

	public final void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, getWidth(), getHeight());
		TextRenderer.drawText("loading...", g, 4, getHeight() - 16);
	}

	public final void run() {
		while (running) {
			try {
				repaint();
				Thread.sleep(50L);
			} catch (Exception e) {
			}
		}
	}

	public final void show() {
		Display.getDisplay(midlet).setCurrent(this);
		// Set before start, so the thread does not see false and exit without repainting.
		running = true;
		Thread thread = new Thread(this);
		thread.start();
	}

	/**
	 * Only ends the repaint thread; the caller must switch the display to the next screen itself.
	 */
	public final void stop() {
		running = false;
	}
}
