/*
 * Loads M3G model data by name through the package manager and returns the first Mesh found,
 * caching it under that name. load walks the loaded root objects in order and goes down into
 * groups through findMesh.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.m3g.Group;
import javax.microedition.m3g.Loader;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Object3D;

/**
 * Caches meshes and recursively searches for them in model files.
 */
public final class MeshLoader {

    private static Hashtable cache = new Hashtable();

    /**
     * Find a mesh in a group hierarchy.
     */
    private static final Mesh findMesh(Group group) {
        // Searches depth-first in child order, so a nested group is searched fully before its
        // later siblings. For the children Light, a Group holding mesh A, then mesh B, it returns
        // A.
        for (int loop = 0; loop < group.getChildCount(); loop++) {
            if (group.getChild(loop) instanceof Mesh) {
                return (Mesh) group.getChild(loop);
            } else if (group.getChild(loop) instanceof Group) {
                Mesh mesh = findMesh((Group) group.getChild(loop));
                if (mesh != null) {
                    return mesh;
                }
            }
        }
        return null;
    }


    /*
     * Load a mesh from a file.
     */
    public static Mesh load(String name) {
        Mesh mesh = null;
        PackageManager pm = PackageManager.getInstance();
        if (cache.containsKey(name)) {
            mesh = (Mesh) cache.get(name);
        } else {
            try {
                // The entry's data is loaded from offset 0. Any failure is swallowed and returns
                // null without caching, so the next call retries.
                Object3D[] world = Loader.load(pm.readEntry(name), 0);
                for (int loop = 0; loop < world.length; loop++) {
                    if (world[loop] instanceof Mesh) {
                        cache.put(name, world[loop]);
                        return mesh = (Mesh) cache.get(name);
                    } else if (world[loop] instanceof Group) {
                        mesh = findMesh((Group) world[loop]);
                        if (mesh != null) {
                            cache.put(name, mesh);
                            return mesh;
                        }
                    }
                }
            } catch (Exception ex) {
            }
        }
        return mesh;
    }

    /**
     * Clear all cached models.
     */
    public static void clear() {
        cache.clear();
    }
}
