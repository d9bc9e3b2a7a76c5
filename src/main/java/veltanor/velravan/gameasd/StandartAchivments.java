/*
 * Three achievements that check the first 5, 10 or 100 levels for a stored bonusesCount_i equal to
 * level_i. Each check walks the levels from index 0 and stops at the first mismatch. When the
 * unbroken run reaches the target, the check also stores the matching Achivment_N flag and returns
 * true.
 */
package veltanor.velravan.gameasd;

import android.graphics.Color;

import velravan.alexey.my_util.Storage;

public class StandartAchivments {
public static class Achivka_LEVELS_MAX_5 extends AchivkaASD{
	public Achivka_LEVELS_MAX_5(ActivityASD0 activityASD0) {
		super(LEVELS_MAX_5, R.drawable.star,"5");
		imageColorFilter = Color.parseColor("#ffc58511");
		aboutText = activityASD0.getString(R.string.LEVELS_MAX_5);
	}

	@Override
	public boolean isGotten(ActivityASD0 activityASD0) {
		int counter = 0;
		boolean result = true;
		// Only the unbroken run from level 0 counts. If levels 0 to 2 match and level 3 does not,
		// counter ends at 3 and the result is false even if level 4 matches.
		for (int i = 0;i<5;i++){
			int bonusesCount = Storage.getInt("bonusesCount_"+i, activityASD0);
			int levelScore = Storage.getInt("level_"+i, activityASD0);
			if (bonusesCount==levelScore){
				counter++;
			} else {
				break;
			}
		}
		if (counter >= 5) {
			// The flag is set only on success; a failed check never clears it.
			Storage.setBoolean("Achivment_0", activityASD0, true);
		} else {
			result = false;
		}
		return result;
	}
}
public static class Achivka_LEVELS_MAX_10 extends AchivkaASD{
	public Achivka_LEVELS_MAX_10(ActivityASD0 activityASD0) {
		super(LEVELS_MAX_10, R.drawable.star,"10");
		aboutText = activityASD0.getString(R.string.LEVELS_MAX_10);
	}

	@Override
	public boolean isGotten(ActivityASD0 activityASD0) {
		int counter = 0;
		boolean result = true;
		for (int i = 0;i<10;i++){
			int bonusesCount = Storage.getInt("bonusesCount_"+i, activityASD0);
			int levelScore = Storage.getInt("level_"+i, activityASD0);
			if (bonusesCount==levelScore){
				counter++;
			} else {
				break;
			}
		}
		if (counter >= 10) {
			Storage.setBoolean("Achivment_1", activityASD0, true);
		} else {
			result = false;
		}
		return result;
	}
}
public static class Achivka_LEVELS_MAX_100 extends AchivkaASD{
	public Achivka_LEVELS_MAX_100(ActivityASD0 activityASD0) {
		super(LEVELS_MAX_100, R.drawable.star,"100");
		imageColorFilter = Color.parseColor("#ffc5bf11");
		aboutText = activityASD0.getString(R.string.LEVELS_MAX_100);
	}

	@Override
	public boolean isGotten(ActivityASD0 activityASD0) {
		int counter = 0;
		boolean result = true;
		for (int i = 0;i<100;i++){
			int bonusesCount = Storage.getInt("bonusesCount_"+i, activityASD0);
			int levelScore = Storage.getInt("level_"+i, activityASD0);
			if (bonusesCount==levelScore){
				counter++;
			} else {
				break;
			}
		}
		// When every level matches, this call makes 200 storage reads before setting the flag.
		if (counter >= 100) {
			Storage.setBoolean("Achivment_2", activityASD0, true);
		} else {
			result = false;
		}
		return result;
	}
}
}
