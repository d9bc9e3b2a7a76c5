/*
 * Draws its text twice per frame on API 11 and later: first a gray, blurred copy that acts as a
 * soft shadow, then the text in its own color through an emboss filter for a raised look. Each
 * constructor sets the same flag and forces a software layer, because hardware-accelerated drawing
 * does not apply mask filters.
 */
package velravan.alexey.my_util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.os.Build;
import android.util.AttributeSet;

public class ReliefAndShadowTextView extends AutoResizeTextView {
	 /**
	  * Light comes from direction (0.5, 0.8, 1.0), with ambient 0.8, specular 3 and a bevel blur
	  * radius of 1.
	  */
	 EmbossMaskFilter filter = new EmbossMaskFilter(new float[] { 0.5f, 0.8f, 1.0f }, 0.8f, 3, 1f);
	 /**
	  * Radius 5 spreads the gray copy around the glyphs; it is drawn at the same position, with no
	  * offset.
	  */
	 BlurMaskFilter blur = new BlurMaskFilter(5,BlurMaskFilter.Blur.NORMAL);
	 boolean honeyComb;
  @SuppressLint("NewApi")
  public ReliefAndShadowTextView(Context context) {
		super(context);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)  honeyComb = true;
		if (honeyComb)setLayerType(LAYER_TYPE_SOFTWARE, null);
	}
  @SuppressLint("NewApi")
	public ReliefAndShadowTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) honeyComb = true;
		if (honeyComb)setLayerType(LAYER_TYPE_SOFTWARE, null);
	}
  @SuppressLint("NewApi")
	public ReliefAndShadowTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) honeyComb = true;
		if (honeyComb)setLayerType(LAYER_TYPE_SOFTWARE, null);
	}

@Override
 protected void onDraw(Canvas canvas) {
	 if(honeyComb){
		// Saved so the embossed pass uses the text's real color after the gray pass.
		int currentColor = getPaint().getColor();
		getPaint().setColor(Color.GRAY);
	    getPaint().setMaskFilter(blur);
	    super.onDraw(canvas);
	    getPaint().setColor(currentColor);
	    // The emboss filter stays on the paint after drawing; the next frame replaces it with the
	    // blur before the shadow pass.
	    getPaint().setMaskFilter(filter);
	 }
	    // Below API 11 only this single plain pass runs.
	    super.onDraw(canvas);
	  }
}
