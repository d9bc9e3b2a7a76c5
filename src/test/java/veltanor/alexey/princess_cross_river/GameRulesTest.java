/*
 * Checks a level's road, the turn rules, losing on an empty lane and what a win writes to Storage.
 * Each test builds Game objects on a created but not resumed activity and steps them by hand.
 * Turns aim the ball two x units toward a side, and jumps are finished by stepping until action
 * leaves JUMP. Touches are sent through the game view as down and up pairs.
 */
package veltanor.alexey.princess_cross_river;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import velravan.alexey.my_util.Storage;
import veltanor.velravan.gameasd.RoadStepASD;

import static org.junit.Assert.*;
import static veltanor.alexey.princess_cross_river.AppTest.*;
import static veltanor.alexey.princess_cross_river.TestSupport.*;

/** The rules a level rests on: its road, the turns, the landing and what a win stores. */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {
    @After
    public void settle() throws InterruptedException {
        TestSupport.settle();
    }

    /**
     * The application context that Storage reads and writes under.
     */
    final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aLevelIsTheSameEachTimeLongerWhenHigherAndEachRaftFollowsOnTheNextLane() {
        MainActivity activity = created();
        // Two games of the same level show that the road is generated the same way each time. A
        // level 0 game serves as the shorter road.
        Game game = new Game(activity, 4), again = new Game(activity, 4);
        assertTrue(game.road.size > new Game(activity, 0).road.size);
        assertEquals(game.road.size - 1, game.road.bonusesCount);
        // row tracks each step's first road row. A step of size s covers rows row to row+s-1, sits
        // at y = row + s/2, and is the only non-null entry of steps among them. Sizes 2 then 3
        // give y 1 and 3.5, with steps keyed at rows 0 and 2.
        int row = 0;
        for (int i = 0; i < game.road.size; i++) {
            Game.RoadStep step = (Game.RoadStep) game.road.roadStepsASD[i];
            Game.RoadStep same = (Game.RoadStep) again.road.roadStepsASD[i];
            assertEquals(same.x, step.x, 0);
            assertEquals(same.size, step.size);
            assertTrue(step.x >= 0 && step.x < game.mapWidth);
            assertEquals(row + step.size / 2f, step.y, 0);
            assertSame(step, game.road.steps.get(row));
            for (int r = row + 1; r < row + step.size; r++)
                assertNull(game.road.steps.get(r));
            // Each raft lies exactly 2 x units from the one before, the distance one turn moves
            // the ball.
            if (i > 0)
                assertEquals(2, Math.abs(step.x - ((RoadStepASD) game.road.roadStepsASD[i - 1]).x), 0);
            row += step.size;
        }
        assertNull(game.road.steps.get(-1));
        assertSame(game.road.roadStepsASD[game.road.size - 1], game.road.lastStep);
    }

    @Test
    public void aTurnJumpsOneLaneToItsSideOnlyWhileRunningWithTheControlsOn() {
        Game game = new Game(created(), 0);
        Game.Ball ball = (Game.Ball) game.ballASD;
        float x = ball.x;
        // Controls are still off, so this turn is ignored and the ball keeps running.
        game.turn(true);
        assertEquals(Game.Ball.RUN, ball.action);
        game.enableControl();
        game.turn(false);
        // A left turn moves xLine, the lane aimed at, two units left at once, and turnZ takes the
        // turn's sign.
        assertEquals(x - 2, ball.xLine, 0);
        assertTrue(ball.turnZ < 0);
        // A second turn during the jump leaves xLine where it was.
        game.turn(true);
        assertEquals(x - 2, ball.xLine, 0);
        // Stepping until the jump ends brings x onto xLine and turnZ back to 0.
        while (ball.action == Game.Ball.JUMP)
            game.step();
        assertEquals(x - 2, ball.x, 0);
        assertEquals(0, ball.turnZ, 0);
        game.disableControl();
        game.turn(true);
        assertEquals(Game.Ball.RUN, ball.action);
    }

    @Test
    public void withTheTurnButtonsATapOnALowerQuarterTurnsToItsSide() {
        MainActivity activity = created();
        Game game = start(activity);
        Game.Ball ball = (Game.Ball) game.ballASD;
        // With the default controlType, a bottom-left tap does not turn. With controlType 1, a
        // top-right tap does not turn either, while a bottom-right tap turns right.
        tap(activity, 10, activity.screenH - 10);
        assertEquals(Game.Ball.RUN, ball.action);
        activity.controlType = 1;
        tap(activity, activity.screenW - 10, 10);
        assertEquals(Game.Ball.RUN, ball.action);
        tap(activity, activity.screenW - 10, activity.screenH - 10);
        assertEquals(ball.x + 2, ball.xLine, 0);
        assertTrue(ball.turnZ > 0);
    }

    /**
     * Down and up come at the same point and time, so the view gets a touch with no movement.
     */
    static void tap(MainActivity activity, float x, float y) {
        long t = SystemClock.uptimeMillis();
        activity.gameViewASD.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.gameViewASD.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void landingWhereNoRaftLiesLoses() {
        Game game = new Game(created(), 0);
        game.enableControl();
        Game.Ball ball = (Game.Ball) game.ballASD;
        // second is the next raft, two units to one side of the first.
        Game.RoadStep second = (Game.RoadStep) game.road.roadStepsASD[1];
        // at once, so she comes down beside the first raft, short of the second
        game.turn(second.x > ball.x);
        while (ball.action == Game.Ball.JUMP)
            game.step();
        // She ends on second's lane without landing on it, so the game ends as a loss with no
        // score and the controls turned off.
        assertEquals(second.x, ball.x, 0);
        assertTrue(game.isGameOver);
        assertFalse(game.isWin);
        assertEquals(0, game.levelScore);
        assertFalse(game.controlEnabled);
    }

    @Test
    public void aWinKeepsTheBestStoredScoreAndTheHighestLevelOpen() {
        // These stored values are set before the game. A win on level 1 must leave the higher
        // stored score of 100 and the reached level 5 as they are.
        Storage.setInt("level_1", app, 100);
        Storage.setInt("level", app, 5);
        MainActivity activity = created();
        Game game = new Game(activity, 1);
        game.isStarted = true;
        game.enableControl();
        playToEnd(game);
        assertTrue(game.isWin);
        assertEquals(100, Storage.getInt("level_1", app));
        assertEquals(5, Storage.getInt("level", app));
    }
}
