/*
 * Builds a vertically scrolling choice panel of size w by h. Each Select adds a row of square
 * thumbnails, each a seventh of w, that scrolls horizontally. Tapping a thumbnail stores its index
 * in Storage under the Select's name, highlights it, writes the index into target[0], and then
 * calls the selectClick hook that subclasses override.
 */
package veltanor.velravan.gameasd;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import velravan.alexey.my_util.Storage;
import velravan.alexey.my_util.UtilMetods;

public class ChoiceASD {
    ActivityASD0 activityASD0;
    public int w, h;
    int selectSize;
    public LinearLayout linearLayout;
    public FrameLayout choiceFrame;

    public ChoiceASD(ActivityASD0 mainActivity, int w, int h) {
        activityASD0 = mainActivity;
        this.w = w;
        this.h = h;
        // For example, w = 700 gives 100-pixel thumbnails, so seven fit across the panel.
        selectSize = w / 7;
        choiceFrame = new FrameLayout(mainActivity);
        ViewGroup.LayoutParams ll = new ViewGroup.LayoutParams(w, h);
        choiceFrame.setLayoutParams(ll);
        createLL(w, h);
    }

    public void selectClick(int number) {

    }

    private void createLL(int w, int h) {
        ScrollView scrollView = new ScrollView(activityASD0);
        choiceFrame.addView(scrollView, w, h);
        linearLayout = new LinearLayout(activityASD0);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        scrollView.addView(linearLayout);
    }

    public class Select {
        ImageView[] choiceImages;
        /**
         * A one-element array used as an output, so the caller's holder sees the chosen index;
         * only index 0 is written.
         */
        int[] target;
        public LinearLayout line;
        String name;

        /**
         * Needs the enclosing panel already built, because the row is appended to its
         * linearLayout.
         */
        public Select(int[] imgResId, int[] target, String name) {
            this.target = target;
            this.name = name;
            HorizontalScrollView horizontalScrollView = new HorizontalScrollView(activityASD0);
            line = new LinearLayout(activityASD0);
            line.setOrientation(LinearLayout.HORIZONTAL);
            horizontalScrollView.addView(line);
            linearLayout.addView(horizontalScrollView, w, selectSize);
            choiceImages = new ImageView[imgResId.length];
            for (int i = 0; i < imgResId.length; i++) {
                choiceImages[i] = new ImageView(activityASD0);
                choiceImages[i].setImageBitmap(UtilMetods.getBitmap(activityASD0, imgResId[i], selectSize,
                        selectSize, 0));
                line.addView(choiceImages[i], selectSize, selectSize);
                // A final copy of the loop index, so each listener captures its own index.
                final int number = i;
                choiceImages[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The stored value and target[0] are updated before selectClick, so the
                        // hook sees the new choice.
                        setSelected(number);
                        selectClick(number);
                    }
                });
            }
        }

        /**
         * An index outside the row highlights nothing, but it is still stored and written to
         * target.
         */
        public void setSelected(int selected) {
            Storage.setInt(name, activityASD0, selected);
            for (int i = 0; i < choiceImages.length; i++) {
                if (i == selected)
                    choiceImages[i].setBackgroundColor(Color.parseColor("#9900ff00"));
                else
                    choiceImages[i].setBackgroundColor(Color.TRANSPARENT);
            }
            target[0] = selected;
        }
    }
}
