package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * Reads the index of each *.pkx package and hands out its entries by name. A package holds int
 * entryCount, then per entry short nameLength, the name, int offset and int size, then the data;
 * numbers are little-endian.
 */
public final class PackageManager {

    /**
     * Holds the most recently constructed manager; null until the first constructor runs.
     */
    private static PackageManager instance = null;
    // name -> { package path, offset, size }
    private final Hashtable entries = new Hashtable();

    /**
     * Returns null until some PackageManager has been constructed.
     */
    public static PackageManager getInstance() {
        return instance;
    }

    /**
     * Each new instance replaces the shared one, so getInstance returns the latest one
     * constructed.
     */
    public PackageManager() {
        instance = this;
    }

    /**
     * A missing or broken package adds nothing.
     */
    public final void addPackage(String path) {
        try {
            // An absent path gives a null stream, so the first read throws into the catch below.
            // Entries read before any failure stay registered.
            DataInputStream in = new DataInputStream(getClass().getResourceAsStream(path));
            int count = readInt(in);
            for (int i = 0; i < count; i++) {
                byte[] name = new byte[readShort(in)];
                in.readFully(name);
                // Java evaluates arguments left to right, so offset is read before size. A later
                // package holding the same name replaces the earlier mapping.
                entries.put(new String(name), new Object[] { path, new Integer(readInt(in)),
                        new Integer(readInt(in)) });
            }
            in.close();
        } catch (Exception e) {
        }
    }

    /**
     * The entry's bytes, or null where no package holds it.
     */
    public final byte[] readEntry(String name) {
        Object[] entry = (Object[]) entries.get(name);
        if (entry == null) {
            return null;
        }
        try {
            // Each read reopens the package and skips from its first byte, so offsets count from
            // the start of the package file.
            DataInputStream in = new DataInputStream(getClass().getResourceAsStream((String) entry[0]));
            in.skipBytes(((Integer) entry[1]).intValue());
            byte[] data = new byte[((Integer) entry[2]).intValue()];
            in.readFully(data);
            in.close();
            return data;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Null when no package holds the name. The returned stream is memory-backed, and the package
     * file is already closed.
     */
    public final InputStream openPackageStream(String name) {
        byte[] data = readEntry(name);
        return data == null ? null : new ByteArrayInputStream(data);
    }

    /**
     * The package entry, else the plain resource "/" + name.
     */
    public final InputStream openStream(String name) {
        InputStream stream = openPackageStream(name);
        return stream != null ? stream : getClass().getResourceAsStream("/" + name);
    }

    /**
     * Closes a stream that may be null; an error on closing is dropped.
     */
    static void close(InputStream stream) {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
        }
    }

    /**
     * Reads exactly four bytes and throws EOFException if the stream ends early.
     */
    static int readInt(DataInputStream in) throws IOException {
        byte[] buffer = new byte[4];
        in.readFully(buffer);
        return RandomUtil.bytesToInt(buffer);
    }

    static short readShort(DataInputStream in) throws IOException {
        byte[] buffer = new byte[2];
        in.readFully(buffer);
        return RandomUtil.bytesToShort(buffer);
    }
}
