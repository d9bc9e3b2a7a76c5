/*
 * Game view that keeps the main activity and plugs a MyRenderer built from it into the base view.
 */
package veltanor.alexey.princess_cross_river.GLES;

import veltanor.alexey.princess_cross_river.MainActivity;
import veltanor.velravan.gameasd.GLES.GameViewASD;

public class MyGameView extends GameViewASD {
    MainActivity activity;

    public MyGameView(MainActivity activity) {
        super(activity);
        this.activity = activity;
        initialization();
    }

    @Override
    public void createRenderer() {
        // Stored in the inherited field, which other classes read and cast to MyRenderer.
        gameRendererASD = new MyRenderer(activity);
    }
}
