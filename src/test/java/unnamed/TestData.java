package unnamed;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.microemu.app.Headless;

/** Starts MicroEmulator's headless device once and writes little-endian test data. */
final class TestData {
    private static boolean hostStarted;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    static synchronized void startHost() {
        if (!hostStarted) {
            Headless.main(new String[] { "ixtazo.MainEntry" });
            hostStarted = true;
        }
    }

    TestData putInt(int value) {
        return putShort(value).putShort(value >> 16);
    }

    TestData putShort(int value) {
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
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, rgb);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    /** Writes a resource into the test class path and gives its resource path. */
    static String writeResource(String name, byte[] data) throws Exception {
        File file = new File(new File(TestData.class.getResource("/").toURI()), name);
        FileOutputStream stream = new FileOutputStream(file);
        stream.write(data);
        stream.close();
        return "/" + name;
    }

    /** A package file in the format PackageManager reads: index, then the entries' data. */
    static String writePackage(String name, String[] names, byte[][] data) throws Exception {
        int offset = 4;
        for (int i = 0; i < names.length; i++) {
            offset += 2 + names[i].length() + 8;
        }
        TestData pkx = new TestData().putInt(names.length);
        for (int i = 0; i < names.length; i++) {
            pkx.putShort(names[i].length()).putBytes(names[i].getBytes()).putInt(offset).putInt(data[i].length);
            offset += data[i].length;
        }
        for (int i = 0; i < names.length; i++) {
            pkx.putBytes(data[i]);
        }
        return writeResource(name, pkx.bytes());
    }
}
