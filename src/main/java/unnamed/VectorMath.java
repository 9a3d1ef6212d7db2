/*
 * Copies the first three floats of src into dst; both arrays need at least three elements.
 */
package unnamed;

public final class VectorMath {

    public static final void copyVector(float src[], float dst[]) {
        dst[0] = src[0];
        dst[1] = src[1];
        dst[2] = src[2];
    }
}
