/*
 * Builds and runs the main menu overlay on the activity's main frame: a start button, a settings
 * button, a slide-in level picker and a slide-up ratings panel with a player-name field. The
 * constructor replaces any earlier menu, builds the buttons first because the level picker sizes
 * itself from their positions, and then asks the network services to fill the ratings list. Name
 * edits are filtered to allowed characters and checked on a background thread, with results posted
 * back to the UI thread. Tapping start hides the keyboard, starts the selected game and detaches
 * the whole menu.
 */
package veltanor.velravan.gameasd;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import velravan.alexey.my_util.ReliefAndShadowTextView;
import velravan.alexey.my_util.ReliefTextView;
import velravan.alexey.my_util.Storage;
import velravan.alexey.my_util.UtilMetods;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MenuASD {
	public FrameLayout menuFrame;
	public ReliefTextView start;
	public ActivityASD0 mainActivity;
	public ReliefTextView levelText;
	public ReliefTextView nameText;
	public PaintASD paint;
	public int scoreW;
	/**
	 * Filters each edit of the name field and starts an availability check on the filtered name.
	 * The check runs even while the corrected text is still waiting to be written back to the
	 * field.
	 */
	TextWatcher textWatcher =  new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String name = removeUnavailableLetters(s.toString());
			checkName(name);
		}

		// Allowed characters for a player name: space, digits, and Latin and Cyrillic letters in
		// both cases.
		String available = "abcdefghijklmnopqrstuvwxyz ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789абвгдеёжзийклмнопрстуфхцчшщъыьэюяАБВГДЕЁЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯ";

		// Removes every disallowed character in one pass; the index steps back after a removal so
		// the character that slid into that slot is checked too. For "a!b", "!" at index 1 is
		// removed, the index returns to 0 and moves on to check "b". If anything was removed, the
		// corrected text is written back on the UI thread.
		private String removeUnavailableLetters(String string) {
			boolean needUpdate = false;
			for (int i = 0; i < string.length(); i++) {
				String letter = string.substring(i, i + 1);
				if (!available.contains(letter)) {
					string = string.substring(0, i)
							+ string.substring(i + 1);
					i--;
					needUpdate = true;
				}
			}
			final String tmp = string;
			if (needUpdate) {
				mainActivity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if(nameEditText != null){
							// The watcher is detached during setText so the write-back does not
							// fire afterTextChanged and start a second check; the cursor then
							// moves to the end.
							nameEditText.removeTextChangedListener(MenuASD.this.textWatcher);
							nameEditText.setText(tmp);
							nameEditText.addTextChangedListener(MenuASD.this.textWatcher);
							nameEditText.setSelection(tmp.length());
						}
					}
				});
			}
			return string;
		}

		// Only one check is live at a time: a new edit interrupts the previous thread, which is
		// only stopped while it sleeps and then exits silently through the empty catch. Names of
		// one or two characters get the too-short error after a one-second delay.
		private void checkName(final String name) {
			if (nameChecker != null) {
				nameChecker.interrupt();
			}
			nameChecker = new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						if(name.length() > 2){
							// Marks the name as taken under "login_"+name, asks the network
							// services to check it, and reads the flag back after one second. A
							// flag still set is treated as a taken name; otherwise the name is
							// stored as the login.
							Storage.setBoolean("login_" + name, mainActivity, true);
							mainActivity.myServices.getNetServices().checkName(name);
							TimeUnit.SECONDS.sleep(1);
							boolean busy = Storage.getBoolean("login_" + name,
									mainActivity);
							if (busy) {
								mainActivity.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										// The taken-name error is shown only when "server_online"
										// is set, so no error appears while that flag is unset.
										if(Storage.getBoolean("server_online",
												mainActivity)){
											nameEditText.setError(mainActivity
													.getString(R.string.loginError));
										}
									}
								});
							} else {
								Storage.setString("login", mainActivity, name);
							}						
						} else {
							TimeUnit.SECONDS.sleep(1);
							mainActivity.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									if(nameEditText != null){
										nameEditText.setError(mainActivity.getString(R.string.loginTooShort));
									}
								}
							});					
						}
						}catch (InterruptedException e) {
					}
				}
			});
			nameChecker.start();
		}
	};

	public RatesFrame ratesFrame;
	public SettingsButton settingsButton;
	public int currentLevel;
	public LevelSelect levelSelect;
	public EditText nameEditText;
	/**
	 * Shared by every edit so a newer check can interrupt the one still running.
	 */
	public Thread nameChecker;
	/**
	 * Colour pair passed to every menu button, for its normal and pressed states.
	 */
	public static int buttonsColor = Color.parseColor("#99ff00ba");
	public static int buttonPressedColor = Color.parseColor("#99e4ff00");

	public MenuASD(ActivityASD0 mainActivity) {
		this.mainActivity = mainActivity;
		// Only one menu may exist; an earlier one is detached before this one registers itself.
		if (mainActivity.menuASD != null) {
			mainActivity.menuASD.remove();
		}
		mainActivity.menuASD = this;
		menuFrame = new FrameLayout(mainActivity);
		mainActivity.mainFrame.addView(menuFrame);
		currentLevel = mainActivity.getCurrentLevel();
		// Order matters: LevelSelect reads startButton and settingsButton positions, and the
		// listener below needs ratesFrame.scrollView.
		addStartButton();
		addSettingsButton();
		addRatesFrame();
		addLevelSelect();
		mainActivity.myServices.adsControl.loadAD();
		mainActivity.updateScoreAllLevels();
		mainActivity.myServices.sendAnalyticsData("menu");
		ratesFrame.scrollView
				.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {

					@Override
					public void onChildViewRemoved(View parent, View child) {
					}

					// Called when rows are added to the ratings list. It restores the stored
					// open/closed panel state, so the panel can leave its off-screen start
					// position only after results arrive, and it hides the keyboard.
					@Override
					public void onChildViewAdded(View parent, View child) {
						ratesFrame.targetPositionId = Storage.getInt(
								"ratesTarget", mainActivity);
						hideKeyboard();
					}
				});
		mainActivity.myServices.getNetServices().getGameRates(
				ratesFrame.scrollView);
	}

	public SettingsASD createSettings() {
		SettingsASD result = new SettingsASD(mainActivity);
		result.create();
		result.addVolumeControl();
		result.addAbout();
		return result;
	}

	/**
	 * Level picker panel that slides between a visible position and one where only its tab button
	 * shows, and holds a horizontally scrolled row of level cells.
	 */
	public class LevelSelect extends Movable {

		FrameLayout levelSelectFrame = controlledView;
		public ScrollableMenu scrollableMenu;

		/**
		 * Row of square level cells, each of side size, shown five at a time. Scrolling by whole
		 * multiples of size picks a level, and the picked level's game is created as the scroll
		 * settles.
		 */
		public class ScrollableMenu extends HorizontalScrollView {

			List<LevelButton> levels = new ArrayList<LevelButton>();
			private float size;
			private int width;
			private LinearLayout linearLayout;
			/**
			 * Written from touch events and read when the snap timer finishes, so a touch that
			 * begins before the timer ends cancels the snap.
			 */
			private volatile boolean inTouch;
			CountDownTimer timer;

			@SuppressLint("ClickableViewAccessibility")
			ScrollableMenu(int width, int height, int x, int y) {
				super(mainActivity);
				this.size = height;
				this.width = width;
				levelSelectFrame.addView(this);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						width, height);
				params.gravity = Gravity.LEFT + Gravity.TOP;
				params.leftMargin = x;
				params.topMargin = y;
				super.setLayoutParams(params);
				linearLayout = new LinearLayout(mainActivity);
				this.addView(linearLayout, LayoutParams.WRAP_CONTENT,
						LayoutParams.MATCH_PARENT);
				this.setOnTouchListener(new OnTouchListener() {

					@SuppressLint("NewApi")
					@Override
					public boolean onTouch(final View v, MotionEvent event) {
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
						case MotionEvent.ACTION_MOVE:
							// Any new touch cancels a pending snap so the row does not jump under
							// the finger.
							inTouch = true;
							if (timer != null) {
								timer.cancel();
							}
							break;
						case MotionEvent.ACTION_UP:
						case MotionEvent.ACTION_CANCEL:
							inTouch = false;
							// snap to the nearest level once the finger is released
							timer = new CountDownTimer(100, 100) {

								@Override
								public void onTick(long millisUntilFinished) {
								}

								@Override
								public void onFinish() {
									if (!inTouch) {
										float tmp = getScrollX() % size;
										if (tmp > size / 2) {
											scrollTo((int) (getScrollX() - tmp + size));
										} else {
											scrollTo((int) (getScrollX() - tmp));
										}
										Log.i("timer", "finish");
									}
								}
							}.start();
							v.performClick();
							break;
						default:
							break;
						}

						// Returning false lets HorizontalScrollView still handle the drag itself.
						return false;
					}
				});
				// A blank spacer two cells wide before level 0, so that at scrollX = level*size
				// that level's cell sits in the middle of the five visible cells. For level 3 the
				// cell starts at (2+3)*size and shows at 2*size.
				TextView tv = new TextView(mainActivity);
				LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(
						(int) (size * 2), (int) size);
				linearLayout.addView(tv, tvParams);
				// Creates open cells for levels 0 through currentLevel, then two locked cells;
				// each registers itself in levels in that order, so its index matches its level
				// number.
				for (int i = 0; i <= currentLevel; i++) {
					new Level(i);
				}
				for (int i = 0; i < 2; i++) {
					new ClosedLevel();
				}
				mainActivity.createGame(currentLevel);

				// Scrolls to the current level only after the first layout, when the content width
				// is known; the listener removes itself so this runs once.
				ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {

					@SuppressLint("NewApi")
					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
							getViewTreeObserver()
									.removeGlobalOnLayoutListener(this);
						} else {
							getViewTreeObserver().removeOnGlobalLayoutListener(
									this);
						}
						scrollTo((int) (currentLevel * size), 0);
						updateAlpha();
					}
				};
				getViewTreeObserver().addOnGlobalLayoutListener(listener);

			}

			/**
			 * Scroll positions are applied only while a finger is down; movement after release,
			 * such as a fling, is dropped here and the snap animation positions the row instead. A
			 * new game is created whenever the cell under the scroll position changes.
			 */
			@Override
			public void onOverScrolled(int scrollX, int scrollY,
					boolean clampedX, boolean clampedY) {
				if (inTouch) {
					scrollTo(scrollX, 0);
					updateAlpha();
					if (mainActivity.gameASD.level != (int) (getScrollX() / size)) {
						mainActivity.createGame((int) (getScrollX() / size));
						Log.d("MENU", "onOverScrolled. create game");
					}
				}
			}

			@SuppressLint("NewApi")
			private void updateAlpha() {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					for (int i = 0; i < levels.size(); i++) {
						levels.get(i).view.setAlpha(1 - Math.max(0, Math
								.abs(getScrollX() / size - i) / 3));
					}
				}
			}

			class LevelButton {
				View view;

				public LevelButton() {
					levels.add(this);
				}
			}

			class Level extends LevelButton {
				int level;

				@SuppressWarnings("deprecation")
				@SuppressLint("NewApi")
				public Level(final int level) {
					this.level = level;
					ReliefTextView levelNumber = new ReliefTextView(
							mainActivity);
					view = levelNumber;
					levelNumber.setText("" + (level + 1));
					// The current level, and levels with no stored bonus count, are drawn green.
					int color = Color.GREEN;
					if (level != currentLevel) {
						int bonusesCount = Storage.getInt("bonusesCount_"
								+ level, mainActivity);
						int levelScore = Storage.getInt("level_" + level,
								mainActivity);
						if (bonusesCount != 0) {

							// With q = 3 * score / bonusesCount, red is (3 - q)*256 and green is
							// (q - 2)*256, each clamped to 0..255. Score 0 gives q 0, red ff and
							// green 00; a full score gives q 3, red 00 and green ff; q 2.5 gives
							// 80 for both.
							String r = Integer
									.toHexString(Math
											.max(0,
													Math.min(
															255,
															(int) ((3 - levelScore
																	* 1.f
																	/ bonusesCount
																	* 3) * 256))));
							// Pads one-digit hex to two so the "#AARRGGBB" string passed to
							// parseColor stays valid.
							if (r.length() < 2) {
								r = "0" + r;
							}
							if (r.length() > 2) {
								r = "ff";
							}
							String g = Integer
									.toHexString(Math
											.min(255,
													Math.max(
															0,
															(int) ((levelScore
																	* 1.f
																	/ bonusesCount
																	* 3 - 2) * 256))));
							if (g.length() < 2) {
								g = "0" + g;
							}
							if (g.length() > 2) {
								g = "ff";
							}
							String colorByText = "#ff" + r + g + "00";
							Log.d("TMP", colorByText);
							color = Color.parseColor(colorByText);
						}
					}
					levelNumber.setTextColor(color);
					levelNumber.setGravity(Gravity.CENTER);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							(int) size, (int) size);
					levelNumber.setBackgroundResource(R.drawable.levels_separator);
					linearLayout.addView(levelNumber, params);
					levelNumber.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// A tap jumps straight to the cell, without the snap animation, and
							// creates its game at once.
							scrollTo((int) (Level.this.level * size), 0);
							mainActivity.createGame(Level.this.level);
							updateAlpha();
						}
					});
				}
			}

			/**
			 * Locked cell with a lock image and no click handler, shown after the last open level.
			 */
			class ClosedLevel extends LevelButton {

				public ClosedLevel() {
					ImageView closed = new ImageView(mainActivity);
					this.view = closed;
					closed.setBackgroundResource(R.drawable.levels_separator);
					closed.setImageResource(R.drawable.zamok);
					LinearLayout.LayoutParams closedParams = new LinearLayout.LayoutParams(
							(int) size, (int) size);
					linearLayout.addView(closed, closedParams);
				}
			}

			/**
			 * Animates to position over 300 ms in 30 ms ticks by linear interpolation. Going from
			 * 260 to 300 (shift 40), the tick with 150 ms left scrolls to 300 - 40*0.5 = 280. The
			 * final tick lands exactly, then creates the game for the resulting cell if it
			 * changed. This overload differs from View.scrollTo(int, int), which it calls.
			 */
			void scrollTo(final int position) {
				int sdvig = position - getScrollX();
				final int timeStep = 30;
				new CountDownTimer(300, timeStep) {

					@Override
					public void onTick(long millisUntilFinished) {
						int scrollToPosition = (int) (position - sdvig * (millisUntilFinished * 1.f / 300));
						scrollTo(scrollToPosition, 0);
						updateAlpha();
					}

					@Override
					public void onFinish() {
						scrollTo(position, 0);
						if (mainActivity.gameASD.level != (int) (getScrollX() / size)) {
							mainActivity.createGame((int) (getScrollX() / size));
						}
						updateAlpha();
					}
				}.start();
			}
		}

		public LevelSelect() {
			super(new FrameLayout(mainActivity));
			int maxW;
			int maxH;
			// In portrait the picker fits between the settings button and the start button; in
			// landscape it takes the height above the start button and the width minus four
			// settings-button widths.
			if (mainActivity.screenH > mainActivity.screenW) {
				maxW = mainActivity.screenW;
				maxH = (startButton.positions[0].top - settingsButton.positions[0].h);
			} else {
				maxW = mainActivity.screenW - 4 * settingsButton.positions[0].w;
				maxH = startButton.positions[0].top;
			}
			int levelH = settingsButton.positions[0].h;
			int maxScrollViewH = maxH - levelH;
			// Cell size is bounded by both height and width. With 200 px of height for the row and
			// maxW 1000, 0.9*200 = 180 beats 1000/5.5 ≈ 181.8, so size is 180, w is 990 and h is
			// 216.
			int size = (int) Math.min(0.9f * maxScrollViewH, maxW / 5.5f);
			int w = (int) (5.5f * size);
			int h = (int) (1.2f * size);
			int levelW = 2 * settingsButton.positions[0].w;
			int resultH = h + levelH;
			int top;
			if (mainActivity.screenH > mainActivity.screenW) {
				top = settingsButton.positions[0].h + (maxH - resultH) / 2;
			} else {
				top = (maxH - resultH) / 2;
			}
			int left = (mainActivity.screenW - w) / 2;
			// Position 1 is the open place; position 0 moves the frame up by h, so only the tab
			// button, placed at y = h in the frame, stays on screen.
			positions = new Position[2];
			positions[1] = new Position(w, resultH, top, left);
			positions[0] = new Position(w, resultH, -h, left);
			stepLenght = resultH / 30;
			// The stored state chooses the starting place, so it must be 0 or 1; clicks only ever
			// store values in that range.
			targetPositionId = Storage.getInt("levelsTarget", mainActivity);
			this.setPosition(positions[targetPositionId]);

			ImageView fon = new ImageView(mainActivity);
			fon.setImageBitmap(UtilMetods.getBitmap(mainActivity,
					R.drawable.frame2, Math.min(w, 500), Math.min(resultH, 100), 0));
			fon.setScaleType(ImageView.ScaleType.FIT_XY);
			levelSelectFrame.addView(fon, w, h);
			// Five cells plus quarter-cell margins on both sides fill the 5.5-cell frame width
			// exactly.
			scrollableMenu = new ScrollableMenu(size * 5, size,
					(int) (size * 0.25f), size / 10);
			levelsShowHideButton = new LevelsShowHideButton(new Position(
					levelW, levelH, h, (w - levelW) / 2),
					R.drawable.button_1_fon, R.drawable.button_1_decor,
					mainActivity.getString(R.string.level), null, Color.WHITE);
			levelSelectFrame.addView(levelsShowHideButton.controlledView,
					levelsShowHideButton.viewParams);
			mainActivity.allMovable.add(this);

		}

		LevelsShowHideButton levelsShowHideButton;

		class LevelsShowHideButton extends MyButton {

			public LevelsShowHideButton(Position position, int buttonResId,
					int frameResId, String text, Integer image, int textColor) {
				super(position, buttonResId, frameResId, text, image,
						textColor, mainActivity, buttonsColor, buttonPressedColor);
			}

			@Override
			public void click() {
				// Toggles between closed (0) and open (1) and stores the choice so the next menu
				// opens the same way.
				LevelSelect.this.targetPositionId = (LevelSelect.this.targetPositionId + 1) % 2;
				Storage.setInt("levelsTarget", mainActivity, LevelSelect.this.targetPositionId);
			}
		}

	}

	public void addLevelSelect() {
		levelSelect = new LevelSelect();
		menuFrame.addView(levelSelect.levelSelectFrame, levelSelect.viewParams);
	}

	public void addRatesFrame() {
		ratesFrame = new RatesFrame();
		menuFrame.addView(ratesFrame.controlledView, ratesFrame.viewParams);
	}

	/**
	 * Ratings panel of width 0.9 of the shorter screen side, centred horizontally, with three
	 * places: top at half the screen height (open), at 0.94 of it (only the tab shows) and at the
	 * bottom edge (hidden).
	 */
	public class RatesFrame extends Movable {
		HideShowButton hideShowButton;
		FrameLayout ratesFrameLayout;
		public ScrollView scrollView;
		UserNameInput userNameInput;

		public RatesFrame() {
			super(new FrameLayout(mainActivity));
			ratesFrameLayout = controlledView;
			positions = new Position[3];
			positions[1] = new Position((int) (0.9f * Math.min(
					mainActivity.screenW, mainActivity.screenH)),
					(int) (mainActivity.screenH * 0.5f),
					(int) (mainActivity.screenH * 0.5), mainActivity.screenW
							/ 2
							- (int) (0.9f * Math.min(mainActivity.screenW,
									mainActivity.screenH)) / 2);
			positions[0] = new Position((int) (0.9f * Math.min(
					mainActivity.screenW, mainActivity.screenH)),
					(int) (mainActivity.screenH * 0.5f),
					(int) (mainActivity.screenH * 0.94), mainActivity.screenW
							/ 2
							- (int) (0.9f * Math.min(mainActivity.screenW,
									mainActivity.screenH)) / 2);
			positions[2] = new Position((int) (0.9f * Math.min(
					mainActivity.screenW, mainActivity.screenH)),
					(int) (mainActivity.screenH * 0.5f),
					(int) (mainActivity.screenH), mainActivity.screenW / 2
							- (int) (0.9f * Math.min(mainActivity.screenW,
									mainActivity.screenH)) / 2);
			// Starts fully hidden at index 2; the hierarchy listener in the menu constructor moves
			// it to the stored state once ratings arrive.
			targetPositionId = 2;
			this.setPosition(positions[targetPositionId]);
			ImageView fon = new ImageView(mainActivity);
			fon.setImageBitmap(UtilMetods.getBitmap(mainActivity,
					R.drawable.rates_fon, Math.min(512, positions[0].w),
					Math.min(512, positions[0].h), 0));
			fon.setScaleType(ImageView.ScaleType.FIT_XY);
			ratesFrameLayout.addView(fon);
			hideShowButton = new HideShowButton();
			ratesFrameLayout.addView(hideShowButton.controlledView,
					hideShowButton.viewParams);
			stepLenght = positions[0].h / 30;
			// The bordered list area spans 0.96 by 0.70 of the panel from 28% down, with the
			// scroll view inset inside it at 0.92 by 0.64 from 32% down; the name row sits above
			// at 17%.
			FrameLayout.LayoutParams scrollViewFonParams = new FrameLayout.LayoutParams(
					(int) (0.96f * positions[0].w), (int) (0.70f * positions[0].h));
			scrollViewFonParams.topMargin = (int) (0.28f * positions[0].h);
			scrollViewFonParams.leftMargin = (int) (0.02f * positions[0].w);
			scrollViewFonParams.gravity = Gravity.LEFT + Gravity.TOP;
			ImageView scrollViewFon = new ImageView(mainActivity);
			scrollViewFon.setImageBitmap(UtilMetods.getBitmap(mainActivity,
					R.drawable.frame1, Math.min(512, positions[0].w),
					Math.min(512, positions[0].h), 0));
			scrollViewFon.setScaleType(ImageView.ScaleType.FIT_XY);
			ratesFrameLayout.addView(scrollViewFon, scrollViewFonParams);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					(int) (0.92f * positions[0].w), (int) (0.64f * positions[0].h));
			params.topMargin = (int) (0.32f * positions[0].h);
			params.leftMargin = (int) (0.04f * positions[0].w);
			params.gravity = Gravity.LEFT + Gravity.TOP;
			scrollView = new ScrollView(mainActivity);
			ratesFrameLayout.addView(scrollView, params);
			mainActivity.allMovable.add(this);
			userNameInput = new UserNameInput();

		}

		class UserNameInput {

			ReliefAndShadowTextView leftText;

			/**
			 * Lays out a yellow label in the left half of the row and the name field in the right
			 * half, both 10% of the panel height.
			 */
			public UserNameInput() {
				int w = (int) (RatesFrame.this.positions[0].w * 0.8f);
				int h = (int) (RatesFrame.this.positions[0].h * 0.1f);
				int top = (int) (RatesFrame.this.positions[0].h * 0.17f);
				int left = (int) (RatesFrame.this.positions[0].w * 0.1f);
				leftText = new ReliefAndShadowTextView(mainActivity);
				leftText.setText(mainActivity.getString(R.string.enterName)
						+ ":");
				leftText.setGravity(Gravity.CENTER);
				leftText.setTextColor(Color.YELLOW);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w / 2, h);
				params.gravity = Gravity.LEFT + Gravity.TOP;
				params.topMargin = top;
				params.leftMargin = left;
				RatesFrame.this.ratesFrameLayout.addView(leftText, params);
				nameEditText = new EditText(mainActivity);
				nameEditText.setBackgroundResource(R.drawable.frame1);
				nameEditText.setGravity(Gravity.CENTER);
				nameEditText.setTextColor(Color.BLACK);
				nameEditText
						.setTextSize(TypedValue.COMPLEX_UNIT_PX,
								RatesFrame.this.positions[0].h * 0.07f);
				FrameLayout.LayoutParams paramsName = new FrameLayout.LayoutParams(w / 2, h);
				paramsName.topMargin = top;
				paramsName.leftMargin = w / 2 + left;
				paramsName.gravity = Gravity.LEFT + Gravity.TOP;
				RatesFrame.this.ratesFrameLayout.addView(nameEditText, paramsName);
				nameEditText.setHint(R.string.enterName);
				nameEditText.setHintTextColor(Color.GRAY);
				nameEditText.setSingleLine();
				nameEditText.setTextColor(Color.WHITE);
				nameEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
				nameEditText.setPadding(0, 0, 0, 0);
				// A stored login is shown only if it is longer than two characters, the same limit
				// the name check enforces.
				String name = mainActivity.myServices.getLogin();
				if (name != null && name.length() > 2) {
					nameEditText.setText(name);
				}

				// Added after the initial setText so loading the stored login does not start a
				// name check.
				nameEditText.addTextChangedListener(textWatcher);
				nameEditText.setOnKeyListener(new View.OnKeyListener() {

					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						switch (keyCode) {
						// Enter reloads the ratings list; returning false still lets the field
						// handle the key itself.
						case KeyEvent.KEYCODE_ENTER:
							mainActivity.myServices.getNetServices().getGameRates(
									ratesFrame.scrollView);
							break;
						default:
							break;
						}

						return false;
					}
				});

			}
		}

		class HideShowButton extends MyButton {

			public HideShowButton() {
				// Tab button a third of the panel width, centred, an eighth of 48% of screen
				// height tall and set down by an eighth of its own height.
				super(new Position(
						(int) (0.9f * Math.min(mainActivity.screenW,
								mainActivity.screenH)) / 3,
						(int) (mainActivity.screenH * 0.48f) / 8,
						(int) (mainActivity.screenH * 0.48f) / 8 / 8,
						((int) (0.9f * Math.min(mainActivity.screenW,
								mainActivity.screenH)) - (int) (0.9f * Math
								.min(mainActivity.screenW,
										mainActivity.screenH)) / 3) / 2),
						R.drawable.button_1_fon, R.drawable.button_1_decor,
						mainActivity.getString(R.string.gameRates), null, Color.WHITE,
						mainActivity, buttonsColor, buttonPressedColor);
			}

			@Override
			public void click() {
				// From the starting index 2 the first click gives (2+1)%2 = 1, the open place;
				// after that it toggles between 0 and 1 and stores the result.
				RatesFrame.this.targetPositionId = (RatesFrame.this.targetPositionId + 1) % 2;
				Storage.setInt("ratesTarget", mainActivity,
						RatesFrame.this.targetPositionId);
			}
		}

	}

	/**
	 * Detaches the menu and unregisters it and both sliding panels so the activity stops tracking
	 * them.
	 */
	public void remove() {
		mainActivity.mainFrame.removeView(menuFrame);
		menuFrame.removeAllViewsInLayout();
		mainActivity.menuASD = null;
		menuFrame.setOnTouchListener(null);
		mainActivity.allMovable.remove(levelSelect);
		mainActivity.allMovable.remove(ratesFrame);
	}

	class StartButton extends MyButton {

		public StartButton() {
			// Three times as wide as tall, with height 14% of the screen height, centred
			// horizontally at 34% down.
			super(new Position((int) (mainActivity.screenH * 0.14f) * 3,
					(int) (mainActivity.screenH * 0.14f),
					(int) (mainActivity.screenH * 0.34f),
					(int) (mainActivity.screenW - mainActivity.screenH * 0.14f * 3) / 2),
					R.drawable.button_0_fon, R.drawable.button_0_decor,
					mainActivity.getString(R.string.startButton), null, Color.WHITE,
					mainActivity, buttonsColor, buttonPressedColor);
		}

		@Override
		public void click() {
			startClick();

		};

	}

	/**
	 * The keyboard is hidden before remove() detaches the name field, while the field's window
	 * token still exists.
	 */
	public void startClick() {
		Log.d("Menu", "start");
		hideKeyboard();
		mainActivity.gameASD.isStarted = true;
		mainActivity.gameASD.enableControl();
		mainActivity.myServices.sendAnalyticsData("game. level:" + currentLevel);
		mainActivity.updateScoreCurrentLevel();
		remove();
	}
	
	StartButton startButton;

	public void addStartButton() {
		startButton = new StartButton();
		menuFrame.addView(startButton.buttonFrame);
	}

	public class SettingsButton extends MyButton {

		public SettingsButton() {
			// Square button a sixth of the shorter screen side, at the top-left corner; its height
			// and width set the level picker's layout.
			super(new Position(Math.min(mainActivity.screenW,
					mainActivity.screenH) / 6, Math.min(mainActivity.screenW,
					mainActivity.screenH) / 6, 0, 0), R.drawable.button_1_fon,
					R.drawable.button_1_decor, null,
					R.drawable.settings, 0, mainActivity, buttonsColor, buttonPressedColor);
		}

		@Override
		public void click() {
			// Each click builds a new settings view and adds it on top of the menu.
			SettingsASD settingsASD = createSettings();
			menuFrame.addView(settingsASD.frame);
		}
	}

	public void addSettingsButton() {
		settingsButton = new SettingsButton();
		menuFrame.addView(settingsButton.buttonFrame);

	}

	/**
	 * Does nothing until the ratings panel has created the name field.
	 */
	public void hideKeyboard() {
		if(nameEditText != null){
			InputMethodManager imm = (InputMethodManager) mainActivity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(nameEditText.getWindowToken(), 0);
		}
	}
}
