package veltanor.velravan.gameasd;

/**
 * An element of a RoadASD's decorationASDs; a game that decorates its road extends it.
 */
public class DecorationASD {
}
