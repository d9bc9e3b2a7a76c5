package veltanor.velravan.alexey.mesh;

/**
 * The road across the bank at a preScale of 4, over the sand and the grass.
 */
public class road extends BoxMesh {
    public road() {
        super(new float[] { 0, 2, 0 }, new float[] { 0.25f, 2, 0.04f });
    }
}
