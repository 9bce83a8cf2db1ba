/*
 * Plays one course video, picked by the "id" intent extra, above three tabs and a bar for posting
 * comments or replies. onCreate starts LearnHistory, which fetches the user's saved play record
 * and stores the resume second in playTime and DbAccess, then in every outcome calls getVideoInfo.
 * That loads the cover, decides whether the viewer uploaded the video, asks isBuy for the purchase
 * state, and builds the player so it seeks to the saved second. A progress listener tracks played
 * seconds in time and stops previews at 60 seconds where access is missing. On leaving, addHis
 * posts the reached second once for viewers with access.
 */
package com.example.administrator.selectivecourses.UI;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.administrator.selectivecourses.Adapter.PlayFragmentAdapter;
import com.example.administrator.selectivecourses.Bean.AddCommentBean;
import com.example.administrator.selectivecourses.Bean.AddReplyBean;
import com.example.administrator.selectivecourses.Bean.EventBusBean;
import com.example.administrator.selectivecourses.Bean.OrderDetailBean;
import com.example.administrator.selectivecourses.Bean.PlayRecordListBean;
import com.example.administrator.selectivecourses.Bean.VideoBean;
import com.example.administrator.selectivecourses.Bean.VideoDetailBean;
import com.example.administrator.selectivecourses.Dialog.ShareItemDialog;
import com.example.administrator.selectivecourses.Fragment.PlayDataFragment;
import com.example.administrator.selectivecourses.R;
import com.example.administrator.selectivecourses.SCApplication;
import com.example.administrator.selectivecourses.Util.DbAccess;
import com.example.administrator.selectivecourses.Util.EnhanceTabLayout;
import com.example.administrator.selectivecourses.Util.NoScrollViewPager;
import com.example.administrator.selectivecourses.Util.StringUtils;
import com.example.administrator.selectivecourses.net.ApiImp;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.wevey.selector.dialog.DialogOnClickListener;
import com.wevey.selector.dialog.NormalAlertDialog;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PlayActivity extends AppCompatActivity {
    /**
     * The player view; pause, resume and release go through getCurrentPlayer so a full-screen
     * window, when shown, gets them instead.
     */
    private StandardGSYVideoPlayer detail_player;
    /**
     * Set once getVideoInfo has built the player and cleared when the 60-second rule stops it, so
     * the next getVideoInfo builds it again; it also gates release in onDestroy and rotation
     * handling.
     */
    private boolean isPlay;
    /**
     * True between onPause and the end of the next onResume, which tells onResume that the screen
     * is being returned to rather than shown for the first time.
     */
    private boolean isPause;
    private OrientationUtils orientationUtils;
    private View back_image;
    private EnhanceTabLayout en_tablayout;
    private NoScrollViewPager play_view_pager;
    /**
     * Three tab titles; position 0 hides the comment bar, positions 1 and 2 show it and set
     * commentType.
     */
    private String[] TAB_TITLES;
    private PlayFragmentAdapter adapter;
    private ShareItemDialog dialog;
    private ImageView share_image;
    private String videoUrl;
    /**
     * Purchase result from isBuy: 0 until it answers (or after an unknown code), 200 when bought,
     * 400 when not bought, which turns on the 60-second limit.
     */
    private int state = 0;
    /**
     * 0 sends the bar's text as a new comment and 1 as a reply; switched by EventBus actions "16"
     * and "15".
     */
    private int replyMode = 0;
    private EditText comment_edit;
    private TextView comment_send;
    /**
     * 1 or 2 taken from the selected tab and sent as "type"; selecting tab 0 leaves the last value
     * in place.
     */
    private int commentType = 0;
    PlayDataFragment fragment;
    /**
     * Collects every request except addHis, so onDestroy can drop their pending callbacks at once.
     */
    private CompositeSubscription subscription = new CompositeSubscription();
    /**
     * Last reported play position in whole seconds, e.g. 83,450 ms becomes 83; saving history
     * needs at least 10.
     */
    private int time = 0;
    /**
     * Resume second from the play record, 1 when there is none; multiplied by 1000 as the player's
     * seek start.
     */
    private int playTime = 1;
    private LinearLayout comment_ll;
    /**
     * 1 when the logged-in user is the uploader; such a viewer skips every preview limit and gets
     * history saved.
     */
    private int isMy = 0;
    /**
     * Becomes 1 only after a progress report finds the uploader's school free and equal to the
     * viewer's school.
     */
    private int isFree = 0;
    /**
     * Video id from the intent, used for the record lookup, the info path "/video/" + id and the
     * saved play record.
     */
    String id ;
    /**
     * Thumbnail shown by the player before playback; filled with the cover by getVideoInfo.
     */
    ImageView imageView;
    private ImageView icon_back2;
    private String orderId;
    /**
     * Makes addHis post at most once, since a back button and then onDestroy may both call it.
     */
    private boolean hisSaved;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        // Paired with unregister in onDestroy; onEvent switches the bar between comment and reply
        // mode.
        EventBus.getDefault().register(this);
        TAB_TITLES = new String[] {getString(R.string.my_t56) ,getString(R.string.my_t58),getString(R.string.my_t57)};
        detail_player = (StandardGSYVideoPlayer) findViewById(R.id.detail_player);
        comment_ll = (LinearLayout) findViewById(R.id.comment_ll);
        share_image = (ImageView) findViewById(R.id.share_image);
        back_image = findViewById(R.id.back_image);
        en_tablayout = (EnhanceTabLayout) findViewById(R.id.en_tablayout);
        play_view_pager = (NoScrollViewPager) findViewById(R.id.view_play_pager);
        comment_edit = (EditText) findViewById(R.id.comment_edit);
        comment_send = (TextView) findViewById(R.id.comment_send);
        icon_back2=(ImageView) findViewById(R.id.icon_back2);
        SCApplication.myself.addActivity(PlayActivity.this);
        id=getIntent().getStringExtra("id");
        // Stored for other code on this screen; addComment reads it back as "relationId".
        DbAccess.setVideoId(""+id);
        fragment = new PlayDataFragment();
        // The record request is answered on the main thread, so its callback cannot run before
        // initData below has created orientationUtils and the thumbnail view that getVideoInfo
        // uses.
        LearnHistory();
        initData();
    }

    private void initData() {
        // Before closing, saves the reached second when the viewer uploaded, bought (state 200) or
        // has free school access, and played at least 10 seconds; under 10 it closes without a
        // record. E.g. state 200 and time 42 posts "42". Several matching cases each call addHis,
        // but hisSaved keeps it to one post.
        icon_back2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMy==1) {
                    if (time<10){
                        finish();
                        return;
                    }else{
                        addHis(time+"");
                    }
                }
                if (state==200) {
                    if (time<10){
                        finish();
                        return;
                    }else{
                        addHis(time+"");
                    }
                }
                if (isFree==1) {
                    if (time<10){
                        finish();
                        return;
                    }else{
                        addHis(time+"");
                    }
                }
                finish();
            }
        });
        // Supplies the pager's pages; the tabs below follow it.
        adapter = new PlayFragmentAdapter(getSupportFragmentManager());
        play_view_pager.setAdapter(adapter);

        // One tab per title, in the order position 0, 1, 2 used by the listener.
        for (int i=0;i<TAB_TITLES.length;i++){
            en_tablayout.addTab(TAB_TITLES[i]+"");
        }

        // Keeps views inside the pages from taking focus.
        play_view_pager.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // The two links keep tabs and pager in step in both directions: swiping moves the tab,
        // selecting a tab moves the page.
        en_tablayout.setupWithViewPager(play_view_pager);
        play_view_pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(en_tablayout.getTabLayout()));
        en_tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                play_view_pager.setCurrentItem(tab.getPosition(), true);
                // Only the two comment tabs show the input bar.
                if(tab.getPosition()==1||tab.getPosition()==2){
                    comment_ll.setVisibility(View.VISIBLE);
                }else {
                    comment_ll.setVisibility(View.GONE);
                }
                // Decides the "type" sent with comments and replies and the action name of the
                // refresh event they post.
                if (tab.getPosition() == 1) {
                    commentType = 1;
                } else if (tab.getPosition() == 2) {
                    commentType = 2;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Same close rule as icon_back2: save the reached second for viewers with access who
        // played 10 seconds or more, then finish.
        back_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMy==1) {
                    if (time<10){
                        finish();
                        return;
                    }else{
                        addHis(time+"");
                    }
                }
                if (state==200) {
                    if (time<10){
                        finish();
                        return;
                    }else{
                        addHis(time+"");
                    }
                }
                if (isFree==1) {
                    if (time<10){
                        finish();
                        return;
                    }else{
                        addHis(time+"");
                    }
                }
                finish();
            }
        });
        share_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog on each tap.
                dialog = new ShareItemDialog(PlayActivity.this, R.style.testDialog);
                dialog.show();
            }
        });
        // The player's own title and back button are hidden because this screen has its own back
        // buttons.
        detail_player.getTitleTextView().setVisibility(View.GONE);
        detail_player.getBackButton().setVisibility(View.GONE);
        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Log.d("playActivity", "initData: " + videoUrl);
        // Links device rotation to the player; enabled here, again in onPrepared, and turned off
        // while the lock is on.
        orientationUtils = new OrientationUtils(this, detail_player);
        orientationUtils.setEnable(true);
        detail_player.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rotates first, then opens the player's full-screen window.
                orientationUtils.resolveByClick();
                detail_player.startWindowFullscreen(PlayActivity.this, true, true);
            }
        });
        comment_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text stops with a toast; otherwise replyMode picks reply or comment, and
                // both need a logged-in user.
                if (StringUtils.isEmpty(comment_edit.getText().toString())) {
                    Toast.makeText(PlayActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
                } else {
                    if (replyMode == 1) {
                        if (!DbAccess.getisLogin()) {
                            Toast.makeText(PlayActivity.this, "用户未登录不能回复", Toast.LENGTH_SHORT).show();
                        } else {
                            addReply();
                        }
                    } else if (replyMode == 0) {
                        if (!DbAccess.getisLogin()) {
                            Toast.makeText(PlayActivity.this, "用户未登录不能评论", Toast.LENGTH_SHORT).show();
                        } else {
                            addComment();
                        }

                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Returns to portrait first; backFromWindowFull is true when it closed a full-screen
        // window, so back then leaves full screen instead of the screen. On a real close,
        // onDestroy saves history.
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Action "15" turns the bar into a reply to the named user, shown as "@" plus the content in
     * the hint; "16" returns to comment mode. Other actions, such as "21" posted after sending on
     * tab 2, change nothing here.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onEvent(EventBusBean eventBusBean) {
        if (eventBusBean.getAction().equals("15")) {
            String content = "" + eventBusBean.getContent();
            Log.d("", "onEvent: " + content);
            comment_edit.setHint(getString(R.string.my_t59) + "@" + content);
            replyMode = 1;
        } else if (eventBusBean.getAction().equals("16")) {
            String content = "" + eventBusBean.getContent();
            Log.d("", "onEvent: " + content);
            comment_edit.setHint(getString(R.string.my_t60) + "");
            replyMode = 0;
        }
    }

    @Override
    protected void onPause() {
        // Pauses whichever player is current, full-screen or inline, before the activity pauses.
        detail_player.getCurrentPlayer().onVideoPause();
        super.onPause();
        isPause = true;
    }

    @Override
    protected void onResume() {
        // Another play screen may have replaced the shared video id; the fragments read it on resume.
        DbAccess.setVideoId(""+id);
        // getVideoInfo's builder reads the seek start from DbAccess, so the resume second is
        // published again here.
        DbAccess.setplayTime(playTime);
        detail_player.getCurrentPlayer().onVideoResume(false);
        super.onResume();
        // The first resume leaves the video to LearnHistory's answer (with the saved place, or from
        // the start when there is none); coming back refreshes the info (owner, bought), which may
        // have changed meanwhile.
        if (isPause) getVideoInfo();
        isPause = false;
    }

    @Override
    protected void onDestroy() {
        // unsubscribe drops pending callbacks of collected requests, so none reaches the closed
        // screen.
        super.onDestroy();
        subscription.unsubscribe();
        // Only a player that getVideoInfo built is released.
        if (isPlay) {
            detail_player.getCurrentPlayer().release();
        }
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        // Clears sticky events so a reply-mode event left here is not delivered to the next
        // subscriber.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
        // Same save rule as the back buttons, without finish; when a button already saved,
        // hisSaved stops a second post.
        if (isMy==1) {
            if (time<10){

            }else{
                addHis(time+"");
            }
        }
        if (state==200) {
            if (time<10){

            }else{
                addHis(time+"");
            }
        }
        if (isFree==1) {
            if (time<10){

            }else{
                addHis(time+"");
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation is forwarded only while the video is built and not paused.
        if (isPlay && !isPause) {
            detail_player.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
        }
    }

    /**
     * Asks the server for this user's record of this video. The first entry's timeSchedule becomes
     * the resume second and an empty list gives 1. Failures and non-200 answers still go on to
     * getVideoInfo, so the video loads in every case.
     */
    private void LearnHistory() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("userId", DbAccess.getUserId());
        hashMap.put("videoId", id);
        subscription.add(ApiImp.get()
                .historyVideo(hashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PlayRecordListBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("", "onError: " + e);
                        getVideoInfo();
                    }

                    @Override
                    public void onNext(PlayRecordListBean playRecordListBean) {
                        if (playRecordListBean.getState() == 200) {
                            if (playRecordListBean.getData().getContent().size() > 0) {
                                playTime = playRecordListBean.getData().getContent().get(0).getTimeSchedule();
                                DbAccess.setplayTime(playTime);
                            } else {
                                playTime = 1;
                                DbAccess.setplayTime(1);
                            }
                            getVideoInfo();
                        } else {
                            Toast.makeText(PlayActivity.this, "" + playRecordListBean.getMessage(), Toast.LENGTH_SHORT).show();
                            getVideoInfo();
                        }
                    }
                }));
    }

    /**
     * Loads the video details. Each answer refreshes the cover, isMy and the purchase state; the
     * player itself is built only when isPlay is false.
     */
    private void getVideoInfo() {
        subscription.add(ApiImp.get()
                .getVideoInfo("/video/" + id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VideoDetailBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(final VideoDetailBean videoBean) {
                        if (videoBean.getState() == 200) {
                            // The cover skips the memory and disk caches, so each load fetches it
                            // again.
                            Glide.with(PlayActivity.this)
                                    .load(videoBean.getData().getCoverImageURL())
                                    .asBitmap()
                                    .skipMemoryCache(true)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .into(imageView);
                            if (StringUtils.isEmpty(videoBean.getData().getPlayURL()) || videoBean.getData().getPlayURL().length() < 4) {
                                videoUrl =  videoBean.getData().getPlayURL();
                            } else {
                                if (videoBean.getData().getPlayURL().substring(0, 4).equals("http")) {
                                    videoUrl =  videoBean.getData().getPlayURL();
                                } else {
                                    videoUrl =  videoBean.getData().getPlayURL();
                                }
                            }

                            // Worked out again on every answer, so returning after logging in as
                            // another user updates it.
                            if (DbAccess.getUserId()==videoBean.getData().getUser().getUserId()){
                                isMy=1;
                            }else{
                                isMy=0;
                            }

                            // Runs alongside the build below; until it answers, state keeps its
                            // old value (0 on the first load), and the 400 rule cannot trigger.
                            isBuy(videoBean.getData().getVideoId());

                            // A player that holds the video keeps it (and the place reached); only a
                            // first load or a player stopped by the 60 s rule is set up.
                            if (isPlay) return;
                            isPlay = true;
                            Log.d("", "onNext: " + videoUrl);
                            // Kept final so the progress listener can rebuild the player with an
                            // empty URL to stop playback.
                            final GSYVideoOptionBuilder gsyVideoOption =new GSYVideoOptionBuilder();
                            // Seek start is the saved second in milliseconds, e.g. 75 becomes
                            // 75000.
                            gsyVideoOption
                                    .setThumbImageView(imageView)
                                    .setSeekOnStart(DbAccess.getplayTime() * 1000)
                                    .setIsTouchWiget(true)
                                    .setRotateViewAuto(true)
                                    .setLockLand(true)
                                    .setAutoFullWithSize(true)
                                    .setShowFullAnimation(false)
                                    .setNeedLockFull(true)
                                    .setUrl(videoUrl + "")
                                    .setCacheWithPlay(true)
                                    .setVideoTitle(videoBean.getData().getVideoName() + "")
                                    .setVideoAllCallBack(new GSYSampleCallBack() {
                                        // Rotation is enabled again once the video is ready.
                                        @Override
                                        public void onPrepared(String url, Object... objects) {
                                            super.onPrepared(url, objects);
                                            orientationUtils.setEnable(true);
                                            isPlay = true;
                                        }

                                        // Leaving full screen returns the screen to portrait.
                                        @Override
                                        public void onQuitFullscreen(String url, Object... objects) {
                                            super.onQuitFullscreen(url, objects);
                                            if (orientationUtils != null) {
                                                orientationUtils.backToProtVideo();
                                            }
                                        }
                                    })
                                    .setLockClickListener(new LockClickListener() {
                                        // While the lock is on, rotation is off.
                                        @Override
                                        public void onClick(View view, boolean lock) {
                                            if (orientationUtils != null) {
                                                orientationUtils.setEnable(!lock);
                                            }
                                        }
                                    }).setGSYVideoProgressListener(new GSYVideoProgressListener() {
                                // Enforces the preview rules on each report, in this order:
                                // uploaders play freely. Guests may watch free videos, but a
                                // charged video stops at 60 seconds and opens login. Viewers at a
                                // free school matching the uploader's play freely. Otherwise, when
                                // state is 400, playback stops at 60 seconds and offers a
                                // purchase.
                                @Override
                                public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                                    // Integer seconds, e.g. 61,900 ms gives 61.
                                    time=currentPosition/1000;
                                    if (isMy==1){
                                        return;
                                    }
                                    if (!DbAccess.getisLogin()) {
                                        if (videoBean.getData().getIsCharge()==1){
                                            // 60,000 to 60,999 ms gives 60, so the first report at
                                            // or past one minute stops a charged video for a
                                            // guest.
                                            if (currentPosition / 1000 >= 60) {
                                                isPlay=false;
                                                // Rebuilding with an empty URL stops playback; with
                                                // isPlay false, the getVideoInfo run by onResume
                                                // after login builds the real video again.
                                                gsyVideoOption.setUrl("")
                                                        .build(detail_player);
                                                // Request code 1, with "activity" = "1" passed to
                                                // the login screen.
                                                startActivityForResult(new Intent(PlayActivity.this, LoginActivity.class).putExtra("activity", "1"), 1);
                                                return;
                                            }
                                        }else{
                                            return;
                                        }
                                    }
                                    // A free school only counts when it matches the viewer's; a
                                    // free school that doesn't match falls through to the purchase
                                    // check, and a non-free school resets isFree to 0.
                                    if (videoBean.getData().getUser().getSchool().getIsFree()==1){
                                        if (DbAccess.getMySchoolId()==videoBean.getData().getUser().getSchool().getSchoolId()){
                                            isFree=1;
                                            return;
                                        }
                                    }else{
                                        if (videoBean.getData().getUser().getSchool().getIsFree()==0){
                                            isFree=0;
                                        }
                                    }
                                    // Not bought: below 60,000 ms nothing happens; from there,
                                    // playback stops and a dialog offers leaving (left) or
                                    // ordering (right).
                                    if (state == 400) {
                                        if (currentPosition < 60 * 1000) {

                                        } else {
                                            // Cleared so a later getVideoInfo builds the player
                                            // again.
                                            isPlay=false;
                                            gsyVideoOption.setUrl("")
                                                    .build(detail_player);
                                            NormalAlertDialog dialog = new NormalAlertDialog.Builder(PlayActivity.this)
                                                    .setHeight(0.23f)
                                                    .setWidth(0.65f)
                                                    .setTitleVisible(true)
                                                    .setTitleText(getString(R.string.my_t61) + "")
                                                    .setTitleTextColor(R.color.black_light)
                                                    .setContentText(getString(R.string.my_t62) + "")
                                                    .setContentTextColor(R.color.black_light)
                                                    .setLeftButtonText(getString(R.string.my_t63) + "")
                                                    .setCanceledOnTouchOutside(false)
                                                    .setLeftButtonTextColor(R.color.gray)
                                                    .setRightButtonText(getString(R.string.my_t64) + "")
                                                    .setRightButtonTextColor(R.color.black_light)
                                                    .setOnclickListener(new DialogOnClickListener() {
                                                        @Override
                                                        public void clickLeftButton(View view) {
                                                            finish();
                                                        }

                                                        @Override
                                                        public void clickRightButton(View view) {
                                                            // Places an order for this video; see addOrder.
                                                            addOrder(videoBean.getData().getVideoId());
                                                        }
                                                    })
                                                    .build();
                                            dialog.show();
                                        }
                                    } else {

                                        // Reached when state is 0 or 200, i.e. no purchase answer
                                        // yet or bought.
                                        Log.i("", "onProgress:" + "progress " + progress + "secProgress" + secProgress + "currentPosition" + currentPosition + "duration" + duration);
                                    }
                                }
                            })
                                    .build(detail_player);
                            Log.d("PlayActivity", "onNext: " + videoUrl);
                        } else {
                            // A non-200 answer shows the server message and leaves the player
                            // unbuilt, with isPlay unchanged.
                            Toast.makeText(PlayActivity.this, "" + videoBean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }

    /**
     * Creates an order of this video for the current user; success opens OrderActivity and closes
     * this screen, and failure shows the server message.
     */
    private void addOrder(int videoId) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("buyerUser", DbAccess.getUserId());
        hashMap.put("video", videoId);
        subscription.add(ApiImp.get()
                .addOrder(hashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OrderDetailBean>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("", "onError: " + e);
                    }

                    @Override
                    public void onNext(OrderDetailBean orderDetailBean) {
                        if (orderDetailBean.getState() == 200) {
                            startActivity(new Intent(PlayActivity.this, OrderActivity.class));
                            finish();
                        } else {
                            Toast.makeText(PlayActivity.this, "" + orderDetailBean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }

    /**
     * Keeps chars 0 to 255 as they are and replaces every other char with its UTF-8 bytes as
     * "%XX", e.g. '€' becomes "%E2%82%AC".
     */
    public static String toUtf8String(String s) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // A char is never negative, so this keeps exactly the range up to 255, spaces
            // included.
            if (c >= 0 && c <= 255) {
                sb.append(c);
            } else {
                byte[] b;
                try {
                    b = String.valueOf(c).getBytes("utf-8");
                } catch (Exception ex) {
                    System.out.println(ex);
                    // If encoding throws, the char is dropped because no bytes are appended.
                    b = new byte[0];
                }
                for (int j = 0; j < b.length; j++) {
                    int k = b[j];
                    // Java bytes are signed: 0xE2 arrives as -30, and adding 256 gives 226,
                    // printed as "E2". Only chars above 255 get here, so each of their UTF-8 bytes
                    // is at least 0x80 and prints as two digits.
                    if (k < 0)
                        k += 256;
                    sb.append("%" +
                            java.lang.Integer.toHexString(k).toUpperCase());
                }
            }
        }
        return sb.toString();
    }

    /**
     * Posts the bar's text as a comment on the video id stored in DbAccess, with the current tab's
     * type.
     */
    private void addComment() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("user", DbAccess.getUserId());
        hashMap.put("type", commentType);
        hashMap.put("content", comment_edit.getText().toString());
        hashMap.put("relationId", DbAccess.getVideoId());

        subscription.add(new ApiImp().addComment(hashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AddCommentBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("", "onError: " + e);
                    }

                    @Override
                    public void onNext(AddCommentBean bean) {
                        if (bean.getState() == 200) {
                            Toast.makeText(PlayActivity.this, "已发送", Toast.LENGTH_SHORT).show();
                            comment_edit.setText("");
                            // Action is the type followed by "1", e.g. tab 1 gives "11", so other
                            // subscribers can refresh; the text is cleared only on success.
                            EventBus.getDefault().post(new EventBusBean(commentType + "" + 1, 1));
                        } else {
                            Toast.makeText(PlayActivity.this, bean.getMessage() + "", Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }

    /**
     * Posts the bar's text as a reply to the comment whose id is held in DbAccess.getNumId.
     */
    private void addReply() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("user", DbAccess.getUserId());
        hashMap.put("type", commentType);
        hashMap.put("content", comment_edit.getText().toString());
        hashMap.put("comment", DbAccess.getNumId());
        subscription.add(ApiImp.get()
                .addReply(hashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AddReplyBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("", "onError: " + e);
                    }

                    @Override
                    public void onNext(AddReplyBean bean) {
                        if (bean.getState() == 200) {
                            Toast.makeText(PlayActivity.this, "" + getString(R.string.my_t65), Toast.LENGTH_SHORT).show();
                            comment_edit.setText("");
                            // Same refresh event as addComment, e.g. "21" on tab 2.
                            EventBus.getDefault().post(new EventBusBean(commentType + "" + 1, 1));
                        } else {
                            Toast.makeText(PlayActivity.this, bean.getMessage() + "", Toast.LENGTH_SHORT).show();
                        }
                    }

                }));
    }

    /**
     * Checks whether the current user bought the video.
     */
    private void isBuy(int videoId) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("videoId", videoId);
        hashMap.put("userId", DbAccess.getUserId());
        subscription.add(ApiImp.get()
                .isBuy(hashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OrderDetailBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("", "onError: " + e);
                    }

                    @Override
                    public void onNext(OrderDetailBean orderDetailBean) {
                        // 200 gives access and lets history be saved; 400 turns on the 60-second
                        // limit. Any other code shows the message and keeps the earlier state.
                        if (orderDetailBean.getState() == 200) {
                            state=200;
                        } else  if(orderDetailBean.getState() == 400){
                            state=400;
                        }else{
                            Toast.makeText(PlayActivity.this, "" + orderDetailBean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }
    /**
     * Saves the reached second, e.g. "42", as this user's play record for the video.
     */
    private void addHis(String time){
        // hisSaved is set before the request, so a failed post is not sent again.
        if (hisSaved) return;
        hisSaved = true;
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("user", DbAccess.getUserId());
        hashMap.put("video", id);
        hashMap.put("timeSchedule", time);
        // Sent as the screen closes (and from onDestroy), so it is not released with the screen's requests.
        ApiImp.get()
                .addPlayRecord(hashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VideoBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("", "onError: " + e);
                    }

                    @Override
                    public void onNext(VideoBean bean) {
                        if (bean.getState() != 200) {
                            Toast.makeText(PlayActivity.this, bean.getMessage() + "", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
