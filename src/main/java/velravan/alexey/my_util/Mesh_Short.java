package velravan.alexey.my_util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import veltanor.velravan.gameasd.GLES.GLES_Programs;

/**
 * Mesh whose vertices and normals go to GL as shorts, in the units of GLES_Programs.move: each
 * coordinate times preScale and GLES_Programs.SHORT_SCALE. Set preScale before createFloatBuffers.
 */
public class Mesh_Short extends Mesh {
    public float[] preScale = {1, 1, 1};
    private ShortBuffer vertexCoordinates, normalCoordinates;

    public Mesh_Short(float[] color) {
        super(color);
    }

    /**
     * Fills the arrays only: the buffers wait for preScale.
     */
    @Override
    public void loadPrimitive(int type) {
        fillPrimitive(type);
    }

    @Override
    public void createFloatBuffers() {
        vertexCoordinates = shortBuffer(modelVertices);
        normalCoordinates = shortBuffer(normalVertices);
        mTextureCoords = floatBuffer(textureVertices);
    }

    private ShortBuffer shortBuffer(float[] values) {
        if (values == null)
            return null;
        ShortBuffer buffer = ByteBuffer.allocateDirect(values.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
        for (int i = 0; i < values.length; i++)
            buffer.put((short) Math.round(values[i] * preScale[i % 3] * GLES_Programs.SHORT_SCALE));
        buffer.position(0);
        return buffer;
    }

    public ShortBuffer getVertexCoordinates() {
        return vertexCoordinates;
    }

    public ShortBuffer getNormalCoordinates() {
        return normalCoordinates;
    }

    public FloatBuffer getTextureCoordinates() {
        return mTextureCoords;
    }
}
