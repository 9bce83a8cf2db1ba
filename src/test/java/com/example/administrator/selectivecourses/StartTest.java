package com.example.administrator.selectivecourses;

import android.content.Intent;
import android.net.Uri;

import com.example.administrator.selectivecourses.UI.FirstActivity;
import com.example.administrator.selectivecourses.UI.MainActivity;
import com.example.administrator.selectivecourses.Util.DbAccess;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StartTest extends JobTest {

    @Test
    public void splashOpensTheMainScreenWithItsThreeTabs() throws Exception {
        FirstActivity first = start(FirstActivity.class, new Intent());
        assertNull(startedBy(first));
        advance(3);
        Intent next = startedBy(first);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = start(MainActivity.class, next);
        String shown = texts(main.getWindow().getDecorView());
        assertTrue(shown, shown.contains(main.getString(R.string.home_text)));
        assertTrue(shown, shown.contains(main.getString(R.string.free_text)));
        assertTrue(shown, shown.contains(main.getString(R.string.my_text)));
    }

    @Test
    public void deepLinkLogsTheUserIn() throws Exception {
        final FirstActivity first = start(FirstActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("selectivecourses://open?userId=4")));
        advance(3);
        waitFor(() -> first.isFinishing());
        assertTrue(DbAccess.getisLogin());
        assertEquals(4, DbAccess.getUserId());
    }
}
