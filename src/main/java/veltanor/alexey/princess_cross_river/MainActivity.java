/*
 * Sets up the screen and passes taps and swipes to the game. onCreate adds the game view, hooks
 * TouchControl to it, then shows the menu and score. createGame builds a new Game for the chosen
 * level, and the touch handlers cast gameASD to Game to call turn. showMenu adds a button that
 * swaps the menu for the dress-colour screen.
 */
package veltanor.alexey.princess_cross_river;

import android.graphics.Color;
import android.os.Bundle;

import veltanor.alexey.princess_cross_river.GLES.MyGameView;
import veltanor.velravan.gameasd.ActivityASD0;
import veltanor.velravan.gameasd.MenuASD;
import veltanor.velravan.gameasd.MyButton;
import veltanor.velravan.gameasd.MyTouchControlASD;
import veltanor.velravan.gameasd.Position;
import veltanor.velravan.gameasd.SoundsASD;

/**
 * The start: the game view under the menu and the score label.
 */
public class MainActivity extends ActivityASD0 {
	/** 1 draws the turn buttons and takes a tap on the lower left or right quarter as a turn. */
	public int controlType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myServices.adsControl.new ADMob(admobBanner);
		gameViewASD = new MyGameView(this);
		mainFrame.addView(gameViewASD);
		gameViewASD.setOnTouchListener(new TouchControl());
		showMenu();
		addScoreText();
		updateScoreAllLevels();
	}

	@Override
	public SoundsASD getSound() {
		return new Sound(this);
	}

	@Override
	public void createGame(int level) {
		// The Game constructor also saves the level's bonus count under "bonusesCount_" plus the
		// level.
		gameASD = new Game(this, level);
	}

	/** The menu, with a button that opens the dress colours in its place. */
	@Override
	public void showMenu() {
		super.showMenu();
		// runOnUiThread lets the view be added even when showMenu is called off the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				menuASD.menuFrame.addView(new DressButton().buttonFrame);
			}
		});
	}

	class DressButton extends MyButton {
		DressButton() {
			// Three of Position's values are a sixth of the shorter screen side: on a 720 x 1280
			// screen that is 120 px.
			super(new Position(Math.min(screenW, screenH) / 6, Math.min(screenW, screenH) / 6, 0,
					Math.min(screenW, screenH) / 6), R.drawable.button_1_fon, R.drawable.button_1_decor,
					getString(R.string.dress), null, Color.WHITE, MainActivity.this, MenuASD.buttonsColor,
					MenuASD.buttonPressedColor);
		}

		@Override
		public void click() {
			// The menu goes first so the colour screen takes its place.
			menuASD.remove();
			new PaintAndChoice(MainActivity.this);
		}
	}

	/**
	 * Swipes turn under any controlType; Game.turn drops them while the controls are off.
	 */
	class TouchControl extends MyTouchControlASD {
		@Override
		public void horizontalSwipe(boolean toRight) {
			((Game) gameASD).turn(toRight);
		}

		@Override
		public void click(float x, float y) {
			// With a 1080 x 1920 screen, a tap at (900, 1500) turns right, and one at (900, 500)
			// is ignored.
			if (controlType == 1 && y > screenH / 2)
				((Game) gameASD).turn(x > screenW / 2);
		}

		/**
		 * The remaining gestures are taken and dropped.
		 */
		@Override
		public void verticalSwipe(boolean toDown) {
		}

		@Override
		public void down(float x, float y) {
		}

		@Override
		public void move(float x, float y) {
		}

		@Override
		public void drag(float dx, float dy) {
		}

		@Override
		public void zoom(float zoom) {
		}
	}
}
