package veltanor.velravan.gameasd;

/**
 * One step of a RoadASD, placed in the game's units.
 */
public class RoadStepASD {
    public float x, y, z;
}
