/*
 * Builds a level file byte by byte in the layout SceneLoader.load reads, packs it with two
 * one-colour textures, and checks the parsed entities, an entity's transform, one mesh per face,
 * and that release empties the scene.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class SceneLoaderTest {

    /** Two quads: the first textured and lightmapped with vertex colours, the second blended. */
    static byte[] level(int rows, int cols) {
        // Four entity blocks; the two info_item_static ones test index counting within a class.
        String text = "{ \"classname\" \"info_player_start\"\r\n \"origin\" \"1 2 3\"\r\n \"angles\" \"0 90 0\" }\r\n"
                + "{ \"classname\" \"matrix_entity\"\r\n \"NumCols\" \"" + cols + "\"\r\n \"NumRows\" \"" + rows
                + "\"\r\n \"ElementSize\" \"40\"\r\n \"origin\" \"0 0 0\" }\r\n"
                + "{ \"classname\" \"info_item_static\"\r\n \"model\" \"tree.m3g\"\r\n \"origin\" \"4 5 6\"\r\n"
                + " \"angles\" \"0 0 0\"\r\n \"scale\" \"2\" }\r\n"
                + "{ \"classname\" \"info_item_static\"\r\n \"model\" \"rock.m3g\"\r\n \"origin\" \"-7 0 8.5\"\r\n"
                + " \"angles\" \"0 45 0\"\r\n \"scale\" \"3\" }\r\n";
        // The text's byte length comes first, then a vertex count of 8.
        TestData lvl = new TestData().putInt(text.length()).putBytes(text.getBytes()).putInt(8);
        // 8 * 3 + 8 * 2 + 8 * 2 = 56 shorts: positions, texture coordinates, then lightmap
        // coordinates.
        for (int i = 0; i < 8 * 3 + 8 * 2 + 8 * 2; i++) {
            lvl.putShort(i);
        }
        // 24 colour bytes for the 8 vertices, then 12 indices.
        lvl.putBytes(new byte[8 * 3]).putInt(12);
        for (int face = 0; face < 2; face++) {
            // Each face has two triangles, 0 1 2 and 2 1 3, counted from its own first vertex.
            lvl.putShort(0).putShort(1).putShort(2).putShort(2).putShort(1).putShort(3);
        }
        // Two texture names: index 0 is t.png, index 1 is lm.png.
        lvl.putInt(2).putShort(5).putBytes("t.png".getBytes()).putShort(6).putBytes("lm.png".getBytes());
        lvl.putInt(2);
        // Face 0: texture 0, lightmap 1, vertices 0 to 3, indices 0 to 5, flag 1 for colours; face
        // 1: no lightmap, vertices 4 to 7, indices 6 to 11, flag 2 for blending.
        int[] faces = { 0, 1, 0, 4, 0, 6, 1, 0, -1, 4, 4, 6, 6, 2 };
        for (int i = 0; i < faces.length; i++) {
            lvl.putInt(faces[i]);
        }
        return lvl.bytes();
    }

    @Test
    public void loadsEntitiesAndOneMeshPerFace() throws Exception {
        TestData.startHost();
        new PackageManager().addPackage(TestData.writePackage("scene-test.pkx",
                new String[] { "map106.lvl", "t.png", "lm.png" },
                new byte[][] { level(10, 6), TestData.png(0xff0000), TestData.png(0x00ff00) }));

        SceneLoader scene = new SceneLoader();
        scene.load(106);

        // Two faces give two meshes under root.
        assertEquals(2, scene.root.getChildCount());
        assertEquals("info_player_start", scene.getEntry("info_player_start", 0).getClassName());
        assertEquals("6", scene.getEntry("matrix_entity", 0).getValue("NumCols"));
        assertEquals("rock.m3g", scene.getEntry("info_item_static", 1).getValue("model"));
        assertEquals(3f, scene.getEntry("info_item_static", 1).getScale(), 0f);
        // Only two info_item_static entities exist, so index 2 finds nothing.
        assertNull(scene.getEntry("info_item_static", 2));
        assertNull(scene.getEntry("info_player_start", 1));

        float[] position = new float[3];
        float[] rotation = new float[3];
        scene.getTransform("info_item_static", 1, position, rotation);
        // The rock's origin "-7 0 8.5" and angles "0 45 0" come back as floats.
        assertArrayEquals(new float[] { -7, 0, 8.5f }, position, 0f);
        assertArrayEquals(new float[] { 0, 45, 0 }, rotation, 0f);

        scene.release();
        assertNull(scene.root);
        // After release the entities are gone too, so even the first entry is not found.
        assertNull(scene.getEntry("info_player_start", 0));
    }
}
