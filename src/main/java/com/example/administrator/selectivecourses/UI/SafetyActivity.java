/*
 * Security settings screen with rows for changing the password, changing the phone and opening
 * CloseActivity. The CloseActivity row and its divider view_ll are shown at creation only when
 * DbAccess.getphone() is not empty. After that, EventBusBean actions change them: "741" shows them
 * and "742" hides them. The screen registers with the default EventBus in onCreate. onDestroy
 * removes all sticky events and unregisters.
 */
package com.example.administrator.selectivecourses.UI;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.administrator.selectivecourses.Bean.EventBusBean;
import com.example.administrator.selectivecourses.R;
import com.example.administrator.selectivecourses.Util.DbAccess;
import com.example.administrator.selectivecourses.Util.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Security settings menu; the password entry closes this screen before opening its target screen,
 * the phone entries keep it open so that "741"/"742" update its rows.
 */
public class SafetyActivity extends Activity{
    private RelativeLayout change_pwd_re;
    private RelativeLayout change_phone_re;
    private View back_view;
    private RelativeLayout change_nophone_re;
    private View view_ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safety);
        change_pwd_re = (RelativeLayout) findViewById(R.id.change_pwd_re);
        change_phone_re = (RelativeLayout) findViewById(R.id.change_phone_re);
        back_view = findViewById(R.id.back_view);
        change_nophone_re = (RelativeLayout) findViewById(R.id.change_nophone_re);
        view_ll = findViewById(R.id.view_ll);
        // An empty stored phone hides the row that opens CloseActivity, together with its divider.
        if (StringUtils.isEmpty(DbAccess.getphone())){
            change_nophone_re.setVisibility(View.GONE);
            view_ll.setVisibility(View.GONE);
        }else{
            change_nophone_re.setVisibility(View.VISIBLE);
            view_ll.setVisibility(View.VISIBLE);
        }
        // Registered once the views are found and set: a sticky event already posted is delivered
        // during register() and updates them.
        EventBus.getDefault().register(this);
        back_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        change_phone_re.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SafetyActivity.this,ChangePhoneActivity.class));
            }
        });
        change_nophone_re.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SafetyActivity.this,CloseActivity.class));
            }
        });
        change_pwd_re.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calling finish() first still starts ChangePwdActivity, because finish only
                // schedules this activity to close and the intent is launched from the same
                // context.
                finish();
                startActivity(new Intent(SafetyActivity.this,ChangePwdActivity.class));
            }
        });
    }


    /**
     * Because the subscription is sticky, an event posted while this screen was not registered is
     * still delivered when it registers. With POSTING, later events run on whatever thread posts
     * them. Actions other than "741" and "742" change nothing.
     */
    @Subscribe(threadMode = ThreadMode.POSTING,sticky = true)
    public void onEvent(EventBusBean bus) {
        switch (bus.getAction()) {
            case "741":
                change_nophone_re.setVisibility(View.VISIBLE);
                view_ll.setVisibility(View.VISIBLE);
                break;
            case "742":
                change_nophone_re.setVisibility(View.GONE);
                view_ll.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // removeAllStickyEvents clears every sticky event on the default bus, not only the
        // EventBusBean ones read here. A screen that registers later for sticky events therefore
        // receives none of them.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }
}
