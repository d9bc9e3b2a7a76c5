/*
 * Holds the game state and advances it one tick per step: it steps the ball and every particle and
 * drops expired particles. After a win or a game over, step counts framesDelay down; at zero it
 * asks for feedback, shows an ad and opens the menu. winASD also saves the best score for the
 * level and unlocks the next one.
 */
package veltanor.velravan.gameasd;

import android.util.Log;

import velravan.alexey.my_util.Storage;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class GameASD {
    public ActivityASD0 activityASD0;
    public RoadASD roadASD;
    public BallASD ballASD;
    public boolean isStarted, isGameOver, isWin;
    public int mapWidth = 12;
    public int levelScore = 0;
    public int level;
    /**
     * Particles are removed by index inside step; the copy-on-write list lets other threads read
     * or add particles at the same time.
     */
    public CopyOnWriteArrayList<MicroSpriteASD> allMicroSprites = new CopyOnWriteArrayList<>();
    public int gameOverFramesDelay = 60;
    public int winFramesDelay = 60;
    public int framesDelay;

    public GameASD(ActivityASD0 mainActivity, int level) {
        activityASD0 = mainActivity;
        this.level = level;
    }

    public void step() {
        ballASD.step();
        for (int i = 0; i < allMicroSprites.size(); i++) {
            MicroSpriteASD ms = allMicroSprites.get(i);
            ms.step();
            if (ms.time <= 0) {
                allMicroSprites.remove(i);
                // Moves the index back so the element that shifted into slot i is not skipped.
                i--;
            }
        }
        if (isGameOver) {
            // Fires once, only when the counter is exactly 0; it then goes negative and never
            // matches again. A delay of 60 fires on the 61st step after win or game over.
            if (framesDelay == 0) {
                activityASD0.myServices.askFeedback();
                activityASD0.myServices.adsControl.showAD();
                activityASD0.showMenu();
            }
            framesDelay--;
        }
    }

    public void winASD() {
        Log.e("", "win");
        isGameOver = true;
        isWin = true;
        // Keeps the higher of the stored and current score, and raises "level" to at least level +
        // 1; for example, winning level 2 with 1 stored sets it to 3.
        Storage.setInt("level_" + level, activityASD0, Math.max(levelScore,
                Storage.getInt("level_" + level, activityASD0)));
        Storage.setInt("level", activityASD0, Math.max(level + 1, Storage.getInt("level",
                activityASD0)));
        framesDelay = winFramesDelay;
    }

    public void gameOverASD() {
        isGameOver = true;
        Log.e("", "gameOver");
        framesDelay = gameOverFramesDelay;
    }

    public abstract void disableControl();

    public abstract void enableControl();
}
