package veltanor.velravan.gameasd;

/**
 * A view's size and place in pixels: width, height, top and left margins.
 */
public class Position {
    public int w, h, top, left;

    public Position(int w, int h, int top, int left) {
        this.w = w;
        this.h = h;
        this.top = top;
        this.left = left;
    }
}
