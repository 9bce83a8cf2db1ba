/*
 * Runs the app end to end against a CourseServer: resolves the launcher activity, lets it run
 * three seconds, starts the MainActivity it asked for, then visits each tab, printing its text and
 * saving a PNG of the whole window. The host comes from the selectivecourses.host property,
 * defaulting to local port 8080. The server is started on that host's port and stopped in finally,
 * whatever fails.
 */
package com.example.administrator.selectivecourses;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;

import com.example.administrator.selectivecourses.Fragment.FreeFragment;
import com.example.administrator.selectivecourses.Fragment.HomeFragment;
import com.example.administrator.selectivecourses.Fragment.MyFragment;
import com.example.administrator.selectivecourses.UI.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.net.URI;
import java.time.Duration;

import courseserver.CourseServer;

/**
 * The start command (README): the server stand-in, then the app as the launcher opens it; prints what
 * each tab of the main screen shows and saves target/start-<tab>.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "+w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        String host = System.getProperty("selectivecourses.host", "http://127.0.0.1:8080");
        // Written back so the property is present even when the default was used.
        System.setProperty("selectivecourses.host", host);
        // getPort returns -1 if the host string gives no port; the default gives 8080.
        CourseServer server = CourseServer.start(URI.create(host).getPort());
        try {
            // Limiting the launcher query to this package makes resolveActivity return the app's
            // own entry point.
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                    .resolveActivity(launch, 0).activityInfo;
            // Setting the class makes the intent explicit, as a launcher would start it.
            launch.setClassName(info.packageName, info.name);
            System.out.println("launcher: " + info.name);
            Activity first = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), launch).setup().get();
            // Three seconds of looper time let the first activity post its start of the next one,
            // which getNextStartedActivity then returns.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Intent next = Shadows.shadowOf(first).getNextStartedActivity();
            // visible() attaches the window so the decor view is laid out and has a size to draw.
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
            TabLayout tabs = (TabLayout) main.findViewById(R.id.tab_layout);
            // Parallel arrays indexed by tab position: 0 home, 1 free, 2 my.
            String[] names = {"home", "free", "my"};
            Class<?>[] pages = {HomeFragment.class, FreeFragment.class, MyFragment.class};
            for (int i = 0; i < names.length; i++) {
                tabs.getTabAt(i).select();
                settle(4);
                // Prints the tab label's own text, then all text inside that tab's fragment.
                System.out.println("== " + JobTest.texts(tabs.getTabAt(i).getCustomView()) + " tab: "
                        + JobTest.texts(page(main, pages[i]).getView()));
                View screen = main.getWindow().getDecorView();
                Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
                screen.draw(new Canvas(bitmap));
                // The relative path resolves against the working directory, whose target folder
                // must already exist.
                String file = "target/start-" + names[i] + ".png";
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // PNG is lossless, so the quality value 100 has no effect.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("screenshot: " + file);
            }
        } finally {
            server.stop();
        }
    }

    /** Lets network answers and image loads arrive for a few seconds of real time. */
    private static void settle(int seconds) throws InterruptedException {
        // Each round idles the main looper for 50 ms and sleeps 50 ms of real time, so answers
        // from other threads both arrive and run; 4 seconds gives at most 80 rounds.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    private static Fragment page(MainActivity main, Class<?> type) {
        // Returns the first fragment of the given type held by the support manager, or null if
        // none.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f;
        return null;
    }
}
