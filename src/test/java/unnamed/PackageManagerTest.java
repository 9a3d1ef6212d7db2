/*
 * Writes a package with two entries and one loose resource, then checks entry reads, the end of an
 * entry stream, and openStream's fallback to plain resources.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.DataInputStream;
import java.io.InputStream;

import org.junit.Test;

public class PackageManagerTest {

    @Test
    public void findsEntriesAndFallsBackToPlainResources() throws Exception {
        PackageManager packages = new PackageManager();
        packages.addPackage(TestData.writePackage("pm-test.pkx", new String[] { "one.bin", "two.bin" },
                new byte[][] { { 1, 2, 3 }, { 9, 8 } }));
        TestData.writeResource("loose.bin", new byte[] { 7, 7 });

        // The constructor registers the new manager as the one getInstance returns.
        assertEquals(packages, PackageManager.getInstance());
        assertArrayEquals(new byte[] { 9, 8 }, packages.readEntry("two.bin"));
        InputStream stream = packages.openPackageStream("one.bin");
        byte[] read = new byte[3];
        new DataInputStream(stream).readFully(read);
        assertArrayEquals(new byte[] { 1, 2, 3 }, read);
        // The stream holds only the entry's three bytes, so the next read returns -1.
        assertEquals(-1, stream.read());

        // A resource outside every package is not found by the package lookups, but openStream
        // still reaches it as a plain resource.
        assertNull(packages.openPackageStream("loose.bin"));
        assertNull(packages.readEntry("missing.bin"));
        assertEquals(7, packages.openStream("loose.bin").read());
        // A name held by a package is served from the package.
        assertEquals(1, packages.openStream("one.bin").read());
        assertNull(packages.openStream("missing.bin"));
    }
}
