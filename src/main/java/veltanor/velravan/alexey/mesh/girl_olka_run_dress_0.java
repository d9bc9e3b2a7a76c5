package veltanor.velravan.alexey.mesh;

/**
 * The girl's dress at the renderer's factor of 0.05: a wider box round the body's middle, 0.5
 * units high.
 */
public class girl_olka_run_dress_0 extends BoxMesh {
    public girl_olka_run_dress_0() {
        super(new float[] { 0, 0, 11 }, new float[] { 9.6f, 7.2f, 10 });
    }
}
