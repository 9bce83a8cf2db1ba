/*
 * Shows one teacher's profile page: the teacher's info, their videos and whether the logged-in
 * user follows them, each fetched through ApiImp on the io scheduler and handled on the main
 * thread. The teacher id comes from DbAccess, not from the intent. initData runs from onCreate and
 * again from every onResume, so each return to the screen rebuilds the adapter and repeats the
 * requests. isFollow and followId are shared by the tap handler, isCollection, addCollection and
 * noCollection. The avatar is also decoded or downloaded on a plain thread and passed to handler,
 * which blurs it into the header background.
 */
package com.example.administrator.selectivecourses.UI;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.administrator.selectivecourses.Adapter.FreeListAdapter;
import com.example.administrator.selectivecourses.Bean.CollectionBean;
import com.example.administrator.selectivecourses.Bean.CollectionListBean;
import com.example.administrator.selectivecourses.Bean.EventBusBean;
import com.example.administrator.selectivecourses.Bean.NoCollectionBean;
import com.example.administrator.selectivecourses.Bean.UserInfoBean;
import com.example.administrator.selectivecourses.Bean.VideoBean;
import com.example.administrator.selectivecourses.R;
import com.example.administrator.selectivecourses.SCApplication;
import com.example.administrator.selectivecourses.Util.DbAccess;
import com.example.administrator.selectivecourses.Util.ImageUtils;
import com.example.administrator.selectivecourses.Util.StringUtils;
import com.example.administrator.selectivecourses.net.ApiImp;
import com.makeramen.roundedimageview.RoundedImageView;
import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.qiujuer.genius.blur.StackBlur;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TeacherActivity extends FragmentActivity {
	RecyclerView my_listView;
	private TextView teacher_name, teacher_school, teacher_class, teacher_fans;
	private View back_view;
	private RoundedImageView teacher_tou;
	private ImageView back_image, teacher_bgImage, teacher_follow_image,no_message_image;
	/**
	 * What the follow button currently assumes; a tap flips it at once, and server answers from
	 * isCollection, addCollection or noCollection overwrite it.
	 */
	private boolean isFollow = false;
	/**
	 * getInfo, getGoodVideo, noCollection and addCollection each assign this, so it only ever
	 * refers to the most recently started of those requests.
	 */
	private Subscription subscription;
	/**
	 * The follow-state request: initData runs from onCreate and onResume, so the second request
	 * cancels the first, and a tap cancels one still running; a late answer cannot undo a quick
	 * follow or unfollow.
	 */
	private Subscription followState;
	/**
	 * Id of the follow record, set by isCollection or addCollection and used by noCollection to
	 * build its path; it stays 0 until one of those succeeds.
	 */
	int followId;
	List<VideoBean.DataBean.ContentBean> videos;
	FreeListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_theacher);
		SCApplication.myself.addActivity(this);
		initView();
		initData();
	}

	/**
	 * Responses come back on the main thread after this method returns, so the adapter set at the
	 * end is already attached when getGoodVideo's onNext calls notifyDataSetChanged.
	 */
	private void initData() {
		getInfo();
		LinearLayoutManager manager = new LinearLayoutManager(this);
		manager.setOrientation(LinearLayoutManager.VERTICAL);
		my_listView.setLayoutManager(manager);
		// A fresh list and adapter are made on every call; a video response fills the latest one.
		videos = new ArrayList<>();
		getGoodVideo();
		// Logged-out users get the plain follow icon without any request.
		if (DbAccess.getisLogin()) {
			isCollection();
		} else {
			setCollection(false, teacher_follow_image);
		}
		adapter = new FreeListAdapter(this, videos,1);
		my_listView.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On first launch onCreate and onResume both run, so initData's requests go out twice;
		// later resumes, such as coming back from LoginActivity, refresh the page.
		initData();
	}

	private void initView() {
		teacher_name = ((TextView) findViewById(R.id.teacher_name));
		back_image = ((ImageView) findViewById(R.id.back_image));
		my_listView = ((RecyclerView) findViewById(R.id.my_listView));
		teacher_bgImage = ((ImageView) findViewById(R.id.teacher_bgImage));
		teacher_follow_image = ((ImageView) findViewById(R.id.teacher_follow_image));
		teacher_school = ((TextView) findViewById(R.id.teacher_school));
		back_view = findViewById(R.id.back_view);
		teacher_tou = ((RoundedImageView) findViewById(R.id.teacher_tou));
		teacher_class = ((TextView) findViewById(R.id.teacher_class));
		teacher_fans = ((TextView) findViewById(R.id.teacher_fans));
		no_message_image= ((ImageView) findViewById(R.id.no_message_image));
		// 返回
		back_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		// 关注
		teacher_follow_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!DbAccess.getisLogin()) {
					// Not logged in: opens the login screen with extra "activity" = "1" and leaves
					// isFollow untouched.
					startActivity(new Intent(TeacherActivity.this, LoginActivity.class).putExtra("activity", "1"));
				} else {
					// A follow-state answer still on the way is older than this tap.
					if (followState != null) followState.unsubscribe();
					// The branch is picked from isFollow before it is flipped below, so two quick
					// taps send a follow and then an unfollow; the icon only changes when a server
					// answer arrives.
					if (isFollow) {
						noCollection(followId);
					} else {
						addCollection();
					}
					isFollow = !isFollow;
				}
			}
		});
	}

	// 关注后的展示修改
	private void setCollection(boolean isFollow, ImageView teacher_follow_image) {
		// The icon offers the opposite action: followed shows btn_unfollow, not followed shows
		// btn_follow.
		if (isFollow) {
			teacher_follow_image.setImageResource(R.mipmap.btn_unfollow);
		} else {
			teacher_follow_image.setImageResource(R.mipmap.btn_follow);
		}
	}

	/**
	 * 获取老师信息
	 */
	private void getInfo() {
		// Requests "/user/" plus the teacher id; on state 200 fills name, school, video count and
		// fans, otherwise shows the server message.
		subscription = ApiImp.get()
				.getUserInfo("/user/" + DbAccess.getTeacherId())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<UserInfoBean>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						Log.d("myFragment", "onError: " + e);
					}

					@Override
					public void onNext(final UserInfoBean userInfoBean) {
						if (userInfoBean.getState() == 200) {
							teacher_name.setText(userInfoBean.getData().getFullName());
							teacher_school.setText(userInfoBean.getData().getSchool().getSchoolName());
							// Appending "" turns the number into a String; TextView.setText(int)
							// would treat it as a string resource id.
							teacher_class.setText(userInfoBean.getData().getVideoCount()+"");
							teacher_fans.setText(userInfoBean.getData().getFans()+"");
							// 设置头像
							if (StringUtils.isEmpty(userInfoBean.getData().getHeadImageURL())) {
								teacher_tou.setImageResource(R.mipmap.head_sculpture);
								// Decoding runs off the main thread; the bitmap goes back through
								// handler with what = 0 so only the main thread touches views.
								new Thread(new Runnable() {
									@Override
									public void run() {
										Bitmap bit = BitmapFactory.decodeResource(getResources(), R.mipmap.head_sculpture);
										Message obtain = Message.obtain();
										obtain.what = 0;
										obtain.obj = bit;
										handler.sendMessage(obtain);
									}
								}).start();
							} else {
								Glide.with(TeacherActivity.this).load(userInfoBean.getData().getHeadImageURL()).asBitmap().skipMemoryCache(true)
										.diskCacheStrategy(DiskCacheStrategy.NONE).into(teacher_tou);
								new Thread(new Runnable() {
									@Override
									public void run() {
										Bitmap headBitmap = ImageUtils.downloadBitmap(userInfoBean.getData().getHeadImageURL());
										Message obtain = Message.obtain();
										obtain.what = 0;
										obtain.obj = headBitmap;
										handler.sendMessage(obtain);
									}
								}).start();
							}
						} else {
							Toast.makeText(TeacherActivity.this,userInfoBean.getMessage()+"",Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * 添加头像背景
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				// 模糊处理头像
				Bitmap bitmap = StackBlur.blurNatively(((Bitmap) msg.obj), 60, false);
				// 把处理好的图片添加到背景上
				teacher_bgImage.setImageBitmap(bitmap);
			}
		}
	};

	/**
	 * 查询该老师下所有优秀视频
	 */
	private void getGoodVideo() {
		// Query body: sortDrection, isSale and state set to 1, and userId set to the teacher whose
		// page this is.
		HashMap<String, Object> object = new HashMap<>();
		object.put("sortDrection", 1);
		object.put("isSale", 1);
		object.put("state", 1);
		object.put("userId", DbAccess.getTeacherId());
		subscription = ApiImp.get()
				.goodVideoList(object)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<VideoBean>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						Toast.makeText(TeacherActivity.this, "" + e, Toast.LENGTH_SHORT).show();
						Log.d(GSYVideoBaseManager.TAG, "onError: " + e);
					}

					@Override
					public void onNext(VideoBean videoBean) {
						if (videoBean.getState() == 200) {
							// An empty content list hides the RecyclerView and shows
							// no_message_image instead.
							if (videoBean.getData().getContent().size()<1){
								my_listView.setVisibility(View.GONE);
								no_message_image.setVisibility(View.VISIBLE);
							}else {
								no_message_image.setVisibility(View.GONE);
								// initData runs again on every onResume, so the answer replaces the list.
								videos.clear();
								videos.addAll(videoBean.getData().getContent());
								adapter.notifyDataSetChanged();
							}
						} else {
							Toast.makeText(TeacherActivity.this, "" + videoBean.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * 取消关注
	 */
	private void noCollection(int followId) {
		// Path is "/inclination/" plus the follow record id, e.g. followId 42 gives
		// "/inclination/42".
		subscription = ApiImp.get()
				.noCollection("/inclination/" + followId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<NoCollectionBean>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {

					}

					@Override
					public void onNext(NoCollectionBean noCollectionBean) {
						// On success the icon returns to follow and an EventBusBean with text
						// "159" and code 159 is posted; failures only show the server message.
						if (noCollectionBean.getState() == 200) {
							isFollow = false;
							setCollection(isFollow, teacher_follow_image);
							// 通知关注状态已变化
							EventBus.getDefault().post(new EventBusBean(159 + "", 159));
						} else {
							Toast.makeText(TeacherActivity.this, "" + noCollectionBean.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * 关注老师
	 */
	private void addCollection() {
		// Follow request: inclinationType 1, objectId the teacher id, and the current user id
		// under key "user".
		HashMap<String, Object> object = new HashMap<>();
		object.put("inclinationType", 1);
		object.put("objectId", DbAccess.getTeacherId());
		object.put("user", DbAccess.getUserId());
		subscription = ApiImp.get()
				.Collection(object)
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
					public void onNext(CollectionBean collectionBean) {
						if (collectionBean.getState() == 200) {
							if (!StringUtils.isEmpty(collectionBean.getData().getInclinationId() + "")) {
								isFollow = true;
								followId = collectionBean.getData().getInclinationId();
							} else {
								isFollow = false;
							}
							setCollection(isFollow, teacher_follow_image);
							// 通知关注状态已变化
							EventBus.getDefault().post(new EventBusBean(159 + "", 159));
						} else
							Toast.makeText(TeacherActivity.this, "" + collectionBean.getMessage(), Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 获取是否关注
	 */
	private void isCollection() {

		// Same type and object as addCollection, but the user id goes under key "userId" here.
		HashMap<String, Object> object1 = new HashMap<>();
		object1.put("inclinationType", 1);
		object1.put("objectId", DbAccess.getTeacherId());
		object1.put("userId", DbAccess.getUserId());
		if (followState != null) followState.unsubscribe();
		followState = ApiImp.get()
				.CollectionList(object1)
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
					public void onNext(CollectionListBean collectionListBean) {
						if (collectionListBean.getState() == 200) {
							// Any returned record counts as followed, and the first record's
							// inclination id becomes followId for a later unfollow.
							if (collectionListBean.getData().getContent().size() > 0) {
								isFollow = true;
								followId = collectionListBean.getData().getContent().get(0).getInclinationId();
							} else {
								isFollow = false;
							}
							setCollection(isFollow, teacher_follow_image);
						} else {
							Toast.makeText(TeacherActivity.this, "" + collectionListBean.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
}
