/*
 * Confirms a QR-code login for the account signed in on this phone: it shows that user's name and
 * avatar, and the confirm button sends the scanned uuid with the user id to zXingLogin. The uuid
 * arrives as the "result" extra from the scanning screen. Both requests are held in one
 * CompositeSubscription that is unsubscribed in onDestroy, so their callbacks stop once the screen
 * is destroyed. The back view and the "not this account" text both just close the screen.
 */
package com.example.administrator.selectivecourses.UI;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.administrator.selectivecourses.Bean.AddReplyBean;
import com.example.administrator.selectivecourses.Bean.UserInfoBean;
import com.example.administrator.selectivecourses.R;
import com.example.administrator.selectivecourses.Util.DbAccess;
import com.example.administrator.selectivecourses.Util.StringUtils;
import com.example.administrator.selectivecourses.net.ApiImp;
import com.makeramen.roundedimageview.RoundedImageView;
import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;

import java.util.HashMap;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ZXingTwoActivity extends Activity {
	// 标题信息
	private View back_view;
	// 登录
	private Button login_button;
	//展示用户信息
	private RoundedImageView my_image;
	private TextView no_login, full_name;
	/**
	 * Collects the info and login requests so onDestroy can cancel whatever is still running.
	 */
	private CompositeSubscription subscription = new CompositeSubscription();
	private String imageUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zxing_two);
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		subscription.unsubscribe();
	}

	private void initView() {
		login_button = ((Button) findViewById(R.id.login_button));
		no_login = ((TextView) findViewById(R.id.no_login));
		back_view = findViewById(R.id.back_view);
		full_name = ((TextView) findViewById(R.id.full_name));
		my_image = ((RoundedImageView) findViewById(R.id.my_image));
		// The user info request starts before the click listeners are set; its answer arrives on
		// the main thread later, so the order does not matter.
		getInfo();
		//头部返回
		back_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		//确认登录
		login_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 setLogin();
			}
		});
		//不是此账号
		no_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 扫码登录
	 */
	private void setLogin(){
		HashMap<String, Object> object = new HashMap<>();
		// The uuid taken from the scanned code, e.g. "abc123" from "laitiaoke,abc123".
		object.put("uuid", getIntent().getStringExtra("result"));
		object.put("userId", DbAccess.getUserId());
		subscription.add(ApiImp.get()
				.zXingLogin(object)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<AddReplyBean>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						Log.e(GSYVideoBaseManager.TAG, "onError: " + e);
					}

					@Override
					public void onNext(AddReplyBean addReplyBean) {
						// State 200 shows a success toast and closes; any other state shows the
						// server message and keeps the screen open so the user can try again.
						if (addReplyBean.getState() == 200) {
							Toast.makeText(ZXingTwoActivity.this,"登录成功",Toast.LENGTH_SHORT).show();
							finish();
						} else {
							Toast.makeText(ZXingTwoActivity.this,""+addReplyBean.getMessage(),Toast.LENGTH_SHORT).show();
						}
					}
				}));
	}
	/**
	 * 获取当前用户信息
	 */
	private void getInfo() {
		subscription.add(ApiImp.get()
				.getUserInfo("/user/" + DbAccess.getUserId())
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
					public void onNext(UserInfoBean userInfoBean) {
						if (userInfoBean.getState() == 200) {
							full_name.setText(userInfoBean.getData().getFullName());
							// 设置头像
							if (StringUtils.isEmpty(userInfoBean.getData().getHeadImageURL())) {
								my_image.setImageResource(R.mipmap.head_sculpture);
								imageUrl = "0";
							} else {
								imageUrl = userInfoBean.getData().getHeadImageURL();
								Glide.with(ZXingTwoActivity.this).load(imageUrl).asBitmap().skipMemoryCache(true)
										.diskCacheStrategy(DiskCacheStrategy.NONE).into(my_image);
							}
						} else {
							Toast.makeText(ZXingTwoActivity.this,userInfoBean.getMessage()+"",Toast.LENGTH_SHORT).show();
						}
					}
				}));
	}

}
