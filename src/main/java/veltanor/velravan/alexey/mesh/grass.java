package veltanor.velravan.alexey.mesh;

/**
 * The bank's grass behind its sand at the renderer's factor of 20: 32 units wide, 14.4 deep.
 */
public class grass extends BoxMesh {
    public grass() {
        super(new float[] { 0, 0.44f, -0.004f }, new float[] { 1.6f, 0.72f, 0.02f });
    }
}
