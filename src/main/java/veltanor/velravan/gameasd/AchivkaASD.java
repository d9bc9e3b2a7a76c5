/*
 * Models an achievement badge. Subclasses decide through isGotten whether the player has earned
 * it. getImage builds a square view of side w from an optional tinted bitmap with optional centred
 * text over it, and keeps that view in frame.
 */
package veltanor.velravan.gameasd;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import velravan.alexey.my_util.AutoResizeTextView;
import velravan.alexey.my_util.UtilMetods;

public abstract class AchivkaASD {
    int imageResId;
    String text;
    public int textColor = Color.BLACK;
    public int imageColorFilter;
    public int type;
    /**
     * These three values are what type is meant to hold; the shown code only stores type and never
     * reads it.
     */
    public final static int LEVELS_MAX_5 = 0;
    public final static int LEVELS_MAX_10 = 1;
    public final static int LEVELS_MAX_100 = 2;
    public String aboutText;
    public FrameLayout frame;

    public AchivkaASD(int type, int imageResId, String text) {
        this.type = type;
        this.imageResId = imageResId;
        this.text = text;
    }

    public abstract boolean isGotten(ActivityASD0 mainActivity);

    public FrameLayout getImage(ActivityASD0 mainActivity, int w) {
        // Each call replaces frame with a new layout, so frame always refers to the view from the
        // latest call.
        frame = new FrameLayout(mainActivity);
        // A resource id of 0 means no image layer, and a null text means no text layer; with
        // neither, the frame is returned empty.
        if (imageResId != 0) {
            ImageView imageView = new ImageView(mainActivity);
            imageView.setImageBitmap(UtilMetods.getBitmap(mainActivity, imageResId, w, w, 0));
            // A filter of 0 leaves the bitmap untinted; with MULTIPLY, each colour channel is
            // scaled by the filter colour's channel.
            if (imageColorFilter != 0)
                imageView.setColorFilter(imageColorFilter, PorterDuff.Mode.MULTIPLY);
            frame.addView(imageView, w, w);
        }
        if (text != null) {
            AutoResizeTextView t = new AutoResizeTextView(mainActivity);
            t.setText(text);
            t.setGravity(Gravity.CENTER);
            t.setTextColor(textColor);
            // Text is added after the image, so it is drawn on top of it.
            frame.addView(t, w, w);
        }
        return frame;
    }
}
