/*
 * Provides a layer on the activity's main frame that holds a horizontally scrolling strip for
 * buttons and a content frame below it. It is registered on the activity's active-view stack so
 * back presses reach it. Its working width is the screen's shorter side, and paintsAndChoiceLeft
 * is the offset that centers a region of that width. Closing, by the close button or back, drops
 * it from the stack at once, then on the UI thread detaches and empties its view and shows the
 * menu.
 */
package veltanor.velravan.gameasd;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class PaintsAndChoiceASD extends Movable implements ActivityASD0.ActiveView
{
	public PaintsAndChoiceASD(ActivityASD0 activityASD0)
	{
		super(new FrameLayout(activityASD0));
		this.activityASD0 = activityASD0;
		// The shorter screen side fits either orientation; e.g. 1920x1080 gives 1080 and a left
		// offset of 420.
		paintsAndChoiceW = Math.min(activityASD0.screenW, activityASD0.screenH);
		paintsAndChoiceLeft = activityASD0.screenW / 2 - paintsAndChoiceW / 2;
		activityASD0.mainFrame.addView(this.controlledView, this.viewParams);
		activityASD0.activeViewStack.add(this);
	}

	public class DawnFrame
	{

		public FrameLayout frame = new FrameLayout(activityASD0);

		public DawnFrame()
		{
			FrameLayout.LayoutParams paramsFrame = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			paramsFrame.gravity = Gravity.TOP;
			// Sits below the strip only if an UpFrame was created first; otherwise it starts at
			// the top.
			if (upFrame != null)
				paramsFrame.topMargin = upFrame.upFrameH;
			controlledView.addView(frame, paramsFrame);

		}
	}

	public ActivityASD0 activityASD0;
	public UpFrame upFrame;
	public DawnFrame dawnFrame;

	public class UpFrame
	{

		public int upFrameW, upFrameH;
		public LinearLayout frameForButtons;
		HorizontalScrollView horizontalScrollView;

		public UpFrame()
		{
			horizontalScrollView = new HorizontalScrollView(activityASD0);
			upFrameW = PaintsAndChoiceASD.this.paintsAndChoiceW;
			// The strip is one fifth as tall as it is wide.
			upFrameH = upFrameW / 5;
			FrameLayout.LayoutParams paramsH = new FrameLayout.LayoutParams(upFrameW, upFrameH);
			paramsH.gravity = Gravity.LEFT | Gravity.TOP;
			paramsH.topMargin = 0;
			frameForButtons = new LinearLayout(activityASD0);
			// The button row wraps its content width, so the strip scrolls once the buttons
			// overflow.
			horizontalScrollView.addView(frameForButtons, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			controlledView.addView(horizontalScrollView, paramsH);
		}
	}

	public class CloseButton extends MyButton
	{
		public CloseButton()
		{
			super(new Position(paintsAndChoiceW / 4, paintsAndChoiceW / 5, 0, 0), R.drawable.button_1_fon,
					R.drawable.button_1_decor, activityASD0.getString(R.string.Close), null, Color.WHITE,
					activityASD0, MenuASD.buttonsColor, MenuASD.buttonPressedColor);
		}

		public void click()
		{
			PaintsAndChoiceASD.this.remove();
		}
	}

	public int paintsAndChoiceW, paintsAndChoiceLeft;

	@Override
	public void remove()
	{
		activityASD0.activeViewStack.remove(this);
		// View removal is posted to the UI thread so remove can be called from another thread; the
		// stack entry is dropped immediately.
		activityASD0.runOnUiThread(new Runnable()
		{
			public void run()
			{
				FrameLayout parent = (FrameLayout) PaintsAndChoiceASD.this.controlledView.getParent();
				parent.removeView(PaintsAndChoiceASD.this.controlledView);
				PaintsAndChoiceASD.this.controlledView.removeAllViews();
				activityASD0.showMenu();
			}
		});
	}

	@Override
	public void backPressed()
	{
		remove();
	}
}
