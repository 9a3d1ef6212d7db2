/*
 * Scene node that draws its loaded mesh under a transform rebuilt on every render from the
 * position, the Y rotation and a uniform scale. update stores the given vectors, then copies
 * normal into rotation and up into position and velocity, so the next render uses them.
 */
package unnamed;

import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Mesh;

// scene node holding an M3G mesh; update(float[], float[]) raises the
// source vector by 16 on Y and always marks the node dirty
public final class MeshNode2 extends SceneNode {
	public Mesh mesh;

	private void applyTransform() {
		transform.setIdentity();
		transform.postTranslate(position[0], position[1], position[2]);
		// Only rotation[1] is used, as an angle in degrees about the Y axis, which is what M3G
		// postRotate takes.
		transform.postRotate(rotation[1], 0.0F, 1.0F, 0.0F);
		transform.postScale(scale, scale, scale);
	}

	public final void loadMesh(String meshName) {
		mesh = MeshLoader.load(meshName);
	}

	public final void setScale(float value) {
		scale = value;
	}

	private void updateVectors() {
		VectorMath.copyVector(normal, rotation);
		VectorMath.copyVector(up, position);
		VectorMath.copyVector(up, velocity);
	}

	public final void update(float[] theUp, float[] theNormal) {
		if (theUp != null) {
			// Changes the caller's array in place: (0, 5, 0) becomes (0, 21, 0) there as well as
			// in up.
			theUp[1] += 16.0F;
			VectorMath.copyVector(theNormal, normal);
			VectorMath.copyVector(theUp, up);
		}
		updateVectors();
		dirty = true;
	}

	@Override
	public final void render(Graphics3D g3d) {
		// Without a mesh nothing is drawn and the transform is not rebuilt.
		if (mesh == null) {
			return;
		}
		applyTransform();
		g3d.render(mesh, transform);
	}

	@Override
	public final void release() {
		if (mesh != null) {
			mesh = null;
		}
	}
}
