/*
 * Shows a pause state with a single resume button on the main frame, replacing every view on the
 * active-view stack. Resume only removes the pause; the back key removes it and also opens the
 * menu.
 */
package veltanor.velravan.gameasd;

import android.graphics.Color;

public class Pause implements ActivityASD0.ActiveView
{

	public Pause(ActivityASD0 activityASD0)
	{
		this.activityASD0 = activityASD0;
		resumeButton = new ResumeButton();
		// Walks the stack from the top down because the views shown here remove themselves from
		// the list in remove(), and going backward keeps the remaining indexes valid.
		for (int i = activityASD0.activeViewStack.size() - 1; i >= 0; i--)
		{
			activityASD0.activeViewStack.get(i).remove();
		}
		activityASD0.activeViewStack.add(this);
	}

	private class ResumeButton extends MyButton
	{

		public ResumeButton()
		{
			// The button is 0.14 of the screen height tall and three times that wide; (screenW
			// minus that width) / 2 centers it horizontally.
			super(new Position((int) (activityASD0.screenH * 0.14f) * 3, (int) (activityASD0.screenH * 0.14f),
					(int) (activityASD0.screenH * 0.34f),
					(int) (activityASD0.screenW - activityASD0.screenH * 0.14f * 3) / 2), R.drawable.button_0_fon,
					R.drawable.button_0_decor, activityASD0.getString(R.string.resume), null, Color.WHITE,
					activityASD0, MenuASD.buttonsColor, MenuASD.buttonPressedColor);
			activityASD0.mainFrame.addView(this.controlledView, this.viewParams);
		}

		void remove()
		{
			activityASD0.mainFrame.removeView(this.controlledView);
		}

		public void click()
		{
			Pause.this.remove();
		}
	}

	ActivityASD0 activityASD0;
	ResumeButton resumeButton;

	@Override
	public void backPressed()
	{
		remove();
		activityASD0.showMenu();
	}

	@Override
	public void remove()
	{
		activityASD0.activeViewStack.remove(this);
		resumeButton.remove();

	}
}
