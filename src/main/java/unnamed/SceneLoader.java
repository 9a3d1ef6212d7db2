/*
 * Reads one level out of the packages, parses its leading text into entity tables, and builds one
 * Mesh per face under a fresh Group in root. The vertex, index and texture-name arrays are read
 * once and shared by every face, so the read order in load must match the file layout exactly.
 * load must run before getEntry, getTransform or render find anything; release drops the group,
 * the entities and the cached textures so load can run again.
 */
package unnamed;

import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.PolygonMode;
import javax.microedition.m3g.Texture2D;

/**
 * Loads the level scene map<K>.lvl from the packages: its entity blocks, and one mesh per face
 * in root.
 */
public final class SceneLoader {

    /**
     * Replaced by a new Group at the start of each load and set to null by release.
     */
    public Group root = null;
    /**
     * load appends the parsed entity tables here without clearing; only release empties the list.
     */
    private Vector entities = new Vector();
    /**
     * Face textures and lightmaps are fetched through this cache by name; release clears it.
     */
    private TextureCache textures = new TextureCache();

    /**
     * Entity text, vertices (positions, texture and lightmap coordinates, colours), face-local
     * triangle indices, texture names, then faces of 7 ints each: texture, lightmap (-1 none),
     * first vertex, vertex count, first index, index count, flags (1 vertex colours, 2 alpha).
     */
    public final void load(int layoutKey) {
        // The group is created before any reading, so a load that fails part way still leaves root
        // holding the meshes built up to that point.
        root = new Group();
        try {
            // A missing entry gives a null stream here; the first read then throws and the catch
            // below logs it, leaving root an empty group.
            DataInputStream in = new DataInputStream(
                    PackageManager.getInstance().openPackageStream("map" + layoutKey + ".lvl"));
            // The entity text is length-prefixed: an int byte count, then the bytes.
            byte[] text = new byte[PackageManager.readInt(in)];
            in.readFully(text);
            ConfigParser.parse(new TokenReader(new String(text)), entities);

            // The vertex arrays are parallel: vertex v has positions at 3v to 3v+2, texture and
            // lightmap coordinates at 2v and 2v+1, colours at 3v to 3v+2; for 8 vertices that is
            // 24, 16 and 16 shorts, then 24 colour bytes.
            int vertexCount = PackageManager.readInt(in);
            short[] positions = readShorts(in, vertexCount * 3);
            short[] texCoords = readShorts(in, vertexCount * 2);
            short[] lightCoords = readShorts(in, vertexCount * 2);
            byte[] colors = new byte[vertexCount * 3];
            in.readFully(colors);

            // Indices are stored as shorts and counted from each face's first vertex, which
            // matches the per-face vertex copy made below.
            int[] indices = new int[PackageManager.readInt(in)];
            for (int i = 0; i < indices.length; i++) {
                indices[i] = PackageManager.readShort(in);
            }

            // Each texture name is prefixed by a short byte length; faces refer to names by their
            // position in this array.
            String[] names = new String[PackageManager.readInt(in)];
            for (int i = 0; i < names.length; i++) {
                byte[] name = new byte[PackageManager.readShort(in)];
                in.readFully(name);
                names[i] = new String(name);
            }

            int faceCount = PackageManager.readInt(in);
            // One MeshData is reused for every face; the clear below keeps the previous face's
            // vertices out of the next mesh.
            MeshData data = new MeshData();
            for (int f = 0; f < faceCount; f++) {
                int[] face = new int[7];
                for (int i = 0; i < 7; i++) {
                    face[i] = PackageManager.readInt(in);
                }
                // Bit 1 of the flags turns on vertex colours; bit 2, checked below, turns on
                // blending.
                boolean colored = (face[6] & 1) != 0;
                // A lightmap index of -1 means no lightmap; a null lightmap also keeps the
                // lightmap coordinates out of the vertices added below.
                Texture2D lightmap = face[1] < 0 ? null : textures.getTexture(names[face[1]]);
                data.clear();
                // Copies face[3] vertices starting at face[2]; a face of {0, 1, 0, 4, 0, 6, 1}
                // copies vertices 0 to 3.
                for (int v = 0; v < face[3]; v++) {
                    data.addVertices(positions, texCoords, lightmap == null ? null : lightCoords,
                            colored ? colors : null, face[2] + v);
                }
                // Passes the face's slice of the shared index array, from face[4] to face[4] +
                // face[5]; with face[4] = 6 and face[5] = 6 that is positions 6 to 12.
                data.addStrip(indices, face[4], face[4] + face[5]);
                Mesh mesh = MeshFactory.createMesh(textures.getTexture(names[face[0]]), lightmap,
                        data, colored, PolygonMode.CULL_BACK);
                // A face whose mesh could not be built is skipped, so root can hold fewer children
                // than faceCount.
                if (mesh != null) {
                    if ((face[6] & 2) != 0) {
                        MeshAppearance.applyBlending(mesh, Texture2D.FUNC_MODULATE);
                    }
                    root.addChild(mesh);
                }
            }
            in.close();
        } catch (Exception e) {
            // Every failure ends here and is only printed; callers see whatever root and entities
            // hold at that point.
            System.out.println("Scene " + layoutKey + " not loaded: " + e);
        }
    }

    /**
     * Reads count little-endian shorts in order, one readShort per value.
     */
    private static short[] readShorts(DataInputStream in, int count) throws java.io.IOException {
        short[] values = new short[count];
        for (int i = 0; i < count; i++) {
            values[i] = PackageManager.readShort(in);
        }
        return values;
    }

    /**
     * The index-th entity of that classname, or null.
     */
    public final KeyValueTable getEntry(String className, int index) {
        // Scans entities in parse order; index counts down only on a class match, so index 1
        // returns the second entity of that class.
        for (Enumeration e = entities.elements(); e.hasMoreElements();) {
            KeyValueTable entry = (KeyValueTable) e.nextElement();
            if (className.equals(entry.getClassName()) && index-- == 0) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Copies the entity's origin into position and its angles into rotation.
     */
    public final void getTransform(String className, int index, float[] position, float[] rotation) {
        // The entity must exist: getEntry returns null otherwise and the calls below throw.
        KeyValueTable entry = getEntry(className, index);
        VectorMath.copyVector(entry.getPosition(), position);
        VectorMath.copyVector(entry.getRotation(), rotation);
    }

    /**
     * Renders root in immediate mode; the null transform places the group at the origin.
     */
    public final void render(Graphics3D g3d) {
        g3d.render(root, null);
    }

    public final void release() {
        root = null;
        entities.removeAllElements();
        textures.clear();
    }
}
