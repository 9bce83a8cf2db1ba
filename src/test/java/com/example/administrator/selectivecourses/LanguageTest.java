/*
 * Checks the language switch on Home: a tap restarts the app through FirstActivity in English, and
 * a switch from a new MainActivity brings back Chinese. Robolectric only records started intents,
 * so switchLanguage follows the restart by hand. It finds the FirstActivity intent, checks its
 * clear-top flag and that the old activity is finishing, and destroys that activity. It then
 * starts the splash with that intent, runs three seconds of looper time, and sets up MainActivity
 * from whatever the splash started. The JVM default locale is saved per instance and restored
 * after each test, so a locale left by a switch does not reach later tests.
 */
package com.example.administrator.selectivecourses;

import android.content.Intent;
import android.support.design.widget.TabLayout;

import com.example.administrator.selectivecourses.UI.FirstActivity;
import com.example.administrator.selectivecourses.UI.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LanguageTest extends JobTest {
    /**
     * Captured when the test instance is created, before the test method runs.
     */
    private final Locale before = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(before);
    }

    /** Taps Home's language switch and follows the restart through the splash to the main screen. */
    private static ActivityController<MainActivity> switchLanguage(ActivityController<MainActivity> home) {
        MainActivity main = home.get();
        main.findViewById(R.id.zyqh).performClick();
        Intent restart;
        // Earlier recorded starts, such as the permission request, are discarded until one targets
        // FirstActivity.
        do {
            restart = startedBy(main);
        } while (!restart.getComponent().getClassName().equals(FirstActivity.class.getName()));
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(main.isFinishing());
        home.pause().stop().destroy(); // finished; its self-scrolling rows would keep idle() busy
        FirstActivity first = start(FirstActivity.class, restart);
        // Three seconds of main-looper time let the splash start MainActivity, and that recorded
        // intent builds the next screen.
        advance(3);
        return Robolectric.buildActivity(MainActivity.class, startedBy(first)).setup();
    }

    @Test
    public void homeSwitchRestartsTheAppInEnglishAndBackInChinese() throws Exception {
        logIn(4, "4", 1); // My then shows its own page, not the login form
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        // The Chinese Home tab label must show before any switch.
        assertTrue(texts(main.get().getWindow().getDecorView()).contains("首页"));

        ActivityController<MainActivity> english = switchLanguage(main);
        String shown = texts(english.get().getWindow().getDecorView());
        assertTrue(shown, shown.contains("Home") && shown.contains("Scan"));
        // The new activity's resources must report English as their configuration language.
        assertEquals("en", english.get().getResources().getConfiguration().locale.getLanguage());
        TabLayout tabs = (TabLayout) english.get().findViewById(R.id.tab_layout);
        // The third tab, whose my_fragment_one_la page is then checked for an English label.
        tabs.getTabAt(2).select();
        advance(1);
        shown = texts(english.get().findViewById(R.id.my_fragment_one_la));
        assertTrue(shown, shown.contains("My orders"));
        // closed on My, where Home's self-scrolling rows are detached; the switch back is Home's
        english.pause().stop().destroy();
        // A new MainActivity opens on Home, where the switch back can be tapped.
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();

        shown = texts(switchLanguage(again).get().getWindow().getDecorView());
        // The Chinese labels must return and the English Home label must be gone.
        assertTrue(shown, shown.contains("首页") && shown.contains("扫一扫") && !shown.contains("Home"));
    }
}
