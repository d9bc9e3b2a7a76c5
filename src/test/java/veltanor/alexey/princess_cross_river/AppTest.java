/*
 * Plays the game from MainActivity as a user would: the menu at start, the level strip, jumping
 * between rafts, losing, winning, pausing on return or rotation, settings and the dress palette.
 * The tests call Game.step themselves, so each controls how many frames pass. start taps the start
 * button and returns the game it built. swipe sends a horizontal drag across the game view.
 * playToEnd steers a run across every raft so the win path can be checked.
 */
package veltanor.alexey.princess_cross_river;

import android.app.Application;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;


import velravan.alexey.my_util.Storage;
import velravan.alexey.myservices.AdsControl;
import veltanor.alexey.princess_cross_river.GLES.MyGameView;
import veltanor.alexey.princess_cross_river.GLES.MyRenderer;
import veltanor.velravan.gameasd.ActivityASD0;
import veltanor.velravan.gameasd.MenuASD;
import veltanor.velravan.gameasd.Pause;
import veltanor.velravan.gameasd.PaintsAndChoiceASD;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static veltanor.alexey.princess_cross_river.TestSupport.*;

/** The app's jobs, run from MainActivity as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @After
    public void settle() throws InterruptedException {
        TestSupport.settle();
    }

    final Application app = RuntimeEnvironment.getApplication();

    static Game start(MainActivity activity) {
        // The start text comes from resources, so it matches the current language.
        click(activity.mainFrame, activity.getString(R.string.startButton));
        return (Game) activity.gameASD;
    }

    static void swipe(MainActivity activity, boolean right) {
        long t = SystemClock.uptimeMillis();
        // All three events share one time, and the drag goes 150 pixels from x 150 to 300 or to 0.
        activity.gameViewASD.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, 200, 0));
        activity.gameViewASD.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, right ? 300 : 0, 200, 0));
        activity.gameViewASD.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, right ? 300 : 0, 200, 0));
    }

    /** Steps the game, turning for each next raft two rows before the end of the one she is on. */
    static void playToEnd(Game game) {
        while (!game.isGameOver) {
            Game.Ball ball = (Game.Ball) game.ballASD;
            // Finds the raft under the ball and its place in the step array.
            Game.RoadStep on = game.road.stepAt(ball.x, ball.y);
            int i = java.util.Arrays.asList(game.road.roadStepsASD).indexOf(on);
            // A running ball turns when it is within 1.5 of its raft's far half-edge: a raft at y
            // 20 of size 10 turns at 23.5. The last raft is skipped because it has no next raft.
            if (ball.action == Game.Ball.RUN && on != game.road.lastStep && ball.y >= on.y + on.size / 2f - 1.5f)
                game.turn(((Game.RoadStep) game.road.roadStepsASD[i + 1]).x > ball.x);
            game.step();
        }
    }

    @Test
    public void startShowsTheGameUnderTheMenuAndTheSumOfTheBestScores() {
        Storage.setInt("level", app, 2);
        Storage.setInt("level_0", app, 3);
        // Level 2 reached with bests of 3 and 4 makes the score sum 7.
        Storage.setInt("level_1", app, 4);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The game view is child 0, so the score view draws over it.
        assertTrue(activity.mainFrame.getChildAt(0) instanceof MyGameView);
        assertSame(activity.score, activity.mainFrame.getChildAt(1));
        assertEquals("Score: 7", activity.score.getText().toString());
        MenuASD menu = ActivityASD0.menuASD;
        for (String text : new String[] {"Start", "Levels", "Rates", "Dress"})
            assertNotNull(text, findText(menu.menuFrame, text));
        assertNotNull(menu.settingsButton.buttonFrame.getParent());
        assertNotNull(menu.ratesFrame.scrollView);
        assertEquals(2, activity.gameASD.level);
        assertFalse(activity.gameASD.isStarted);
    }

    @Test
    public void theLevelStripOpensTheStoredLevelsAndATapBuildsOne() {
        Storage.setInt("level", app, 2);
        Storage.setInt("level_0", app, 5);
        Storage.setInt("bonusesCount_0", app, 5);
        Storage.setInt("bonusesCount_1", app, 6);
        MainActivity activity = created();
        ViewGroup strip = (ViewGroup) ActivityASD0.menuASD.levelSelect.scrollableMenu.getChildAt(0);
        // a spacer, levels 1 to 3 and two locked cells
        assertEquals(6, strip.getChildCount());
        // Level 1, whose stored best equals its bonus count, shows green.
        assertEquals(Color.GREEN, ((TextView) strip.getChildAt(1)).getCurrentTextColor());
        // Level 2 has a bonus count but no stored best, and shows red.
        assertEquals(Color.RED, ((TextView) strip.getChildAt(2)).getCurrentTextColor());
        assertEquals("3", ((TextView) strip.getChildAt(3)).getText().toString());
        assertTrue(strip.getChildAt(5) instanceof ImageView);
        // Tapping the first level builds level 0 with the stored bonus count.
        strip.getChildAt(1).performClick();
        assertEquals(0, activity.gameASD.level);
        assertEquals(((Game) activity.gameASD).road.bonusesCount, Storage.getInt("bonusesCount_0", app));
    }

    @Test
    public void aSwipeJumpsToTheNextRaftAndTakesItsBonus() throws Exception {
        MainActivity activity = created();
        Game game = start(activity);
        // Starting a game removes the menu.
        assertNull(ActivityASD0.menuASD);
        Game.Ball ball = (Game.Ball) game.ballASD;
        Game.RoadStep first = game.road.firstStep, second = (Game.RoadStep) game.road.roadStepsASD[1];
        // Runs until the point where a swipe is accepted.
        while (ball.y < first.y + first.size / 2f - 1.5f)
            game.step();
        assertTrue(ball.frame > 0);
        swipe(activity, second.x > first.x);
        assertEquals(Game.Ball.JUMP, ball.action);
        // The jump aims at the next raft's x.
        assertEquals(second.x, ball.xLine, 0);
        while (ball.action == Game.Ball.JUMP)
            game.step();
        assertFalse(game.isGameOver);
        // Landing on the raft takes its bonus, and the label shows taken out of total.
        assertEquals(1, game.levelScore);
        assertEquals("Score: 1/" + game.road.bonusesCount, activity.score.getText().toString());
        waitFor(() -> sounds(activity).wasResourcePlayed(R.raw.bonus));
    }

    @Test
    public void runningOffTheRaftLosesThenTheAdTheFeedbackCountAndTheMenuFollow() throws Exception {
        MainActivity activity = created();
        Game game = start(activity);
        // The ad must be loaded before the loss so that the loss shows it.
        waitFor(() -> AdsControl.ads.get(AdsControl.ADMOB).isReady());
        // With no swipe the ball runs off the first raft.
        while (!game.isGameOver)
            game.step();
        assertFalse(game.isWin);
        assertFalse(game.controlEnabled);
        waitFor(() -> sounds(activity).wasResourcePlayed(R.raw.bul));
        // 59 more steps are not enough for the menu; the 60th after the loss brings it back.
        for (int i = 1; i < 60; i++)
            game.step();
        assertNull(ActivityASD0.menuASD);
        game.step();
        assertNotNull(ActivityASD0.menuASD);
        // Each loss counts toward the feedback prompt.
        assertEquals(1, Storage.getInt("feedback_count", app));
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").get(0).msg.startsWith("shown"));
    }

    @Test
    public void passingTheLastRaftWinsStoresTheScoreAndOpensTheNextLevel() throws Exception {
        MainActivity activity = created();
        Game game = start(activity);
        playToEnd(game);
        assertTrue(game.isWin);
        waitFor(() -> sounds(activity).wasResourcePlayed(R.raw.win));
        // Every bonus was taken on the way.
        assertEquals(game.road.bonusesCount, game.levelScore);
        assertEquals(game.levelScore, Storage.getInt("level_0", app));
        // Winning level 0 opens level 1.
        assertEquals(1, Storage.getInt("level", app));
        // 61 steps, enough for the 60 that bring the menu back.
        for (int i = 0; i <= 60; i++)
            game.step();
        // The strip now offers level 2, and the game moved to level 1.
        assertNotNull(findText(ActivityASD0.menuASD.levelSelect.scrollableMenu, "2"));
        assertEquals(1, activity.gameASD.level);
    }

    @Test
    public void returningOrRotatingInAGameShowsResumeAndBackOpensTheMenu() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        start(activity);
        // Leaving and returning during a game puts a Pause view first on the stack.
        controller.pause().resume();
        assertTrue(activity.activeViewStack.get(0) instanceof Pause);
        click(activity.mainFrame, "Resume");
        assertTrue(activity.activeViewStack.isEmpty());
        assertNull(findText(activity.mainFrame, "Resume"));
        // Back in a running game opens the menu.
        activity.onBackPressed();
        assertNotNull(ActivityASD0.menuASD);

        start(activity);
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Rotation pauses the game as leaving does.
        controller.configurationChange(landscape);
        assertTrue(activity.activeViewStack.get(0) instanceof Pause);
        activity.onBackPressed();
        // Back's work is posted, so the looper runs it before the stack is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.activeViewStack.isEmpty());
        assertNotNull(ActivityASD0.menuASD);
        controller.pause();
    }

    @Test
    public void settingsSetTheStoredVolumeShowTheVersionAndClose() {
        MainActivity activity = created();
        MenuASD menu = ActivityASD0.menuASD;
        menu.settingsButton.buttonFrame.performClick();
        // With nothing stored the volume starts at 1.
        assertEquals(1f, activity.soundsASD.getVolume(), 0);
        View settings = menu.menuFrame.getChildAt(menu.menuFrame.getChildCount() - 1);
        assertNotNull(findText(settings, "Version:  1.0"));
        SeekBar volume = (SeekBar) find(settings, view -> view instanceof SeekBar);
        volume.setProgress(37);
        // The bar's progress is stored as a fraction: 37 becomes 0.37.
        assertEquals(0.37f, Storage.getFloat("volume", app), 1e-6);
        click(settings, "Close");
        // Close detaches the panel and empties the view stack.
        assertNull(settings.getParent());
        assertTrue(activity.activeViewStack.isEmpty());
    }

    @Test
    public void thePalettePicksStoresAndAppliesTheDressColour() {
        MainActivity activity = created();
        // Opening the palette replaces the menu.
        click(ActivityASD0.menuASD.menuFrame, "Dress");
        assertNull(ActivityASD0.menuASD);
        PaintsAndChoiceASD panel = (PaintsAndChoiceASD) activity.activeViewStack.get(0);
        // Running the looper lets the palette lay out, so its width and height are no longer zero.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ViewGroup palette = (ViewGroup) ((ViewGroup) panel.dawnFrame.frame.getChildAt(0)).getChildAt(0);
        View colours = palette.getChildAt(0), cross = palette.getChildAt(1);
        long t = SystemClock.uptimeMillis();
        // Touches one twelfth of the way across and half way down.
        colours.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, colours.getWidth() / 12f,
                colours.getHeight() / 2f, 0));
        int picked = Storage.getInt("Dress", app);
        android.graphics.Bitmap colourBitmap = ((BitmapDrawable) ((ImageView) colours).getDrawable()).getBitmap();
        // The stored colour is the pixel under the touch.
        assertEquals(colourBitmap.getPixel(colours.getWidth() / 12, colours.getHeight() / 2), picked);
        float[] dress = ((MyRenderer) activity.gameViewASD.gameRendererASD).dressColor;
        // The renderer takes each channel divided by 256.
        assertEquals(Color.red(picked) / 256f, dress[0], 1e-6);
        assertEquals(Color.blue(picked) / 256f, dress[2], 1e-6);
        // The cross is centred on the touch: on a 600 pixel bar the touch is at 50, so a 40 pixel
        // cross gets a left margin of 30.
        assertEquals(colours.getWidth() / 12 - cross.getLayoutParams().width / 2,
                ((ViewGroup.MarginLayoutParams) cross.getLayoutParams()).leftMargin);
        click(panel.controlledView, "Close");
        assertTrue(activity.activeViewStack.isEmpty());
        assertNotNull(ActivityASD0.menuASD);
    }
}
