/*
 * Wraps compiled GLES 2.0 shader programs for drawing meshes. The abstract base compiles and links
 * a vertex/fragment pair, looks up the shared uniforms and a_Position, and owns static view,
 * projection, model and MVP matrices that every program instance shares. Each subclass looks up
 * extra uniforms or attributes in its constructor, and its drawMesh uploads them before calling
 * super.drawMesh, so one call walks down the chain until the base binds positions, builds the MVP
 * and issues glDrawArrays. The expected order is useProgram, then resetModelMatrix, move, rotate
 * and postScale (or a positioned drawMesh overload), then the draw.
 */
package veltanor.velravan.gameasd.GLES;

import android.app.Activity;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import velravan.alexey.my_util.Mesh;
import velravan.alexey.my_util.Mesh_Short;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import veltanor.velravan.gameasd.R;

public class GLES_Programs {



    /**
     * Components per vertex in each position buffer; also the divisor that turns buffer capacity
     * into the vertex count passed to glDrawArrays.
     */
    public static final int POSITION_DATA_SIZE = 3;
    public static final int NORMAL_DATA_SIZE = 3;
    public static final int TEXTURE_COORDINATES_DATA_SIZE = 2;
    /**
     * Last program made active through useProgram; only that method sets it, and the constructor's
     * own glUseProgram call leaves it unchanged.
     */
    public static Program currentProgram;

    public static final int BYTES_PER_FLOAT = 4;
    public static final int BYTES_PER_SHORT = 2;

    /**
     * Factor from float units to short vertex units: with 1000, 0.25f becomes 250. It is not
     * final, so changing it affects only later conversions, while setters such as setDrop0 keep
     * the values they already scaled.
     */
    public static int SHORT_SCALE = 1000;





    /**
     * Base of every program: holds the GL handles for the linked program, its common uniforms and
     * its position attribute. Subclasses add their own handles and call super.drawMesh last, so
     * the draw happens after their extra state is uploaded.
     */
    public static abstract class Program {
        /**
         * Handles from glGetUniformLocation and glGetAttribLocation are -1 when the shader has no
         * active variable of that name; GL ignores uniform uploads to location -1.
         */
        int mProgramHandle, mMVPMatrixHandle, mModelMatrixHandle, mPositionHandle;

        /**
         * Static, so all programs share one camera and one projection; drawMesh reads them on
         * every call, so they must be filled before drawing.
         */
        static float[] mViewMatrix = new float[16], mProjectionMatrix = new float[16];
        static float[] mMVPMatrix = new float[16];
        /**
         * Shared model matrix built by resetModelMatrix, move, rotate and postScale. Because it is
         * static, a transform set through one program carries over to the next draw of any program
         * until it is reset.
         */
        static float[] mModelMatrix = new float[16];


        /**
         * здесь уже все шейдеры собранны.
         * обязательно указывать attribute-переменную с позицией "a_Position"
         */
        public Program(String vertexShaderCode, String fragmentShaderCode) {
            // Both stages are compiled first; the returned handles go straight into linking.
            int vertexShaderHandle = ShaderHelperASD.compileShader(GLES20.GL_VERTEX_SHADER, vertexShaderCode);
            int fragmentShaderHandle = ShaderHelperASD.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderCode);
            // Only a_Position is passed in the attribute list; a_Normal and a_TexCoordinate are
            // looked up by subclasses after linking.
            mProgramHandle = ShaderHelperASD.createAndLinkProgram(vertexShaderHandle, fragmentShaderHandle,

                    new String[]{//list of Attributes
                            "a_Position",
                               }
            );
            // Activates the program during construction, so the last program built is left current
            // in GL, while currentProgram is not updated here.
            GLES20.glUseProgram(mProgramHandle);
            // Logs glGetError as a number; 0 means no error since the last check.
            Log.d("GLES", "glUseProgram.error:" + GLES20.glGetError());
            // Shaders without u_ModelMatrix give -1 here, and the upload of the model matrix in
            // drawMesh is then ignored by GL.
            mMVPMatrixHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_MVPMatrix");
            mModelMatrixHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_ModelMatrix");
            mPositionHandle = GLES20.glGetAttribLocation(mProgramHandle, "a_Position");
                        Log.d("GLES", "glGetAttribLocation.error:" + GLES20.glGetError());

        }

        /**
         * Must be called before drawing with this program: GL writes uniform uploads into the
         * current program, so drawing while another program is active sends the values to that
         * program's locations.
         */
        public void useProgram() {
            GLES20.glUseProgram(mProgramHandle);
            currentProgram = this;
        }


        /**
         * Draws a mesh stored as shorts using the current shared model matrix, and does nothing
         * when the mesh has no vertex buffer. Subclass overrides reach this method last, after
         * binding their own attributes.
         */
        public void drawMesh(Mesh_Short mesh) {

            ShortBuffer vertexCoordinates = mesh.getVertexCoordinates();

            if (vertexCoordinates != null) {

                // Rewinds the buffer; the GL call reads from the buffer's current position, so a
                // non-zero position would skip vertices.
                vertexCoordinates.position(0);
                // Positions are GL_SHORT with normalized false, so a stored 500 reaches the shader
                // as 500.0, which is why world values are multiplied by SHORT_SCALE. Stride 0
                // means tightly packed triples.
                GLES20.glVertexAttribPointer(mPositionHandle, POSITION_DATA_SIZE,
                        GLES20.GL_SHORT, false,
                        0, vertexCoordinates);
                GLES20.glEnableVertexAttribArray(mPositionHandle);
                // The model matrix is uploaded on its own, separately from the combined MVP built
                // below.
                GLES20.glUniformMatrix4fv(mModelMatrixHandle, 1, false, mModelMatrix, 0);

                // The first product is view × model; the second multiplies the projection on its
                // left, giving the projection × view × model order sent as u_MVPMatrix.
                Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrix, 0, mModelMatrix, 0);// (m,i,left,leftOfIndex,right,rightOfIndex);
                Matrix.multiplyMM(mMVPMatrix, 0, mProjectionMatrix, 0, mMVPMatrix, 0);// (m,i,left,leftOfIndex,right,rightOfIndex);

                // After the MVP upload, the draw count is capacity / 3: a buffer of 36 shorts
                // gives 12 vertices, which is 4 triangles. Capacity, not limit, is used, so the
                // whole buffer is drawn.
                GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, mMVPMatrix, 0);

                //(mode,first,count)
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vertexCoordinates.capacity() / POSITION_DATA_SIZE);
            }
        }

        /**
         * рисует меш в точке экрана.
         * не учитываются: перспектива и видовая матрица, в u_MVPMatrix передаётся только матрица модели.
         */
        public void drawMeshInScreenPosition(Mesh mesh,
                                             float xPosttion, float yPosttion, float zPosttion,
                                             float xSize, float ySize, float zSize,
                                             float xRotation, float yRotation, float zRotation
        ) {
            // Rebuilds the shared model matrix from identity, discarding any transform left by
            // earlier calls. Unlike move, this translation is not multiplied by SHORT_SCALE, so an
            // x of 0.5 stays 0.5.
            resetModelMatrix();
            Matrix.translateM(mModelMatrix, 0, xPosttion, yPosttion, zPosttion);
            // rotate already skips each zero angle; this check skips the call entirely when all
            // three are zero.
            if (xRotation != 0 || yRotation != 0 || zRotation != 0)
                rotate(xRotation, yRotation, zRotation);
            // Order is translate, rotate, scale. Each call multiplies on the right, so a vertex is
            // scaled first, then rotated, then moved to the position.
            postScale(xSize, ySize, zSize);
            // The Mesh buffer holds floats; it is rewound so the pointer starts at the first
            // vertex.
            mesh.mVertexCoords.position(0);
            //vertexAttribPointer (index, size, type, normalized, stride, buffer)
            GLES20.glVertexAttribPointer(mPositionHandle, POSITION_DATA_SIZE,
                    GLES20.GL_FLOAT, false,
                    0, mesh.mVertexCoords);
            GLES20.glEnableVertexAttribArray(mPositionHandle);
            // The model matrix is uploaded as the MVP, so the shader sees positions with no view
            // or projection applied.
            GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, mModelMatrix, 0);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.mVertexCoords.capacity() / POSITION_DATA_SIZE);
        }

        /**
         * рисует меш в точке экрана без поворота
         */
        public void drawMeshInScreenPosition(Mesh mesh,
                                             float xPosttion, float yPosttion, float zPosttion,
                                             float xSize, float ySize, float zSize
        ) {
            // Zero angles make the full overload skip rotation entirely.
            drawMeshInScreenPosition(mesh, xPosttion, yPosttion, zPosttion, xSize, ySize, zSize, 0,0,0);
        }




        /**
         * Call this before move, rotate or postScale for a new object; otherwise those calls
         * compose onto the previous object's transform.
         */
        public void resetModelMatrix() {
            Matrix.setIdentityM(mModelMatrix, 0);
        }

        /**
         * Resets the matrix, moves by position × SHORT_SCALE, rotates, then draws.
         */
        public void drawMesh(Mesh_Short mesh, float xPosition, float yPosition, float zPosition, float xAngle, float yAngle, float zAngle) {
            resetModelMatrix();
            move(xPosition, yPosition, zPosition);
            rotate(xAngle, yAngle, zAngle);
            // This call dispatches to the subclass's drawMesh(Mesh_Short), so lighting, texture
            // and water uniforms are also uploaded on the positioned overloads.
            drawMesh(mesh);
        }

        /**
         * Same as the overload without zoom, plus a scale after the rotation in the matrix, so the
         * mesh is scaled along its own axes before it is rotated and moved.
         */
        public void drawMesh(Mesh_Short mesh, float xPosition, float yPosition, float zPosition, float xAngle, float yAngle, float zAngle, float zoomX, float zoomY, float zoomZ) {
            resetModelMatrix();
            move(xPosition, yPosition, zPosition);
            rotate(xAngle, yAngle, zAngle);
            postScale(zoomX, zoomY, zoomZ);
            drawMesh(mesh);
        }

        public void move(float xPosition, float yPosition, float zPosition) {
            // Scales the position into short units: move(0.5f, 0, -1f) with SHORT_SCALE 1000
            // translates by (500, 0, -1000). The translation composes onto the current model
            // matrix rather than replacing it.
            Matrix.translateM(mModelMatrix, 0, xPosition * SHORT_SCALE, yPosition * SHORT_SCALE, zPosition * SHORT_SCALE);
        }

        /**
         * Angles are in degrees, as Matrix.rotateM takes them. They are applied x, then y, then z
         * by right-multiplication, so a vertex is turned about z first, then y, then x; zero
         * angles are skipped.
         */
        public void rotate(float xAngle, float yAngle, float zAngle) {
            if (xAngle != 0)
                Matrix.rotateM(mModelMatrix, 0, xAngle, 1, 0, 0);
            if (yAngle != 0)
                Matrix.rotateM(mModelMatrix, 0, yAngle, 0, 1, 0);
            if (zAngle != 0)
                Matrix.rotateM(mModelMatrix, 0, zAngle, 0, 0, 1);
        }

        public void postScale(float zoomX, float zoomY, float zoomZ) {
            // Skipped when all factors are 1. A zero factor is not rejected and collapses that
            // axis.
            if (zoomX != 1 || zoomY != 1 || zoomZ != 1)
                Matrix.scaleM(mModelMatrix, 0, zoomX, zoomY, zoomZ);
        }


    }


    /**
     * Untextured program that adds a normal attribute, a mesh colour and a static ambient light
     * position shared by every instance; its drawMesh uploads these before the base draw.
     */
    public static class ProgramNoTextured_AmbiLight extends Program {


        /**
         * позиция амбиентного освещения
         */
        public static float[] ambiLightPosition = new float[]{0, 0, 0};

        protected float[] mLightModelMatrix = new float[16];
        /**
         * Used to hold a light centered on the origin in model space. We need a 4th coordinate so we can get translations to work when
         * we multiply this by our transformation matrices.
         */
        protected float[] mLightPosInModelSpace = new float[]{0.0f, 0.0f, 0.0f, 1.0f};
        /**
         * Used to hold the current position of the light in world space (after transformation via model matrix).
         */
        protected float[] mLightPosInWorldSpace = new float[4];
        /**
         * Used to hold the transformed position of the light in eye space (after transformation via modelview matrix)
         */
        protected float[] mLightPosInEyeSpace = new float[4];

        /**
         * Field initializers run after the super constructor returns, so mProgramHandle is already
         * linked when these locations are queried.
         */
        private int mAmbiLightHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_AmbientLightPosition");
        private int mMeshColorHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_MeshColor");



        private int mNormalHandle;

        public ProgramNoTextured_AmbiLight(String vertexShaderCode, String fragmentShaderCode) {
            super(vertexShaderCode, fragmentShaderCode);
            // a_Normal is looked up after linking; it was not in the link attribute list.
            mNormalHandle = GLES20.glGetAttribLocation(mProgramHandle, "a_Normal");
        }

        /**
         * Loads both shader sources from raw resources through the activity and delegates to the
         * source constructor.
         */
        public ProgramNoTextured_AmbiLight(Activity activity) {
            this(
                    RawResourceReaderASD.readTextFileFromRawResource(activity, R.raw.vertex_shader_no_textures_amblight),
                    RawResourceReaderASD.readTextFileFromRawResource(activity, R.raw.fragment_shader_no_textures_amblight)
            );
        }

        @Override
        public void useProgram() {
            super.useProgram();
        }

        /**
         * Draws only when the mesh has normals. The base draw sits inside this check, so a mesh
         * with vertices but no normals is skipped entirely.
         */
        public void drawMesh(Mesh_Short mesh) {
            ShortBuffer normals = mesh.getNormalCoordinates();

            if (normals != null) {
                normals.position(0);
                // Normals are unnormalized shorts like the positions, three per vertex, read from
                // the start of the buffer.
                GLES20.glVertexAttribPointer(mNormalHandle, NORMAL_DATA_SIZE, GLES20.GL_SHORT, false, 0, normals);
                GLES20.glEnableVertexAttribArray(mNormalHandle);

                GLES20.glUniform4f(mMeshColorHandle, mesh.color[0], mesh.color[1], mesh.color[2], mesh.color[3]);

                // The light position is scaled at every draw, so {1, 2, 0} is sent as (1000, 2000,
                // 0), and changes to ambiLightPosition take effect on the next call.
                GLES20.glUniform3f(mAmbiLightHandle, ambiLightPosition[0] * SHORT_SCALE, ambiLightPosition[1] * SHORT_SCALE, ambiLightPosition[2] * SHORT_SCALE);

                super.drawMesh(mesh);
            }

        }


        /**
         * Float-mesh variant: binds float normals and the mesh colour, then lets the base build
         * the screen-position model matrix and draw. The ambient light uniform keeps whatever
         * value was last uploaded to this program.
         */
        public void drawMeshInScreenPosition(Mesh mesh,
                                             float xPosttion, float yPosttion, float zPosttion,
                                             float xSize, float ySize, float zSize,
                                             float xRotation, float yRotation, float zRotation) {

            // mNormalCoords is rewound and used directly, with no null check.
            mesh.mNormalCoords.position(0);
            //vertexAttribPointer (index, size, type, normalized, stride, buffer)
            GLES20.glVertexAttribPointer(mNormalHandle, NORMAL_DATA_SIZE,
                    GLES20.GL_FLOAT, false,
                    0, mesh.mNormalCoords);
            GLES20.glEnableVertexAttribArray(mNormalHandle);

            GLES20.glUniform4f(mMeshColorHandle, mesh.color[0], mesh.color[1], mesh.color[2], mesh.color[3]);


            super.drawMeshInScreenPosition(mesh, xPosttion, yPosttion, zPosttion,
                    xSize, ySize, zSize, xRotation, yRotation, zRotation);
        }
    }


    /**
     * Textured program: samples the mesh texture on unit 0 and tints the result with the mesh
     * colour.
     */
    public static class ProgramTextured extends Program {

        /**
         * These stay -1 until the constructor looks them up after the super constructor.
         */
        private int mTextureCoordinateHandle = -1;
        private int mTextureUniformHandle = -1;
        private int mMeshColorHandle = -1;


        public ProgramTextured(String vertexShaderCode, String fragmentShaderCode) {
            super(vertexShaderCode, fragmentShaderCode);
            mMeshColorHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_MeshColor");
            mTextureUniformHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_Texture");
            mTextureCoordinateHandle = GLES20.glGetAttribLocation(mProgramHandle, "a_TexCoordinate");
        }

        public ProgramTextured(Activity activity) {
            this(
                    RawResourceReaderASD.readTextFileFromRawResource(activity, R.raw.vertex_shader_textured),
                    RawResourceReaderASD.readTextFileFromRawResource(activity, R.raw.fragment_shader_textured)
            );
        }

        @Override
        public void useProgram() {
            super.useProgram();
        }

        /**
         * Draws only when the mesh has texture coordinates; the base draw then also requires
         * vertex coordinates.
         */
        public void drawMesh(Mesh_Short mesh) {
            FloatBuffer textures = mesh.getTextureCoordinates();
            if (textures != null) {

                // Binds mesh.texture to unit 0 and points the u_Texture sampler at unit 0; the
                // sampler value must match the active unit.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mesh.texture);
                GLES20.glUniform1i(mTextureUniformHandle, 0);

                textures.position(0);
                // Texture coordinates are floats, two per vertex, unlike the short positions.
                GLES20.glVertexAttribPointer(mTextureCoordinateHandle, TEXTURE_COORDINATES_DATA_SIZE, GLES20.GL_FLOAT, false, 0, textures);
                GLES20.glEnableVertexAttribArray(mTextureCoordinateHandle);

                GLES20.glUniform4f(mMeshColorHandle, mesh.color[0], mesh.color[1], mesh.color[2], mesh.color[3]);

                super.drawMesh(mesh);
            }
        }


        /**
         * Same texture and colour setup as drawMesh, but for a float Mesh and without a null
         * check, followed by the base screen-position draw.
         */
        @Override
        public void drawMeshInScreenPosition(Mesh mesh, float xPosttion, float yPosttion, float zPosttion, float xSize, float ySize, float zSize, float xRotation, float yRotation, float zRotation) {

            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mesh.texture);
            GLES20.glUniform1i(mTextureUniformHandle, 0);

            mesh.mTextureCoords.position(0);
            GLES20.glVertexAttribPointer(mTextureCoordinateHandle, TEXTURE_COORDINATES_DATA_SIZE, GLES20.GL_FLOAT, false, 0, mesh.mTextureCoords);
            GLES20.glEnableVertexAttribArray(mTextureCoordinateHandle);

            GLES20.glUniform4f(mMeshColorHandle, mesh.color[0], mesh.color[1], mesh.color[2], mesh.color[3]);

            super.drawMeshInScreenPosition(mesh, xPosttion, yPosttion, zPosttion,
                    xSize, ySize, zSize, xRotation, yRotation, zRotation);
        }
    }

    /**
     * Textured program with ambient light: adds texture binding on top of the normal, colour and
     * light uploads done by ProgramNoTextured_AmbiLight.
     */
    public static class ProgramTextured_AmbiLight extends ProgramNoTextured_AmbiLight {

        private int mTextureCoordinateHandle = -1;
        private int mTextureUniformHandle = -1;


        public ProgramTextured_AmbiLight(String vertexShaderCode, String fragmentShaderCode) {
            super(vertexShaderCode, fragmentShaderCode);
            mTextureUniformHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_Texture");
            mTextureCoordinateHandle = GLES20.glGetAttribLocation(mProgramHandle, "a_TexCoordinate");
        }

        public ProgramTextured_AmbiLight(Activity activity) {
            this(
                    RawResourceReaderASD.readTextFileFromRawResource(activity, R.raw.vertex_shader_textured_amblight),
                    RawResourceReaderASD.readTextFileFromRawResource(activity, R.raw.fragment_shader_textured_amblight)
            );
        }

        @Override
        public void useProgram() {
            super.useProgram();



        }

        /**
         * A call runs in this order: texture and its coordinates here, then normals, colour and
         * ambient light in the parent, then positions and matrices in the base. A mesh lacking
         * either texture coordinates or normals is not drawn.
         */
        public void drawMesh(Mesh_Short mesh) {
            FloatBuffer textures = mesh.getTextureCoordinates();
            if (textures != null) {

                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mesh.texture);
                GLES20.glUniform1i(mTextureUniformHandle, 0);

                textures.position(0);
                GLES20.glVertexAttribPointer(mTextureCoordinateHandle, TEXTURE_COORDINATES_DATA_SIZE, GLES20.GL_FLOAT, false, 0, textures);
                GLES20.glEnableVertexAttribArray(mTextureCoordinateHandle);


                // The parent's null check on normals still applies, after the texture has already
                // been bound.
                super.drawMesh(mesh);
            }
        }


        /**
         * Float-mesh variant: the texture is set first, then the parent binds float normals and
         * colour before the base draws at the screen position.
         */
        @Override
        public void drawMeshInScreenPosition(Mesh mesh, float xPosttion, float yPosttion, float zPosttion, float xSize, float ySize, float zSize, float xRotation, float yRotation, float zRotation) {

            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mesh.texture);
            GLES20.glUniform1i(mTextureUniformHandle, 0);

            mesh.mTextureCoords.position(0);
            GLES20.glVertexAttribPointer(mTextureCoordinateHandle, TEXTURE_COORDINATES_DATA_SIZE, GLES20.GL_FLOAT, false, 0, mesh.mTextureCoords);
            GLES20.glEnableVertexAttribArray(mTextureCoordinateHandle);


            super.drawMeshInScreenPosition(mesh, xPosttion, yPosttion, zPosttion,
                    xSize, ySize, zSize, xRotation, yRotation, zRotation);
        }
    }


    /**
     * рисует вершины меша точками одного цвета (u_MeshColor)
     */
    public static class ProgramPixels extends Program {
        /**
         * A single colour, uploaded to u_MeshColor, is used for every point.
         */
        private int mMeshColorHandle = -1;

        public ProgramPixels(String verexShaderCode, String fragmentShaderCode) {
            super(verexShaderCode, fragmentShaderCode);
            mMeshColorHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_MeshColor");
        }

        public ProgramPixels(Activity activity) {
            this(
                    RawResourceReaderASD.readTextFileFromRawResource(activity, R.raw.vertex_shader_points),
                    RawResourceReaderASD.readTextFileFromRawResource(activity, R.raw.fragment_shader_points)
            );
        }

        /**
         * Same flow as the base drawMesh, but the colour is set first and GL_POINTS replaces
         * triangles, so each vertex becomes one point: 36 shorts give 12 points. The shared model
         * matrix is used as it stands and is not reset here.
         */
        public void drawMesh(Mesh_Short mesh) {

            ShortBuffer vertexCoordinates = mesh.getVertexCoordinates();

            if (vertexCoordinates != null) {

                GLES20.glUniform4f(mMeshColorHandle, mesh.color[0], mesh.color[1], mesh.color[2], mesh.color[3]);

                vertexCoordinates.position(0);
                GLES20.glVertexAttribPointer(mPositionHandle, POSITION_DATA_SIZE,
                        GLES20.GL_SHORT, false,
                        0, vertexCoordinates);
                GLES20.glEnableVertexAttribArray(mPositionHandle);
                GLES20.glUniformMatrix4fv(mModelMatrixHandle, 1, false, mModelMatrix, 0);


                Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrix, 0, mModelMatrix, 0);// (m,i,left,leftOfIndex,right,rightOfIndex);
                Matrix.multiplyMM(mMVPMatrix, 0, mProjectionMatrix, 0, mMVPMatrix, 0);// (m,i,left,leftOfIndex,right,rightOfIndex);

                GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, mMVPMatrix, 0);

                GLES20.glDrawArrays(GLES20.GL_POINTS, 0, vertexCoordinates.capacity() / POSITION_DATA_SIZE);

            }

        }
    }

    /**
     * Простой точечный источник света
     */
    public static class ProgramTextured_AmbiLight_1SpotLight extends ProgramTextured_AmbiLight {

        /**
         * Static spot light position shared by all instances. Every component, w included, is
         * multiplied by SHORT_SCALE at upload, so the default is sent as (-1000000, -1000000,
         * -1000000, 1000).
         */
        public static float[] spotLight0 = new float[]{-1000, -1000, -1000, 1};
        /**
         * RGBA colour, sent as is with no scaling.
         */
        public static float[] spotLightColor = new float[]{1, 0, 0, 1.0f};


        private int mSpotLight0Handle = -1;
        private int mLightColorHandle = -1;

        public ProgramTextured_AmbiLight_1SpotLight(String vertexShaderCode, String fragmentShaderCode) {
            super(vertexShaderCode, fragmentShaderCode);
            mSpotLight0Handle = GLES20.glGetUniformLocation(mProgramHandle, "u_SpotLight0");
            mLightColorHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_SpotLightColor");
        }

        public ProgramTextured_AmbiLight_1SpotLight(Activity activity) {
            this(
                    RawResourceReaderASD.readTextFileFromRawResource(activity, R.raw.vertex_shader_textured_amblight_1spotlight),
                    RawResourceReaderASD.readTextFileFromRawResource(activity, R.raw.fragment_shader_textured_amblight_1spotlight)
            );
        }

        /**
         * Spot light uniforms are uploaded before the parent chain runs. That chain can still skip
         * the draw when texture coordinates or normals are missing, and the uploaded values stay
         * in the program either way.
         */
        @Override
        public void drawMesh(Mesh_Short mesh) {
            GLES20.glUniform4f(mSpotLight0Handle, spotLight0[0] * SHORT_SCALE, spotLight0[1] * SHORT_SCALE, spotLight0[2] * SHORT_SCALE, spotLight0[3]*SHORT_SCALE);
            GLES20.glUniform4f(mLightColorHandle, spotLightColor[0], spotLightColor[1], spotLightColor[2], spotLightColor[3]);

            super.drawMesh(mesh);
        }

    }

    /**
     * Второй точечный источник света
     */
    public static class ProgramTextured_AmbiLight_2SpotLight extends ProgramTextured_AmbiLight_1SpotLight {

        /**
         * Second light, scaled the same way as spotLight0, so its default w also becomes 1000. No
         * colour of its own is uploaded; spotLightColor, uploaded by the parent, is the only
         * colour sent.
         */
        public static float[] spotLight1 = new float[]{-1000, -1000, -1000, 1};

        private int mSpotLight1Handle = -1;


        public ProgramTextured_AmbiLight_2SpotLight(String vertexShaderCode, String fragmentShaderCode) {
            super(vertexShaderCode, fragmentShaderCode);
            mSpotLight1Handle = GLES20.glGetUniformLocation(mProgramHandle, "u_SpotLight1");
        }

        public ProgramTextured_AmbiLight_2SpotLight(Activity activity) {
            this(
                    RawResourceReaderASD.readTextFileFromRawResource(activity, R.raw.vertex_shader_textured_amblight_2spotlight),
                    RawResourceReaderASD.readTextFileFromRawResource(activity, R.raw.fragment_shader_textured_amblight_2spotlight)
            );
        }

        @Override
        public void drawMesh(Mesh_Short mesh) {
            // Order: light 1 here, then light 0 and the colour in the parent, then texture,
            // normals, ambient light and the draw.
            GLES20.glUniform4f(mSpotLight1Handle, spotLight1[0] * SHORT_SCALE, spotLight1[1] * SHORT_SCALE, spotLight1[2] * SHORT_SCALE, spotLight1[3]*SHORT_SCALE);

            super.drawMesh(mesh);
        }

    }

    /**
     * Текстурированная вода с фоновыми волнами и одной каплей
     */
    public static class ProgramWaterTextured extends ProgramTextured {

        //фоновые волны
        private int mFonWavesParams = -1;
        /**
         * All wave state is static, so the setters affect every instance and the values persist
         * between frames until changed.
         */
        private static float time;
        private static float fonWavesPower = 0.02f;
        private static float fonWaveLength = 0.3f;

        private int mDrop_ParamsHandle = -1;
        private static float waveDist = 2.0f;
        private static float dropPower = 0f;
        private static float drop0WaveLength = 0.3f;

        private int mDropHandle = -1;
        private static float dropX0;
        private static float dropY0;
        private static float dropZ0;

        /**
         * Only waveLength is scaled: setFonWawes(t, 0.02f, 0.3f) stores a length of 300 while the
         * power stays 0.02.
         */
        public static void setFonWawes(float time, float power, float waveLength) {
            ProgramWaterTextured.time = time;
            ProgramWaterTextured.fonWavesPower = power;
            ProgramWaterTextured.fonWaveLength = waveLength * SHORT_SCALE;
        }

        /**
         * Position and waveDist are scaled, while dropPower and drop0WaveLength are not:
         * setDrop0(1, 0, 2, 0.5f, 2, 0.3f) stores (1000, 0, 2000), a waveDist of 2000, a power of
         * 0.5 and a length of 0.3.
         */
        public static void setDrop0(float x, float y, float z, float dropPower, float waveDist, float drop0WaveLength) {
            dropX0 = x * SHORT_SCALE;
            dropY0 = y * SHORT_SCALE;
            dropZ0 = z * SHORT_SCALE;
            ProgramWaterTextured.dropPower = dropPower;
            ProgramWaterTextured.waveDist = waveDist * SHORT_SCALE;
            ProgramWaterTextured.drop0WaveLength = drop0WaveLength;
        }


        public ProgramWaterTextured(String vertexShaderCode, String fragmentShaderCode) {
            super(vertexShaderCode, fragmentShaderCode);
            mFonWavesParams = GLES20.glGetUniformLocation(mProgramHandle, "u_Fon_Params");
            mDrop_ParamsHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_Drop_Params");
            mDropHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_Drop");
        }

        public ProgramWaterTextured(Activity activity) {
            this(
                    RawResourceReaderASD.readTextFileFromRawResource(activity, R.raw.vertex_shader_textured_water),
                    RawResourceReaderASD.readTextFileFromRawResource(activity, R.raw.fragment_shader_textured_water)
            );
        }

        @Override
        public void drawMesh(Mesh_Short mesh) {
            // Packs the values into vec3 uniforms: u_Fon_Params gets (time, power, length), u_Drop
            // gets the position, and u_Drop_Params gets (distance, power, length); the textured
            // draw follows.
            GLES20.glUniform3f(mFonWavesParams, time, fonWavesPower, fonWaveLength);
            GLES20.glUniform3f(mDropHandle, dropX0, dropY0, dropZ0);
            GLES20.glUniform3f(mDrop_ParamsHandle, waveDist, dropPower, drop0WaveLength);
            super.drawMesh(mesh);
        }
    }

    /**
     * Water variant with three drops that share one set of drop parameters. It uses the same
     * vertex shader resource as ProgramWaterTextured with its own fragment shader.
     */
    public static class ProgramWaterTextured3Drop extends ProgramTextured {

        //фоновые волны
        private int mFonWavesParams = -1;
        private static float fonTime;
        private static float fonWavesPower = 0.02f;
        private static float fonWaveLength = 0.3f;

        private int mDrop_ParamsHandle = -1;
        private static float dropTime;
        private static float dropDist = 2.0f;
        private static float dropWaveLength = 0.3f;


        private int mDrop0Handle = -1;
        private static float dropX0;
        private static float dropY0;
        private static float dropPower0 = 0f;

        private int mDrop1Handle = -1;
        private static float dropX1;
        private static float dropY1;
        private static float dropPower1 = 0f;

        private int mDrop2Handle = -1;
        private static float dropX2;
        private static float dropY2;
        private static float dropPower2 = 0f;

        public static void setFonWawes(float time, float power, float waveLength) {
            ProgramWaterTextured3Drop.fonTime = time;
            ProgramWaterTextured3Drop.fonWavesPower = power;
            ProgramWaterTextured3Drop.fonWaveLength = waveLength * SHORT_SCALE;
        }

        /**
         * Both distance and wave length are scaled here, and the drop time is kept apart from
         * fonTime: setDropParams(2, 0.3f, t) stores 2000 and 300.
         */
        public static void setDropParams(float wavesDist, float dropWaveLength, float time) {
            ProgramWaterTextured3Drop.dropDist = wavesDist * SHORT_SCALE;
            ProgramWaterTextured3Drop.dropWaveLength = dropWaveLength * SHORT_SCALE;
            dropTime = time;
        }

        /**
         * Only x and y are scaled; the third component of each drop uniform carries the power
         * instead of a z coordinate.
         */
        public static void setDrop0(float x, float y, float dropPower) {
            dropX0 = x * SHORT_SCALE;
            dropY0 = y * SHORT_SCALE;
            ProgramWaterTextured3Drop.dropPower0 = dropPower;

        }

        public static void setDrop1(float x, float y, float dropPower) {
            dropX1 = x * SHORT_SCALE;
            dropY1 = y * SHORT_SCALE;
            ProgramWaterTextured3Drop.dropPower1 = dropPower;

        }

        public static void setDrop2(float x, float y, float dropPower) {
            dropX2 = x * SHORT_SCALE;
            dropY2 = y * SHORT_SCALE;
            ProgramWaterTextured3Drop.dropPower2 = dropPower;

        }


        public ProgramWaterTextured3Drop(String vertexShaderCode, String fragmentShaderCode) {
            super(vertexShaderCode, fragmentShaderCode);
            mFonWavesParams = GLES20.glGetUniformLocation(mProgramHandle, "u_Fon_Params");
            mDrop_ParamsHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_Drop_Params");
            mDrop0Handle = GLES20.glGetUniformLocation(mProgramHandle, "u_Drop0");
            mDrop1Handle = GLES20.glGetUniformLocation(mProgramHandle, "u_Drop1");
            mDrop2Handle = GLES20.glGetUniformLocation(mProgramHandle, "u_Drop2");
        }

        public ProgramWaterTextured3Drop(Activity activity) {
            this(
                    RawResourceReaderASD.readTextFileFromRawResource(activity, R.raw.vertex_shader_textured_water),
                    RawResourceReaderASD.readTextFileFromRawResource(activity, R.raw.fragment_shader_textured_water_3drop)
            );
        }

        @Override
        public void drawMesh(Mesh_Short mesh) {
            // u_Drop_Params packs (distance, wave length, time) here, an order that differs from
            // ProgramWaterTextured's (distance, power, length). Each u_DropN packs (x, y, power),
            // and drops left at the default power of 0 are still uploaded.
            GLES20.glUniform3f(mFonWavesParams, fonTime, fonWavesPower, fonWaveLength);
            GLES20.glUniform3f(mDrop_ParamsHandle, dropDist, dropWaveLength, dropTime);
            GLES20.glUniform3f(mDrop0Handle, dropX0, dropY0, dropPower0);
            GLES20.glUniform3f(mDrop1Handle, dropX1, dropY1, dropPower1);
            GLES20.glUniform3f(mDrop2Handle, dropX2, dropY2, dropPower2);
            super.drawMesh(mesh);
        }
    }

}
