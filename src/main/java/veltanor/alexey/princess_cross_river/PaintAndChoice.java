/*
 * Builds a choice panel holding only the paint panel: the paint frame goes into a new DawnFrame,
 * and the paint's button row is replaced by a close button.
 */
package veltanor.alexey.princess_cross_river;

import veltanor.velravan.gameasd.ActivityASD0;
import veltanor.velravan.gameasd.PaintsAndChoiceASD;
import veltanor.velravan.gameasd.Position;

public class PaintAndChoice extends PaintsAndChoiceASD {
    public PaintAndChoice(ActivityASD0 activity) {
        super(activity);
        dawnFrame = new DawnFrame();
        // Paint is sized paintsAndChoiceW wide and half that tall; with a width of 600 it is 300
        // high.
        Paint paint = new Paint(activity, paintsAndChoiceW, paintsAndChoiceW / 2);
        paint.linearLayout.removeAllViews();
        dawnFrame.frame.addView(paint.paintFrame);
        CloseButton closeButton = new CloseButton();
        paint.linearLayout.addView(closeButton.controlledView, closeButton.viewParams.width, closeButton.viewParams.height);
        positions = new Position[1];
        positions[0] = new Position(paintsAndChoiceW, paint.h, activity.screenH - paint.h, paintsAndChoiceLeft);
        setPosition(positions[0]);
    }
}
