/*
 * Supplies the base sound class with this app's raw resources for the win, fail and bonus sounds;
 * the fail sound is the bul resource.
 */
package veltanor.alexey.princess_cross_river;

import veltanor.velravan.gameasd.ActivityASD0;
import veltanor.velravan.gameasd.SoundsASD;

public class Sound extends SoundsASD {
    public Sound(ActivityASD0 mainActivity) {
        super(mainActivity);
    }

    @Override
    public int getWinRes() {
        return R.raw.win;
    }

    @Override
    public int getFailRes() {
        return R.raw.bul;
    }

    @Override
    public int getBonusRes() {
        return R.raw.bonus;
    }
}
