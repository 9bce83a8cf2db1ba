/*
 * Plays the live stream named by the "id" extra and fills three horizontal course rows beneath the
 * player. initView wires the views, the player and an OrientationUtils helper, then starts two
 * requests. setOrder loads the live record, teacher avatar and player setup, then starts playback
 * and chains getGoodTeacherVideo for that teacher. getGoodVideo fills the top and trending rows
 * from a single list request. Every request runs on an IO thread, delivers on the main thread and
 * is held in one CompositeSubscription cleared in onDestroy. The isPlay and isPause flags, set by
 * the player setup and the lifecycle callbacks, gate rotation into fullscreen.
 */
package com.example.administrator.selectivecourses.UI;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.administrator.selectivecourses.Adapter.HorizontalPlayAdapter;
import com.example.administrator.selectivecourses.Bean.LiveOrderBean;
import com.example.administrator.selectivecourses.Bean.VideoBean;
import com.example.administrator.selectivecourses.R;
import com.example.administrator.selectivecourses.Util.DbAccess;
import com.example.administrator.selectivecourses.Util.NewCornerTransform;
import com.example.administrator.selectivecourses.Util.StringUtils;
import com.example.administrator.selectivecourses.net.ApiImp;
import com.makeramen.roundedimageview.RoundedImageView;
import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class LiveActivity extends AppCompatActivity {

    private SurfaceHolder mHolderCam1;
    RoundedImageView play_teacherImage;
    private RecyclerView horizontal_recycle3;
    private HorizontalPlayAdapter adapter;
    private List<VideoBean.DataBean.ContentBean> teacherVideos;
    private List<VideoBean.DataBean.ContentBean> topCourses;
    private List<VideoBean.DataBean.ContentBean> trendingVideos;
    private RecyclerView horizontal_recycle2;
    private RecyclerView horizontal_recycle;
    private TextView play_teacherName;
    private TextView play_schoolName;
    private TextView play_video_name;
    private String[] TAB_TITLES;
    private LinearLayout mingshi_ll;
    private ImageView icon_back2;
    SurfaceView surfaceView;

    /**
     * Live id from the launching intent; when the extra is absent Java concatenation makes the
     * request path "/live/null".
     */
    String id;
    /**
     * Collects all three requests so one unsubscribe in onDestroy stops their callbacks from
     * touching views of a destroyed activity.
     */
    private CompositeSubscription subscription = new CompositeSubscription();


    /**
     * Thumbnail view built in code rather than from the layout; setOrder hands it to the player
     * builder as the cover image.
     */
    ImageView imageView;

    StandardGSYVideoPlayer detail_player;

    private OrientationUtils orientationUtils;

    /**
     * True once a live record has arrived and the player is configured; it stays false if setOrder
     * fails, which keeps rotation inert and skips the release in onDestroy.
     */
    private boolean isPlay;
    /**
     * Set in onPause and cleared in onResume, so onConfigurationChanged ignores rotations while
     * the activity is in the background.
     */
    private boolean isPause;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        initView();

    }

    private void initView() {
        horizontal_recycle = (RecyclerView) findViewById(R.id.horizontal_recycle);
        horizontal_recycle2 = (RecyclerView) findViewById(R.id.horizontal_recycle2);
        horizontal_recycle3 = (RecyclerView) findViewById(R.id.horizontal_recycle3);
        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        detail_player = (StandardGSYVideoPlayer) findViewById(R.id.detail_player1);


        play_teacherImage = (RoundedImageView) findViewById(R.id.play_teacherImage);
        play_teacherName = (TextView) findViewById(R.id.play_teacherName);
        play_schoolName = (TextView) findViewById(R.id.play_schoolName);
        play_video_name = (TextView) findViewById(R.id.play_video_name);
        mingshi_ll = (LinearLayout) findViewById(R.id.mingshi_ll);
        icon_back2 = (ImageView) findViewById(R.id.icon_back2);
        // The player's own back button is hidden; icon_back2 closes the screen instead.
        detail_player.getBackButton().setVisibility(View.GONE);
        //获取详情ID
        Intent intent = getIntent();
        id = intent.getStringExtra("id");

        //设置订单信息
        setOrder(id);

        // setOrder's callback is delivered on the main thread after initView returns, so these
        // lists exist before any response adds to them.
        teacherVideos = new ArrayList<>();
        topCourses = new ArrayList<>();
        trendingVideos = new ArrayList<>();

        // Runs alongside setOrder; the two responses may arrive in either order, and each fills
        // only its own rows.
        getGoodVideo();

        // Each RecyclerView gets its own LayoutManager, because one manager instance cannot be
        // attached to two lists.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        horizontal_recycle.setLayoutManager(manager);

        LinearLayoutManager manager2 = new LinearLayoutManager(this);
        manager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        horizontal_recycle2.setLayoutManager(manager2);


        LinearLayoutManager manager3 = new LinearLayoutManager(this);
        manager3.setOrientation(LinearLayoutManager.HORIZONTAL);
        horizontal_recycle3.setLayoutManager(manager3);

        icon_back2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LiveActivity.this.finish();
            }
        });


        //外部辅助的旋转，帮助全屏
        orientationUtils = new OrientationUtils(this, detail_player);
        // Rotation help is on from the start and enabled again in onPrepared once the stream is
        // ready.
        orientationUtils.setEnable(true);

        //设置全屏按键功能
        detail_player.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rotates the screen first, then moves the player into a full-window view.
                orientationUtils.resolveByClick();

                //第一个true是否需要隐藏ActionBar，第二个true是否需要隐藏StatusBar
                detail_player.startWindowFullscreen(LiveActivity.this, true, true);
            }
        });


    }

    @Override
    public void onBackPressed() {
        // Back first returns the orientation helper to portrait.
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        // If the player was in window fullscreen, this exits it and consumes the press; only
        // otherwise does the activity close.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any request still in flight so no callback runs after destruction.
        subscription.unsubscribe();
        // Releases the player only when setOrder configured it.
        if (isPlay) {
            detail_player.getCurrentPlayer().release();
        }
        if (orientationUtils != null) {
            detail_player.getCurrentPlayer().release();
            orientationUtils.releaseListener();

        }
        orientationUtils.releaseListener();
    }

    private void getGoodTeacherVideo(String user_id) {
        // Asks for the teacher's videos with isSale 1 and isOpen 1, filtered by the user id taken
        // from the live record.
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("isSale", 1);
        maps.put("isOpen", 1);
        maps.put("userId", user_id);
        subscription.add(ApiImp.get().goodTeacherVideoList(maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VideoBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures show the raw exception text in a toast and log it under the
                        // player library's tag.
                        Toast.makeText(LiveActivity.this, "" + e, Toast.LENGTH_SHORT).show();
                        Log.d(GSYVideoBaseManager.TAG, "onError: " + e);
                    }

                    @Override
                    public void onNext(VideoBean videoBean) {
                        if (videoBean.getState() == 200) {
                            // An empty result hides the whole famous-teacher section; otherwise
                            // the section is shown and the items are appended.
                            if (videoBean.getData().getContent().size() < 1) {
                                mingshi_ll.setVisibility(View.GONE);
                            } else {
                                mingshi_ll.setVisibility(View.VISIBLE);
                                teacherVideos.addAll(videoBean.getData().getContent());

                                // The shared adapter field is overwritten by each response here
                                // and in getGoodVideo, so it points at whichever adapter was built
                                // last; each RecyclerView keeps its own adapter.
                                adapter = new HorizontalPlayAdapter(LiveActivity.this, teacherVideos);
                                horizontal_recycle.setAdapter(adapter);
                            }

                        } else {
                            Toast.makeText(LiveActivity.this, "" + videoBean.getMessage(), Toast.LENGTH_SHORT).show();

                        }
                    }
                }));
    }


    private void getGoodVideo() {
        // Only isSale 1 is sent, so this list is not tied to the current teacher.
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("isSale", 1);
        subscription.add(ApiImp.get().goodVideoList(maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VideoBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(LiveActivity.this, "" + e, Toast.LENGTH_SHORT).show();
                        Log.d(GSYVideoBaseManager.TAG, "onError: " + e);
                    }

                    @Override
                    public void onNext(VideoBean videoBean) {
                        if (videoBean.getState() == 200) {
                            // Both rows receive the same items, but in two separate lists, so the
                            // two adapters never share a backing list.
                            topCourses.addAll(videoBean.getData().getContent());
                            trendingVideos.addAll(videoBean.getData().getContent());
                            adapter = new HorizontalPlayAdapter(LiveActivity.this, topCourses);
                            horizontal_recycle2.setAdapter(adapter);

                            adapter = new HorizontalPlayAdapter(LiveActivity.this, trendingVideos);
                            horizontal_recycle3.setAdapter(adapter);
                        } else {
                            Toast.makeText(LiveActivity.this, "" + videoBean.getMessage(), Toast.LENGTH_SHORT).show();

                        }
                    }
                }));
    }



    @Override
    protected void onPause() {
        // Pauses playback before the activity pauses; the flag then blocks rotation fullscreen
        // until onResume.
        detail_player.getCurrentPlayer().onVideoPause();
        super.onPause();
        isPause = true;
    }

    @Override
    protected void onResume() {
        // Resumes the player before the activity resumes, then clears the pause flag.
        detail_player.getCurrentPlayer().onVideoResume(false);
        super.onResume();
        isPause = false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //如果旋转了就全屏
        if (isPlay && !isPause) {
            // Goes fullscreen on rotation only when a stream is configured and the activity is in
            // the foreground, hiding the action bar and status bar as the fullscreen button does.
            detail_player.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
        }
    }

    private void setOrder(String id) {
        // Fetches the live record at "/live/{id}"; a success configures the player and chains the
        // teacher request, anything else leaves the player untouched.
        subscription.add(ApiImp.get().liveOrder("/live/" + id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LiveOrderBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only a log line is written: the player stays unconfigured,
                        // isPlay stays false and the teacher row is never requested.
                        Log.e("", "onError: " + e);
                    }

                    @Override
                    public void onNext(final LiveOrderBean liveOrderBean) {
                        // Corner radius of 5 dp converted to pixels, e.g. about 15 px on a screen
                        // with density 3.
                        NewCornerTransform transform = new NewCornerTransform(LiveActivity.this, CommonUtil.dip2px(LiveActivity.this, 5));
                        transform.setExceptCorner(true, true, true, true);

                        if (liveOrderBean.getState() == 200) {
                            // An empty avatar address falls back to the bundled placeholder image.
                            if (StringUtils.isEmpty("" + liveOrderBean.getData().getUser().getHeadImageURL())) {
                                play_teacherImage.setImageResource(R.mipmap.head_sculpture);
                            } else {
                                // With the memory cache skipped and disk caching off, the avatar
                                // is downloaded again on every visit.
                                Glide.with(LiveActivity.this).
                                        load("" + liveOrderBean.getData().getUser().getHeadImageURL())
                                        .asBitmap()
                                        .skipMemoryCache(true)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .transform(transform)
                                        .into(play_teacherImage);
                            }

                            String url = liveOrderBean.getData().getStreamAddress() + "";
                            // Set before the player is built, so a rotation or destroy arriving
                            // during setup already treats the player as active.
                            isPlay = true;
                            Log.d("", "onNext: " + url);
                            //增加title
                            GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
                            // The builder collects the thumbnail, rotation, caching and fullscreen
                            // options, the stream URL and the title, then applies them to
                            // detail_player in build.
                            gsyVideoOption.setThumbImageView(imageView)
                                    .setIsTouchWiget(true)
                                    .setRotateViewAuto(true)
                                    .setCacheWithPlay(true)
                                    .setLockLand(true)
                                    .setAutoFullWithSize(true)
                                    .setShowFullAnimation(false)
                                    .setNeedLockFull(true)
                                    .setUrl(String.valueOf(url))
                                    .setVideoTitle(liveOrderBean.getData().getLiveName() + "")
                                    .setVideoAllCallBack(new GSYSampleCallBack() {
                                        // Once the stream is prepared, rotation is allowed again
                                        // and the player is marked as playing.
                                        @Override
                                        public void onPrepared(String url, Object... objects) {
                                            super.onPrepared(url, objects);
                                            //开始播放了才能旋转和全屏
                                            orientationUtils.setEnable(true);
                                            isPlay = true;
                                        }

                                        // Leaving fullscreen also returns the orientation helper
                                        // to portrait.
                                        @Override
                                        public void onQuitFullscreen(String url, Object... objects) {
                                            super.onQuitFullscreen(url, objects);
                                            if (orientationUtils != null) {
                                                orientationUtils.backToProtVideo();
                                            }
                                        }
                                    }).setLockClickListener(new LockClickListener() {
                                // Locking the screen turns automatic rotation off and unlocking
                                // turns it back on, so a locked player does not rotate.
                                @Override
                                public void onClick(View view, boolean lock) {
                                    if (orientationUtils != null) {
                                        //配合onConfigurationChanged
                                        orientationUtils.setEnable(!lock);
                                    }
                                }
                            }).setGSYVideoProgressListener(new GSYVideoProgressListener() {
                                // Progress updates are only logged.
                                @Override
                                public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                                    Log.i("", "onProgress:progress " + progress + "secProgress" + secProgress + "currentPosition" + currentPosition + "duration" + duration);

                                }
                            }).build(detail_player);
                            isPlay = true;

                            //设置播放信息
                            play_teacherName.setText(liveOrderBean.getData().getUser().getFullName());
                            play_video_name.setText(liveOrderBean.getData().getLiveName());
                            play_schoolName.setText(liveOrderBean.getData().getUser().getSchool().getSchoolName());

                            Log.i(GSYVideoBaseManager.TAG, "onNext: " + liveOrderBean.getData().getStreamAddress());
                            // Sets the stream address on the player again with caching on and an
                            // empty title; the title view is hidden just below.
                            detail_player.setUp(liveOrderBean.getData().getStreamAddress() + "", true, "");
                            play_teacherName.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // startActivity only queues the launch, so the teacher id is
                                    // already stored when TeacherActivity is created.
                                    startActivity(new Intent(LiveActivity.this, TeacherActivity.class));
                                    DbAccess.setTeacherId(liveOrderBean.getData().getUser().getUserId());
                                }
                            });

                            detail_player.getTitleTextView().setVisibility(View.GONE);
                            detail_player.getBackButton().setVisibility(View.GONE);

                            // These calls override the builder: lock-full and auto-full-with-size,
                            // enabled above, are turned off again.
                            detail_player.setIsTouchWiget(true);
                            detail_player.setNeedLockFull(false);
                            detail_player.setAutoFullWithSize(false);
                            detail_player.setNeedLockFull(false);
                            // Playback starts here, after all options are in place.
                            detail_player.startPlayLogic();


                            // The teacher row is requested only after a successful live record,
                            // using the teacher's user id turned into a string.
                            getGoodTeacherVideo(liveOrderBean.getData().getUser().getUserId() + "");

                        } else {
                            // A non-200 state shows the server message, and the player is left
                            // without a stream.
                            Toast.makeText(LiveActivity.this, "" + liveOrderBean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }


}
