/*
 * setState stores the up and normal vectors, then copies them into position and rotation. render
 * rebuilds the transform on every frame and draws only when setMesh has found a mesh.
 */
package unnamed;

import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Mesh;

/**
 * Scene node wrapping a mesh with a position, a random heading and a scale
 * that grows up to a limit.
 */
public final class MeshNode extends SceneNode {

    public Mesh mesh;
    public int scaleLimit = 12;
    private float growingScale = 0;

    /**
     * The row, col and type arguments are not stored.
     */
    public MeshNode(int row, int col, int type) {
    }

    public final void setMesh(String meshId) {
        mesh = MeshLoader.load(meshId);
    }

    private void updateOrientation() {
        VectorMath.copyVector(normal, rotation);
        VectorMath.copyVector(up, position);
        VectorMath.copyVector(up, velocity);
        // With zeroBased false, nextRandom gives a yaw from 1 to 360 degrees.
        rotation[1] = RandomUtil.nextRandom(360, false);
    }

    public final void setState(float[] theUp, float[] theNormal) {

        // With a null theUp, the stored up and normal from earlier are reused.
        if (theUp != null) {
            VectorMath.copyVector(theNormal, normal);
            VectorMath.copyVector(theUp, up);
        }
        updateOrientation();
        dirty = true;
    }

    public final void render(Graphics3D g) {
        if (mesh == null) {
            return;
        }
        applyTransform();
        g.render(mesh, transform);
    }

    private void applyTransform() {
        // Limit the growing scale
        if (growingScale > scaleLimit) {
            growingScale = scaleLimit;
        }
        transform.setIdentity();
        transform.postTranslate(position[0], position[1], position[2]);
        transform.postRotate(rotation[1], 0, 1, 0);
        transform.postScale(growingScale, growingScale, growingScale);
        growingScale = growingScale + 1;
    }

    public final void release() {
        if (mesh != null) {
            mesh = null;
        }
    }
}
