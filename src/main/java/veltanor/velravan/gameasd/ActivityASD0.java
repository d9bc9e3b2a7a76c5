/*
 * Base activity for the game. onCreate builds a full-screen root frame and the services, reads the
 * screen size, loads sounds and installs a crash reporter. From onResume to onPause a MyTimer
 * thread ticks every sleepTime ms: it steps the game on that thread, posts a step of every Movable
 * to the UI thread, and requests a render. activeViewStack holds overlays such as the exit prompt;
 * while it is non-empty, game steps stop and the top overlay gets back presses. gameASD and
 * gameViewASD must be set before onResume, because the timer and onResume read them.
 */
package veltanor.velravan.gameasd;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import velravan.alexey.my_util.ReliefTextView;
import velravan.alexey.my_util.Storage;
import velravan.alexey.my_util.UtilMetods;
import velravan.alexey.myservices.AdsControl;
import velravan.alexey.myservices.MyServices;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import veltanor.velravan.gameasd.GLES.GameViewASD;

public abstract class ActivityASD0 extends Activity {
    public GameViewASD gameViewASD;
    public int screenW, screenH;
    public GameASD gameASD;
    public MyServices myServices;
    public SoundsASD soundsASD;
    public FrameLayout mainFrame;
    public ReliefTextView score;
    Thread timer;
    /**
     * Tick period in milliseconds; 30 gives about 33 ticks a second.
     */
    public int sleepTime = 30;
    public long lastAdTime;
    public String admobBanner = "ca-app-pub-0000000000000000/0000000000";
    public String analiticsId = "UA-00000000-0";
    /**
     * Static, so it is shared by every instance in the process; onBackPressed treats a non-null
     * value as the menu being up.
     */
    public static MenuASD menuASD;
    public ArrayList<Movable> allMovable = new ArrayList<>();
    /**
     * The last element is the topmost overlay and is the one that receives back presses.
     */
    public ArrayList<ActiveView> activeViewStack = new ArrayList<>();
    public boolean isForGirls = true;
    /**
     * Null selects the two-argument MyServices constructor; subclasses must assign this,
     * analiticsId and isForGirls before onCreate runs.
     */
    public String adsPriorityFileName = null;
    Thread.UncaughtExceptionHandler previousHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mainFrame = new FrameLayout(this);
        setContentView(mainFrame);

        if (adsPriorityFileName == null)
            myServices = new MyServices(analiticsId, this);
        else
            myServices = new MyServices(analiticsId, this, adsPriorityFileName);
        myServices.adsControl.new MyAD(isForGirls);

        // screenW and screenH are filled in before getSound is called.
        getScreenSize();
        soundsASD = getSound();
        // Replaces the process-wide default handler, so any uncaught exception in any thread is
        // reported through sendError and then handed on to the handler it replaced.
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                String name;
                // Uses a fixed label when no thread is given, so the report still names a source.
                if (t != null)
                    name = t.getName();
                else
                    name = "noName/unCathed!";
                sendError(e, name);
                // The handler that was replaced still runs, so its normal handling of the crash is
                // kept after the report.
                if (previousHandler != null)
                    previousHandler.uncaughtException(t, e);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A later activity then replaces the same handler, so no error is reported twice.
        Thread.setDefaultUncaughtExceptionHandler(previousHandler);
    }

    public void sendError(Throwable e, String additionalString) {
        String message = "Exception|Error";
        message += " in thread: " + additionalString + "\n";
        String appVersion = null;
        try {
            // If the version cannot be read, the exception is printed and the version line is left
            // out of the report.
            appVersion = getString(R.string.version) + ":  " + getApplicationContext().getPackageManager()
                    .getPackageInfo(getApplicationContext().getPackageName(), 0).versionName;
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        if (appVersion != null) {
            message += "appVersion:" + appVersion + "\n";
        }
        if (e != null) {
            e.printStackTrace();
            StringWriter errors = new StringWriter();
            e.printStackTrace(new PrintWriter(errors));
            // The trace is cut to start at its first "Caused by", which keeps only the cause
            // chain; for example, "X at a.b Caused by: Y at c.d" becomes "Caused by: Y at c.d".
            // With no cause, i becomes 0 and the whole trace is kept.
            int i = errors.toString().indexOf("Caused by");
            if (i < 0)
                i = 0;
            message += errors.toString().substring(i);
        }
        Log.e("ERROR", message);
        // Each report goes both to logcat and to analytics as an ERROR event.
        myServices.sendAnalyticsEvent("ERROR", message);
    }

    /**
     * Empty hook for subclasses to override.
     */
    public void restartApp() {
    }

    public void createGame(int level) {
    }

    public void showMenu() {
        // The menu is built on the UI thread because showMenu is also called from the timer thread
        // through GameASD.step.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                menuASD = new MenuASD(ActivityASD0.this);
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        getScreenSize();
        // Rebuilds an open menu so it fits the new screen size.
        if (menuASD != null)
            showMenu();
        if (!activeViewStack.isEmpty()) {
            // Iterates over a copy because remove() can take the view off activeViewStack, as
            // ExitAPP.remove does; changing the list while looping over it directly would throw.
            for (ActiveView activeView : new ArrayList<>(activeViewStack))
                activeView.remove();
        }
        // A running game gets a new Pause after a rotation.
        if (gameASD.isStarted)
            new Pause(this);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results that carry data are reported; their "result" extra is sent as an AD event.
        if (data!=null) {
            String s = data.getStringExtra("result");
            myServices.sendAnalyticsEvent("AD", s);
            Log.d("AD", s);
        }
    }

    public void addScoreText() {
        if (score != null) {
            mainFrame.removeView(score);
        }
        score = new ReliefTextView(this);
        score.setText(getString(R.string.score) + gameASD.levelScore);
        score.setTextColor(Color.WHITE);
        score.setGravity(Gravity.CENTER);
        // Width is a third of the shorter screen side and height a third of that; for example, a
        // 1080×1920 screen gives a 360×120 label in the top-right corner.
        int w = Math.min(screenW, screenH) / 3;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(w, w / 3);
        layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        score.setBackgroundResource(R.drawable.frame1);
        // Index 1 puts the label just above the first child, so mainFrame must already hold at
        // least one child.
        mainFrame.addView(score, 1, layoutParams);
    }

    public abstract SoundsASD getSound();

    public void getScreenSize() {
        Point point = UtilMetods.getScreenParams(this);
        screenW = point.x;
        screenH = point.y;
    }

    public void updateScoreCurrentLevel() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The "/total" suffix appears only when a road exists with a non-zero bonus count;
                // for example, levelScore 7 with bonusesCount 12 shows the score text followed by
                // "7/12".
                if (score != null)
                    score.setText(getString(R.string.score) + gameASD.levelScore + (gameASD.roadASD != null &&
                            gameASD.roadASD.bonusesCount != 0 ? "/" + gameASD.roadASD.bonusesCount : ""));
            }
        });
    }
    public void updateScoreCurrentLevel(final String str) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (score != null)
                    score.setText(getString(R.string.score) + str);
            }
        });
    }

    public int getCurrentLevel() {
        return Storage.getInt("level", this);
    }

    public void updateScoreAllLevels() {
        // The total sums the stored best scores level_0 up to level_(level−1); for example, a
        // stored level of 3 sums level_0, level_1 and level_2.
        if (score != null)
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int levelMax = getCurrentLevel();
                    int score = 0;
                    for (int i = 0; i < levelMax; i++) {
                        score += Storage.getInt("level_" + i, ActivityASD0.this);
                    }
                    // The local score shadows the field, so the label must be reached through
                    // ActivityASD0.this.
                    ActivityASD0.this.score.setText(getString(R.string.score) + score);
                }
            });
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("Activity", "resume");
        myServices.adsControl.loadAD();
        // The MyTimer constructor interrupts any earlier timer, so at most one tick loop runs at a
        // time.
        timer = new MyTimer();
        timer.start();
        if (gameASD.isStarted)
            new Pause(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("Activity", "pause");
        // The interrupt ends the loop at its next check, or at once if the thread is sleeping.
        timer.interrupt();
    }

    public static interface ActiveView {
        public void backPressed();

        public void remove();
    }

    /**
     * Tick thread. It runs at maximum priority and is named "gameControl", which is also the
     * prefix used in its error reports.
     */
    class MyTimer extends Thread {
        long time;

        public MyTimer() {
            setName("gameControl");
            setPriority(MAX_PRIORITY);
            if (timer != null)
                timer.interrupt();
        }

        @Override
        public void run() {
            while (!isInterrupted()) {
                time = System.currentTimeMillis();

                // Game logic runs on this thread, not the UI thread, and is skipped while any
                // overlay is open.
                if (gameASD.isStarted && activeViewStack.isEmpty()) {
                    try {
                        gameASD.step();
                    } catch (Exception | Error e) {
                        sendError(e, "gameControl/MyTimerThread");
                    }
                }

                if (!allMovable.isEmpty()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The index loop re-reads the size on each pass, so Movables added
                                // during the pass are also stepped.
                                for (int i = 0; i < allMovable.size(); i++) {
                                    allMovable.get(i).step();
                                }
                            } catch (Exception | Error e) {
                                sendError(e, "gameControl/MainThread");
                            }
                        }
                    });
                }
                gameViewASD.requestRender();
                // The time spent working is clamped to the range 0 to sleepTime, and the rest of
                // the tick is slept; for example, 12 ms of work sleeps 18 ms, while 45 ms of work
                // sleeps 0.
                int sleep = (int) (System.currentTimeMillis() - time);
                if (sleep < 0)
                    sleep = 0;
                if (sleep > sleepTime)
                    sleep = sleepTime;
                try {
                    TimeUnit.MILLISECONDS.sleep(sleepTime - sleep);
                } catch (InterruptedException e) {
                    // Sleep clears the interrupt flag when it throws, so the flag is set again
                    // here to make the while condition stop the loop.
                    interrupt();
                    e.printStackTrace();
                }
            }
            super.run();
        }
    }

    @Override
    public void onBackPressed() {
        // With no overlay, back opens the exit prompt if the menu is up, and shows the menu
        // otherwise.
        if (activeViewStack.isEmpty()) {
            if (menuASD != null)
                new ExitAPP();
            else
                showMenu();
        } else {
            activeViewStack.get(activeViewStack.size() - 1).backPressed();
        }
    }

    /**
     * Exit prompt shown on the ad frame with an exit button and a button that opens the market. If
     * the ad is not ready, the activity finishes at once.
     */
    class ExitAPP implements ActiveView {
        long createTime;
        FrameLayout exitFrame;
        AdsControl.MyAD.MyAdFrame myAdFrame;
        int size;

        public ExitAPP() {
            Log.d("ActivityASD", "ExitAPP");
            size = Math.min(screenW, screenH);
            createTime = System.currentTimeMillis();
            activeViewStack.add(this);
            if (myServices.adsControl.myAD.isReady()) {
                myAdFrame = myServices.adsControl.myAD.getMyAdFrame();
                new ExitButton();
                new OpenButton();
            } else
                finish();
        }

        @Override
        public void backPressed() {
            // A second back press within 1000 ms of opening exits; a later one only closes the
            // prompt.
            if (System.currentTimeMillis() - createTime < 1000)
                finish();
            else
                remove();
        }

        @Override
        public void remove() {
            myAdFrame.remove();
            activeViewStack.remove(this);
        }

        class ExitButton extends MyButton {
            public ExitButton() {
                super(new Position(size / 3, size / 6, screenH / 2 + size / 6 * 2, screenW / 2 - size / 6), R.drawable.button_0_fon,
                        R.drawable.button_0_decor, getString(R.string.exit), null, Color.WHITE, ActivityASD0.this,
                        MenuASD.buttonsColor, MenuASD.buttonPressedColor);
                // The button is placed inside the ad's frame, so it goes away when that frame is
                // removed.
                myAdFrame.adFrame.addView(controlledView, viewParams);
            }

            @Override
            public void click() {
                finish();
            }
        }

        class OpenButton extends MyButton {
            public OpenButton() {
                super(new Position(size / 2, size / 6, screenH / 2 - size / 2, screenW / 2 - size / 4), R.drawable.button_0_fon,
                        R.drawable.button_0_decor, getString(R.string.tryNewGame), null, Color.WHITE, ActivityASD0.this,
                        MenuASD.buttonsColor, MenuASD.buttonPressedColor);
                myAdFrame.adFrame.addView(controlledView, viewParams);
            }

            @Override
            public void click() {
                myAdFrame.openMarket();
            }
        }
    }

}
