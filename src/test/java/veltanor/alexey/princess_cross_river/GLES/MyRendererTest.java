/*
 * Drives MyRenderer by hand through onSurfaceCreated, onSurfaceChanged and onDrawFrame, the order
 * GL would call them in, with null GL arguments. The first test then checks the girl's animation
 * frames, the raft log mesh, the water textures and the turn buttons after a game turn. A helper
 * reads a short mesh's packed coordinates back into move units. The second test uses it to check
 * that a water tile spans exactly its tile size and that a log spans one unit.
 */
package veltanor.alexey.princess_cross_river.GLES;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.nio.ShortBuffer;

import velravan.alexey.my_util.Mesh_Short;

import veltanor.alexey.princess_cross_river.TestSupport;
import veltanor.alexey.princess_cross_river.Game;
import veltanor.alexey.princess_cross_river.MainActivity;
import veltanor.velravan.gameasd.GLES.GLES_Programs;
import veltanor.velravan.gameasd.GLES.GameRendererASD;

import static org.junit.Assert.*;

/** The game's picture, drawn through the renderer's three callbacks as GL calls them. */
@RunWith(RobolectricTestRunner.class)
public class MyRendererTest {
    /**
     * Runs after each test, so that rates downloads started by the created activity finish before
     * the next test begins.
     */
    @After
    public void settle() throws InterruptedException {
        TestSupport.settle();
    }

    @Test
    public void theRendererBuildsAndDrawsTheGirlTheRaftsTheWaterAndTheTurnButtons() {
        MainActivity activity = TestSupport.created();
        MyRenderer renderer = (MyRenderer) activity.gameViewASD.gameRendererASD;
        // The surface callbacks must come before the assertions and draws below, since those read
        // what these calls fill in.
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 1080, 1920);
        assertEquals(20, renderer.girl.body_run.size());
        assertEquals(11, renderer.girl.dress_jump.size());
        assertSame(renderer.dressColor, renderer.girl.dress_run.get(0).color);
        assertNotNull(renderer.roadToDraw.brevno.getVertexCoordinates());
        assertEquals(6, renderer.bgShort3drop.bgTextures.length);
        renderer.onDrawFrame(null);
        renderer.onDrawFrame(null);
        assertEquals(2, renderer.cameraTurnZ, 0);

        Game game = (Game) activity.gameASD;
        // The game is started, its controls are enabled and controlType 1 selects the turn
        // buttons, so that the turn is taken and the next frame draws those buttons.
        game.isStarted = true;
        game.enableControl();
        activity.controlType = 1;
        game.turn(true);
        game.step();
        renderer.onDrawFrame(null);
        assertEquals(1, renderer.cameraTurnZ, 0);
        assertNotEquals(0, renderer.buttons.right.texture);
        assertEquals(0, renderer.buttons.right.square.color[0], 0);
        assertTrue(ShadowLog.getLogsForTag("ERROR").isEmpty());
    }

    /** Extent along an axis, in move units, of a short mesh drawn with a scale. */
    static float[] extent(Mesh_Short mesh, int axis, float scale) {
        // Coordinates are stored as shorts, x, y and z per vertex. Starting at the axis index and
        // stepping by 3 visits one axis only: axis 1 reads indices 1, 4, 7 and so on. Each value
        // is divided by SHORT_SCALE and multiplied by the draw scale.
        ShortBuffer shorts = mesh.getVertexCoordinates();
        // -Float.MAX_VALUE is used because Float.MIN_VALUE is the smallest positive float. An
        // empty buffer returns {MAX_VALUE, -MAX_VALUE}.
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (int i = axis; i < shorts.capacity(); i += 3) {
            min = Math.min(min, shorts.get(i) * scale / GLES_Programs.SHORT_SCALE);
            max = Math.max(max, shorts.get(i) * scale / GLES_Programs.SHORT_SCALE);
        }
        return new float[] {min, max};
    }

    @Test
    public void waterTilesMeetTheirNeighboursAndALogIsOneUnitLong() throws Exception {
        MyRenderer renderer = (MyRenderer) TestSupport.created().gameViewASD.gameRendererASD;
        renderer.onSurfaceCreated(null, null);
        // square_Short is not visible to the test, so it is read through reflection.
        Field tile = GameRendererASD.BG_SHORT3DROP.class.getDeclaredField("square_Short");
        tile.setAccessible(true);
        int size = renderer.bgShort3drop.BG_SIZE;
        // Only x and y are checked. With scale BG_SIZE the mesh must span -size/2 to size/2: if
        // BG_SIZE were 6, that is -3 to 3.
        for (int axis = 0; axis < 2; axis++)
            assertArrayEquals(new float[] {-size / 2f, size / 2f},
                    extent((Mesh_Short) tile.get(renderer.bgShort3drop), axis, size), 1e-3f);
        // The log is drawn at scale 1 and its length lies along y, axis 1.
        float[] log = extent(renderer.roadToDraw.brevno, 1, 1);
        assertEquals(1, log[1] - log[0], 1e-3f);
    }
}
