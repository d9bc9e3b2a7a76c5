package veltanor.velravan.alexey.mesh;

/**
 * The bank's sandy edge at a preScale of 4: from the water's line, y 0, a little back and on.
 */
public class sand extends BoxMesh {
    public sand() {
        super(new float[] { 0, 0.1f, -0.04f }, new float[] { 4, 0.35f, 0.05f });
    }
}
