/*
 * School detail screen built from the intent extras name, id, imageUrl and bgImage. The logo is
 * loaded with Glide with both caches turned off. The background is downloaded on a separate
 * thread, sent to handler as message 0, blurred with StackBlur and then shown. Two titled tabs are
 * linked to a ViewPager backed by SchoolFragmentAdapter, so swiping and tapping tabs stay in step.
 * Every change to the search field posts an EventBusBean with action "2947" and the field's full
 * current text.
 */
package com.example.administrator.selectivecourses.UI;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.administrator.selectivecourses.Adapter.SchoolFragmentAdapter;
import com.example.administrator.selectivecourses.Bean.EventBusBean;
import com.example.administrator.selectivecourses.R;
import com.example.administrator.selectivecourses.SCApplication;
import com.example.administrator.selectivecourses.Util.EnhanceTabLayout;
import com.example.administrator.selectivecourses.Util.ImageUtils;
import com.example.administrator.selectivecourses.Util.StringUtils;

import net.qiujuer.genius.blur.StackBlur;

import org.greenrobot.eventbus.EventBus;

public class SchoolActivity extends FragmentActivity {

    private ViewPager view_pager_school;
    private TextView school_name;
    private ImageView school_image;
    private EnhanceTabLayout en_tablayout;
    private View back_image;
    private SchoolFragmentAdapter adapter;
    private String[] TAB_TITLES;
    private ImageView school_bgImage;
    private EditText search_school;
    private String name;
    private int id;
    private String imageUrl;
    private String bGImage;
    /**
     * Created during field initialisation on the main thread, so handleMessage runs there and may
     * set the image view. Only message 0 is acted on.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // msg.obj is whatever ImageUtils.downloadBitmap returned for bGImage.
                Bitmap bitmap = (Bitmap) msg.obj;
                // The bitmap is blurred with a radius of 60, and the blurred copy is what the view
                // shows.
                Bitmap blurBitmap = StackBlur.blurNatively(bitmap, 60, false);
                school_bgImage.setImageBitmap(blurBitmap);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school);
        // The titles are filled here and not at the field declaration, because getString reads
        // resources through the created activity.
        TAB_TITLES = new String[]{getString(R.string.school_text1), getString(R.string.school_text2)};
        SCApplication.myself.addActivity(this);
        initView();
        initData();
    }

    private void initView() {
        view_pager_school = (ViewPager) findViewById(R.id.view_pager_school);
        school_name = (TextView) findViewById(R.id.school_name);
        school_image = (ImageView) findViewById(R.id.school_image);
        en_tablayout = (EnhanceTabLayout) findViewById(R.id.en_tablayout);
        school_bgImage = (ImageView) findViewById(R.id.school_bgImage);
        back_image = findViewById(R.id.back_image);
        search_school = (EditText) findViewById(R.id.search_school);

    }

    private void initData() {
        name = getIntent().getStringExtra("name");
        school_name.setText(name + "");
        // id defaults to 0 when the extra is missing, and it is only logged in this method.
        id = getIntent().getIntExtra("id", 0);
        Log.d("SchoolActivity", "initData: " + id);
        imageUrl = getIntent().getStringExtra("imageUrl");
        bGImage = getIntent().getStringExtra("bgImage");


        // An empty logo URL shows the img_no_logo placeholder instead of loading anything.
        if (StringUtils.isEmpty(imageUrl)) {
            school_image.setImageResource(R.mipmap.img_no_logo);
        } else {
            // With the memory cache skipped and DiskCacheStrategy.NONE, the logo is fetched again
            // on every launch.
            Glide.with(this).load(imageUrl).asBitmap()
                    .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(school_image);
        }

        // An empty background URL uses the same placeholder as the logo and starts no thread.
        if (StringUtils.isEmpty(bGImage)) {
            school_bgImage.setImageResource(R.mipmap.img_no_logo);
        } else {
            // Downloaded off the main thread; the handler blurs it and shows it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // obtainMessage(0, bitmap).sendToTarget() hands the downloaded bitmap to
                    // handler on the main thread.
                    handler.obtainMessage(0, ImageUtils.downloadBitmap(bGImage)).sendToTarget();
                }
            }).start();
        }

        adapter = new SchoolFragmentAdapter(getSupportFragmentManager());
        view_pager_school.setAdapter(adapter);

        // One tab is added per entry in TAB_TITLES, in array order.
        for (int i = 0; i < TAB_TITLES.length; i++) {
            en_tablayout.addTab(TAB_TITLES[i] + "");
        }

        back_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // This listener moves the TabLayout's selection to follow swipes of the pager.
        view_pager_school.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(en_tablayout.getTabLayout()));
        en_tablayout.setupWithViewPager(view_pager_school);
        // All three tab callbacks are empty, so selecting a tab relies only on the pager link set
        // up above.
        en_tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        search_school.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every edit, including each typed character, and posts the whole current
                // text rather than the change. Clearing the field posts an empty string. The post
                // is not sticky, so only subscribers registered at that moment receive it.
                EventBus.getDefault().post(new EventBusBean("2947", search_school.getText().toString() + ""));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    InputMethodManager manager;
}
