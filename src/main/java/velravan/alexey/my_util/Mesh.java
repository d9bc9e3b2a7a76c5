package velravan.alexey.my_util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Unindexed triangle mesh: three floats per vertex and per normal, two per texture coordinate.
 * The buffers are built from the arrays by createFloatBuffers.
 */
public class Mesh {
    public static final int CUBE = 0;
    public static final int SQUARE = 1;

    public float[] modelVertices, textureVertices, normalVertices;
    public FloatBuffer mVertexCoords, mNormalCoords, mTextureCoords;
    public float[] color;
    public int texture;

    public Mesh(float[] color) {
        this.color = color;
    }

    public void setTexture(int texture) {
        this.texture = texture;
    }

    /**
     * CUBE is a cube from -0.5 to 0.5 on each axis; SQUARE is the square from -0.5 to 0.5 in the
     * xy plane, facing +z: one unit across, so a tile scaled by its spacing meets its neighbours.
     * Both have their buffers built at once.
     */
    public void loadPrimitive(int type) {
        fillPrimitive(type);
        createFloatBuffers();
    }

    protected void fillPrimitive(int type) {
        int faces = type == CUBE ? 6 : 1;
        modelVertices = new float[faces * 18];
        normalVertices = new float[faces * 18];
        textureVertices = new float[faces * 12];
        // Two counter-clockwise triangles per face, seen from outside.
        float[][] corners = {{-0.5f, -0.5f}, {0.5f, -0.5f}, {0.5f, 0.5f}, {-0.5f, -0.5f}, {0.5f, 0.5f}, {-0.5f, 0.5f}};
        for (int f = 0; f < faces; f++) {
            // A face is normal to axis a on side s; u and v span it so that u x v points outwards.
            int a = type == CUBE ? f / 2 : 2;
            int s = type == CUBE && f % 2 == 1 ? -1 : 1;
            int u = s > 0 ? (a + 1) % 3 : (a + 2) % 3;
            int v = s > 0 ? (a + 2) % 3 : (a + 1) % 3;
            for (int c = 0; c < 6; c++) {
                int i = (f * 6 + c) * 3;
                modelVertices[i + a] = type == CUBE ? s / 2f : 0;
                modelVertices[i + u] = corners[c][0];
                modelVertices[i + v] = corners[c][1];
                normalVertices[i + a] = s;
                textureVertices[(f * 6 + c) * 2] = corners[c][0] + 0.5f;
                textureVertices[(f * 6 + c) * 2 + 1] = 0.5f - corners[c][1];
            }
        }
    }

    public void createFloatBuffers() {
        mVertexCoords = floatBuffer(modelVertices);
        mNormalCoords = floatBuffer(normalVertices);
        mTextureCoords = floatBuffer(textureVertices);
    }

    protected static FloatBuffer floatBuffer(float[] values) {
        if (values == null)
            return null;
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
