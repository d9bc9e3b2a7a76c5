package veltanor.velravan.gameasd;

/**
 * A bonus on a RoadASD, counted in its bonuses; a game takes it by removing it from that list.
 */
public class BonusASD {
}
