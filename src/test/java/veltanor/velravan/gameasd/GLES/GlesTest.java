/*
 * Runs the engine's GL programs, shaders and meshes under Robolectric, calling the surface
 * callbacks by hand with null GL arguments. One test draws a cube and a square with each program
 * and adds a drop to the water. Another matches each shader pair's source against the names its
 * program uploads. A third checks the cube's triangle winding and normals. The last checks the
 * three-drop water's slots and their fade per draw.
 */
package veltanor.velravan.gameasd.GLES;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import velravan.alexey.my_util.Mesh;
import veltanor.alexey.princess_cross_river.MainActivity;
import veltanor.alexey.princess_cross_river.TestSupport;
import veltanor.velravan.gameasd.R;

import static org.junit.Assert.*;

/** The engine's GL programs, shaders, water and short meshes. */
@RunWith(RobolectricTestRunner.class)
public class GlesTest {
    @After
    public void settle() throws InterruptedException {
        TestSupport.settle();
    }

    @Test
    public void everyProgramAndTheWaterDrawTheirMeshes() {
        MainActivity activity = TestSupport.created();
        GameRendererASD renderer = new GameRendererASD(activity);
        // The surface callbacks come first, before the renderer's own programs and meshes are used
        // below.
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 800, 600);
        GameRendererASD.Cube_Short cube = renderer.new Cube_Short(renderer.wite);
        GameRendererASD.Square square = renderer.new Square(renderer.wite);
        GLES_Programs.Program[] programs = {new GLES_Programs.ProgramPixels(activity),
                new GLES_Programs.ProgramTextured(activity), renderer.programNoTextured_AmbiLight,
                renderer.programTextured_AmbiLight, new GLES_Programs.ProgramTextured_AmbiLight_1SpotLight(activity),
                new GLES_Programs.ProgramTextured_AmbiLight_2SpotLight(activity), renderer.programWaterTextured,
                new GLES_Programs.ProgramWaterTextured3Drop(activity)};
        // Each program is made current, which the assertion checks through
        // GLES_Programs.currentProgram. It then draws the cube with a model transform and the
        // square in screen position.
        for (GLES_Programs.Program program : programs) {
            program.useProgram();
            assertSame(program, GLES_Programs.currentProgram);
            program.drawMesh(cube, 1, 2, 3, 10, 20, 30, 2, 2, 2);
            program.drawMeshInScreenPosition(square, 0.5f, 0.5f, 0, 0.2f, 0.2f, 1);
        }
        // The water program is made current before the water mesh is built, given a drop and
        // drawn.
        renderer.programWaterTextured.useProgram();
        renderer.bg_short = renderer.new BG_SHORT(new int[] {veltanor.alexey.princess_cross_river.R.drawable.water0});
        renderer.bg_short.addDrop(3, 4);
        renderer.bg_short.draw(7);
        // One draw after a drop multiplies dropPower by 0.996, so 0.02 becomes 0.01992.
        assertEquals(0.02f * 0.996f, renderer.bg_short.dropPower, 1e-6);
    }

    @Test
    public void eachShaderPairDeclaresWhatItsProgramUploads() {
        MainActivity activity = TestSupport.created();
        // Each string lists the names that one program uploads, and later strings extend earlier
        // ones.
        String base = "a_Position u_MVPMatrix u_MeshColor";
        String lit = base + " a_Normal u_ModelMatrix u_AmbientLightPosition";
        String textured = " a_TexCoordinate u_Texture";
        String water = base + textured + " u_ModelMatrix u_Fon_Params u_Drop_Params";
        Object[][] pairs = {
                {R.raw.vertex_shader_points, R.raw.fragment_shader_points, base},
                {R.raw.vertex_shader_textured, R.raw.fragment_shader_textured, base + textured},
                {R.raw.vertex_shader_no_textures_amblight, R.raw.fragment_shader_no_textures_amblight, lit},
                {R.raw.vertex_shader_textured_amblight, R.raw.fragment_shader_textured_amblight, lit + textured},
                {R.raw.vertex_shader_textured_amblight_1spotlight, R.raw.fragment_shader_textured_amblight_1spotlight,
                        lit + textured + " u_SpotLight0 u_SpotLightColor"},
                {R.raw.vertex_shader_textured_amblight_2spotlight, R.raw.fragment_shader_textured_amblight_2spotlight,
                        lit + textured + " u_SpotLight0 u_SpotLight1 u_SpotLightColor"},
                {R.raw.vertex_shader_textured_water, R.raw.fragment_shader_textured_water, water + " u_Drop"},
                {R.raw.vertex_shader_textured_water, R.raw.fragment_shader_textured_water_3drop,
                        water + " u_Drop0 u_Drop1 u_Drop2"}};
        // The vertex and fragment sources are joined, so a name may be declared in either.
        for (Object[] pair : pairs) {
            String source = RawResourceReaderASD.readTextFileFromRawResource(activity, (Integer) pair[0])
                    + RawResourceReaderASD.readTextFileFromRawResource(activity, (Integer) pair[1]);
            for (String name : ((String) pair[2]).split(" "))
                assertTrue(name, source.matches("(?s).*(uniform|attribute) \\w+ " + name + ";.*"));
        }
    }

    @Test
    public void primitivesFaceOutwardsAndShortSquaresScaleTheirTexture() {
        GameRendererASD renderer = new GameRendererASD(TestSupport.created());
        // The argument scales the texture coordinates, so 3 gives 3 at index 2.
        GameRendererASD.Square_Short square = renderer.new Square_Short(3);
        assertEquals(3f, square.getTextureCoordinates().get(2), 0);
        Mesh cube = new Mesh(renderer.wite);
        cube.loadPrimitive(Mesh.CUBE);
        // A cube is 12 triangles of 3 vertices, so 36 vertices of 3 floats each.
        assertEquals(36 * 3, cube.mVertexCoords.capacity());
        // For each triangle v, v+1, v+2, the cross product of its two edges from v must point
        // along the stored normal, which makes the winding counter-clockwise seen from outside.
        // The normal's dot product with a vertex must be 0.5, so each face lies half a unit from
        // the origin.
        for (int v = 0; v < 36; v += 3) {
            float[] a = new float[3], b = new float[3], n = new float[3];
            for (int i = 0; i < 3; i++) {
                a[i] = cube.modelVertices[(v + 1) * 3 + i] - cube.modelVertices[v * 3 + i];
                b[i] = cube.modelVertices[(v + 2) * 3 + i] - cube.modelVertices[v * 3 + i];
                n[i] = cube.normalVertices[v * 3 + i];
            }
            float[] cross = {a[1] * b[2] - a[2] * b[1], a[2] * b[0] - a[0] * b[2], a[0] * b[1] - a[1] * b[0]};
            assertTrue(cross[0] * n[0] + cross[1] * n[1] + cross[2] * n[2] > 0);
            assertEquals(0.5f, n[0] * cube.modelVertices[v * 3] + n[1] * cube.modelVertices[v * 3 + 1]
                    + n[2] * cube.modelVertices[v * 3 + 2], 0);
        }
    }

    @Test
    public void aFourthDropReplacesTheOldestAndDropsFadeEachFrame() {
        GameRendererASD renderer = new GameRendererASD(TestSupport.created());
        // The three-drop water program is made current before the water mesh is built.
        new GLES_Programs.ProgramWaterTextured3Drop(renderer.activity).useProgram();
        GameRendererASD.BG_SHORT3DROP water = renderer.new BG_SHORT3DROP(
                new int[] {veltanor.alexey.princess_cross_river.R.drawable.water1});
        // Drops 1 to 4 go in at (i, i) into three slots. The fourth overwrites slot 0, the oldest,
        // while slot 1 keeps drop 2.
        for (int i = 1; i <= 4; i++)
            water.addDrop(i, i);
        assertEquals(4, water.drops[0][0], 0);
        assertEquals(2, water.drops[1][0], 0);
        // One draw multiplies each drop's wave, index 2, by dropReduse, so slot 2, set to
        // maxDropWaveSize by drop 3, shrinks by that factor.
        water.draw(0);
        assertEquals(water.maxDropWaveSize * water.dropReduse, water.drops[2][2], 1e-6);
    }
}
