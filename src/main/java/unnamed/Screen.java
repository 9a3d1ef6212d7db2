/*
 * Reports a fixed 240 by 320 pixel size rather than the device's actual size.
 */
package unnamed;

// resolution queries
public final class Screen {
	public static int getWidth() {
		return 240;
	}

	public static int getHeight() {
		return 320;
	}
}
