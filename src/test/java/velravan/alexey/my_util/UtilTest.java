/*
 * Checks the utility classes under Robolectric: maze generation, mesh loading from an XML
 * resource, bitmap scaling and caching, screen size, stored settings, and text views that fit
 * their text. The distances helper runs its own breadth-first search over the maze, so the maze
 * test can check that the maze has no loop, that the finish is the farthest cell and that the
 * found way steps down those counts. The fitted helper forces a view to an exact box and reads
 * back the text size it settled on.
 */
package velravan.alexey.my_util;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.LinkedList;

import static org.junit.Assert.*;

/** The utilities: the maze, the XML mesh, bitmaps, the screen, the settings and fitted text. */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    /**
     * The settings and bitmap calls take this application as their Context.
     */
    final Application app = RuntimeEnvironment.getApplication();

    /** Steps from start to each road cell over road cells, -1 where none leads. */
    static int[][] distances(Labyrinth.Map map, int[] start) {
        // Cells that no road reaches keep -1, so a caller can tell them apart from reached cells,
        // whose counts are 0 or more.
        int[][] d = new int[map.mapSizeX][map.mapSizeY];
        for (int[] row : d)
            java.util.Arrays.fill(row, -1);
        // The start counts as 0 steps, even before it is checked as road.
        d[start[0]][start[1]] = 0;
        ArrayDeque<int[]> queue = new ArrayDeque<>();
        queue.add(start);
        while (!queue.isEmpty()) {
            int[] c = queue.poll();
            // Neighbours may lie outside the map, so the array is only indexed after isRunnable
            // has returned true. This relies on isRunnable being false off the map.
            for (int[] n : new int[][] {{c[0] + 1, c[1]}, {c[0] - 1, c[1]}, {c[0], c[1] + 1}, {c[0], c[1] - 1}})
                if (map.isRunnable(n[0], n[1]) && d[n[0]][n[1]] < 0) {
                    // Breadth-first order gives each cell its count on first visit, the smallest
                    // one; a cell two road steps right of the start gets 2.
                    d[n[0]][n[1]] = d[c[0]][c[1]] + 1;
                    queue.add(n);
                }
        }
        return d;
    }

    @Test
    public void aLabyrinthIsALoopFreeMazeWithItsFinishFarthestAndItsWayFound() {
        Labyrinth labyrinth = new Labyrinth();
        int[] start = {0, 0};
        // A 9 by 7 map grown from corner (0, 0).
        Labyrinth.Map map = labyrinth.generateLabyrinth(9, 7, start);
        int cells = 0, links = 0, farthest = 0;
        int[][] d = distances(map, start);
        for (int x = 0; x < 9; x++)
            for (int y = 0; y < 7; y++)
                if (map.getRoad(x, y)) {
                    cells++;
                    // Only right and down links are counted, so each link is counted once; getRoad
                    // must be false past the edge for x = 8 and y = 6.
                    links += (map.getRoad(x + 1, y) ? 1 : 0) + (map.getRoad(x, y + 1) ? 1 : 0);
                    // Every road cell is reachable from the start.
                    assertTrue(d[x][y] >= 0);
                    farthest = Math.max(farthest, d[x][y]);
                }
        // Integer division makes this more than 21 road cells.
        assertTrue(cells > 9 * 7 / 3);
        // A connected set of cells with exactly one link fewer than cells has no loop; 30 cells
        // need 29 links.
        assertEquals(cells - 1, links);
        assertEquals(farthest, d[map.finish[0]][map.finish[1]]);
        // WayFinder is an inner class, so it is built from the labyrinth that made the map.
        LinkedList<int[]> way = labyrinth.new WayFinder().getWay(map.start, map.finish);
        // The way holds no entry for the start: with farthest 12 it has 12 cells, whose counts run
        // from 12 down to 1.
        assertEquals(farthest, way.size());
        // The way runs backwards, finish first.
        assertArrayEquals(map.finish, way.getFirst());
        for (int i = 0; i < way.size(); i++)
            assertEquals(farthest - i, d[way.get(i)[0]][way.get(i)[1]]);
        // A cloned start is a different array with the same numbers, so getWay must go by the
        // coordinates, not by the array object.
        assertEquals(farthest, labyrinth.new WayFinder().getWay(map.start.clone(), map.finish).size());
    }

    @Test
    public void anObjMeshTakesItsListsByTheFaceIndices() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The test mesh is an XML resource found by name in the app package.
        int xml = activity.getResources().getIdentifier("obj_test_mesh", "xml", activity.getPackageName());
        OBJMesh mesh = new OBJMesh(activity, xml, new float[] {1, 1, 1, 1});
        // Three vertices of three floats each, in the order the face indices pick them.
        assertArrayEquals(new float[] {5, 5, 5, 1, 0, 0, 0, 2, 0}, mesh.modelVertices, 0);
        assertArrayEquals(new float[] {1, 0, 0, 0, 0.5f, 1}, mesh.textureVertices, 0);
        assertArrayEquals(new float[] {0, 1, 0, 0, 0, 1, 0, 0, 1}, mesh.normalVertices, 0);
        // The buffer holds the same 9 floats, and index 7 is the second coordinate of the third
        // vertex.
        assertEquals(9, mesh.mVertexCoords.capacity());
        assertEquals(2f, mesh.mVertexCoords.get(7), 0);
        // Three texture vertices of two floats each.
        assertEquals(6, mesh.mTextureCoords.capacity());
    }

    @Test
    public void bitmapsAreScaledAndCachedFromResourcesAndFiles() throws Exception {
        Bitmap medal = UtilMetods.getBitmap(app, R.drawable.gold, 30, 20, 0);
        assertEquals(30, medal.getWidth());
        assertEquals(20, medal.getHeight());
        // The same resource, size and angle give back the cached instance.
        assertSame(medal, UtilMetods.getBitmap(app, R.drawable.gold, 30, 20, 0));
        // Swapping width and height is a different key, so a new bitmap comes back.
        assertNotSame(medal, UtilMetods.getBitmap(app, R.drawable.gold, 20, 30, 0));
        // A zero width gives null instead of a bitmap.
        assertNull(UtilMetods.getBitmap(app, R.drawable.gold, 0, 20, 0));
        // A turn of 90 swaps the sides, so 30 by 20 comes back 20 by 30.
        Bitmap turned = UtilMetods.getBitmap(app, R.drawable.gold, 30, 20, 90);
        assertEquals(20, turned.getWidth());
        assertEquals(30, turned.getHeight());

        // An 8 by 8 PNG is written to the app's files directory for the file loader to read.
        try (FileOutputStream out = app.openFileOutput("picture.png", 0)) {
            UtilMetods.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The 8 by 8 file is scaled up to the requested 16 by 12.
        Bitmap picture = UtilMetods.getBitmapFromFile(app, "picture.png", 16, 12);
        assertEquals(16, picture.getWidth());
        assertEquals(12, picture.getHeight());
        assertSame(picture, UtilMetods.getBitmapFromFile(app, "picture.png", 16, 12));
        // A missing file gives null.
        assertNull(UtilMetods.getBitmapFromFile(app, "missing.png", 16, 12));
        assertNull(UtilMetods.createBitmap(0, 5, Bitmap.Config.ARGB_8888));
    }

    @Test
    public void theScreenSizeIsTheDisplaysAndSettingsKeepTheirValuesOrDefaults() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        Point size = UtilMetods.getScreenSize(activity);
        assertEquals(new Point(metrics.widthPixels, metrics.heightPixels), size);
        // Both calls report the display's pixel size.
        assertEquals(size, UtilMetods.getScreenParams(activity));

        // Keys never written give 0, 0, false and null.
        assertEquals(0, Storage.getInt("n", app));
        assertEquals(0, Storage.getFloat("f", app), 0);
        assertFalse(Storage.getBoolean("b", app));
        assertNull(Storage.getString("s", app));
        Storage.setInt("n", app, 7);
        Storage.setFloat("f", app, 0.5f);
        Storage.setBoolean("b", app, true);
        Storage.setString("s", app, "x");
        // Storage writes to the shared preferences file named "settings", read here directly.
        assertEquals(7, app.getSharedPreferences("settings", 0).getInt("n", 0));
        assertEquals(0.5f, Storage.getFloat("f", app), 0);
        assertTrue(Storage.getBoolean("b", app));
        assertEquals("x", Storage.getString("s", app));
    }

    /**
     * The measure specs force the exact box, and the text size is read only after layout, so a
     * resize done in either pass has happened.
     */
    static float fitted(TextView view, int w, int h) {
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
        return view.getTextSize();
    }

    @Test
    public void textViewsTakeTheLargestTextSizeThatFits() {
        // All three text view classes must fit text the same way.
        for (TextView view : new TextView[] {new AutoResizeTextView(app), new ReliefTextView(app),
                new ReliefAndShadowTextView(app)}) {
            view.setText("Try a new game");
            float size = fitted(view, 300, 40);
            // In a 300 by 40 box the chosen size is the largest that fits: above 39 and no more
            // than 40 pixels.
            assertTrue(size > 39 && size <= 40);
            assertTrue(view.getPaint().measureText("Try a new game") <= 300);
            // A 2 pixel wide box drives the size down to its floor of 1.
            assertEquals(1, fitted(view, 2, 40), 0);
        }
    }
}
