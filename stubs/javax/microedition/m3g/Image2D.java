// Stand-in for the phone's M3G renderer (JSR-184), which no registry serves: only the members
// the game calls. It keeps what it is handed and draws no 3D.
package javax.microedition.m3g;

public class Image2D extends Object3D {
    public static final int RGBA = 100;
    private final int format;
    private final Object image;

    /**
     * A null image is kept here; M3G throws.
     */
    public Image2D(int format, Object image) {
        this.format = format;
        this.image = image;
    }
}
