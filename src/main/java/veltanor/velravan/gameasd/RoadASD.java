/*
 * Holds a road's steps, decorations and bonuses, filled by an overridable fillRoad hook, and
 * offers a deterministic integer sequence from an index and a seed.
 */
package veltanor.velravan.gameasd;

import java.util.ArrayList;

public class RoadASD
{
	public RoadStepASD[] roadStepsASD;
	public DecorationASD[] decorationASDs;
	public int size;
	public ArrayList<BonusASD> bonuses = new ArrayList<BonusASD>();
	public int bonusesCount = 0;

	public RoadASD(int size)
	{
		this.size = size;
		fillRoad();
		// Counted right after fillRoad, so bonuses have to be added there; fillRoad runs before
		// subclass field initializers.
		bonusesCount = bonuses.size();
	}

	public void fillRoad()
	{
	}

	public static int getPsevdoRandovInt(int index, int seed)
	{
		// Deterministic: index 3 and seed 2 give ((int)√17 + 0) * 3 * 2 = 24, since index/10 is
		// integer division.
		return ((int) Math.sqrt(index * 5 + seed) + (int) Math.pow(index / 10, 1.5)) * 3 * seed;
	}

}
