/*
 * Abstract game canvas base class that keeps the MIDlet for subclasses and stores the most
 * recently constructed instance for getInstance; subclasses supply the run loop.
 */
package unnamed;

import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;

// abstract GameCanvas base class holding the singleton instance
public abstract class GameScreen extends GameCanvas implements Runnable {
	public MIDlet midlet = null;
	private static GameScreen instance;

	public static GameScreen getInstance() {
		return instance;
	}

	public GameScreen(boolean suppressKeyEvents, MIDlet midlet) {
		super(suppressKeyEvents);
		this.midlet = midlet;
		instance = this;
	}

	public abstract void run();
}
