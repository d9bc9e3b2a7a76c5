package veltanor.velravan.alexey.mesh;

/**
 * The girl's body at the renderer's factor of 0.05 (preScale 0.05 × gameScale): a box 1.2 units
 * tall standing on the origin.
 */
public class girl_olka_run_body_0 extends BoxMesh {
    public girl_olka_run_body_0() {
        super(new float[] { 0, 0, 12 }, new float[] { 5.6f, 4, 24 });
    }
}
