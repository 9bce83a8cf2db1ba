/*
 * Shows the app's main screen: a pager of fragments from MainFragmentAdapter, tied in both
 * directions to a TabLayout with three custom tab views, each holding a title and a selector icon.
 * onCreate reads the titles from string resources, finds the views, wires the pager and tab
 * listeners, asks for the camera permission, registers the activity with SCApplication.myself and
 * adds the tabs last. The answer to a permission request arrives later in
 * onRequestPermissionsResult, which shows a toast only when the permission was refused.
 */
package com.example.administrator.selectivecourses.UI;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.selectivecourses.Adapter.MainFragmentAdapter;
import com.example.administrator.selectivecourses.R;
import com.example.administrator.selectivecourses.SCApplication;
import com.example.administrator.selectivecourses.Util.NoScrollViewPager;

public class MainActivity extends FragmentActivity {

    private MainFragmentAdapter adapter;
    private NoScrollViewPager view_pager;
    private TabLayout tab_layout;
    /**
     * Filled in onCreate because getString needs a created Context; index i must match
     * TAB_IMAG[i].
     */
    private String[] TAB_TITLES;
    /**
     * setTabs loops over this array's length (3), so TAB_TITLES needs at least as many entries or
     * setTabs throws ArrayIndexOutOfBoundsException.
     */
    private final int[] TAB_IMAG = {
            R.drawable.selector_home,
            R.drawable.selector_free,
            R.drawable.selector_my
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        TAB_TITLES = new String[]{
                getString(R.string.home_text),
                getString(R.string.free_text),
                getString(R.string.my_text)
        };
        initView();
        // Must run after initView, which sets view_pager and tab_layout, and before setTabs, so
        // the listeners exist when the tabs are added.
        initPager();
        // The boolean result is ignored; when the permission is missing, the answer comes later
        // through onRequestPermissionsResult with request code 2.
        checkVideoPermission(this);
        SCApplication.myself.addActivity(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setTabs(tab_layout,getLayoutInflater(),TAB_TITLES,TAB_IMAG);
    }
    private void initView(){
        view_pager = (NoScrollViewPager) findViewById(R.id.view_pager);
        tab_layout = (TabLayout) findViewById(R.id.tab_layout);
    }

    public static final int RESULT_CODE_STARTAUDIO = 1;
    public static final int RESULT_CODE_STARTCAMERA = 2;
    /**
     * Returns true only when the permission is already granted. Otherwise it starts a system
     * request with `what` as the request code and returns false, so a false result means "asked"
     * and not "refused".
     */
    protected boolean checkPermission(String premission, Activity activity, int what) {
        boolean ret = false;
        if (ContextCompat.checkSelfPermission(activity, premission)
                != PackageManager.PERMISSION_GRANTED) {
            // 权限没有开启，开启它
            Log.w("N2m", "checkPermission, no permission:" + premission);
            ret = false;
            if (activity != null) {
                ActivityCompat.requestPermissions(activity,
                        new String[] {premission}, what);
            }
        } else {
            // 权限已开启
            Log.i("N2m", "checkPermission, has permission:" + premission);
            ret = true;
        }

        return ret;
    }
    // Requires Manifest.permission.RECORD_AUDIO
    public boolean checkAudioPermission(Activity activity) {
        return checkPermission(Manifest.permission.RECORD_AUDIO,
                activity,
                RESULT_CODE_STARTAUDIO);
    }
    // Requires Manifest.permission.CAMERA
    public boolean checkVideoPermission(Activity activity) {
        return checkPermission(Manifest.permission.CAMERA,
                activity,
                RESULT_CODE_STARTCAMERA);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each request asks for a single permission, so only grantResults[0] is read; code 1 is
        // audio, code 2 is camera, and any other code is ignored.
        switch (requestCode) {
            case RESULT_CODE_STARTAUDIO: {
                // grantResults is empty when the request is interrupted: that counts as not granted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    Toast.makeText(this, "请开启应用录音权限", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case RESULT_CODE_STARTCAMERA: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    Toast.makeText(this, "请开启应用拍照权限", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }
    /**
     * 初始化ViewPager
     */
    private void initPager() {
        adapter = new MainFragmentAdapter(getSupportFragmentManager());
        view_pager.setAdapter(adapter);
        // In this class pages change only through onTabSelected below.
        view_pager.setNoScroll(true);
        // Page changes move the tab indicator, and the tab listener below moves the pager, so the
        // two stay in step whichever side changes first.
        view_pager.addOnPageChangeListener(
                new TabLayout.TabLayoutOnPageChangeListener(tab_layout));
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Passing false jumps straight to the page without the smooth-scroll animation.
                view_pager.setCurrentItem(tab.getPosition(),false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * 初始化Tabs
     */
    private void setTabs(TabLayout tabLayout, LayoutInflater inflater, String[] tabNames, int[] tabIconIds){
        // Tab i gets title tabNames[i] and icon tabIconIds[i]; tabs are added in array order, so
        // tab position i matches pager page i.
        for (int i = 0; i < tabIconIds.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            View view = inflater.inflate(R.layout.item_main_menu,null);
            tab.setCustomView(view);
            TextView txtTabName = view.findViewById(R.id.txt_tab);
            txtTabName.setText(tabNames[i]);
            ImageView imgTabIcon = view.findViewById(R.id.img_tab);
            imgTabIcon.setImageResource(tabIconIds[i]);
            tabLayout.addTab(tab);
        }
    }


}
