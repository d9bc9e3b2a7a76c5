package veltanor.velravan.alexey.mesh;

/**
 * The road across the bank at the renderer's factor of 20, over the sand and the grass: 2 units
 * wide.
 */
public class road extends BoxMesh {
    public road() {
        super(new float[] { 0, 0.4f, 0 }, new float[] { 0.1f, 0.8f, 0.016f });
    }
}
