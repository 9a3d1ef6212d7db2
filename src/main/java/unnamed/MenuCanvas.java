/*
 * Options screen with four rows: rows, cols and bots each select one of three positions, and the
 * fourth row toggles like. start shows the loading screen, loads images and pixel positions from
 * the "options" config section, and runs a 50 ms repaint loop. FIRE ends the loop; run then
 * releases the images and tells the main entry to show menu 2. Other classes read the choices
 * through getLayoutKey, getTypeCount and isLikeOn.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import ixtazo.MainEntry;

// options screen: rows/cols/bots selectors plus a like on/off toggle
public final class MenuCanvas extends Canvas implements Runnable {
	private MIDlet midlet = null;

	/**
	 * Focused row, 0 to 3, for rows, cols, bots and like; UP and DOWN wrap around.
	 */
	private int selectedOption = 0;
	private Image background = null;
	private Image cursorImage = null;
	private Image groupImage = null;
	private volatile boolean running = false;

	/**
	 * Horizontal step between choices, taken from config key itemW; a row's cursor is drawn at its
	 * base X plus itemWidth times its index.
	 */
	private int itemWidth = 0;

	private int rowsX;
	private int rowsY;
	private int colsX;
	private int colsY;
	private int botsX;
	private int botsY;
	private int likeX;
	private int likeY;

	/**
	 * Each selector index stays in the range 0 to 2.
	 */
	private int rowsIndex = 0;
	private int colsIndex = 0;
	private int botsIndex = 0;

	// 1 = off, 0 = on
	private int likeState = 1;

	private static MenuCanvas instance = null;

	public MenuCanvas(MIDlet midlet) {
		setFullScreenMode(true);
		this.midlet = midlet;
		instance = this;
	}

	public final void start() {
		LoadingCanvas.getInstance().show();
		initMenu();
		Thread thread = new Thread(this);
		thread.start();
		running = true;
		LoadingCanvas.getInstance().stop();
		Display.getDisplay(midlet).setCurrent(this);
	}

	public static MenuCanvas getInstance() {
		return instance;
	}

	// pack the rows and cols selections into one integer
	public final int getLayoutKey() {
		// rowsIndex 0..2 becomes 8, 10 or 12 and is multiplied by 10, and colsIndex becomes 4..6;
		// for example rows 1 and cols 2 give 100 + 6 = 106, and the full range is 84 to 126.
		return (rowsIndex * 2 + 8) * 10 + (colsIndex + 4);
	}

	public final int getTypeCount() {
		// Maps botsIndex 0..2 to 4..6.
		return botsIndex + 4;
	}

	// returns true when the like toggle is currently "on"
	public final boolean isLikeOn() {
		if (likeState == 0) {
			return true;
		}
		return false;
	}

	private void initMenu() {
		loadImages();
		loadLayout();
		running = true;
	}

	public final void paint(Graphics g) {
		if (background != null) {
			g.drawImage(background, 0, 0, 0);
		}
		if (cursorImage != null) {
			// The focused row is drawn with groupImage and the others with cursorImage; the whole
			// cursor layer is skipped when cursorImage did not load.
			g.drawImage(selectedOption == 0 ? groupImage : cursorImage, rowsX
					+ itemWidth * rowsIndex, rowsY, 0);
			g.drawImage(selectedOption == 1 ? groupImage : cursorImage, colsX
					+ itemWidth * colsIndex, colsY, 0);
			g.drawImage(selectedOption == 2 ? groupImage : cursorImage, botsX
					+ itemWidth * botsIndex, botsY, 0);
			// The like cursor moves two item widths: on (0) sits at likeX, off (1) at likeX + 2 *
			// itemWidth.
			g.drawImage(selectedOption == 3 ? groupImage : cursorImage, likeX
					+ 2 * itemWidth * likeState, likeY, 0);
		}
	}

	public final void run() {
		while (running) {
			try {
				// Forces like on every frame while colsIndex is greater than botsIndex, so
				// switching it off is undone within 50 ms in that state.
				if (colsIndex > botsIndex) {
					likeState = 0;
				}
				repaint();
				Thread.sleep(50L);
			} catch (Exception e) {
			}
		}
		// Images are dropped before handing control to the next menu.
		background = null;
		cursorImage = null;
		groupImage = null;
		((MainEntry) midlet).showMenu(2);
	}

	/**
	 * Each image key is optional; if a load throws, the catch leaves that image and any later ones
	 * null, and paint skips null images.
	 */
	private void loadImages() {
		try {
			String image;
			if ((image = ConfigParser.getValue("options", "image")) != null) {
				background = ImageCache.getInstance().loadImage(image);
			}
			String selected;
			if ((selected = ConfigParser.getValue("options", "selected")) != null) {
				cursorImage = ImageCache.getInstance().loadImage(selected);
			}
			String group;
			if ((group = ConfigParser.getValue("options", "group")) != null) {
				groupImage = ImageCache.getInstance().loadImage(group);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * A missing key leaves its field at 0; a non-numeric value throws, and the catch then leaves
	 * that field and all later ones unset.
	 */
	private void loadLayout() {
		try {
			String itemH;
			if ((itemH = ConfigParser.getValue("options", "itemH")) != null) {
				Integer.parseInt(itemH);
			}
			String itemW;
			if ((itemW = ConfigParser.getValue("options", "itemW")) != null) {
				itemWidth = Integer.parseInt(itemW);
			}
			String rx;
			if ((rx = ConfigParser.getValue("options", "rowsX")) != null) {
				rowsX = Integer.parseInt(rx);
			}
			String ry;
			if ((ry = ConfigParser.getValue("options", "rowsY")) != null) {
				rowsY = Integer.parseInt(ry);
			}
			String cx;
			if ((cx = ConfigParser.getValue("options", "colsX")) != null) {
				colsX = Integer.parseInt(cx);
			}
			String cy;
			if ((cy = ConfigParser.getValue("options", "colsY")) != null) {
				colsY = Integer.parseInt(cy);
			}
			String bx;
			if ((bx = ConfigParser.getValue("options", "botsX")) != null) {
				botsX = Integer.parseInt(bx);
			}
			String by;
			if ((by = ConfigParser.getValue("options", "botsY")) != null) {
				botsY = Integer.parseInt(by);
			}
			String lx;
			if ((lx = ConfigParser.getValue("options", "likeX")) != null) {
				likeX = Integer.parseInt(lx);
			}
			String ly;
			if ((ly = ConfigParser.getValue("options", "likeY")) != null) {
				likeY = Integer.parseInt(ly);
			}
		} catch (Exception e) {
		}
	}

	public final void keyPressed(int keyCode) {
		int gameAction = getGameAction(keyCode);
		switch (gameAction) {
		case Canvas.UP:
			// Going below 0 wraps to 3; otherwise the value is already in 0..3, so the modulo
			// leaves it unchanged.
			if (--selectedOption < 0) {
				selectedOption = 3;
				return;
			}
			selectedOption %= 4;
			return;
		case Canvas.LEFT:
			switch (selectedOption) {
			case 0:
				// LEFT wraps selector 0 to 2; the same pattern is used for cols and bots.
				if (--rowsIndex < 0) {
					rowsIndex = 2;
					return;
				}
				rowsIndex %= 3;
				return;
			case 1:
				if (--colsIndex < 0) {
					colsIndex = 2;
					return;
				}
				colsIndex %= 3;
				return;
			case 2:
				if (--botsIndex < 0) {
					botsIndex = 2;
					return;
				}
				botsIndex %= 3;
				return;
			case 3:
				// LEFT and RIGHT both flip the like toggle between 0 and 1.
				likeState = likeState == 0 ? 1 : 0;
				return;
			}
			return;
		case Canvas.RIGHT:
			switch (selectedOption) {
			case 0:
				// RIGHT wraps 2 back to 0 through modulo 3.
				rowsIndex = ++rowsIndex % 3;
				return;
			case 1:
				colsIndex = ++colsIndex % 3;
				return;
			case 2:
				botsIndex = ++botsIndex % 3;
				return;
			case 3:
				likeState = likeState == 0 ? 1 : 0;
				return;
			}
			return;
		case Canvas.DOWN:
			selectedOption = ++selectedOption % 4;
			return;
		case Canvas.FIRE:
			// Ending the loop makes run release the images and switch to menu 2.
			running = false;
			return;
		default:
		}
	}
}
