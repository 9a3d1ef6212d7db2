// Stand-in for the phone's M3G renderer (JSR-184), which no registry serves: only the members
// the game calls. It keeps what it is handed and draws no 3D.
package javax.microedition.m3g;

public class Texture2D extends Object3D {
    public static final int FILTER_LINEAR = 209;
    public static final int FUNC_MODULATE = 227;
    public static final int FUNC_REPLACE = 228;
    public static final int WRAP_CLAMP = 240;
    public static final int WRAP_REPEAT = 241;
    private final Image2D image;
    private int blending = FUNC_MODULATE;
    private int wrapS = WRAP_REPEAT, wrapT = WRAP_REPEAT;
    /**
     * Both filters start at 0 here; M3G defaults to base level and nearest.
     */
    private int levelFilter, imageFilter;

    public Texture2D(Image2D image) {
        this.image = image;
    }

    public void setBlending(int func) {
        blending = func;
    }

    public void setWrapping(int wrapS, int wrapT) {
        this.wrapS = wrapS;
        this.wrapT = wrapT;
    }

    public void setFiltering(int levelFilter, int imageFilter) {
        this.levelFilter = levelFilter;
        this.imageFilter = imageFilter;
    }
}
