package unnamed;

import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Mesh;

// basic mesh-instanced scene node - loads one M3G mesh and draws it under
// a position + Y-axis rotation + uniform-scale Transform
public final class TiledMeshNode extends SceneNode {
	public Mesh mesh;

	public int row, col, type;

	public TiledMeshNode(int row, int col, int type) {
		this.row = row;
		this.col = col;
		this.type = type;
	}

	// load the mesh resource
	public final void loadMesh(String resourceName) {
		this.mesh = MeshLoader.load(resourceName);
	}

	// copy the normal vector to the rotation vector and the up vector to
	// the position and velocity vectors
	private void updateVectors() {
		VectorMath.copyVector(this.normal, this.rotation);
		VectorMath.copyVector(this.up, this.position);
		VectorMath.copyVector(this.up, this.velocity);
	}

	// store a pre-built orientation vector into the node
	public final void setRotation(float[] v) {
		VectorMath.copyVector(v, this.rotation);
	}

	/**
	 * Copies theUp into up and theNormal into normal, only when theUp is non-null.
	 */
	public final void update(float[] theUp, float[] theNormal) {
		if (theUp != null) {
			// Normal and up are taken from the arguments, then updateVectors spreads them into
			// rotation, position and velocity.
			VectorMath.copyVector(theNormal, this.normal);
			VectorMath.copyVector(theUp, this.up);
		}
		// Runs even when the arguments are null, so position and velocity are reset from the
		// current up vector anyway.
		updateVectors();
		this.dirty = true;
	}

	public final void render(Graphics3D g) {
		if (this.mesh == null) {
			return;
		}
		// The Transform is rebuilt on every render, whether or not dirty is set.
		applyTransform();
		g.render(this.mesh, this.transform);
	}

	// compose the M3G Transform: translate to position, rotate about the
	// Y axis by the Y component of the rotation vector, then scale
	private void applyTransform() {
		this.transform.setIdentity();
		this.transform.postTranslate(this.position[0], this.position[1],
				this.position[2]);
		// Only the Y component is applied, so the first argument of setRotation affects the result
		// only through index 1.
		this.transform.postRotate(rotation[1], 0.0F, 1.0F, 0.0F);
		// The default scale of 8 is set in the SceneNode constructor.
		this.transform.postScale(scale, scale, scale);
	}

	public final void release() {
		if (this.mesh != null) {
			this.mesh = null;
		}
	}

}
