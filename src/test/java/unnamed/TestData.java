package unnamed;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import ixtazo.MainEntry;

/** Starts MicroEmulator's headless device once and writes little-endian test data. */
final class TestData {
    /**
     * Guarded by the class lock, so Headless.main runs at most once per JVM from startHost.
     */
    private static boolean hostStarted;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    /** The headless device, with a copy of the game in a class loader of its own. */
    static synchronized void startHost() {
        if (!hostStarted) {
            Headless.main(new String[] { "ixtazo.MainEntry" });
            hostStarted = true;
        }
    }

    /**
     * The MIDlet that the headless device starts and paints, once startApp is done (it runs in the
     * test's class loader, so its screens can be reached).
     */
    static MainEntry startedGame() throws Exception {
        // The system class loader makes the running MIDlet a MainEntry of this test's loader, so
        // the cast works.
        Headless.main(new String[] { "--usesystemclassloader", "ixtazo.MainEntry" });
        // The MIDlet alone is not enough; isInited must hold too, so startApp has finished.
        waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof MainEntry
                && ((MainEntry) MIDletBridge.getCurrentMIDlet()).isInited());
        return (MainEntry) MIDletBridge.getCurrentMIDlet();
    }

    /** A started game whose splash is skipped by a key, as a player does, to the main menu. */
    static MainEntry startGame() throws Exception {
        final MainEntry game = startedGame();
        waitFor(() -> {
            Displayable screen = current(game);
            // FIRE is pressed on every poll that still finds the splash, until the menu shows.
            if (screen instanceof SplashScreen) {
                press((Canvas) screen, Canvas.FIRE);
            }
            return screen instanceof MenuCanvas2;
        });
        return game;
    }

    static Displayable current(MainEntry game) {
        return Display.getDisplay(game).getCurrent();
    }

    /** Presses the key of gameAction on a screen, as the device hands it on. */
    static void press(Canvas screen, int gameAction) throws Exception {
        // getMethod finds only public methods, so the screen must declare keyPressed public (in
        // Canvas it is protected).
        screen.getClass().getMethod("keyPressed", int.class).invoke(screen, screen.getKeyCode(gameAction));
    }

    /** Polls condition for up to ten seconds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // This gives 200 polls 50 ms apart; time spent inside condition adds to the ten seconds.
        for (int i = 0; i < 200; i++) {
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** A private field of owner, or a static one where owner is a class. */
    static Object field(Object owner, String name) throws Exception {
        // getDeclaredField searches only the exact class, not its superclasses.
        Field field = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    TestData putInt(int value) {
        // Low half first, e.g. 0x01020304 is written as 04 03 02 01.
        return putShort(value).putShort(value >> 16);
    }

    TestData putShort(int value) {
        // write keeps only the low 8 bits of each value.
        out.write(value);
        out.write(value >> 8);
        return this;
    }

    TestData putBytes(byte[] bytes) {
        out.write(bytes, 0, bytes.length);
        return this;
    }

    byte[] bytes() {
        return out.toByteArray();
    }

    static byte[] png(int rgb) throws IOException {
        // Only pixel (0,0) gets rgb; the rest stay black.
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, rgb);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    /** Writes a resource into the test class path and gives its resource path. */
    static String writeResource(String name, byte[] data) throws Exception {
        // The test class path root must be a directory; an existing file is overwritten.
        File file = new File(new File(TestData.class.getResource("/").toURI()), name);
        FileOutputStream stream = new FileOutputStream(file);
        stream.write(data);
        stream.close();
        return "/" + name;
    }

    /** A package file in the format PackageManager reads: index, then the entries' data. */
    static String writePackage(String name, String[] names, byte[][] data) throws Exception {
        // The header is a 4-byte count. Each index entry is a 2-byte name length, the name, and a
        // 4-byte offset and size. E.g. names "a.png" and "b" put the first data at 4+15+11 = 30.
        int offset = 4;
        for (int i = 0; i < names.length; i++) {
            offset += 2 + names[i].length() + 8;
        }
        TestData pkx = new TestData().putInt(names.length);
        for (int i = 0; i < names.length; i++) {
            // Offsets count from the start of the file.
            pkx.putShort(names[i].length()).putBytes(names[i].getBytes()).putInt(offset).putInt(data[i].length);
            offset += data[i].length;
        }
        for (int i = 0; i < names.length; i++) {
            pkx.putBytes(data[i]);
        }
        return writeResource(name, pkx.bytes());
    }
}
