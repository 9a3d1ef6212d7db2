package unnamed;

import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.RayIntersection;
import javax.microedition.m3g.Transform;

// base M3G scene node: five 3-vectors, a uniform scale, a dirty flag and
// the Transform used for rendering
public abstract class SceneNode {
	public float[] up;
	public float[] normal;
	public float[] position;
	public float[] velocity;
	public float[] rotation; // orientation vector
	public float scale;
	public boolean dirty;
	public Transform transform;

	/**
	 * All five vectors hold exactly 3 elements, which copyVector and applyTransform index 0 to 2.
	 */
	public SceneNode() {
		this.up = new float[] { 0.0F, 0.0F, 0.0F };
		this.normal = new float[] { 0.0F, 0.0F, 0.0F };
		this.position = new float[] { 0.0F, 0.0F, 0.0F };
		this.velocity = new float[] { 0.0F, 0.0F, 0.0F };
		this.rotation = new float[] { 0.0F, 0.0F, 0.0F };
		// Every node starts at uniform scale 8 instead of 1.
		this.scale = 8.0F;
		this.dirty = false;
		this.transform = new Transform();
		// This object is built and then dropped at once; nothing keeps it.
		new RayIntersection();
	}

	public abstract void render(Graphics3D g);

	public abstract void release();
}
