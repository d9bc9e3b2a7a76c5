package veltanor.velravan.alexey.mesh;

/**
 * A log segment one unit long along y at a preScale of 0.051, its axis at the origin.
 */
public class brevno0 extends BoxMesh {
    public brevno0() {
        super(new float[] { 0, 0, 0 }, new float[] { 4, 9.8f, 4 });
    }
}
