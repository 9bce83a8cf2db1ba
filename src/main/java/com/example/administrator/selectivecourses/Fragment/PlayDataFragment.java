/*
 * Shows the detail page for the video whose id DbAccess holds: its name, teacher and school, a
 * follow button for the teacher, a collect button for the video, and three horizontal lists.
 * initData wires the views and starts getVideoInfo and getGoodVideo. When getVideoInfo succeeds,
 * it stores the teacher's userId and only then starts the two isCollection checks and
 * getGoodTeacherVideo, because all three need that id. Follow and collect share the add and remove
 * requests, told apart by type 1 for the teacher and 2 for the video, and keep their state in
 * isFollow/followId and isCollection/collectionId. Every request runs on the io scheduler, answers
 * on the main thread and is held in one CompositeSubscription.
 */
package com.example.administrator.selectivecourses.Fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.administrator.selectivecourses.Adapter.HorizontalPlayAdapter;
import com.example.administrator.selectivecourses.Bean.CollectionBean;
import com.example.administrator.selectivecourses.Bean.CollectionListBean;
import com.example.administrator.selectivecourses.Bean.EventBusBean;
import com.example.administrator.selectivecourses.Bean.NoCollectionBean;
import com.example.administrator.selectivecourses.Bean.VideoBean;
import com.example.administrator.selectivecourses.Bean.VideoDetailBean;
import com.example.administrator.selectivecourses.R;
import com.example.administrator.selectivecourses.UI.LoginActivity;
import com.example.administrator.selectivecourses.UI.TeacherActivity;
import com.example.administrator.selectivecourses.Util.DbAccess;
import com.example.administrator.selectivecourses.Util.StringUtils;
import com.example.administrator.selectivecourses.net.ApiImp;
import com.makeramen.roundedimageview.RoundedImageView;
import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Builds its layout once and reuses it each time the view is recreated, reloading all data in both
 * onCreateView and onResume.
 */
public class PlayDataFragment extends Fragment {
   /**
    * Kept across onDestroyView, so a recreated view reuses the same inflated layout instead of
    * inflating again.
    */
   View rootView;
    private RecyclerView horizontal_recycle;
    private HorizontalPlayAdapter adapter;
    private RecyclerView horizontal_recycle2;
    private RecyclerView horizontal_recycle3;
    /**
     * Backing list for horizontal_recycle, filled by getGoodTeacherVideo.
     */
    private List<VideoBean.DataBean.ContentBean> teacherVideos;
    /**
     * goodVideos and goodVideos2 get the same content from getGoodVideo and back
     * horizontal_recycle2 and horizontal_recycle3.
     */
    private List<VideoBean.DataBean.ContentBean> goodVideos;
    private List<VideoBean.DataBean.ContentBean> goodVideos2;
    private TextView play_video_name;
    private TextView play_teacherName;
    private CompositeSubscription subscription = new CompositeSubscription();
    private TextView play_schoolName;
    private RoundedImageView play_teacherImage;
    private ImageView Collection_image;
    private TextView Collection_text;
    private TextView follow_text;
    private LinearLayout Collection_ll;
    /**
     * Mirrors of the server state, set from isCollection, addCollection and noCollection answers
     * and also flipped by the click handlers.
     */
    private boolean isCollection;
    boolean isFollow;
    /**
     * Record ids of the existing collect and follow entries, which noCollection sends to delete
     * them.
     */
    int collectionId;
    int followId;
    /**
     * The video's teacher id, 0 until getVideoInfo succeeds; used for the follow request, the
     * teacher video list and the own-content check in the click handlers.
     */
    public int userId = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate only the first time; later calls reuse the cached layout.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_play_data, null);
        }
        // The cached layout may still be attached to the old container, and returning a view that
        // already has a parent makes adding it fail, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Runs on every onCreateView, finding the same child views again in the reused layout.
        initView(rootView);
        initData();
        return rootView;
    }

    private void initView(View view) {
        horizontal_recycle = view.findViewById(R.id.horizontal_recycle);
        horizontal_recycle2 = view.findViewById(R.id.horizontal_recycle2);
        horizontal_recycle3 = view.findViewById(R.id.horizontal_recycle3);
        play_video_name = view.findViewById(R.id.play_video_name);
        play_teacherName = view.findViewById(R.id.play_teacherName);
        play_schoolName = view.findViewById(R.id.play_schoolName);
        play_teacherImage = view.findViewById(R.id.play_teacherImage);
        follow_text = view.findViewById(R.id.follow_text);
        Collection_ll = view.findViewById(R.id.Collection_ll);
        Collection_image = view.findViewById(R.id.Collection_image);
        Collection_text = view.findViewById(R.id.Collection_text);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Together with onCreateView this reloads everything on each return to the fragment,
        // including after LoginActivity closes.
        initData();
    }

    /**
     * The two requests are started before the lists and adapters below exist. Their answers are
     * delivered through the main thread, which is busy running this method, so they arrive only
     * after it returns.
     */
    private void initData() {
        //视频数据
        getVideoInfo();
        //优质课程
        getGoodVideo();
        // Each RecyclerView gets its own LayoutManager, because one manager cannot be attached to
        // two RecyclerViews.
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        horizontal_recycle.setLayoutManager(manager);
        LinearLayoutManager manager1 = new LinearLayoutManager(getContext());
        manager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        horizontal_recycle2.setLayoutManager(manager1);
        LinearLayoutManager manager2 = new LinearLayoutManager(getContext());
        manager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        horizontal_recycle3.setLayoutManager(manager2);

        // Both buttons start in the not-followed, not-collected look until the isCollection
        // answers redraw them.
        setCollection(false, Collection_text, Collection_image);
        setFollow(false, follow_text);
        //收藏或取消收藏
        Collection_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A guest is sent to LoginActivity with request code 1. onActivityResult does
                // nothing extra; the reload happens when onResume runs on return.
                if (!DbAccess.getisLogin()) {
                    startActivityForResult(new Intent(getContext(), LoginActivity.class).putExtra("activity", "1"), 1);
                    return;
                }
                // userId here is the teacher's id from getVideoInfo; a user cannot collect their
                // own video and only gets a toast.
                if (DbAccess.getUserId() == userId) {
                    Toast.makeText(getContext(), ""+getString(R.string.my_t107), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (isCollection) {
                    // Type 2 means the video. collectionId is the record id from isCollection or
                    // addCollection and is only valid after one of them succeeds.
                    noCollection(collectionId, 2);
                } else {
                    addCollection(2);
                }
                // The flag is flipped at once, before the request answers; a successful answer
                // then sets it again from the server result.
                isCollection = !isCollection;
            }
        });
        //关注或取消关注
        follow_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!DbAccess.getisLogin()) {
                    startActivityForResult(new Intent(getContext(), LoginActivity.class).putExtra("activity", "1"), 1);
                    return;
                }
                // Same guard as for collect: a teacher cannot follow themselves.
                if (DbAccess.getUserId() == userId) {
                    Toast.makeText(getContext(), ""+getString(R.string.my_t106), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (isFollow) {
                    // Unfollow deletes the record followId names, with type 1 so the answer resets
                    // the follow state.
                    noCollection(followId, 1);
                } else {
                    addCollection(1);
                }
                isFollow = !isFollow;
            }
        });
        // Fresh lists on every initData, so earlier content is dropped until the new answers
        // arrive.
        teacherVideos = new ArrayList<>();
        goodVideos = new ArrayList<>();
        goodVideos2 = new ArrayList<>();
        // One adapter over the still-empty teacherVideos is set on all three lists as a
        // placeholder; getGoodTeacherVideo and getGoodVideo each set a new adapter on their own
        // list.
        adapter = new HorizontalPlayAdapter(getContext(), teacherVideos);
        horizontal_recycle.setAdapter(adapter);
        horizontal_recycle2.setAdapter(adapter);
        horizontal_recycle3.setAdapter(adapter);
    }

    /**
     * clear(), unlike unsubscribe(), cancels every pending request but leaves the composite open
     * for the requests added after the view is recreated.
     */
    @Override
    public void onDestroyView() {
        // The answers touch this view; onCreateView and onResume ask again.
        subscription.clear();
        super.onDestroyView();
    }

    /**
     * Only forwards to super; the login result is picked up by the reload in onResume.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Changes only the look of the button; callers set isFollow themselves.
     */
    private void setFollow(boolean isTrue, TextView follow_text) {
        if (isTrue) {
            follow_text.setBackgroundResource(R.drawable.follow_bg_yes);
            follow_text.setText(""+getString(R.string.my_t105));
        } else {
            follow_text.setBackgroundResource(R.drawable.follow_bg);
            follow_text.setText(""+getString(R.string.my_t19));
        }
    }

    /**
     * Changes only the text, colour and icon; callers set isCollection themselves.
     */
    private void setCollection(boolean isTrue, TextView collection_text, ImageView collection_image) {
        if (isTrue) {
            collection_text.setTextColor(Color.parseColor("#FF4E00"));
            collection_text.setText(""+getString(R.string.my_t104));
            collection_image.setImageResource(R.mipmap.icon_collect_highlighted);
        } else {
            collection_text.setText(""+getString(R.string.my_t18));
            collection_text.setTextColor(Color.parseColor("#8D99A3"));
            collection_image.setImageResource(R.mipmap.icon_collect_normal);
        }
    }

    /**
     * Errors are only logged, so on failure the page keeps its previous texts and userId stays as
     * it was.
     */
    private void getVideoInfo() {
        // Each request is added here, so onDestroyView can release them all.
        subscription.add(ApiImp.get().getVideoInfo("/video/" + DbAccess.getVideoId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VideoDetailBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(GSYVideoBaseManager.TAG, "onError: " + e);
                    }

                    @Override
                    public void onNext(final VideoDetailBean videoDetailBean) {
                        // State 200 is success; any other state shows the server's message and
                        // leaves the views and userId unchanged.
                        if (videoDetailBean.getState() == 200) {
                            play_video_name.setText(videoDetailBean.getData().getVideoName());
                            play_teacherName.setText(videoDetailBean.getData().getUser().getNickName());
                            play_schoolName.setText(videoDetailBean.getData().getUser().getSchool().getSchoolName());
                            // Stored before the follow check and getGoodTeacherVideo run, since
                            // getGoodTeacherVideo reads this field and the click guards compare
                            // against it.
                            userId = videoDetailBean.getData().getUser().getUserId();
                            //是否关注过该老师
                            isCollection(1, userId);
                            //是否收藏过该视频
                            isCollection(2, userId);
                            //老师的其他视频
                            getGoodTeacherVideo();
                            // An empty avatar URL falls back to the default head image. Otherwise
                            // Glide loads it with memory and disk caches off, so it is fetched
                            // again on every load.
                            if (StringUtils.isEmpty(videoDetailBean.getData().getUser().getHeadImageURL())) {
                                play_teacherImage.setImageResource(R.mipmap.head_sculpture);
                            } else {
                                Glide.with(getContext()).load(videoDetailBean.getData().getUser().getHeadImageURL())
                                        .asBitmap().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(play_teacherImage);
                            }
                            play_teacherName.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The new activity is only created after this click handler
                                    // returns, so the teacher id set on the next line is stored
                                    // before it starts.
                                    getContext().startActivity(new Intent(getContext(), TeacherActivity.class));
                                    DbAccess.setTeacherId(videoDetailBean.getData().getUser().getUserId());
                                }
                            });
                        } else {
                            Toast.makeText(getContext(), ""+videoDetailBean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }));

    }

    //取消关注或收藏
    private void noCollection(int id, final int type) {
        // Deletes the follow or collect record by id, through path "/inclination/" plus the id;
        // type only decides which state the answer resets.
        subscription.add(ApiImp.get().noCollection("/inclination/" + id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NoCollectionBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Failures are ignored, so the flag already flipped by the click handler stays
                    // as it is.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(NoCollectionBean bean) {
                        if (bean.getState() == 200) {
                            // Type 1 resets the follow state and button; any other type resets the
                            // collect state and button.
                            if (type == 1) {
                                isFollow = false;
                                setFollow(false, follow_text);
                            } else {
                                isCollection = false;
                                setCollection(false, Collection_text, Collection_image);
                            }
                            // Sent after every successful change, the same way as in
                            // addCollection, so EventBusBean subscribers learn of it.
                            EventBus.getDefault().post(new EventBusBean("159", 159));
                        } else {
                            Toast.makeText(getContext(), ""+bean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }


    //判断是否收藏和关注过
    private void isCollection(final int type, int userId) {
        // Query filter: type 1 looks for records on the teacher (the userId argument), type 2 on
        // the current video. Both are limited to the logged-in user.
        HashMap<String, Object> map = new HashMap<>();
        if (type == 1) {
            map.put("inclinationType", 1);
            map.put("objectId", userId);
        } else {
            map.put("inclinationType", 2);
            map.put("objectId", DbAccess.getVideoId());
        }
        map.put("userId", DbAccess.getUserId());
        subscription.add(ApiImp.get().CollectionList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CollectionListBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(CollectionListBean bean) {
                        if (bean.getState() == 200) {
                            // For a guest the answer is dropped, so the buttons keep the
                            // not-followed, not-collected look set in initData.
                            if (!DbAccess.getisLogin()) {
                                return;
                            }
                            // Any record counts as followed or collected, and the first record's
                            // id is kept for removal. For example, one record with inclinationId
                            // 57 and type 1 gives isFollow true and followId 57, so a later tap
                            // calls noCollection(57, 1).
                            if (bean.getData().getContent().size() > 0) {
                                if (type == 1) {
                                    isFollow = true;
                                    followId = bean.getData().getContent().get(0).getInclinationId();
                                } else {
                                    isCollection = true;
                                    collectionId = bean.getData().getContent().get(0).getInclinationId();
                                }
                            } else {
                                if (type == 1) {
                                    isFollow = false;
                                } else {
                                    isCollection = false;
                                }
                            }
                            // Both buttons are redrawn from both flags. The two checks can answer
                            // in either order, and each redraw keeps the state the other one set.
                            setFollow(isFollow, follow_text);
                            setCollection(isCollection, Collection_text, Collection_image);
                        } else {
                            Toast.makeText(getContext(), ""+bean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }));

    }

    //添加关注和收藏
    private void addCollection(final int type) {
        // Builds the same object filter as isCollection, but sends the current user under the key
        // "user".
        HashMap<String, Object> map = new HashMap<>();
        if (type == 1) {
            map.put("inclinationType", 1);
            map.put("objectId", userId);
        } else {
            map.put("inclinationType", 2);
            map.put("objectId", DbAccess.getVideoId());
        }
        map.put("user", DbAccess.getUserId());
        subscription.add(ApiImp.get().Collection(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CollectionBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(final CollectionBean bean) {
                        if (bean.getState() == 200) {
                            // The id of the new record is kept so that a later tap can delete it
                            // through noCollection.
                            if (!StringUtils.isEmpty("" + bean.getData().getInclinationId())) {
                                if (type == 1) {
                                    isFollow = true;
                                    followId = bean.getData().getInclinationId();
                                } else {
                                    isCollection = true;
                                    collectionId = bean.getData().getInclinationId();
                                }
                            } else {
                                if (type == 1) {
                                    isFollow = false;
                                } else {
                                    isCollection = false;
                                }
                            }
                            setFollow(isFollow, follow_text);
                            setCollection(isCollection, Collection_text, Collection_image);
                            // Posted after each successful add, as noCollection does after a
                            // removal.
                            EventBus.getDefault().post(new EventBusBean("159", 159));
                        } else {
                            Toast.makeText(getContext(), ""+bean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }

    /**
     * Reads the userId field, so it is only called from getVideoInfo after that field is set.
     */
    private void getGoodTeacherVideo() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("isSale", 1);
        map.put("isOpen", 1);
        map.put("userId", userId);
        subscription.add(ApiImp.get().goodTeacherVideoList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VideoBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Both a toast with the exception text and a log line on failure; the list
                        // keeps its placeholder adapter.
                        Toast.makeText(getContext(), "" + e, Toast.LENGTH_SHORT).show();
                        Log.d(GSYVideoBaseManager.TAG, "onError: " + e);
                    }

                    @Override
                    public void onNext(VideoBean bean) {
                        if (bean.getState() == 200) {
                            // Both initData calls of a showing answer into the latest list, so
                            // an answer replaces it.
                            teacherVideos.clear();
                            teacherVideos.addAll(bean.getData().getContent());
                            // A new adapter on the refilled list replaces the placeholder that
                            // initData set.
                            adapter = new HorizontalPlayAdapter(getContext(), teacherVideos);
                            horizontal_recycle.setAdapter(adapter);
                        } else {
                            Toast.makeText(getContext(), "" + bean.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }
                }));
    }

    //优质课接口
    private void getGoodVideo() {
        // Only isSale is sent, with no user filter, so these lists do not depend on getVideoInfo.
        HashMap<String, Object> map = new HashMap<>();
        map.put("isSale", 1);
        subscription.add(ApiImp.get().goodVideoList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VideoBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(getContext(), "" + e, Toast.LENGTH_SHORT).show();
                        Log.d(GSYVideoBaseManager.TAG, "onError: " + e);
                    }

                    @Override
                    public void onNext(VideoBean bean) {
                        // The two lists hold the same content, and each gets its own adapter.
                        // An answer replaces them, as initData runs twice per showing.
                        if (bean.getState() == 200) {
                            goodVideos.clear();
                            goodVideos2.clear();
                            goodVideos.addAll(bean.getData().getContent());
                            goodVideos2.addAll(bean.getData().getContent());

                            adapter = new HorizontalPlayAdapter(getContext(), goodVideos);
                            horizontal_recycle2.setAdapter(adapter);

                            adapter = new HorizontalPlayAdapter(getContext(), goodVideos2);
                            horizontal_recycle3.setAdapter(adapter);
                        } else {
                            Toast.makeText(getContext(), "" + bean.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }
                }));
    }
}
