// Stand-in for the phone's M3G renderer (JSR-184), which no registry serves: only the members
// the game calls. It keeps what it is handed and draws no 3D.
package javax.microedition.m3g;

public class Mesh extends Object3D {
    private final VertexBuffer vertices;
    private final TriangleStripArray submesh;
    private final Appearance appearance;

    public Mesh(VertexBuffer vertices, TriangleStripArray submesh, Appearance appearance) {
        this.vertices = vertices;
        this.submesh = submesh;
        this.appearance = appearance;
    }

    /**
     * The index is ignored; M3G range-checks it.
     */
    public Appearance getAppearance(int index) {
        return appearance;
    }
}
