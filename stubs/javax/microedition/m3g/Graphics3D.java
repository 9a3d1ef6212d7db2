// Stand-in for the phone's M3G renderer (JSR-184), which no registry serves: only the members
// the game calls. It keeps what it is handed and draws no 3D.
package javax.microedition.m3g;

import javax.microedition.lcdui.Graphics;

/** Clears the bound target with the background colour; render draws nothing. */
public class Graphics3D {
    private static Graphics3D instance;
    private Graphics target;
    private Camera camera;
    private Transform cameraTransform;

    public static Graphics3D getInstance() {
        if (instance == null) {
            instance = new Graphics3D();
        }
        return instance;
    }

    public void bindTarget(Object target) {
        this.target = (Graphics) target;
    }

    public void releaseTarget() {
        target = null;
    }

    public void clear(Background background) {
        // With no target bound this throws NullPointerException; M3G throws IllegalStateException.
        target.setColor(background == null ? 0 : background.getColor() & 0xFFFFFF);
        target.fillRect(target.getClipX(), target.getClipY(), target.getClipWidth(), target.getClipHeight());
    }

    public void setCamera(Camera camera, Transform transform) {
        this.camera = camera;
        this.cameraTransform = transform;
    }

    public void render(Object3D node, Transform transform) {
    }
}
