// Stand-in for the phone's M3G renderer (JSR-184), which no registry serves: only the members
// the game calls. It keeps what it is handed and draws no 3D.
package javax.microedition.m3g;

/** Stands in for reading an M3G file: one Mesh for the data given. */
public class Loader {
    public static Object3D[] load(byte[] data, int offset) {
        if (data == null) {
            throw new NullPointerException();
        }
        return new Object3D[] { new Mesh(new VertexBuffer(), null, new Appearance()) };
    }
}
