/*
 * Calls the services library's jobs as the app does and checks the results: rate tables, ad
 * networks taken in priority order, the house ad, the feedback prompt, analytics and crash
 * reports, file downloads and the parsing of server replies. Before each test the local servers
 * start and a fresh activity is built. After each test the static network map is cleared and
 * TestSupport.settle runs. Network work ends on other threads, so assertions wait on it with
 * waitFor. table builds the ScrollView that a rate table fills, text reads one cell of a row, and
 * tracked lists the analytics hits, which the tracker logs under the tag "Tracker".
 */
package velravan.alexey.myservices;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;

import velravan.alexey.my_util.Storage;
import velravan.alexey.my_util.UtilMetods;
import veltanor.alexey.princess_cross_river.TestSupport;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static veltanor.alexey.princess_cross_river.TestSupport.waitFor;

/** The services library's jobs, called as its caller calls them, against the servers' stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    Activity activity;

    @Before
    public void setUp() {
        // The servers must be up before any MyServices is built, because the ad test below waits
        // for a priority file that no test call downloads.
        TestSupport.startServers();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The networks register in a static map: none outlives its test. */
    @After
    public void tearDown() throws InterruptedException {
        AdsControl.ads.clear();
        TestSupport.settle();
    }

    static ScrollView table(Activity activity, int width) {
        ScrollView view = new ScrollView(activity);
        // The height is fixed at 300 and the width varies, because column margins follow the
        // width: at 500 the score sits at 100 and the name at 200.
        view.setLayoutParams(new ViewGroup.LayoutParams(width, 300));
        return view;
    }

    static String text(ViewGroup row, int child) {
        return ((TextView) row.getChildAt(child)).getText().toString();
    }

    static List<String> tracked() {
        // Each hit is logged as the tracking id followed by its parameters in key order.
        return ShadowLog.getLogsForTag("Tracker").stream().map(log -> log.msg).collect(java.util.stream.Collectors.toList());
    }

    @Test
    public void levelRatesFillATableWithTheScoreBeforeTheName() throws Exception {
        // Puts one level 3 entry with score 40 on the server, so the table has a row from another
        // device.
        TestSupport.ask("level_rate|kate's device|Kate|" + activity.getPackageName() + "|0|3|40");
        // The player's own best and name are read locally and make up the last row.
        Storage.setInt("level_3", activity, 12);
        Storage.setString("login", activity, "Lena");
        ScrollView view = table(activity, 500);
        // A null tracking id builds services that send no analytics; getLevelRates fills the view
        // later, on another thread.
        new MyServices(null, activity).getNetServices().getLevelRates(3, view);
        waitFor(() -> view.getChildCount() > 0);
        ViewGroup rows = (ViewGroup) view.getChildAt(0);
        // In level tables a row holds the medal or rank, then the score, then the name.
        ViewGroup first = (ViewGroup) rows.getChildAt(0), last = (ViewGroup) rows.getChildAt(rows.getChildCount() - 1);
        assertTrue(first.getChildAt(0) instanceof ImageView);
        assertEquals("40", text(first, 1));
        assertEquals(100, ((FrameLayout.LayoutParams) first.getChildAt(1).getLayoutParams()).leftMargin);
        // Names are padded with spaces to ten characters, so a four letter name gets six spaces.
        assertEquals("Kate      ", text(first, 2));
        assertEquals(200, ((FrameLayout.LayoutParams) first.getChildAt(2).getLayoutParams()).leftMargin);
        assertEquals("12", text(last, 1));
        assertEquals("Lena      ", text(last, 2));
        // Only the player's own row is green.
        assertEquals(Color.GREEN, ((TextView) last.getChildAt(2)).getCurrentTextColor());

        // a refresh after the score changed replaces the table
        Storage.setInt("level_3", activity, 25);
        new MyServices(null, activity).getNetServices().getLevelRates(3, view);
        // Waits for a different table object, not just any child, since the old table is still
        // there.
        waitFor(() -> view.getChildAt(0) != rows);
        ViewGroup again = (ViewGroup) view.getChildAt(0);
        // The new table replaces the old one rather than being added beside it.
        assertEquals(1, view.getChildCount());
        assertEquals("25", text((ViewGroup) again.getChildAt(again.getChildCount() - 1), 1));
    }

    @Test
    public void adsLoadInThePriorityFilesOrderAndShowTheFirstReadyAtMostOncePerMinute() throws Exception {
        // With a tracking id, showing an ad sends an event.
        AdsControl ads = new MyServices("UA-ads", activity).adsControl;
        // The networks are inner instances of this AdsControl, and the tearDown comment says they
        // register in its static map.
        AdsControl.ChartBoost chartBoost = ads.new ChartBoost("app id", "signature");
        AdsControl.ADMob adMob = ads.new ADMob("unit");
        File priorities = new File(activity.getFilesDir(), "my_mediation.txt");
        // The priority file is written to the files directory in the background; the test waits
        // until it is 4 bytes long.
        waitFor(() -> priorities.length() == 4);
        ads.readPriorityFile();
        chartBoost.init();
        waitFor(() -> chartBoost.isInitialized);
        // Under the downloaded order ChartBoost comes first, and loading never initialises AdMob.
        ads.loadAD();
        waitFor(chartBoost::isReady);
        assertFalse(adMob.isInitialized);
        ads.showAD();
        // Showing an ad uses it up, so it is no longer ready.
        assertFalse(chartBoost.isReady());
        assertTrue(tracked().contains("UA-ads {action=CHARTBOOST, category=AD Control, type=event}"));

        // no priority file: ADMOB before CHARTBOOST
        AdsControl builtIn = new MyServices("UA-ads", activity, "absent.txt").adsControl;
        AdsControl.ADMob second = builtIn.new ADMob("unit 2");
        builtIn.loadAD();
        waitFor(second::isReady);
        builtIn.showAD();
        // The interstitial logs which unit it showed.
        assertEquals("shown: unit 2", ShadowLog.getLogsForTag("InterstitialAd").get(0).msg);
        builtIn.loadAD();
        waitFor(second::isReady);
        // A second show inside the delay does nothing, so the loaded ad stays ready.
        builtIn.showAD();
        assertTrue(second.isReady());
        // Moving the last show time back by one delay lets the next show go through, as if the
        // delay had passed.
        builtIn.lastAdTime -= builtIn.adDelay;
        builtIn.showAD();
        assertFalse(second.isReady());
    }

    @Test
    public void theSavedPriorityFileServesWhenNoneIsDownloadedSkippingWhatIsNoNumber() throws Exception {
        try (FileOutputStream out = activity.openFileOutput("saved.txt", 0)) {
            // A first line that is not a number is skipped and the number after it is used.
            out.write("x\n3\n".getBytes());
        }
        AdsControl ads = new MyServices(null, activity, "saved.txt").adsControl;
        AdsControl.ChartBoost chartBoost = ads.new ChartBoost("app id", "signature");
        AdsControl.ADMob adMob = ads.new ADMob("unit");
        chartBoost.init();
        waitFor(() -> chartBoost.isInitialized);
        ads.loadAD();
        waitFor(chartBoost::isReady);
        assertFalse(adMob.isInitialized);
    }

    @Test
    public void theHouseAdShowsItsImageCentredOnItsColourAndOpensTheMarket() throws Exception {
        // With true, the background comes from the list whose colour line is ff203050, as the
        // download test below shows.
        AdsControl.MyAD myAD = new MyServices(null, activity).adsControl.new MyAD(true);
        waitFor(myAD::isReady);
        AdsControl.MyAD.MyAdFrame frame = myAD.getMyAdFrame();
        assertEquals(0xff203050, ((ColorDrawable) frame.adFrame.getBackground()).getColor());
        Point screen = UtilMetods.getScreenParams(activity);
        // The image side is two thirds of the shorter screen side: on 480 by 800 that is 320, with
        // top margin 240 and left margin 80.
        int size = Math.min(screen.x, screen.y) * 2 / 3;
        FrameLayout.LayoutParams image = (FrameLayout.LayoutParams) frame.adFrame.getChildAt(0).getLayoutParams();
        assertEquals(size, image.width);
        assertEquals((screen.y - size) / 2, image.topMargin);
        assertEquals((screen.x - size) / 2, image.leftMargin);
        // A tap on the frame opens the market page of the promoted package.
        frame.adFrame.performClick();
        assertEquals("market://details?id=com.example.newgame", shadowOf(activity).getNextStartedActivity().getDataString());
        frame.remove();
        // Removal happens later, so the test waits for the frame to leave its parent.
        waitFor(() -> frame.adFrame.getParent() == null);
    }

    @Test
    public void theHouseAdPromotesTheSecondPackageWhenTheFirstIsThisApp() throws Exception {
        try (PrintWriter out = new PrintWriter(activity.openFileOutput("my_ad_packages_not_for_girls.txt", 0))) {
            // The first package is this app, the colour line does not parse, and a valid colour
            // follows it.
            out.print(activity.getPackageName() + "\ncom.example.othergame\n7\nnot a colour\nffffff\n");
        }
        AdsControl.MyAD myAD = new MyServices(null, activity).adsControl.new MyAD(false);
        waitFor(myAD::isReady);
        AdsControl.MyAD.MyAdFrame frame = myAD.getMyAdFrame();
        // With that unparsable colour line the background comes out black.
        assertEquals(Color.BLACK, ((ColorDrawable) frame.adFrame.getBackground()).getColor());
        // The promoted package skips this app and takes the next line.
        frame.openMarket();
        assertEquals("market://details?id=com.example.othergame", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void theFeedbackPromptShowsOnTheEleventhCallAndNeverAgain() {
        MyServices services = new MyServices(null, activity);
        for (int i = 0; i < 10; i++)
            services.askFeedback();
        // Ten calls pass without a prompt.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        services.askFeedback();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you like the game?", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's handling is posted, so the main looper runs it before the started activity
        // is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("market://details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
        ShadowAlertDialog.reset();
        // After the prompt has been answered, later calls show nothing.
        services.askFeedback();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void screensEventsAndUncaughtErrorsGoToTheTracker() throws Exception {
        MyServices services = new MyServices("UA-1", activity);
        services.sendAnalyticsData("menu");
        services.sendAnalyticsEvent("Feedback", "yes");
        // Services with no tracking id send nothing, so only two hits appear.
        new MyServices(null, activity).sendAnalyticsEvent("Feedback", "no");
        assertEquals(Arrays.asList("UA-1 {screen=menu, type=screenview}",
                "UA-1 {action=yes, category=Feedback, screen=menu, type=event}"), tracked());

        List<Throwable> handedOn = new java.util.ArrayList<>();
        // This outer handler records what the app's handler passes on.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
        // Creating the main activity puts the app's handler in front of the one set above.
        TestSupport.created();
        Thread worker = new Thread(() -> {
            throw new RuntimeException("outer", new IllegalStateException("the cause"));
        }, "worker");
        worker.start();
        worker.join();
        String report = ShadowLog.getLogsForTag("ERROR").get(0).msg;
        // The report names the thread and the app version, then the root cause rather than the
        // outer exception.
        assertTrue(report.startsWith("Exception|Error in thread: worker\nappVersion:Version:  1.0\n"
                + "Caused by: java.lang.IllegalStateException: the cause"));
        assertTrue(tracked().stream().anyMatch(hit -> hit.contains("category=ERROR") && hit.contains("the cause")));
        // After reporting, the app's handler passes the original exception on.
        assertEquals("outer", handedOn.get(0).getMessage());
    }

    @Test
    public void filesAreDownloadedIntoTheAppsFilesAndReadByLine() {
        FileHelper.dawnloadFile("my_ad_packages_for_girls.txt", activity);
        // The download is complete when the call returns, so the file can be read at once.
        List<String> lines = FileHelper.readFile("my_ad_packages_for_girls.txt", activity);
        assertEquals(Arrays.asList("com.example.newgame", "com.example.othergame", "5", "ff203050", "ffffff"), lines);
        FileHelper.dawnloadFile("absent.txt", activity);
        // A file the server lacks is not created, and reading it gives an empty list.
        assertFalse(new File(activity.getFilesDir(), "absent.txt").exists());
        assertTrue(FileHelper.readFile("absent.txt", activity).isEmpty());

        TestSupport.files.createContext("/cut.txt", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write("com.example.newgame\n".getBytes());
            exchange.getResponseBody().flush();
            // The response breaks after part of the body has been sent.
            throw new IOException("the network drops");
        });
        FileHelper.dawnloadFile("cut.txt", activity);
        // A partly received file is not kept.
        assertFalse(new File(activity.getFilesDir(), "cut.txt").exists());
    }

    /** A rates server on another loopback address that answers one request with the reply. */
    static Thread answering(ServerSocket server, String reply) {
        Thread thread = new Thread(() -> {
            try (Socket socket = server.accept()) {
                // Reading the request line first makes the client's request complete before the
                // reply goes out.
                new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine();
                new PrintWriter(socket.getOutputStream(), true).println(reply);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        thread.start();
        return thread;
    }

    @Test
    public void repliesAreReadAsTriplesUpToTheFirstBadOneAndOnlyWithTheirEnd() throws Exception {
        System.setProperty("myservices.rates.host", "127.0.0.2");
        try (ServerSocket server = new ServerSocket(36486, 5, InetAddress.getByName("127.0.0.2"))) {
            MyServices.NetServices net = new MyServices(null, activity).getNetServices();
            ScrollView view = table(activity, 700);
            // The reply is read in threes after its kind; the second three has a score that is not
            // a number, so reading stops there and one row remains.
            answering(server, "game_rate|1|bob|50|2|ann|x|3|cid|30|?!|!|!?|");
            net.getGameRates(view);
            waitFor(() -> view.getChildCount() > 0);
            ViewGroup rows = (ViewGroup) view.getChildAt(0);
            assertEquals(1, rows.getChildCount());
            // In game tables the name is in column 1.
            assertEquals("bob       ", text((ViewGroup) rows.getChildAt(0), 1));
            // This reply lacks the closing token that the other replies carry.
            Thread noEnd = answering(server, "game_rate|1|eve|60");
            net.getGameRates(view);
            // The join makes sure that reply has been sent and read before the next request.
            noEnd.join();
            answering(server, "check_name|0|?!|!|!?|");
            net.checkName("Rita");
            // A check code of 0 stores the name as free and marks the server online.
            waitFor(() -> Storage.getBoolean("server_online", activity));
            assertTrue(Storage.getBoolean("login_Rita", activity));
            // The reply without its end left the earlier table in place.
            assertSame(rows, view.getChildAt(0));
            answering(server, "check_name|1|?!|!|!?|");
            net.checkName("Rosa");
            // Waits for the key to exist, because a stored false reads the same as a missing key.
            waitFor(() -> activity.getSharedPreferences("settings", 0).contains("login_Rosa"));
            assertFalse(Storage.getBoolean("login_Rosa", activity));
        } finally {
            System.setProperty("myservices.rates.host", "127.0.0.1");
        }
    }
}
