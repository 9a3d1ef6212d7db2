// Stand-in for the phone's M3G renderer (JSR-184), which no registry serves: only the members
// the game calls. It keeps what it is handed and draws no 3D.
package javax.microedition.m3g;

public class Camera extends Object3D {
    private final float[] perspective = new float[4];

    /**
     * Any values are kept here; M3G rejects a bad field of view, aspect or clip range.
     */
    public void setPerspective(float fovy, float aspectRatio, float near, float far) {
        perspective[0] = fovy;
        perspective[1] = aspectRatio;
        perspective[2] = near;
        perspective[3] = far;
    }
}
