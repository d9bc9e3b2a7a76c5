package veltanor.velravan.alexey.mesh;

/**
 * The girl's dress at a preScale of 0.01: a wider box round the body's middle.
 */
public class girl_olka_run_dress_0 extends BoxMesh {
    public girl_olka_run_dress_0() {
        super(new float[] { 0, 0, 55 }, new float[] { 24, 18, 25 });
    }
}
