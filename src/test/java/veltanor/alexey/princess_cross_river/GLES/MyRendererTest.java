package veltanor.alexey.princess_cross_river.GLES;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import veltanor.alexey.princess_cross_river.TestSupport;
import veltanor.alexey.princess_cross_river.Game;
import veltanor.alexey.princess_cross_river.MainActivity;
import veltanor.velravan.gameasd.GLES.GLES_Programs;

import static org.junit.Assert.*;

/** The game's picture, drawn through the renderer's three callbacks as GL calls them. */
@RunWith(RobolectricTestRunner.class)
public class MyRendererTest {
    @Test
    public void theRendererBuildsAndDrawsTheGirlTheRaftsTheWaterAndTheTurnButtons() {
        MainActivity activity = TestSupport.created();
        MyRenderer renderer = (MyRenderer) activity.gameViewASD.gameRendererASD;
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 1080, 1920);
        assertEquals(200, GLES_Programs.SHORT_SCALE);
        assertEquals(20, renderer.girl.body_run.size());
        assertEquals(11, renderer.girl.dress_jump.size());
        assertSame(renderer.dressColor, renderer.girl.dress_run.get(0).color);
        assertNotNull(renderer.roadToDraw.brevno.getVertexCoordinates());
        assertEquals(6, renderer.bgShort3drop.bgTextures.length);
        renderer.onDrawFrame(null);
        renderer.onDrawFrame(null);
        assertEquals(2, renderer.cameraTurnZ, 0);

        Game game = (Game) activity.gameASD;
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
}
