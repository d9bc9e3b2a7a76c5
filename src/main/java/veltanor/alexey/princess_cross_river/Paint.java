/*
 * Builds the paint panel with one dress colour button: it loads the saved dress colour into the
 * renderer's dressColor array and selects that button.
 */
package veltanor.alexey.princess_cross_river;

import android.graphics.Color;

import velravan.alexey.my_util.Storage;

import veltanor.alexey.princess_cross_river.GLES.MyRenderer;
import veltanor.velravan.gameasd.ActivityASD0;
import veltanor.velravan.gameasd.PaintASD;

public class Paint extends PaintASD {
    public Paint(ActivityASD0 activity, int w, int h) {
        super(activity, w, h);
        float[] dressDefColor = {0.42f, 0.47f};
        int dressColor = Storage.getInt(activity.getString(R.string.dress), activity);
        // A stored 0 counts as nothing saved, so a default blue is used.
        if(dressColor == 0) {
            dressColor = Color.rgb(1, 122, 242);
        }
        ((MyRenderer)activity.gameViewASD.gameRendererASD).dressColor[0] = Color.red(dressColor) / 256.0f;
        ((MyRenderer)activity.gameViewASD.gameRendererASD).dressColor[1] = Color.green(dressColor) / 256.0f;
        ((MyRenderer)activity.gameViewASD.gameRendererASD).dressColor[2] = Color.blue(dressColor) / 256.0f;
        // The colour channels above were divided by 256, so 242 becomes about 0.945 and a full 255
        // gives about 0.996, never 1.
        addButton(((MyRenderer)activity.gameViewASD.gameRendererASD).dressColor, activity.getString(R.string.dress), dressDefColor);
        buttons.get(0).click();
    }
}
