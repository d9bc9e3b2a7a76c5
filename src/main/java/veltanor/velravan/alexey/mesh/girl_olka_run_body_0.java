package veltanor.velravan.alexey.mesh;

/**
 * The girl's body at a preScale of 0.01: a tall box standing on the origin.
 */
public class girl_olka_run_body_0 extends BoxMesh {
    public girl_olka_run_body_0() {
        super(new float[] { 0, 0, 60 }, new float[] { 14, 10, 60 });
    }
}
