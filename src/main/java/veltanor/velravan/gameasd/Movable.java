/*
 * Animates a FrameLayout toward the Position at positions[targetPositionId]. Each step moves
 * width, height, left margin and top margin toward the target by stepLenght pixels per axis, or
 * snaps them to it when within one step. setPosition jumps straight to a position instead.
 */
package veltanor.velravan.gameasd;

import android.view.Gravity;
import android.widget.FrameLayout;

public class Movable {
    public FrameLayout controlledView;
    /**
     * This array must be set, with targetPositionId inside it, before step is called.
     */
    public Position[] positions;
    public int targetPositionId = 0;
    public int stepLenght = 1;
    public FrameLayout.LayoutParams viewParams;

    public Movable(FrameLayout controlledView) {
        this.controlledView = controlledView;
        // Reuses the view's own params if it has them, which must then be
        // FrameLayout.LayoutParams; otherwise the view starts at zero size.
        viewParams = (FrameLayout.LayoutParams) controlledView.getLayoutParams();
        if (viewParams == null)
            viewParams = new FrameLayout.LayoutParams(0, 0);
        // Top-left gravity makes the margins act as x and y coordinates inside the parent.
        viewParams.gravity = Gravity.TOP | Gravity.LEFT;
    }

    public void step() {
        int param = positions[targetPositionId].w - viewParams.width;
        // Snaps when the gap is smaller than one step; for example, with a step of 5, a width of
        // 97 aiming at 100 becomes 100, while 80 becomes 85.
        if (Math.abs(param) < stepLenght) {
            viewParams.width = positions[targetPositionId].w;
        } else {
            if (param < 0)
                viewParams.width -= stepLenght;
            else
                viewParams.width += stepLenght;
        }
        param = positions[targetPositionId].h - viewParams.height;
        if (Math.abs(param) < stepLenght) {
            viewParams.height = positions[targetPositionId].h;
        } else {
            if (param < 0)
                viewParams.height -= stepLenght;
            else
                viewParams.height += stepLenght;
        }

        param = positions[targetPositionId].left - viewParams.leftMargin;
        if (Math.abs(param) < stepLenght) {
            viewParams.leftMargin = positions[targetPositionId].left;
        } else {
            if (param < 0)
                viewParams.leftMargin -= stepLenght;
            else
                viewParams.leftMargin += stepLenght;
        }

        param = positions[targetPositionId].top - viewParams.topMargin;
        if (Math.abs(param) < stepLenght) {
            viewParams.topMargin = positions[targetPositionId].top;
        } else {
            if (param < 0)
                viewParams.topMargin -= stepLenght;
            else
                viewParams.topMargin += stepLenght;
        }
        // Setting the params again makes the view lay out anew; ActivityASD0 calls step on the UI
        // thread for this reason.
        controlledView.setLayoutParams(viewParams);
    }

    public void setPosition(Position position) {
        viewParams.width = position.w;
        viewParams.height = position.h;
        viewParams.leftMargin = position.left;
        viewParams.topMargin = position.top;
        controlledView.setLayoutParams(viewParams);
    }
}
