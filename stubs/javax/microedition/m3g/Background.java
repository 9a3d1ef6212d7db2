// Stand-in for the phone's M3G renderer (JSR-184), which no registry serves: only the members
// the game calls. It keeps what it is handed and draws no 3D.
package javax.microedition.m3g;

public class Background extends Object3D {
    private int color;

    public void setColor(int argb) {
        color = argb;
    }

    public int getColor() {
        return color;
    }
}
