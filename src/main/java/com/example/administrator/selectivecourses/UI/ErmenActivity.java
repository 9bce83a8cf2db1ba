/*
 * Shows the activity_ermen layout and does nothing else. It has no listeners, fields or network
 * calls.
 */
package com.example.administrator.selectivecourses.UI;

import android.app.Activity;
import android.os.Bundle;

import com.example.administrator.selectivecourses.R;

public class ErmenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ermen);
    }
}
