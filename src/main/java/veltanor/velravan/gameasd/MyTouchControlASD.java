/*
 * Turns raw touches on a view into gesture callbacks for a subclass: down, per-move drag deltas
 * and positions, swipes, taps and a pinch zoom level. One finger puts it in DRAG mode; a second
 * finger more than 10 px from the first switches to ZOOM, and any finger lifting returns to NONE,
 * so moves are ignored until a new first touch. start holds the gesture's anchor point and last
 * the previous event's position, which is updated after every event.
 */
package veltanor.velravan.gameasd;

import android.graphics.PointF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public abstract class MyTouchControlASD implements View.OnTouchListener
{
	/**
	 * Pixels the finger must travel from the anchor before a swipe fires.
	 */
	public int MIN_DISTANCE = 100;
	int mode = NONE;
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	private float zoomStart = 0.5f;
	/**
	 * Kept between 0 and 1; zoomStart snapshots it when a pinch begins.
	 */
	public  float zoom = zoomStart;//0-1
	PointF start = new PointF();
	PointF last = new PointF();
	float oldDist = 1f;
	

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// handle touch events here;

		switch (event.getAction() & MotionEvent.ACTION_MASK)
		{
		case MotionEvent.ACTION_DOWN:
			down(event.getX(), event.getY());
			start.set(event.getX(), event.getY());
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// Spacings of 10 px or less are ignored, which keeps a near-zero oldDist out of the
			// zoom ratio.
			oldDist = spacing(event);
			if (oldDist > 10f)
			{
				zoomStart = zoom;
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_UP:
			int movedDistanceX = (int) Math.abs(event.getX() - start.x);
			int movedDistanceY = (int) Math.abs(event.getY() - start.y);
			// A release under 8 px from the anchor on both axes counts as a tap; because the
			// anchor moves after each swipe, this measures from the last swipe point.
			if ((movedDistanceX < 8 && movedDistanceY < 8))
			{
				v.performClick();
				click(event.getX(), event.getY());
			}
		// ACTION_UP reaches here without a break, so whether or not it was a tap, the mode is
		// reset.
		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG)
			{
				float deltaX = start.x - event.getX();
				float deltaY = start.y - event.getY();
				// Drag deltas are measured from the previous event, not from the anchor.
				drag(event.getX() - last.x, event.getY() - last.y);
				move(event.getX(), event.getY());
				// deltaX is anchor minus current, so a negative value means the finger moved
				// right. Rebasing start.x after firing lets a long drag fire repeated swipes: 250
				// px to the right gives two.
				if (Math.abs(deltaX) > MIN_DISTANCE)
				{
					if (deltaX < 0)
					{
						Log.i(logTag, "Swipe Left to Right");
						horizontalSwipe(true);
					}
					else
					{
						Log.i(logTag, "Swipe Right to Left");
						horizontalSwipe(false);
					}
					start.x = event.getX();
				}
				if (Math.abs(deltaY) > MIN_DISTANCE)
				{
					if (deltaY < 0)
					{
						Log.i(logTag, "Swipe Top to Bottom");
						verticalSwipe(true);
					}
					else
					{
						Log.i(logTag, "Swipe Bottom to Top");
						verticalSwipe(false);
					}
					start.y = event.getY();
				}
				break;
			}
			else if (mode == ZOOM)
			{
				float newDist = spacing(event);
				if (newDist > 10f)
				{
					// Spreading the fingers lowers zoom and pinching raises it, clamped to 0..1;
					// from zoomStart 0.5, spreading to 1.5 times the spacing gives 0 and pinching
					// to half gives 1.
					zoom = 	Math.min(1,Math.max(0,zoomStart+(1 - newDist/oldDist)));
					zoom(zoom);
				}

			}
			break;
		}
		last.x = event.getX();
		last.y = event.getY();
		return true;
	}
	
	//(finger 0 - finger 1) 
	private float spacing(MotionEvent event)
	{
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
	private String logTag = "MyTouchControl";
	
	public abstract void horizontalSwipe(boolean toRight);

	public abstract void verticalSwipe(boolean toDown);

	public abstract void down(float x, float y);

	public abstract void move(float x, float y);

	public abstract void drag(float dx, float dy);

	public abstract void click(float x, float y);

	public abstract void zoom(float zoom);
}
