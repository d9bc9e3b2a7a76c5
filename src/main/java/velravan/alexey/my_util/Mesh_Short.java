package velravan.alexey.my_util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Mesh whose vertices and normals go to GL as shorts: each coordinate times preScale and a fixed
 * 1000. The callers put gameScale into preScale and GLES_Programs.SHORT_SCALE is 1000 times
 * gameScale, so one mesh unit times the caller's own factor is one unit of GLES_Programs.move at
 * any gameScale. Set preScale before createFloatBuffers.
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
            buffer.put((short) Math.round(values[i] * preScale[i % 3] * 1000));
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
