/*
 * Tests the engine's standard level achievements, the sound volume kept in Storage, and swipe
 * detection in MyTouchControlASD. Each test uses an activity that is created but not resumed.
 * Achievements read per-level values from Storage and record their result under Achivment_ keys.
 * Sounds are checked through Robolectric's shadow of the sound pool, waiting on the main looper
 * because playback is seen from another thread.
 */
package veltanor.velravan.gameasd;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import velravan.alexey.my_util.Storage;
import veltanor.alexey.princess_cross_river.TestSupport;

import static org.junit.Assert.*;

/** The engine's achievements, sounds and touches, as the app's activity holds them. */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {
    /**
     * Waits for rates downloads from the created activity, so that none lands in the next test.
     */
    @After
    public void settle() throws InterruptedException {
        TestSupport.settle();
    }

    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Writes levels 0 to levels-1 with bonusesCount_i and level_i both set to 4+i, so that the two
     * match on each level, which the achievements count as that level's best.
     */
    static void bestScores(Application app, int levels) {
        for (int i = 0; i < levels; i++) {
            Storage.setInt("bonusesCount_" + i, app, 4 + i);
            Storage.setInt("level_" + i, app, 4 + i);
        }
    }

    @Test
    public void anAchievementHoldsWhenThatManyLevelsFromTheFirstHaveTheirBestScore() {
        ActivityASD0 activity = TestSupport.created();
        bestScores(app, 10);
        // Level 7 now falls below its bonus count of 11. The unbroken run from the first level is
        // levels 0 to 6, so five holds and ten does not.
        Storage.setInt("level_7", app, 3);
        AchivkaASD five = new StandartAchivments.Achivka_LEVELS_MAX_5(activity);
        AchivkaASD ten = new StandartAchivments.Achivka_LEVELS_MAX_10(activity);
        assertTrue(five.isGotten(activity));
        // isGotten stores its result under Achivment_ plus an index: 0 for five and 1 for ten.
        assertTrue(Storage.getBoolean("Achivment_0", app));
        assertFalse(ten.isGotten(activity));
        assertFalse(Storage.getBoolean("Achivment_1", app));
        // Lowering level 0 breaks the run at the first level, so five no longer holds.
        Storage.setInt("level_0", app, 0);
        assertFalse(five.isGotten(activity));

        // The icon is a frame holding the image, sized to the given 90 and tinted, plus a text
        // with the level count.
        FrameLayout icon = five.getImage(activity, 90);
        assertEquals(90, icon.getChildAt(0).getLayoutParams().width);
        assertNotNull(((ImageView) icon.getChildAt(0)).getColorFilter());
        assertEquals("5", ((TextView) icon.getChildAt(1)).getText().toString());
        assertEquals(activity.getString(R.string.LEVELS_MAX_5), five.aboutText);
    }

    @Test
    public void soundsPlayAtTheStoredVolume() throws Exception {
        ActivityASD0 activity = TestSupport.created();
        // With nothing stored yet, the volume reads as 1.
        assertEquals(1f, Storage.getFloat("volume", app), 0);
        SoundsASD sounds = activity.soundsASD;
        assertEquals(3, sounds.loadSound(veltanor.alexey.princess_cross_river.R.raw.win));
        sounds.setVolume(0.25f);
        sounds.playSound(SoundsASD.FAIL);
        ShadowSoundPool pool = TestSupport.sounds(activity);
        // Playback is reported from another thread, so waitFor idles the looper until the pool
        // shows that FAIL played the raw bul sound.
        TestSupport.waitFor(() -> pool.wasResourcePlayed(veltanor.alexey.princess_cross_river.R.raw.bul));
        assertEquals(0.25f, pool.getResourcePlaybacks(veltanor.alexey.princess_cross_river.R.raw.bul).get(0).leftVolume, 0);
        assertFalse(pool.wasResourcePlayed(veltanor.alexey.princess_cross_river.R.raw.bonus));
        // setVolume also stores the new volume.
        assertEquals(0.25f, Storage.getFloat("volume", app), 0);
    }

    @Test
    public void aSwipeReportsTheWayTheFingerMoved() {
        List<String> swipes = new ArrayList<>();
        // The anonymous control records swipes only; the other callbacks do nothing.
        MyTouchControlASD control = new MyTouchControlASD() {
            public void horizontalSwipe(boolean toRight) { swipes.add(toRight ? "right" : "left"); }
            public void verticalSwipe(boolean toDown) { swipes.add(toDown ? "down" : "up"); }
            public void down(float x, float y) {}
            public void move(float x, float y) {}
            public void drag(float dx, float dy) {}
            public void click(float x, float y) {}
            public void zoom(float zoom) {}
        };
        View view = new View(app);
        long t = SystemClock.uptimeMillis();
        // Down at (100,100), then a move to (300,300), reports right then down, one for each axis.
        // The move to (300,100) reports only up. So the second move is measured from where the
        // first ended, not from the down point.
        control.onTouch(view, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        control.onTouch(view, MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 300, 300, 0));
        control.onTouch(view, MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 300, 100, 0));
        assertEquals(Arrays.asList("right", "down", "up"), swipes);
    }
}
