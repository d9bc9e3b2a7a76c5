/*
 * Draws each frame of a game scene with OpenGL ES 2.0: a girl built from per-frame body and dress
 * meshes, rows of brevno meshes for the road steps, grass, road and sand banks at both ends, an
 * animated water background and, for one control type, two on-screen buttons. The constructor
 * fixes the world scale. onSurfaceCreated builds the shader programs and every mesh and texture.
 * drawGame then runs each frame: it places the camera and light from the game's ball, draws the
 * girl and steps with the inherited ambient-light program, and switches program for the water and
 * again for the buttons. The inner classes read the outer gameScale, activity and dressColor, so
 * they are built only in onSurfaceCreated, after those are set.
 */
package veltanor.alexey.princess_cross_river.GLES;

import android.opengl.GLES20;

import velravan.alexey.my_util.Mesh_Short;
import velravan.alexey.my_util.TextureHelper;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import veltanor.alexey.princess_cross_river.Game;
import veltanor.alexey.princess_cross_river.MainActivity;
import veltanor.alexey.princess_cross_river.R;
import veltanor.velravan.alexey.mesh.brevno0;
import veltanor.velravan.alexey.mesh.girl_olka_jump_body_0;
import veltanor.velravan.alexey.mesh.girl_olka_jump_body_1;
import veltanor.velravan.alexey.mesh.girl_olka_jump_body_10;
import veltanor.velravan.alexey.mesh.girl_olka_jump_body_2;
import veltanor.velravan.alexey.mesh.girl_olka_jump_body_3;
import veltanor.velravan.alexey.mesh.girl_olka_jump_body_4;
import veltanor.velravan.alexey.mesh.girl_olka_jump_body_5;
import veltanor.velravan.alexey.mesh.girl_olka_jump_body_6;
import veltanor.velravan.alexey.mesh.girl_olka_jump_body_7;
import veltanor.velravan.alexey.mesh.girl_olka_jump_body_8;
import veltanor.velravan.alexey.mesh.girl_olka_jump_body_9;
import veltanor.velravan.alexey.mesh.girl_olka_jump_dress_0;
import veltanor.velravan.alexey.mesh.girl_olka_jump_dress_1;
import veltanor.velravan.alexey.mesh.girl_olka_jump_dress_10;
import veltanor.velravan.alexey.mesh.girl_olka_jump_dress_2;
import veltanor.velravan.alexey.mesh.girl_olka_jump_dress_3;
import veltanor.velravan.alexey.mesh.girl_olka_jump_dress_4;
import veltanor.velravan.alexey.mesh.girl_olka_jump_dress_5;
import veltanor.velravan.alexey.mesh.girl_olka_jump_dress_6;
import veltanor.velravan.alexey.mesh.girl_olka_jump_dress_7;
import veltanor.velravan.alexey.mesh.girl_olka_jump_dress_8;
import veltanor.velravan.alexey.mesh.girl_olka_jump_dress_9;
import veltanor.velravan.alexey.mesh.girl_olka_run_body_0;
import veltanor.velravan.alexey.mesh.girl_olka_run_body_1;
import veltanor.velravan.alexey.mesh.girl_olka_run_body_10;
import veltanor.velravan.alexey.mesh.girl_olka_run_body_11;
import veltanor.velravan.alexey.mesh.girl_olka_run_body_12;
import veltanor.velravan.alexey.mesh.girl_olka_run_body_13;
import veltanor.velravan.alexey.mesh.girl_olka_run_body_14;
import veltanor.velravan.alexey.mesh.girl_olka_run_body_15;
import veltanor.velravan.alexey.mesh.girl_olka_run_body_16;
import veltanor.velravan.alexey.mesh.girl_olka_run_body_17;
import veltanor.velravan.alexey.mesh.girl_olka_run_body_18;
import veltanor.velravan.alexey.mesh.girl_olka_run_body_19;
import veltanor.velravan.alexey.mesh.girl_olka_run_body_2;
import veltanor.velravan.alexey.mesh.girl_olka_run_body_3;
import veltanor.velravan.alexey.mesh.girl_olka_run_body_4;
import veltanor.velravan.alexey.mesh.girl_olka_run_body_5;
import veltanor.velravan.alexey.mesh.girl_olka_run_body_6;
import veltanor.velravan.alexey.mesh.girl_olka_run_body_7;
import veltanor.velravan.alexey.mesh.girl_olka_run_body_8;
import veltanor.velravan.alexey.mesh.girl_olka_run_body_9;
import veltanor.velravan.alexey.mesh.girl_olka_run_dress_0;
import veltanor.velravan.alexey.mesh.girl_olka_run_dress_1;
import veltanor.velravan.alexey.mesh.girl_olka_run_dress_10;
import veltanor.velravan.alexey.mesh.girl_olka_run_dress_11;
import veltanor.velravan.alexey.mesh.girl_olka_run_dress_12;
import veltanor.velravan.alexey.mesh.girl_olka_run_dress_13;
import veltanor.velravan.alexey.mesh.girl_olka_run_dress_14;
import veltanor.velravan.alexey.mesh.girl_olka_run_dress_15;
import veltanor.velravan.alexey.mesh.girl_olka_run_dress_16;
import veltanor.velravan.alexey.mesh.girl_olka_run_dress_17;
import veltanor.velravan.alexey.mesh.girl_olka_run_dress_18;
import veltanor.velravan.alexey.mesh.girl_olka_run_dress_19;
import veltanor.velravan.alexey.mesh.girl_olka_run_dress_2;
import veltanor.velravan.alexey.mesh.girl_olka_run_dress_3;
import veltanor.velravan.alexey.mesh.girl_olka_run_dress_4;
import veltanor.velravan.alexey.mesh.girl_olka_run_dress_5;
import veltanor.velravan.alexey.mesh.girl_olka_run_dress_6;
import veltanor.velravan.alexey.mesh.girl_olka_run_dress_7;
import veltanor.velravan.alexey.mesh.girl_olka_run_dress_8;
import veltanor.velravan.alexey.mesh.girl_olka_run_dress_9;
import veltanor.velravan.alexey.mesh.grass;
import veltanor.velravan.alexey.mesh.road;
import veltanor.velravan.alexey.mesh.sand;
import veltanor.velravan.gameasd.GLES.GLES_Programs;
import veltanor.velravan.gameasd.GLES.GameRendererASD;

public class MyRenderer extends GameRendererASD {

	Girl girl;
	RoadToDraw roadToDraw;

	GLES_Programs.ProgramWaterTextured3Drop p_waterTextured3Drop;
	GLES_Programs.ProgramTextured p_textured;
	Buttons buttons;

	public GameRendererASD.BG_SHORT3DROP bgShort3drop;
	/**
	 * Camera orbit angle in degrees about the z axis. drawGame adds 1 per frame until the game
	 * starts, and setEye then halves it every frame.
	 */
	float cameraTurnZ;

	public MyRenderer(MainActivity activity) {
		super(activity);
		this.activity = activity;

		// Every preScale in the inner classes is derived from gameScale when they are built in
		// onSurfaceCreated, so it has to be set here first; SHORT_SCALE becomes (int) (1000 * 0.2)
		// = 200.
		gameScale = 0.2f;
		GLES_Programs.SHORT_SCALE = (int) (1000 * gameScale);
		fitH = true;
	}

	/** цвет платья */
	public float[] dressColor = { 1, 1, 1, 1 };

	@Override
	public void onSurfaceCreated(GL10 glUnused, EGLConfig config) {
		// Programs, meshes and textures are all created here rather than in the constructor,
		// because GL objects need the context that exists once the surface is created.
		p_waterTextured3Drop = new GLES_Programs.ProgramWaterTextured3Drop(activity);
		p_textured = new GLES_Programs.ProgramTextured(activity);
		super.onSurfaceCreated(glUnused, config);

		girl = new Girl();
		roadToDraw = new RoadToDraw();
		buttons = new Buttons();
		bgShort3drop = new GameRendererASD.BG_SHORT3DROP(new int[] {
				R.drawable.water0, R.drawable.water1, R.drawable.water2,
				R.drawable.water3, R.drawable.water4, R.drawable.water5 });
		bgShort3drop.BG_SIZE = 20;
		bgShort3drop.imagesX = 9;
		bgShort3drop.imagesY = 9;
		bgShort3drop.fonWaveLenght = 1;
	}

	@Override
	public void drawGame() {

		// The shared game object is cast to Game, and the inner draw methods cast its ball to
		// Game.Ball, so this renderer only works with that game type.
		Game game = (Game) activity.gameASD;

		// The camera uses cameraTurnZ before this frame's increment below, so each increment shows
		// on the following frame.
		setEye(game);

		setLight(game);

		// Before the start the angle climbs one degree per frame and wraps from 359 to 0, so the
		// camera circles the ball once every 360 frames.
		if (!game.isStarted) {
			cameraTurnZ = (cameraTurnZ + 1) % 360;
		}

		// Girl and RoadToDraw draw through GLES_Programs.currentProgram, so they must come
		// straight after this program is made current; the water and buttons each select their own
		// program.
		programTextured_AmbiLight.useProgram();
		girl.draw(game);
		roadToDraw.draw(game);

		p_waterTextured3Drop.useProgram();
		bgShort3drop.draw(game.level);

		// The null check rebuilds the buttons if they were not created in onSurfaceCreated.
		if (((MainActivity) activity).controlType == 1) {
			if (buttons == null)
				buttons = new Buttons();
			p_textured.useProgram();
			buttons.draw(game);
		}
	}

	/**
	 * Writes a static array shared by that program class: x 0, 20 units behind the ball in y and
	 * 50 up, so with the ball at y 30 the light sits at (0, 10, 50).
	 */
	private void setLight(Game game) {
		GLES_Programs.ProgramTextured_AmbiLight_1SpotLight.ambiLightPosition[0] = 0;
		GLES_Programs.ProgramTextured_AmbiLight_1SpotLight.ambiLightPosition[1] = game.ballASD.y - 20;
		GLES_Programs.ProgramTextured_AmbiLight_1SpotLight.ambiLightPosition[2] = 50;
	}

	// ////////////////////////////////////////////////////
	// ////////////////////////////////////////////////////

	/** загружает все данные о девочке и рисует ее в нужных местах */
	class Girl {

		/**
		 * One mesh per animation frame; body and dress lists of the same action are read with one
		 * index, so each pair must keep equal length (20 for running, 11 for jumping).
		 */
		ArrayList<Mesh_Short> body_run = new ArrayList<Mesh_Short>();
		ArrayList<Mesh_Short> dress_run = new ArrayList<Mesh_Short>();
		ArrayList<Mesh_Short> body_jump = new ArrayList<Mesh_Short>();
		ArrayList<Mesh_Short> dress_jump = new ArrayList<Mesh_Short>();

		int bodyTexture;
		int dressTexture;

		/**
		 * One array shared by every frame mesh, 0.2 * 0.05 = 0.01 on each axis.
		 */
		float[] preScale = { gameScale * 0.05f, gameScale * 0.05f,
				gameScale * 0.05f };

		/**
		 * Smoothed heading in degrees that trails the ball's turnZ.
		 */
		float turn;

		/**
		 * The run lists come first because they load bodyTexture and dressTexture, which the jump
		 * lists only read; in the other order the jump meshes would get the still unset field
		 * value.
		 */
		public Girl() {
			addRunBody();
			addRunDress();
			addJumpBody();
			addJumpDress();
		}

		private void addJumpDress() {

			dress_jump.add(new girl_olka_jump_dress_0());
			dress_jump.add(new girl_olka_jump_dress_1());
			dress_jump.add(new girl_olka_jump_dress_2());
			dress_jump.add(new girl_olka_jump_dress_3());
			dress_jump.add(new girl_olka_jump_dress_4());
			dress_jump.add(new girl_olka_jump_dress_5());
			dress_jump.add(new girl_olka_jump_dress_6());
			dress_jump.add(new girl_olka_jump_dress_7());
			dress_jump.add(new girl_olka_jump_dress_8());
			dress_jump.add(new girl_olka_jump_dress_9());
			dress_jump.add(new girl_olka_jump_dress_10());

			for (int i = 0; i < dress_jump.size(); i++) {

				// Each dress frame is given the same preScale and dressColor arrays, so writing
				// into dressColor recolours every dress frame at once, while assigning a new array
				// to dressColor would not reach them.
				dress_jump.get(i).preScale = preScale;
				dress_jump.get(i).setTexture(dressTexture);
				dress_jump.get(i).createFloatBuffers();
				dress_jump.get(i).color = dressColor;
			}
		}

		private void addJumpBody() {

			body_jump.add(new girl_olka_jump_body_0());
			body_jump.add(new girl_olka_jump_body_1());
			body_jump.add(new girl_olka_jump_body_2());
			body_jump.add(new girl_olka_jump_body_3());
			body_jump.add(new girl_olka_jump_body_4());
			body_jump.add(new girl_olka_jump_body_5());
			body_jump.add(new girl_olka_jump_body_6());
			body_jump.add(new girl_olka_jump_body_7());
			body_jump.add(new girl_olka_jump_body_8());
			body_jump.add(new girl_olka_jump_body_9());
			body_jump.add(new girl_olka_jump_body_10());

			for (int i = 0; i < body_jump.size(); i++) {

				body_jump.get(i).preScale = preScale;
				body_jump.get(i).setTexture(bodyTexture);
				body_jump.get(i).createFloatBuffers();
			}
		}

		private void addRunDress() {
			dress_run.add(new girl_olka_run_dress_0());
			dress_run.add(new girl_olka_run_dress_1());
			dress_run.add(new girl_olka_run_dress_2());
			dress_run.add(new girl_olka_run_dress_3());
			dress_run.add(new girl_olka_run_dress_4());
			dress_run.add(new girl_olka_run_dress_5());
			dress_run.add(new girl_olka_run_dress_6());
			dress_run.add(new girl_olka_run_dress_7());
			dress_run.add(new girl_olka_run_dress_8());
			dress_run.add(new girl_olka_run_dress_9());
			dress_run.add(new girl_olka_run_dress_10());
			dress_run.add(new girl_olka_run_dress_11());
			dress_run.add(new girl_olka_run_dress_12());
			dress_run.add(new girl_olka_run_dress_13());
			dress_run.add(new girl_olka_run_dress_14());
			dress_run.add(new girl_olka_run_dress_15());
			dress_run.add(new girl_olka_run_dress_16());
			dress_run.add(new girl_olka_run_dress_17());
			dress_run.add(new girl_olka_run_dress_18());
			dress_run.add(new girl_olka_run_dress_19());

			// Loaded here because addJumpDress, which runs later, reuses this id without loading
			// it.
			dressTexture = TextureHelper.loadTexture(activity,
					R.drawable.girl_olka_24);

			for (int i = 0; i < dress_run.size(); i++) {

				dress_run.get(i).preScale = preScale;
				dress_run.get(i).setTexture(dressTexture);
				dress_run.get(i).createFloatBuffers();
				dress_run.get(i).color = dressColor;
			}
		}

		private void addRunBody() {
			body_run.add(new girl_olka_run_body_0());
			body_run.add(new girl_olka_run_body_1());
			body_run.add(new girl_olka_run_body_2());
			body_run.add(new girl_olka_run_body_3());
			body_run.add(new girl_olka_run_body_4());
			body_run.add(new girl_olka_run_body_5());
			body_run.add(new girl_olka_run_body_6());
			body_run.add(new girl_olka_run_body_7());
			body_run.add(new girl_olka_run_body_8());
			body_run.add(new girl_olka_run_body_9());
			body_run.add(new girl_olka_run_body_10());
			body_run.add(new girl_olka_run_body_11());
			body_run.add(new girl_olka_run_body_12());
			body_run.add(new girl_olka_run_body_13());
			body_run.add(new girl_olka_run_body_14());
			body_run.add(new girl_olka_run_body_15());
			body_run.add(new girl_olka_run_body_16());
			body_run.add(new girl_olka_run_body_17());
			body_run.add(new girl_olka_run_body_18());
			body_run.add(new girl_olka_run_body_19());

			bodyTexture = TextureHelper.loadTexture(activity,
					R.drawable.girl_olya_texture);

			for (int i = 0; i < body_run.size(); i++) {

				body_run.get(i).preScale = preScale;
				body_run.get(i).setTexture(bodyTexture);
				body_run.get(i).createFloatBuffers();
			}
		}

		void draw(Game game) {
			float x = game.ballASD.x;
			float y = game.ballASD.y;
			float z = game.ballASD.z;

			// Moves a third of the remaining gap each frame: from 0 toward a turnZ of 90 it goes
			// 30, 50, 63.3, so turns ease in instead of snapping.
			turn += (game.ballASD.turnZ - turn) / 3;

			if (((Game.Ball) game.ballASD).action == Game.Ball.RUN) {

				// The modulo wraps the ball's counter onto the 20 run frames, e.g. frame 47 shows
				// mesh 7, and the same index picks the dress so both layers stay in step.
				int frame = ((Game.Ball) game.ballASD).frame % body_run.size();
				// Rotated by 180 minus the smoothed heading about z and scaled evenly by the
				// ball's size.
				GLES_Programs.currentProgram.drawMesh(body_run.get(frame), x, y, z, 0, 0,
						-turn + 180, game.ballASD.size, game.ballASD.size,
						game.ballASD.size);

				GLES_Programs.currentProgram.drawMesh(dress_run.get(frame), x, y, z, 0, 0,
						-turn + 180, game.ballASD.size, game.ballASD.size,
						game.ballASD.size);
			} else {

				// расчет номера кадра по расстоянию до линии xLine
				float distance = 2.0f
						- Math.abs(x
								- ((Game.Ball) game.ballASD).xLine);
				// The jump pose follows horizontal distance to xLine, not time: 1.5 away gives
				// distance 0.5 and frame (int) (0.25 * 11) = 2; at xLine distance 2 gives 11,
				// clamped to frame 10; 2 or more away gives 0 or less, clamped to 0.
				int frame = (int) (distance / 2f * body_jump.size());
				frame = Math.max(0, frame);
				frame = Math.min(frame, body_jump.size() - 1);

				GLES_Programs.currentProgram.drawMesh(body_jump.get(frame), x, y, z, 0, 0,
						-turn + 180, game.ballASD.size, game.ballASD.size,
						game.ballASD.size);

				GLES_Programs.currentProgram.drawMesh(dress_jump.get(frame), x, y, z, 0, 0,
						-turn + 180, game.ballASD.size, game.ballASD.size,
						game.ballASD.size);

			}

		}
	}

	// ////////////////////////////////////////////////////
	// ////////////////////////////////////////////////////

	/** класс подготавливает все сущности для отрисовки дорожки */
	class RoadToDraw {

		Mesh_Short brevno = new brevno0();
		Mesh_Short bereg_grass;
		Mesh_Short bereg_road;
		Mesh_Short bereg_sand;

		public RoadToDraw() {

			// brevno
			float preScaleBrevno = 0.255f * gameScale;
			// 0.255 * 0.2 = 0.051 is written into the mesh's existing preScale array before its
			// buffers are built.
			brevno.preScale[0] = preScaleBrevno;
			brevno.preScale[1] = preScaleBrevno;
			brevno.preScale[2] = preScaleBrevno;
			brevno.createFloatBuffers();
			brevno.setTexture(TextureHelper.loadTexture(activity,
					R.drawable.pen0_texture));

			// бережок
			float[] preScaleBereg = { 20 * gameScale, 20 * gameScale,
					20 * gameScale };
			bereg_grass = new grass();
			bereg_road = new road();
			bereg_sand = new sand();

			// The three bank meshes share one array of 20 * 0.2 = 4 per axis, so changing one
			// entry rescales all three.
			bereg_grass.preScale = preScaleBereg;
			bereg_road.preScale = preScaleBereg;
			bereg_sand.preScale = preScaleBereg;

			bereg_grass.createFloatBuffers();
			bereg_road.createFloatBuffers();
			bereg_sand.createFloatBuffers();

			bereg_grass.setTexture(TextureHelper.loadTexture(activity,
					R.drawable.grass));

			bereg_road.setTexture(TextureHelper.loadTexture(activity,
					R.drawable.road));

			bereg_sand.setTexture(TextureHelper.loadTexture(activity,
					R.drawable.sand));
		}

		private void draw(Game game) {
			Game.Road road = game.road;

			// Only steps from 10 units behind the ball to under 80 ahead are drawn; with the ball
			// at y 12.5 that is i from 2 to 92, and indices without a step are skipped.
			for (int i = (int) (game.ballASD.y - 10); i < game.ballASD.y + 80; i++) {
				if (road.steps.get(i) != null) {
					Game.RoadStep roadStep = road.steps.get(i);

					for (int substep = 0; substep < roadStep.size; substep++) {
						// A step of size n becomes n brevno meshes one unit apart centred on its
						// y, so size 3 gives offsets -1, 0 and 1. z shifts by offset * sin(turnX)
						// so the row tilts with the step, and each mesh spins by (y + substep) *
						// 75 modulo 360, e.g. 5 * 75 = 375 gives 15 degrees.
						GLES_Programs.currentProgram.drawMesh(
								brevno,
								roadStep.x,
								roadStep.y - roadStep.size / 2f + substep + 0.5f,
								(float) (roadStep.z + (-roadStep.size / 2f + substep + 0.5f)
										* Math.sin(Math.toRadians(roadStep.turnX))),
								roadStep.turnX, (roadStep.y + substep) * 75f
										% 360f, 0, 1, 1, 1);
					}

				}
			}

			// The three bank meshes share one pose: 2 to the side in x and one unit past the last
			// step's far edge, unrotated; the next three calls repeat this one unit before the
			// first step's near edge, turned 180 degrees about z.
			GLES_Programs.currentProgram.drawMesh(bereg_grass, road.lastStep.x + 2,
					road.lastStep.y + road.lastStep.size / 2f + 1, 0, 0, 0, 0,
					1, 1, 1);
			GLES_Programs.currentProgram.drawMesh(bereg_road, road.lastStep.x + 2,
					road.lastStep.y + road.lastStep.size / 2f + 1, 0, 0, 0, 0,
					1, 1, 1);
			GLES_Programs.currentProgram.drawMesh(bereg_sand, road.lastStep.x + 2,
					road.lastStep.y + road.lastStep.size / 2f + 1, 0, 0, 0, 0,
					1, 1, 1);

			GLES_Programs.currentProgram.drawMesh(bereg_grass, road.firstStep.x + 2,
					road.firstStep.y - road.firstStep.size / 2f - 1, 0, 0, 0,
					180, 1, 1, 1);
			GLES_Programs.currentProgram.drawMesh(bereg_road, road.firstStep.x + 2,
					road.firstStep.y - road.firstStep.size / 2f - 1, 0, 0, 0,
					180, 1, 1, 1);
			GLES_Programs.currentProgram.drawMesh(bereg_sand, road.firstStep.x + 2,
					road.firstStep.y - road.firstStep.size / 2f - 1, 0, 0, 0,
					180, 1, 1, 1);
		}
	}

	// /////////////////////////////////////////////////////////////////
	// //////////////////////////////////////////////////////////////////
	// //////////////////////////////////////////////////////////////////
	// Для данной игры

	public void setEye(Game game) {

		// Once the game runs the angle halves every frame, 180 becoming 90, 45, 22.5 and tending
		// to 0, which brings the camera round behind the ball.
		if (game.isStarted)
			cameraTurnZ /= 2.0f;

		// At angle a the target lies 4 units from the ball along (sin a, cos a) at z 0 and the eye
		// 6 units the opposite way at height 6; at a = 0 that gives target (x, y + 4, 0) and eye
		// about (x, y - 6, 6), looking along +y.
		lookTo[0] = (float) (game.ballASD.x + (Math
				.sin(Math.toRadians(cameraTurnZ)) * 4));
		lookTo[1] = (float) (game.ballASD.y + (Math
				.cos(Math.toRadians(cameraTurnZ)) * 4));
		lookTo[2] = 0;

		eyePosition[0] = (float) (game.ballASD.x + (Math.sin(Math
				.toRadians(cameraTurnZ + 180)) * 6));
		eyePosition[1] = (float) (game.ballASD.y + (Math.cos(Math
				.toRadians(cameraTurnZ + 180)) * 6));
		eyePosition[2] = 6;

		super.setEye();
	}

	/**
	 * A textured quad drawn in screen coordinates; its constructor loads a texture, so it needs a
	 * current GL context.
	 */
	class Button {
		float x, y, sizeX, sizeY;
		Square square;
		int texture;

		public Button(float x, float y, float sizeX, float sizeY,
				int drawableImg) {
			this.x = x;
			this.y = y;
			this.sizeX = sizeX;
			this.sizeY = sizeY;

			texture = TextureHelper.loadTexture(activity, drawableImg);
			// glGenerateMipmap acts on whatever texture is bound to GL_TEXTURE_2D, so this relies
			// on that binding still being in place after loadTexture.
			GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
			square = new Square(wite);
		}

		void draw() {
			square.setTexture(texture);
			GLES_Programs.currentProgram.drawMeshInScreenPosition(square, x, y, 0, sizeX,
					sizeY, 1);
		}

		/** Рисует кнопку, повернутую на turn */
		void draw(float turn) {
			square.setTexture(texture);
			GLES_Programs.currentProgram.drawMeshInScreenPosition(square, x, y, 0, sizeX,
					sizeY, 1, 0, 0, turn);
		}
	}

	/** Две кнопки поворота */
	class Buttons {

		Button left;
		Button right;

		public Buttons() {

			// left and right are handed this one array, so their tints are a single shared state.
			float[] color = new float[] { 1, 1, 1, 1 };
			// Both buttons use the same image, height and size; left differs only by x -0.5 and a
			// negative sizeX.
			left = new Button(-0.5f, -0.5f, -0.5f, 0.5f, R.drawable.button_r);
			right = new Button(0.5f, -0.5f, 0.5f, 0.5f, R.drawable.button_r);
			left.square.color = color;
			right.square.color = color;
		}

		void draw(Game game) {
			// Face culling is off only for the two screen quads and is switched back on for the 3D
			// meshes.
			GLES20.glDisable(GLES20.GL_CULL_FACE);

			// Because the colour array is shared, each tint is set right before its own button is
			// drawn; setting both first would draw left with right's values. With turnZ -10 left
			// draws as {0, 1, 0, 1} and right as {1, 1, 1, 1}, and with turnZ 0 both stay white.
			left.square.color[0] = left.square.color[2] = ((Game.Ball) game.ballASD).turnZ < 0 ? 0
					: 1;
			left.draw();

			right.square.color[0] = right.square.color[2] = ((Game.Ball) game.ballASD).turnZ > 0 ? 0
					: 1;
			right.draw();

			GLES20.glEnable(GLES20.GL_CULL_FACE);
		}
	}
}
