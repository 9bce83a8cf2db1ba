package com.example.administrator.selectivecourses;

import android.content.Intent;

import com.example.administrator.selectivecourses.UI.FirstActivity;
import com.example.administrator.selectivecourses.UI.MainActivity;

import org.junit.After;
import org.junit.Test;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LanguageTest extends JobTest {
    private final Locale before = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(before);
    }

    /** Taps Home's language switch and follows the restart through the splash to the main screen. */
    private static MainActivity switchLanguage(MainActivity main) {
        main.findViewById(R.id.zyqh).performClick();
        Intent restart;
        do {
            restart = startedBy(main);
        } while (!restart.getComponent().getClassName().equals(FirstActivity.class.getName()));
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(main.isFinishing());
        FirstActivity first = start(FirstActivity.class, restart);
        advance(3);
        return start(MainActivity.class, startedBy(first));
    }

    @Test
    public void homeSwitchRestartsTheAppInEnglishAndBackInChinese() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        assertTrue(texts(main.getWindow().getDecorView()).contains("首页"));

        MainActivity english = switchLanguage(main);
        String shown = texts(english.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Home"));
        assertEquals("en", english.getResources().getConfiguration().locale.getLanguage());

        MainActivity chinese = switchLanguage(english);
        shown = texts(chinese.getWindow().getDecorView());
        assertTrue(shown, shown.contains("首页") && !shown.contains("Home"));
    }
}
