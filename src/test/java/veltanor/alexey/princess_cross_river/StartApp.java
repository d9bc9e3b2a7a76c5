package veltanor.alexey.princess_cross_river;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import veltanor.velravan.gameasd.ActivityASD0;

/**
 * The start (mvn -q test -Dtest=StartApp): the servers' stand-ins on this machine, then MainActivity
 * created and resumed, with the texts on its screen printed once the rates and the house ad came.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        TestSupport.startServers();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        TestSupport.waitFor(() -> ActivityASD0.menuASD.ratesFrame.scrollView.getChildCount() > 0
                && activity.myServices.adsControl.myAD.isReady());
        print(activity.mainFrame, "");
        controller.pause();
    }

    static void print(View view, String indent) {
        System.out.println(indent + view.getClass().getSimpleName()
                + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : ""));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
    }
}
