package veltanor.velravan.alexey.mesh;

import velravan.alexey.my_util.Mesh;
import velravan.alexey.my_util.Mesh_Short;

/**
 * Placeholder art: one box, given by its centre and sizes in mesh units (the unit cube times the
 * sizes), white so that the texture and the mesh colour show. preScale, texture and buffers are left
 * to the renderer; a mesh unit times the renderer's factor in preScale is one unit of move.
 */
public class BoxMesh extends Mesh_Short {
    public BoxMesh(float[] centre, float[] size) {
        super(new float[] { 1, 1, 1, 1 });
        loadPrimitive(Mesh.CUBE);
        for (int i = 0; i < modelVertices.length; i++)
            modelVertices[i] = centre[i % 3] + modelVertices[i] * size[i % 3];
    }
}
