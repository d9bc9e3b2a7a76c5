/*
 * Keeps the text size matched to the view whenever its size or its text changes. Both callbacks go
 * through fitText, which takes the area inside the compound padding and binary-searches a pixel
 * size on a copy of the paint. fits judges each trial size: every whitespace-separated word must
 * fit on one line, and the wrapped layout must be no taller than the area.
 */
package velravan.alexey.my_util;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView whose text size is the largest that lets the text fit inside its width and height,
 * padding left out, without breaking a word.
 */
public class AutoResizeTextView extends TextView {
	public AutoResizeTextView(Context context) {
		super(context);
	}

	public AutoResizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitText(w, h);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// Before layout both sizes are 0, so fitText returns at once and the size is set later by
		// onSizeChanged.
		fitText(getWidth(), getHeight());
	}

	private void fitText(int width, int height) {
		int w = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
		int h = height - getCompoundPaddingTop() - getCompoundPaddingBottom();
		CharSequence text = getText();
		if (w <= 0 || h <= 0 || text == null || text.length() == 0)
			return;
		// A copy, so trial sizes never touch the view's own paint until setTextSize.
		TextPaint paint = new TextPaint(getPaint());
		// Binary search between 1 px and the whole height.
		float low = 1, high = h;
		// The loop stops once the range is under half a pixel. With h = 100 the first trial is
		// 50.5, and about eight halvings follow. low only moves to a size that fits, so if nothing
		// fits the text ends at 1 px.
		while (high - low > 0.5f) {
			float size = (low + high) / 2;
			paint.setTextSize(size);
			if (fits(text, paint, w, h))
				low = size;
			else
				high = size;
		}
		setTextSize(TypedValue.COMPLEX_UNIT_PX, low);
	}

	private boolean fits(CharSequence text, TextPaint paint, int w, int h) {
		// A word wider than the line would be broken by the layout, so any such size is rejected
		// before the height check.
		for (String word : text.toString().split("\\s+"))
			if (paint.measureText(word) > w)
				return false;
		// Line spacing is multiplied by 1 with 0 added and no font padding, so getHeight is just
		// the wrapped lines.
		StaticLayout layout = new StaticLayout(text, paint, w, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
		return layout.getHeight() <= h;
	}
}
