/*
 * Runs the app's server-backed features from MainActivity: the exit dialog with the house ad, the
 * name field and the rates panel. Before each test the local servers start, and after each test
 * TestSupport.settle runs. The TestSupport helpers do the rest: created builds the activity,
 * waitFor polls a condition, click taps the view showing a text, ask sends a raw request, and
 * findText searches a view tree for a text.
 */
package veltanor.alexey.princess_cross_river;

import android.app.Application;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import velravan.alexey.my_util.Storage;
import veltanor.velravan.gameasd.ActivityASD0;
import veltanor.velravan.gameasd.MenuASD;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static veltanor.alexey.princess_cross_river.TestSupport.*;

/** The app's jobs that reach the servers: the exit dialog, the player's name and the rates. */
@RunWith(RobolectricTestRunner.class)
public class AppServicesTest {
    @After
    public void settle() throws InterruptedException {
        TestSupport.settle();
    }

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Requests carry this package so the server files them under this app.
     */
    final String pkg = app.getPackageName();

    @Before
    public void servers() {
        startServers();
    }

    @Test
    public void backInTheMenuShowsTheExitDialogOverTheHouseAdOrFinishesWithoutIt() throws Exception {
        MainActivity activity = created();
        // The dialog with the house ad needs the ad ready first.
        waitFor(() -> activity.myServices.adsControl.myAD.isReady());
        activity.onBackPressed();
        View screen = activity.getWindow().getDecorView();
        // Trying the promoted game opens its market page and keeps the app open.
        click(screen, "Try a new game");
        assertEquals("market://details?id=com.example.newgame",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(activity.isFinishing());
        click(screen, "Exit");
        assertTrue(activity.isFinishing());

        MainActivity again = created();
        waitFor(() -> again.myServices.adsControl.myAD.isReady());
        again.onBackPressed();
        // A second back press while the dialog is up also finishes the app.
        again.onBackPressed();
        assertTrue(again.isFinishing());

        MainActivity noAd = created();
        // A new house ad is built and not waited for, and back then finishes at once.
        noAd.myServices.adsControl.new MyAD(false);
        noAd.onBackPressed();
        assertTrue(noAd.isFinishing());
    }

    @Test
    public void theNameFieldDropsOtherLettersAndStoresAFreeNameButNotATakenOrShortOne() throws Exception {
        // The name is first sent from another device, so checking it from this one answers 1,
        // taken.
        assertEquals("check_name|1|?!|!|!?|", ask("check_name|Olga|" + pkg + "|another device"));
        MainActivity activity = created();
        MenuASD menu = ActivityASD0.menuASD;
        EditText name = menu.nameEditText;
        // Characters outside letters, digits and spaces are removed, so the field settles on "Аня
        // 1".
        name.setText("Ан@#я 1!");
        waitFor(() -> "Аня 1".equals(name.getText().toString()));
        // A free name of valid length is stored as the login.
        waitFor(() -> "Аня 1".equals(Storage.getString("login", app)));

        name.setText("Olga");
        waitFor(() -> name.getError() != null);
        assertEquals(activity.getString(R.string.loginError), name.getError().toString());
        name.setText("ab");
        waitFor(() -> activity.getString(R.string.loginTooShort).equals(String.valueOf(name.getError())));
        // Neither the taken name nor the short one replaced the stored login.
        assertEquals("Аня 1", Storage.getString("login", app));

        waitFor(() -> menu.ratesFrame.scrollView.getChildCount() > 0);
        View table = menu.ratesFrame.scrollView.getChildAt(0);
        // Enter reloads the rates, and the new table holds the stored name padded to ten
        // characters.
        name.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> menu.ratesFrame.scrollView.getChildAt(0) != table);
        assertNotNull(findText(menu.ratesFrame.scrollView, "Аня 1     "));
    }

    @Test
    public void theRatesFillThePanelWithMedalsAndThePlayerLastInGreenAndThePanelSlidesIn() throws Exception {
        String[] names = {"Anna", "Boris", "Clara", "Dmitry"};
        for (int i = 0; i < 4; i++)
            ask("game_rate|device " + i + "|" + names[i] + "|" + pkg + "|" + (90 - 10 * i));
        Storage.setString("login", app, "Vera");
        Storage.setInt("level", app, 1);
        // The player reached level 1 with a best of 8 on level 0, so the player's row shows 8.
        Storage.setInt("level_0", app, 8);
        created();
        MenuASD.RatesFrame rates = ActivityASD0.menuASD.ratesFrame;
        waitFor(() -> rates.scrollView.getChildCount() > 0);
        ViewGroup table = (ViewGroup) rates.scrollView.getChildAt(0);
        for (int i = 0; i < 3; i++)
            assertTrue(((ViewGroup) table.getChildAt(i)).getChildAt(0) instanceof ImageView);
        assertEquals("Anna      ", ((TextView) ((ViewGroup) table.getChildAt(0)).getChildAt(1)).getText().toString());
        ViewGroup row4 = (ViewGroup) table.getChildAt(3), last = (ViewGroup) table.getChildAt(table.getChildCount() - 1);
        // From the fourth row on, the rank is shown as text.
        assertEquals("4", ((TextView) row4.getChildAt(0)).getText().toString());
        // The player follows the four entries at rank 5.
        assertEquals("5", ((TextView) last.getChildAt(0)).getText().toString());
        assertEquals("Vera      ", ((TextView) last.getChildAt(1)).getText().toString());
        assertEquals("8", ((TextView) last.getChildAt(2)).getText().toString());
        assertEquals(android.graphics.Color.GREEN, ((TextView) last.getChildAt(1)).getCurrentTextColor());
        assertEquals(android.graphics.Color.WHITE, ((TextView) row4.getChildAt(1)).getCurrentTextColor());

        // from off screen to the stored place, the top strip showing
        assertEquals(0, rates.targetPositionId);
        click(rates.controlledView, "Rates");
        // Tapping Rates moves the panel to position 1 and stores that under "ratesTarget".
        assertEquals(1, rates.targetPositionId);
        assertEquals(1, Storage.getInt("ratesTarget", app));
    }
}
