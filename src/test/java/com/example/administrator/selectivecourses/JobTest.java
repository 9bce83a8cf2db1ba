package com.example.administrator.selectivecourses;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.administrator.selectivecourses.Util.DbAccess;
import com.example.administrator.selectivecourses.net.ApiImp;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

import courseserver.CourseServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Base of the job tests: the server stand-in on a free port, a clean session, and waiting for Rx results. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
    /**
     * Shared by every test in the JVM and started only once.
     */
    protected static CourseServer server;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            // Port 0 picks a free port, and the app reads the address from this property.
            server = CourseServer.start(0);
            System.setProperty("selectivecourses.host", "http://127.0.0.1:" + server.port());
        }
        // Each test starts from the seed data.
        server.reset();
        // Each test starts logged out.
        DbAccess.isLogin(false);
        // DbAccess keeps the preferences of the first test's application: clear those.
        java.lang.reflect.Field data = DbAccess.class.getDeclaredField("data");
        data.setAccessible(true);
        ((android.content.SharedPreferences) data.get(null)).edit().clear().commit();
    }

    /** Runs the main looper until the condition holds (network answers come back through it). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // 30 s limit; the main looper is idled before each check because network answers come back
        // through it.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Gives the network threads time to answer between checks.
            Thread.sleep(20);
        }
    }

    /**
     * Runs what opens and leaves a screen while the server holds its answers (its handler waits
     * on the server's lock), then lets them come back and runs what they post.
     */
    protected static void leaveBeforeAnswers(Runnable openAndLeave) throws Exception {
        // While this monitor is held, the server's handlers block on it, so the answers wait until
        // the screen is gone.
        synchronized (server) {
            openAndLeave.run();
        }
        // 1.5 s for the held answers to arrive and post before the looper runs them.
        Thread.sleep(1500);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a screen and leaves it at once, before the server's answers to it come back; returns it. */
    protected static <T extends Activity> T leftBeforeAnswers(Class<T> type, Intent intent) throws Exception {
        final java.util.List<T> left = new java.util.ArrayList<>();
        leaveBeforeAnswers(() -> {
            ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
            left.add(c.get());
            c.pause().stop().destroy();
        });
        return left.get(0);
    }

    /** Reseeds the server from a copy of its data file, each regex (even args) replaced by the next arg. */
    protected static void reseed(String... edits) throws Exception {
        String seed = new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8);
        // Edits come in regex/replacement pairs, so an odd count throws
        // ArrayIndexOutOfBoundsException; replacements may use groups such as $1.
        for (int i = 0; i < edits.length; i += 2) seed = seed.replaceAll(edits[i], edits[i + 1]);
        File file = File.createTempFile("seed", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), seed.getBytes(StandardCharsets.UTF_8));
        // The property is set only around this reset and is cleared even if the reset throws.
        System.setProperty("courseserver.seed", file.getPath());
        try {
            server.reset();
        } finally {
            System.clearProperty("courseserver.seed");
        }
    }

    /** Runs what starts requests while the app's address points at a closed port (no network). */
    protected static void offline(Runnable start) throws Exception {
        java.lang.reflect.Field api = ApiImp.class.getDeclaredField("apiImp");
        api.setAccessible(true);
        String host = ApiImp.HOST;
        // The socket closes at once, leaving a port that refuses connections.
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
            ApiImp.HOST = "http://127.0.0.1:" + closed.getLocalPort();
        }
        // A new ApiImp takes up the changed host, and the finally block builds another with the
        // old host.
        api.set(null, new ApiImp());
        try {
            start.run();
        } finally {
            ApiImp.HOST = host;
            api.set(null, new ApiImp());
        }
    }

    protected static void advance(int seconds) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    protected static void logIn(int userId, String role, int schoolId) {
        DbAccess.setUserId(userId);
        DbAccess.setStudent(role);
        DbAccess.setMySchoolId(schoolId);
        DbAccess.isLogin(true);
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    protected static Intent startedBy(Activity activity) {
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    /** Taps the nearest clickable ancestor of the first visible view showing the text. */
    protected static void click(View root, String text) {
        View v = find(root, text);
        // On failure the message lists every visible text under the root.
        assertTrue("no " + text + " in " + texts(root), v != null);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    protected static View find(View v, String text) {
        // A hidden view and everything under it are skipped.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    /** Scrolls a live list a row at a time (its rows get rebound) and checks that no row showing these names has a state yet. */
    protected static void noStateBeforeATap(RecyclerView list, String... names) {
        // Scrolls through the first twelve positions.
        for (int k = 0; k < 12; k++) {
            ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(k, 0);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (int c = 0; c < list.getChildCount(); c++)
                for (String name : names)
                    if (find(list.getChildAt(c), name) != null)
                        assertEquals(name, "", ((TextView) list.getChildAt(c).findViewById(R.id.text_type2)).getText().toString());
        }
    }

    /** A GET on the server stand-in, as its answer's text. */
    protected static String get(String path) throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:" + server.port() + path).openStream()) {
            // With \A as the delimiter the whole answer is read as one token.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** The visible texts under a view, joined by '|'. */
    protected static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out, so two texts "a" and "b" give "a|b|" with no empty fields.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), sb);
        }
    }
}
