package veltanor.velravan.alexey.mesh;

/**
 * A log segment one unit long along y at the renderer's factor of 0.255, its axis at the origin.
 */
public class brevno0 extends BoxMesh {
    public brevno0() {
        super(new float[] { 0, 0, 0 }, new float[] { 1.6f, 3.92f, 1.6f });
    }
}
