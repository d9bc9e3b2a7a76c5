package veltanor.velravan.alexey.mesh;

/**
 * The bank's sandy edge at the renderer's factor of 20: from the water's line, y 0, a little back
 * and on.
 */
public class sand extends BoxMesh {
    public sand() {
        super(new float[] { 0, 0.02f, -0.008f }, new float[] { 1.6f, 0.14f, 0.02f });
    }
}
