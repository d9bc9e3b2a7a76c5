package veltanor.velravan.alexey.mesh;

/**
 * The bank's grass behind its sand at a preScale of 4.
 */
public class grass extends BoxMesh {
    public grass() {
        super(new float[] { 0, 2.2f, -0.02f }, new float[] { 4, 1.8f, 0.05f });
    }
}
