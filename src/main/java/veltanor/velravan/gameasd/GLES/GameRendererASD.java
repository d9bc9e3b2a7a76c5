/*
 * OpenGL ES 2.0 renderer that sets fixed GL state and builds three shader programs when the
 * surface is created. It derives a perspective frustum from the surface size, and a camera from
 * eyePosition, lookTo and upVector, writing both into static matrices in GLES_Programs.Program,
 * with every distance scaled by GLES_Programs.SHORT_SCALE. Each frame it clears the buffers and
 * calls drawGame, which is empty here, so nothing is drawn unless it is overridden. The inner
 * background classes tile a textured square around lookTo and feed wave and drop uniforms to the
 * water programs. They load textures in their constructors, so they need a current GL context.
 */
package veltanor.velravan.gameasd.GLES;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.Log;

import velravan.alexey.my_util.Mesh;
import velravan.alexey.my_util.Mesh_Short;
import velravan.alexey.my_util.TextureHelper;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import veltanor.velravan.gameasd.ActivityASD0;

public class GameRendererASD implements GLSurfaceView.Renderer {
    public final float []wite={1f, 1f, 1f, 1f};
    public ActivityASD0 activity;
    public boolean fitW;
    public boolean fitH;
    public float widthRatio;
    public float heightRatio;
    public float [] eyePosition={0f, -1, 5f};
    public float []lookTo={0f, 0f, 0f};
    public float []upVector={0f, 0f, 1f};
    public int frame;
    /**
     * Half-extent of the near plane before the aspect ratios and SHORT_SCALE are applied.
     */
    public float k=0.05f;
    public float near=0.1f, far=2000.0f;

    /**
     * The _Short meshes copy this into preScale only when they are constructed, so a later change
     * leaves existing meshes unchanged.
     */
    public float gameScale=1f;
    public GLES_Programs.ProgramWaterTextured programWaterTextured;
    public GLES_Programs.ProgramNoTextured_AmbiLight programNoTextured_AmbiLight;
    public GLES_Programs.ProgramTextured_AmbiLight programTextured_AmbiLight;
    public BG_SHORT bg_short ;

    public GameRendererASD(ActivityASD0 mActivity) {
        activity=mActivity;
    }
    /**
     * Water background with one drop, whose ripple power fades every time it is drawn.
     */
    public class BG_SHORT {
        Square_Short square_Short;
        public float[]color;
        public float z;
        public int []bgTextures;
        public float fonWavesPower=0.01f;
        public float fonWaveLenght=0.5f;
        public float dropWaweLength=0.2f;
        public float wavePeriodTime=300;
        public float[] dropCurrent=new float[2];
        public int imagesX=1;
        public int imagesY=1;
        public int BG_SIZE=8;
        public float dropPower=0f;
        /**
         * Taken from BG_SIZE at construction (8), so changing BG_SIZE afterwards does not update
         * it.
         */
        public float dropWavesDist=BG_SIZE;
        public float maxDropWaveSize=0.02f;

        public BG_SHORT(int []bgTexturesRes) {
            this(bgTexturesRes,1);
        }
        /**
         * textureScale multiplies every texture coordinate of the square, e.g. 2 doubles them.
         */
        public BG_SHORT(int []bgTexturesRes,int textureScale) {
            square_Short=new Square_Short(textureScale);
            dropCurrent[0]=0.5f;
            dropCurrent[1]=0.82f;
            color=wite;
            bgTextures=new int[bgTexturesRes.length];
            for (int i = 0; i < bgTexturesRes.length; i++) {
                try {
                    // A failed load is only printed, and its slot stays 0; only a first texture
                    // with an id above 0 becomes TextureHelper.defTexture.
                    bgTextures[i] = TextureHelper.loadTexture(activity, bgTexturesRes[i]);
                    GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
                } catch (Error e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(i==0&&bgTextures[i]>0)
                    TextureHelper.defTexture=bgTextures[i];

            }
        }

        /**
         * Replaces any earlier drop and restarts it at full power.
         */
        public void addDrop(float x,float y){
            dropCurrent[0]=x;
            dropCurrent[1]=y;
            dropPower=maxDropWaveSize;
        }
        public void draw(int texture){
            GLES_Programs.ProgramWaterTextured
                    .setFonWawes( (float) (-System.currentTimeMillis()%1000000000/wavePeriodTime%(2*Math.PI)+(2*Math.PI)),fonWavesPower,fonWaveLenght);
            // Decays once per draw call, e.g. it halves after about 173 frames (0.996^173 ≈ 0.5).
            dropPower*=0.996f;

            // The index wraps, e.g. texture 5 with 2 textures picks 1; an empty array makes the
            // modulo throw ArithmeticException.
            square_Short.setTexture(bgTextures[texture%bgTextures.length]);
            square_Short.color=color;
            GLES_Programs.ProgramWaterTextured
            .setDrop0(dropCurrent[0],dropCurrent[1],z,dropPower,dropWavesDist,dropWaweLength);
            for (int y=0;y<imagesY;y++){
                for (int x=0;x<imagesX;x++){
                    // The cast truncates lookTo[0] and integer division snaps it to the BG_SIZE
                    // grid, e.g. 13.7 gives 13/8*8 = 8. With imagesX = 3 the tiles then sit at 0,
                    // 8 and 16. Truncation is toward zero, so -5 snaps to 0.
                    float moveX=(int) lookTo[0]/BG_SIZE*BG_SIZE+(x-imagesX/2)*BG_SIZE;
                    float moveY=(int) lookTo[1]/BG_SIZE*BG_SIZE+(y-imagesY/2)*BG_SIZE;

                    // Reset per tile so translations from earlier tiles don't accumulate.
                    GLES_Programs.currentProgram.resetModelMatrix();
                    GLES_Programs.currentProgram.move(moveX,moveY,z);
                    GLES_Programs.currentProgram.postScale(BG_SIZE,BG_SIZE,1);
                    GLES_Programs.currentProgram.drawMesh(square_Short);

                }
            }
        }
        /**
         * Shifts only the drop centre by sdvigX/sdvigY; the tiles stay where they are.
         */
        public void draw(int texture,float sdvigX,float sdvigY){
            GLES_Programs.ProgramWaterTextured
                    .setFonWawes( (float) (-System.currentTimeMillis()%1000000000/wavePeriodTime%(2*Math.PI)+(2*Math.PI)),fonWavesPower,fonWaveLenght);
            dropPower*=0.996f;

            square_Short.setTexture(bgTextures[texture%bgTextures.length]);
            square_Short.color=color;
            GLES_Programs.ProgramWaterTextured
                    .setDrop0(dropCurrent[0]-sdvigX,dropCurrent[1]-sdvigY,z,dropPower,dropWavesDist,dropWaweLength);
            for (int y=0;y<imagesY;y++){
                for (int x=0;x<imagesX;x++){
                    float moveX=(int) lookTo[0]/BG_SIZE*BG_SIZE+(x-imagesX/2)*BG_SIZE;
                    float moveY=(int) lookTo[1]/BG_SIZE*BG_SIZE+(y-imagesY/2)*BG_SIZE;

                    GLES_Programs.currentProgram.resetModelMatrix();
                    GLES_Programs.currentProgram.move(moveX,moveY,z);
                    GLES_Programs.currentProgram.postScale(BG_SIZE,BG_SIZE,1);
                    GLES_Programs.currentProgram.drawMesh(square_Short);

                }
            }
        }


    }
    /**
     * Water background with three drops that are reused in turn, each with its own fading power.
     */
    public class BG_SHORT3DROP {
        private Square_Short square_Short;
        public float[]color;
        public float z;
        public int []bgTextures;
        public int imagesX=1;
        public int imagesY=1;
        public int BG_SIZE=8;
        public float fonWavesPower=0.003f;
        /**
         * Derived from BG_SIZE at construction: 0.8, with dropWavesDist 4 and dropWaweLength 0.4.
         */
        public float fonWaveLenght=BG_SIZE/10f;
        public float fonWavePeriodTime=300;
        public float dropWavesDist=BG_SIZE/2f;
        public float dropWaweLength=fonWaveLenght/2f;
        public float dropWavePeriodTime=100;
        /**
         * Each row holds x, y and current power for one drop.
         */
        public float [][]drops=new float[][]{{0,0,0},{0,0,0},{0,0,0}};
        public float maxDropWaveSize=0.2f;
        int nextDrop;
        public float dropReduse=0.98f;

        public BG_SHORT3DROP(int []bgTexturesRes) {
            square_Short=new Square_Short(color);
            color=wite;
            bgTextures=new int[bgTexturesRes.length];
            for (int i = 0; i < bgTexturesRes.length; i++) {
                try {
                    bgTextures[i] = TextureHelper.loadTexture(activity, bgTexturesRes[i]);
                    GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
                } catch (Error e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(i==0&&bgTextures[i]>0)
                    TextureHelper.defTexture=bgTextures[i];

            }
        }

        public void addDrop(float x,float y){
            drops[nextDrop][0]=x;
            drops[nextDrop][1]=y;
            drops[nextDrop][2]=maxDropWaveSize;
            // Ring index, so a fourth drop overwrites the first.
            nextDrop=(nextDrop+1)%3;
        }
        public void draw(int texture){
            draw(texture,0,0);
        }
        public void draw(int texture,float sdvigX,float sdvigY){

            square_Short.setTexture(bgTextures[texture%bgTextures.length]);
            // color is reassigned on each draw, so changes to the field reach the mesh.
            square_Short.color=color;
            GLES_Programs.ProgramWaterTextured3Drop
                    .setFonWawes( (float) (-System.currentTimeMillis()%1000000000/fonWavePeriodTime%(2*Math.PI)+(2*Math.PI)),fonWavesPower,fonWaveLenght);
            GLES_Programs.ProgramWaterTextured3Drop
                    .setDropParams(dropWavesDist,dropWaweLength,(float) (-System.currentTimeMillis()%1000000000/dropWavePeriodTime%(2*Math.PI)+(2*Math.PI)));

            // Each drop loses 2% per frame, e.g. 0.2 falls to about 0.1 after 34 frames.
            drops[0][2]*=dropReduse;
            drops[1][2]*=dropReduse;
            drops[2][2]*=dropReduse;

            GLES_Programs.ProgramWaterTextured3Drop
                    .setDrop0(drops[0][0],drops[0][1],drops[0][2]);
            GLES_Programs.ProgramWaterTextured3Drop
                    .setDrop1(drops[1][0],drops[1][1],drops[1][2]);
            GLES_Programs.ProgramWaterTextured3Drop
                    .setDrop2(drops[2][0],drops[2][1],drops[2][2]);
            for (int y=0;y<imagesY;y++){
                for (int x=0;x<imagesX;x++){
                    float moveX=(int) lookTo[0]/BG_SIZE*BG_SIZE+(x-imagesX/2)*BG_SIZE;
                    float moveY=(int) lookTo[1]/BG_SIZE*BG_SIZE+(y-imagesY/2)*BG_SIZE;

                    GLES_Programs.currentProgram.resetModelMatrix();
                    // Unlike BG_SHORT, the shift here moves the tiles themselves.
                    GLES_Programs.currentProgram.move(moveX-sdvigX,moveY-sdvigY,z);
                    GLES_Programs.currentProgram.postScale(BG_SIZE,BG_SIZE,1);
                    GLES_Programs.currentProgram.drawMesh(square_Short);

                }
            }
        }



    }

    /**
     * Unit square whose vertex scale comes from gameScale at construction.
     */
    public class Square_Short extends Mesh_Short {

        public Square_Short(float[] color) {
            super(color);
            loadPrimitive(Mesh.SQUARE);
            preScale[0]=gameScale;preScale[1]=gameScale;preScale[2]=gameScale;
            createFloatBuffers();
        }
        public Square_Short(int scaleTexture) {
            super(wite);
            loadPrimitive(Mesh.SQUARE);
            preScale[0]=gameScale;preScale[1]=gameScale;preScale[2]=gameScale;
            for (int i=0;i<textureVertices.length;i++){
                textureVertices[i]=scaleTexture*textureVertices[i];
            }
            createFloatBuffers();
        }
    }
    public class Cube_Short extends Mesh_Short {

        public Cube_Short(float[] color) {
            super(color);
            loadPrimitive(Mesh.CUBE);
            preScale[0]=gameScale;preScale[1]=gameScale;preScale[2]=gameScale;
            createFloatBuffers();
        }
    }
    /**
     * Plain Mesh primitives; unlike the _Short variants, they set no preScale.
     */
    public class Square extends Mesh {

        public Square(float[] color) {
            super(color);
            loadPrimitive(Mesh.SQUARE);
        }
    }
    public class Cube extends Mesh {

        public Cube(float[] color) {
            super(color);
            loadPrimitive(Mesh.CUBE);
        }
    }



    @Override
    public void onSurfaceCreated(GL10 glUnused,EGLConfig eglConfig) {
        Log.d("GLES", "onSurfaceCreated.");
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);// установка цвета фона
        GLES20.glEnable(GLES20.GL_CULL_FACE);//Эффективное отрезание невидимых поверхностей
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);//Включаем проверку глубины
        // Standard alpha blending; with depth testing on, the draw order of translucent meshes
        // affects the result.
        GLES20.glEnable(GLES20.GL_BLEND);//включаем  использование альфа канала
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        programWaterTextured=new GLES_Programs.ProgramWaterTextured(activity);
        programNoTextured_AmbiLight=new GLES_Programs.ProgramNoTextured_AmbiLight(activity);
        programTextured_AmbiLight=new GLES_Programs.ProgramTextured_AmbiLight(activity);

    }

    @Override
    public void onSurfaceChanged(GL10 glUnused, int width, int height) {
        Log.d("GLES", "onSurfaceChanged width"+width+"   height"+height);
        GLES20.glViewport(0, 0, width, height);
        // Example, 1080x1920 with neither flag set: h = 1500, widthRatio = 0.72, heightRatio =
        // 1.28. With fitW set: 1 and about 1.78.
        if(fitW){
            widthRatio=1f;
            heightRatio=height*1f/width;
        }else
        if(fitH){
            widthRatio=width*1f/height;
            heightRatio=1f;
        }else{
            int h=(width+height)/2;
            widthRatio=width*1f/h;
            heightRatio=height*1f/h;
        }
        float left=-k*widthRatio;
        float right=k*widthRatio;
        float bottom=-k*heightRatio;
        float top=k*heightRatio;

        left=left*GLES_Programs.SHORT_SCALE;right=right*GLES_Programs.SHORT_SCALE;
        bottom=bottom*GLES_Programs.SHORT_SCALE;top=top*GLES_Programs.SHORT_SCALE;

        float currentNear=near*GLES_Programs.SHORT_SCALE;
        float currentFar=far*GLES_Programs.SHORT_SCALE;
        // Overwrites the shared static projection used by every program.
        Matrix.frustumM(GLES_Programs.Program.mProjectionMatrix, 0, left, right, bottom, top, currentNear, currentFar);
        // Writes the view matrix here as well, so it is set before the first frame.
        setEye();
    }

    @Override
    public void onDrawFrame(GL10 glUnused) {
        // Counts only frames that are actually drawn.
        frame++;
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        // Exceptions and errors from drawGame go to the activity and do not stop the render
        // thread.
        try {
            drawGame();
        } catch (Exception | Error e) {
            activity. sendError(e,"Renderer|drawGame()");
        }
    }

    public void drawGame(){};

    /**
     * Must be called again after eyePosition or lookTo change; upVector gives only a direction, so
     * it is not scaled.
     */
    public void setEye(){
        Matrix.setLookAtM(GLES_Programs.Program.mViewMatrix, 0, eyePosition[0]*GLES_Programs.SHORT_SCALE, eyePosition[1]*GLES_Programs.SHORT_SCALE, eyePosition[2]*GLES_Programs.SHORT_SCALE,
                lookTo[0]*GLES_Programs.SHORT_SCALE, lookTo[1]*GLES_Programs.SHORT_SCALE, lookTo[2]*GLES_Programs.SHORT_SCALE,
                upVector[0], upVector[1], upVector[2] );
    }


}
