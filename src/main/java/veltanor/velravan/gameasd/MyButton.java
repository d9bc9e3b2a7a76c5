/*
 * Builds a tappable button as a FrameLayout of stacked layers: a background bitmap tinted by
 * multiply, an optional decoration, an optional centered image and optional centered text. The
 * touch listener tints the background with the pressed color while the finger is down inside the
 * view, restores buttonColor on release, cancel or drag-out, and calls performClick only on a
 * release inside the view. The click listener then forwards to click(), which subclasses override.
 * buttonColor is reread on each event, so code that later changes it, along with the filter,
 * changes the idle tint.
 */
package veltanor.velravan.gameasd;

import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import velravan.alexey.my_util.ReliefAndShadowTextView;
import velravan.alexey.my_util.UtilMetods;

public abstract class MyButton extends Movable
{
	public FrameLayout buttonFrame;
	public ImageView fon;
	int buttonResId;
	ReliefAndShadowTextView reliefAndShadowTextView;
	/**
	 * Idle tint for the background; it is public and read on every release, so a change made from
	 * outside sticks after the next touch.
	 */
	public int buttonColor;

	public MyButton(Position position, final int buttonResId, int decorResId, String text, Integer image, int color,
			ActivityASD0 activityASD0, final int buttonsColor, final int buttonPressedColor)
	{
		super(new FrameLayout(activityASD0));
		this.buttonResId = buttonResId;
		this.positions = new Position[] { position };
		buttonFrame = this.controlledView;
		setPosition(position);
		fon = new ImageView(activityASD0);
		fon.setImageBitmap(UtilMetods.getBitmap(activityASD0, buttonResId, position.w, position.h, 0));
		fon.setColorFilter(buttonsColor, PorterDuff.Mode.MULTIPLY);
		buttonColor = buttonsColor;
		buttonFrame.addView(fon);

		if (decorResId != 0)
		{
			ImageView decor = new ImageView(activityASD0);
			decor.setImageBitmap(UtilMetods.getBitmap(activityASD0, decorResId, position.w, position.h, 0));
			buttonFrame.addView(decor);
		}
		if (image != null)
		{
			ImageView imageView = new ImageView(activityASD0);
			// Quarter padding on each side leaves a centered area half the button's size, which
			// matches the half-size bitmap; e.g. a 200x100 button gets a 100x50 image with 50 and
			// 25 px insets.
			imageView.setPadding(position.w / 4, position.h / 4, position.w / 4, position.h / 4);
			imageView.setImageBitmap(UtilMetods.getBitmap(activityASD0, image, position.w / 2, position.h / 2, 0));
			buttonFrame.addView(imageView);
		}
		if (text != null)
		{
			reliefAndShadowTextView = new ReliefAndShadowTextView(activityASD0);
			reliefAndShadowTextView.setTextColor(color);
			reliefAndShadowTextView.setText(text);
			reliefAndShadowTextView.setGravity(Gravity.CENTER);
			// A tenth of the size on each side keeps the text off the button's edges.
			reliefAndShadowTextView.setPadding(position.w / 10, position.h / 10, position.w / 10, position.h / 10);
			buttonFrame.addView(reliefAndShadowTextView);
		}
		buttonFrame.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Returning true for every action keeps the rest of the gesture coming here; a
				// click happens only through performClick below.
				switch (event.getAction())
				{
				case MotionEvent.ACTION_UP:
					fon.setColorFilter(buttonColor, PorterDuff.Mode.MULTIPLY);
					// Event coordinates and the drawing rect are both view-local, so this tests
					// whether the finger lifted inside the button.
					if (inViewInBounds(v, (int) event.getX(), (int) event.getY()))
					{
						v.performClick();
					}
					break;
				// pressed: tint the background with the pressed color
				case MotionEvent.ACTION_DOWN:
					fon.setColorFilter(buttonPressedColor, PorterDuff.Mode.MULTIPLY);
					break;
				case MotionEvent.ACTION_MOVE:
					if (inViewInBounds(v, (int) event.getX(), (int) event.getY()))
					{
						fon.setColorFilter(buttonPressedColor, PorterDuff.Mode.MULTIPLY);
					}
					else
					{
						fon.setColorFilter(buttonColor, PorterDuff.Mode.MULTIPLY);
					}
					break;
				// gesture cancelled: restore the normal color
				case MotionEvent.ACTION_CANCEL:
					fon.setColorFilter(buttonColor, PorterDuff.Mode.MULTIPLY);
					break;
				}
				return true;

			}
		});
		buttonFrame.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				MyButton.this.click();
			}
		});
	}

	/**
	 * Reused for every bounds test so touch handling allocates nothing per event.
	 */
	Rect outRect = new Rect();

	private boolean inViewInBounds(View view, int x, int y)
	{
		view.getDrawingRect(outRect);
		return outRect.contains(x, y);
	}

	public void click()
	{
	}

}
