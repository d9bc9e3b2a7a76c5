/*
 * Base ball holding position, rotation and size; the coordinate and rotation fields are volatile
 * so writes made on the tick thread are visible on other threads, and step does nothing unless
 * overridden.
 */
package veltanor.velravan.gameasd;

public abstract class BallASD {
    public volatile float x = 0;
    public volatile float y = 0;
    public volatile float z = 0;
    public volatile float turnX = 0;
    public volatile float turnY = 0;
    public volatile float turnZ = 0;
    public float size = 1;

    public void step() {

    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getZ() {
        return z;
    }
}
