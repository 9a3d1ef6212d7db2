// Stand-in for the phone's M3G renderer (JSR-184), which no registry serves: only the members
// the game calls. It keeps what it is handed and draws no 3D.
package javax.microedition.m3g;

public class VertexArray extends Object3D {
    private final int numVertices, numComponents, componentSize;
    private short[] shorts;
    private byte[] bytes;

    public VertexArray(int numVertices, int numComponents, int componentSize) {
        this.numVertices = numVertices;
        this.numComponents = numComponents;
        this.componentSize = componentSize;
    }

    public void set(int firstVertex, int numVertices, short[] values) {
        // This keeps the array itself; M3G copies the given range.
        shorts = values;
    }

    public void set(int firstVertex, int numVertices, byte[] values) {
        bytes = values;
    }
}
