package veltanor.alexey.princess_cross_river;

import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSoundPool;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ConcurrentModificationException;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import ratesserver.RatesServer;
import veltanor.velravan.gameasd.ActivityASD0;
import veltanor.velravan.gameasd.SoundsASD;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The servers on this machine that the settings point at, and ways to wait for and find views. */
public class TestSupport {
    public static final int FILES_PORT = 36487;
    public static HttpServer files;

    /** The rates server stand-in and a file server over stubs/files, unless they already run. */
    public static void startServers() {
        try {
            new RatesServer(RatesServer.PORT).start();
        } catch (IOException alreadyRunning) {
        }
        try {
            files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), FILES_PORT), 0);
            files.createContext("/", exchange -> {
                File file = new File("stubs/files", exchange.getRequestURI().getPath());
                byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
                exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            files.start();
        } catch (IOException alreadyRunning) {
        }
    }

    /** Created and shown but not resumed, so that no game loop runs: the test steps the game. */
    public static MainActivity created() {
        return Robolectric.buildActivity(MainActivity.class).create().start().postCreate(null).visible().get();
    }

    /** One request to the rates server, as another device sends it; its answer. */
    public static String ask(String request) throws IOException {
        try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), RatesServer.PORT)) {
            new PrintWriter(socket.getOutputStream(), true).println(request + "|?!|!|!?|");
            return new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine();
        }
    }

    /** Runs the main looper until the condition holds, for up to ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        boolean held = holds(condition);
        for (int i = 0; i < 200 && !held; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            held = holds(condition);
        }
        assertTrue(held);
    }

    /** A read that meets another thread's add, such as a sound played, counts as not yet. */
    private static boolean holds(Callable<Boolean> condition) throws Exception {
        try {
            return condition.call();
        } catch (ConcurrentModificationException e) {
            return false;
        }
    }

    /** Waits for the rates tables still on their way, so that none lands in the next test's setup. */
    public static void settle() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet())
            if (thread.getName().endsWith("Dawnloader thread"))
                thread.join(10000);
    }

    /** The first view in the tree that matches. */
    public static View find(View view, Predicate<View> matches) {
        if (matches.test(view))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), matches);
                if (found != null)
                    return found;
            }
        return null;
    }

    public static TextView findText(View view, String text) {
        return (TextView) find(view, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /** The sound pool that the activity's sounds play through. */
    public static ShadowSoundPool sounds(ActivityASD0 activity) throws Exception {
        Field field = SoundsASD.class.getDeclaredField("soundPool");
        field.setAccessible(true);
        return shadowOf((SoundPool) field.get(activity.soundsASD));
    }

    /** Clicks the button that carries the text. */
    public static void click(View root, String text) {
        ((View) findText(root, text).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
