package unnamed;

import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.SkinnedMesh;
import javax.microedition.m3g.Transform;

/**
 * Chase camera with stepped zoom, height and tilt.
 */
public final class ChaseCamera extends SceneNode {

    private SkinnedMesh skin;
    private final Transform cameraTransform = new Transform();
    private int yaw;
    private int distance;
    private int heightOffset;
    private int tilt;
    private int zoomSteps;
    private boolean viewDirty = true;

    /**
     * Position is copied into velocity after the transform is built.
     */
    private void applyTransform() {
        transform.setIdentity();
        transform.postTranslate(position[0], position[1], position[2]);
        transform.postRotate(rotation[1], 0, 1, 0);
        transform.postScale(scale, scale, scale);
        VectorMath.copyVector(position, velocity);
    }

    /**
     * Produces a transform based on the camera configuration.
     */
    public final Transform computeTransform(boolean jumped) {
        if (viewDirty) {
            // Calculate yaw delta for smoothing
            float yawDelta = rotation[1] - yaw;
            if (jumped) {
                yaw = yaw + 15;
                distance = 10;
            } else {
                distance = 10;
                // Non-jump updates move yaw by two thirds of the gap to the heading, for example a
                // gap of 30 becomes a step of 20.
                yaw = (int) (yaw + yawDelta / 1.5);
            }

            // The camera sits 80 units behind the target on the yaw circle, since distance is
            // always 10 here.
            float x = (position[0] + (float) Math.sin(Math.toRadians(-yaw)) * (distance + 70));
            float z = (position[2] - (float) Math.cos(Math.toRadians(-yaw)) * (distance + 70));
            float y = (position[1] + (300 + heightOffset));
            cameraTransform.setIdentity();
            // Setup camera on chase plane
            cameraTransform.postTranslate(x, y, z);
            // Adjust camera-space for yaw/tilt and go
            cameraTransform.postRotate(yaw + 180, 0, 1, 0);
            cameraTransform.postRotate(tilt, 1, 0, 0);
            viewDirty = false;
        }
        return cameraTransform;
    }

    /**
     * Stores the given vectors, if any, and resets the view.
     */
    public final void setState(float[] theUp, float[] theNormal) {
        if (theUp != null) {
            VectorMath.copyVector(theNormal, normal);
            VectorMath.copyVector(theUp, up);
        }
        resetView();
        dirty = true;
    }

    /**
     * Updates the transform only while dirty is set; it draws nothing itself.
     */
    public final void render(Graphics3D g) {
        if (!dirty) {
            return;
        }
        applyTransform();
    }

    /**
     * Zooms in a step.
     */
    public final void zoomIn() {
        // zoomSteps stays within 0 to 7, and each step moves position by 64 along the heading's
        // cosine.
        if (zoomSteps > 6) {
            return;
        }
        position[2] += 64 * (float) Math.cos(Math.toRadians(rotation[1]));
        zoomSteps++;
        viewDirty = true;
    }

    /**
     * Zooms out a step.
     */
    public final void zoomOut() {
        if (zoomSteps < 1) {
            return;
        }
        position[2] -= 64 * (float) Math.cos(Math.toRadians(rotation[1]));
        zoomSteps--;
        viewDirty = true;
    }

    /**
     * Raises the camera height a step.
     */
    public final void tiltUp() {
        // heightOffset starts at -20 and moves in steps of 16, so it can end slightly past ±180,
        // for example at 188.
        if (heightOffset >= 180) {
            return;
        }
        heightOffset += 16;
        viewDirty = true;
    }

    /**
     * Lowers the camera height a step.
     */
    public final void tiltDown() {
        if (heightOffset <= -180) {
            return;
        }
        heightOffset -= 16;
        viewDirty = true;
    }

    /**
     * Default view settings of the chase camera.
     */
    public final void resetView() {
        VectorMath.copyVector(normal, rotation);
        VectorMath.copyVector(up, position);
        VectorMath.copyVector(up, velocity);
        yaw = (int) rotation[1];
        heightOffset = -20;
        tilt = -60;
        zoomSteps = 0;
        viewDirty = true;
    }

    /**
     * Release all resources to prepare for exit.
     */
    public final void release() {
        if (skin != null) {
            skin = null;
        }
    }
}
