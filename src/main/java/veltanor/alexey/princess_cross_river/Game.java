package veltanor.alexey.princess_cross_river;

import velravan.alexey.my_util.Storage;

import java.util.HashMap;

import veltanor.alexey.princess_cross_river.GLES.MyRenderer;
import veltanor.velravan.gameasd.BallASD;
import veltanor.velravan.gameasd.BonusASD;
import veltanor.velravan.gameasd.GameASD;
import veltanor.velravan.gameasd.RoadASD;
import veltanor.velravan.gameasd.RoadStepASD;
import veltanor.velravan.gameasd.SoundsASD;

/**
 * A level: a chain of rafts across the river, each starting where the one before ends, on the
 * next lane to one side. The girl runs along them and jumps from lane to lane; she loses where she
 * runs or lands where no raft lies, and wins past the end of the last raft.
 */
public class Game extends GameASD {
	/** Lanes lie this far apart, as far as one jump goes. */
	public static final float LANE = 2;
	/** Rows the girl runs, and lane units she jumps, in one tick. */
	public static final float SPEED = 0.1f;
	public static final float TURN = 45;

	public Road road;
	boolean controlEnabled;

	public Game(MainActivity activity, int level) {
		super(activity, level);
		road = new Road(5 + level);
		roadASD = road;
		Ball ball = new Ball();
		ball.x = road.firstStep.x;
		ball.y = road.firstStep.y - road.firstStep.size / 2f;
		ballASD = ball;
		Storage.setInt("bonusesCount_" + level, activity, road.bonusesCount);
	}

	/** A jump to the next lane on the right or the left, while the controls are on. */
	public void turn(boolean right) {
		if (controlEnabled)
			((Ball) ballASD).jump(right);
	}

	@Override
	public void enableControl() {
		controlEnabled = true;
	}

	@Override
	public void disableControl() {
		controlEnabled = false;
	}

	public class Ball extends BallASD {
		public static final int RUN = 0;
		public static final int JUMP = 1;
		public int action = RUN;
		/** Counts the ticks run, for the run frames. */
		public int frame;
		/** The lane a jump goes to. */
		public float xLine;

		void jump(boolean right) {
			if (action != RUN)
				return;
			action = JUMP;
			xLine = x + (right ? LANE : -LANE);
			turnZ = right ? TURN : -TURN;
		}

		@Override
		public void step() {
			if (isGameOver)
				return;
			y += SPEED;
			if (y >= road.lastStep.y + road.lastStep.size / 2f) {
				winASD();
				end(SoundsASD.WIN);
			} else if (action == RUN) {
				frame++;
				if (road.stepAt(x, y) == null)
					fall();
			} else {
				x = Math.abs(xLine - x) <= SPEED ? xLine : x + Math.signum(xLine - x) * SPEED;
				if (x == xLine)
					land();
			}
		}

		private void land() {
			action = RUN;
			turnZ = 0;
			RoadStep step = road.stepAt(x, y);
			if (step == null) {
				fall();
				return;
			}
			splash();
			if (road.bonuses.remove(step.bonus)) {
				levelScore++;
				activityASD0.soundsASD.playSound(SoundsASD.BONUS);
				activityASD0.updateScoreCurrentLevel();
			}
		}

		private void fall() {
			gameOverASD();
			splash();
			end(SoundsASD.FAIL);
		}

		private void end(int sound) {
			activityASD0.soundsASD.playSound(sound);
			disableControl();
		}

		/** Rings on the water where she comes down. */
		private void splash() {
			MyRenderer renderer = (MyRenderer) activityASD0.gameViewASD.gameRendererASD;
			if (renderer.bgShort3drop != null)
				renderer.bgShort3drop.addDrop(x, y);
		}
	}

	public class Road extends RoadASD {
		/** Each raft keyed at its first row. No initializers: fillRoad runs before them. */
		public HashMap<Integer, RoadStep> steps;
		public RoadStep firstStep, lastStep;

		public Road(int size) {
			super(size);
		}

		@Override
		public void fillRoad() {
			steps = new HashMap<>();
			roadStepsASD = new RoadStep[size];
			int row = 0;
			float x = mapWidth / 2;
			for (int i = 0; i < size; i++) {
				RoadStep step = new RoadStep();
				step.size = 3 + getPsevdoRandovInt(i, level + 1) % 4;
				if (i > 0) {
					float side = getPsevdoRandovInt(i, level + 2) % 2 == 0 ? LANE : -LANE;
					x += side;
					if (x < 0 || x >= mapWidth)
						x -= 2 * side;
					step.bonus = new BonusASD();
					bonuses.add(step.bonus);
				}
				step.x = x;
				step.y = row + step.size / 2f;
				steps.put(row, step);
				roadStepsASD[i] = step;
				row += step.size;
			}
			firstStep = (RoadStep) roadStepsASD[0];
			lastStep = (RoadStep) roadStepsASD[size - 1];
		}

		/** The raft in lane x whose rows hold y, or null for water. */
		RoadStep stepAt(float x, float y) {
			for (RoadStepASD s : roadStepsASD) {
				RoadStep step = (RoadStep) s;
				if (step.x == x && y >= step.y - step.size / 2f && y < step.y + step.size / 2f)
					return step;
			}
			return null;
		}
	}

	/** A raft of size logs, one row each, centred on y; turnX tilts it. */
	public static class RoadStep extends RoadStepASD {
		public int size;
		public float turnX;
		BonusASD bonus;
	}
}
