/*
 * Renders its text through an emboss mask filter for a raised look, but only on API 11 and later;
 * older devices draw plain text. Each constructor sets the API flag and switches to a software
 * layer, which mask filters need under hardware acceleration.
 */
package velravan.alexey.my_util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.EmbossMaskFilter;
import android.os.Build;
import android.util.AttributeSet;

public class ReliefTextView extends AutoResizeTextView {
	 /**
	  * Same light direction, ambient, specular and bevel values as the shadowed view, so both
	  * render identical relief.
	  */
	 EmbossMaskFilter filter = new EmbossMaskFilter(new float[] { 0.5f, 0.8f, 1.0f }, 0.8f, 3, 1f);
	 boolean honeyComb;
	@SuppressLint("NewApi")
	public ReliefTextView(Context context) {
		super(context);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) honeyComb = true;
		if (honeyComb)setLayerType(LAYER_TYPE_SOFTWARE, null);
	}
	@SuppressLint("NewApi")
	public ReliefTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) honeyComb = true;
		if (honeyComb)setLayerType(LAYER_TYPE_SOFTWARE, null);
	}
	@SuppressLint("NewApi")
	public ReliefTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) honeyComb = true;
		if (honeyComb)setLayerType(LAYER_TYPE_SOFTWARE, null);
	}
@Override
 protected void onDraw(Canvas canvas) {
	 // Set on every frame before drawing; nothing removes it afterwards, so it stays on the shared
	 // paint.
	 if(honeyComb)getPaint().setMaskFilter(filter);
	    super.onDraw(canvas);
	  }
}
