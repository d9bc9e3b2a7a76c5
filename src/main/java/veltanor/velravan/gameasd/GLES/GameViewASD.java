/*
 * GLSurfaceView that owns a GameRendererASD and configures GLES 2.0 rendering for it. Only the
 * AttributeSet constructor calls initialization(), so code using the one-argument constructor must
 * call it before the view is attached.
 */
package veltanor.velravan.gameasd.GLES;

import android.annotation.SuppressLint;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.util.AttributeSet;

import veltanor.velravan.gameasd.ActivityASD0;

public class GameViewASD extends GLSurfaceView {

    private ActivityASD0 mainActivity;
    public GameRendererASD gameRendererASD;

    public GameViewASD(ActivityASD0 mActivity) {
        super(mActivity);
        mainActivity=mActivity;
    }

    public GameViewASD(ActivityASD0 mActivity, AttributeSet attrs) {
        super(mActivity, attrs);
        mainActivity=mActivity;
        initialization();
    }
    @SuppressLint("NewApi")
    public void initialization() {
        // Runs before setRenderer, so an override can supply another renderer.
        createRenderer();

        setEGLContextClientVersion(2);//Здесь указываем версию OpenGL 2
        setRenderer(gameRendererASD);//Устанавливаем Renderer 
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            setPreserveEGLContextOnPause(true);//сохраняем контекст GL при паузе
        // Frames are drawn only on requestRender() or surface events, so wave phases and drop
        // decay advance only then.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);//Здесь задаём режим рендеринга
    }
    public void createRenderer(){
        gameRendererASD=new GameRendererASD(mainActivity);
    }
}
