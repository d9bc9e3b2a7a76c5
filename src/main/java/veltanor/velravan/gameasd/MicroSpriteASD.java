/*
 * A short-lived particle that drifts with a random speed and falls under a constant downward pull,
 * expiring after 100 steps when time reaches 0.
 */
package veltanor.velravan.gameasd;

public class MicroSpriteASD {
    public int time = 100;
    public float x, y, z;
    public float speedX, speedY, speedZ;
    public float[] color;

    public MicroSpriteASD(float x, float y, float z, float[] color) {
        this.x = x;
        this.y = y;
        this.z = z;
        // Horizontal speeds fall in the range −0.02 to 0.02, and the upward z speed in the range 0
        // to 0.05.
        speedX = (float) (Math.random() * 4 - 2) / 100f;
        speedY = (float) (Math.random() * 4 - 2) / 100f;
        speedZ = (float) (Math.random() * 5) / 100f;
        this.color = color;
    }

    public void step() {
        x += speedX;
        y += speedY;
        z += speedZ;
        // The z speed drops by 0.003 each step; a start of 0.05 turns downward after 17 steps.
        speedZ -= 0.003;
        time--;
    }

}
