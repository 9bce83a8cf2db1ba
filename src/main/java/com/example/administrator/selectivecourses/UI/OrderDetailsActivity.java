/*
 * Shows the details of one order, fetched from the server by the id the launching intent carries.
 * onCreate inflates the layout and calls initView, which binds every view field and then calls
 * orderDetail. orderDetail requests "/order/<id>" on an io thread and fills the views from the
 * response on the main thread. The subscription field links the request to onDestroy, which
 * cancels it. The view fields are written only after initView has bound them.
 */
package com.example.administrator.selectivecourses.UI;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.administrator.selectivecourses.Bean.OrderDetailBean;
import com.example.administrator.selectivecourses.R;
import com.example.administrator.selectivecourses.SCApplication;
import com.example.administrator.selectivecourses.Util.StringUtils;
import com.example.administrator.selectivecourses.net.ApiImp;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderDetailsActivity extends Activity {
    private View back_view;
    /**
     * order_money and order_money_true are both filled from the same video cost, so they always
     * show equal text.
     */
    private TextView detail_name, order_money, order_money_true, order_id, order_pay;
    private TextView order_zt, order_createTime, order_endTime, order_payTime;
    private LinearLayout order_pay_ll;
    private ImageView order_image;
    /**
     * Held so the request can be cancelled: onDestroy unsubscribes it, so a late response no
     * longer writes to this activity's views after it is finished.
     */
    private Subscription subscription;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        // Registers this activity with the application's shared SCApplication.myself object before
        // any view work starts.
        SCApplication.myself.addActivity(this);
        // Must follow setContentView: findViewById searches the inflated layout, and before
        // inflation every lookup in initView would return null, so the response handler would
        // later fail on the first setText.
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null guard only matters if onCreate stopped before orderDetail assigned the field.
        if (subscription != null) subscription.unsubscribe();
    }

    /**
     * Every view is looked up before orderDetail starts the request, so the fields the response
     * handler writes to are already bound when it runs.
     */
    private void initView() {
        back_view = findViewById(R.id.back_view);
        detail_name = (TextView) findViewById(R.id.detail_name);
        order_image = (ImageView) findViewById(R.id.order_image);
        order_money = (TextView) findViewById(R.id.order_money);
        order_money_true = (TextView) findViewById(R.id.order_money_true);
        order_zt = (TextView) findViewById(R.id.order_zt);
        order_id = (TextView) findViewById(R.id.order_id);
        order_pay = (TextView) findViewById(R.id.order_pay);
        order_createTime = (TextView) findViewById(R.id.order_createTime);
        order_payTime = (TextView) findViewById(R.id.order_payTime);
        order_pay_ll = (LinearLayout) findViewById(R.id.order_pay_ll);
        order_endTime = (TextView) findViewById(R.id.order_endTime);
        // Finishing here leads to onDestroy, which cancels a request that is still pending.
        back_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        orderDetail();
    }

    private void orderDetail() {
        // A missing "id" extra gives null, and string concatenation then builds the path
        // "/order/null". An id of "42" gives "/order/42".
        final String  orderId = getIntent().getStringExtra("id");
        Log.d("", "orderDetail: " + orderId);
        // subscribeOn puts the network call on an io thread. observeOn moves onNext and onError to
        // the main thread, where touching views is allowed.
        subscription = ApiImp.get().orderDetail("/order/"+orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OrderDetailBean>() {
                    // Completion needs no action because all view updates happen in onNext.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request is only logged. The views keep whatever the layout
                        // defined, and no message reaches the user.
                        Log.d("", "onError: " + e);
                    }

                    @Override
                    public void onNext(final OrderDetailBean bean) {
                        // 200 is the only state that fills the screen. Any other state shows the
                        // server's message as a toast and leaves every view as it was.
                        if (bean.getState() == 200) {
                            detail_name.setText(bean.getData().getVideo().getVideoName());
                            // Without a cover URL the no_bg image is shown. Otherwise Glide loads
                            // the URL as a bitmap with the memory and disk caches both turned off,
                            // so every visit downloads the image again.
                            if (StringUtils.isEmpty(bean.getData().getVideo().getCoverImageURL())) {
                                order_image.setImageResource(R.mipmap.no_bg);
                            } else {
                                Glide.with(OrderDetailsActivity.this)
                                        .load(bean.getData().getVideo().getCoverImageURL())
                                        .asBitmap()
                                        .skipMemoryCache(true)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .into(order_image);
                            }
                            // The cost is shown after a yuan sign with no formatting, so a cost of
                            // 9.9 shows as "￥9.9".
                            order_money.setText("￥" + bean.getData().getVideo().getCost());
                            order_money_true.setText("￥" + bean.getData().getVideo().getCost());
                            // Hide the time row on every result; only status 1 below makes it
                            // visible again.
                            order_pay_ll.setVisibility(View.GONE);
                            // Payment types 0 to 3 map to unpaid, Alipay, WeChat and bank card.
                            // Any other value leaves order_pay with its previous text, because no
                            // default branch exists.
                            switch (bean.getData().getOrderDetails().getPaymentType()) {
                                case 0:
                                    order_pay.setText("未支付");
                                    break;
                                case 1:
                                    order_pay.setText("支付宝");
                                    break;
                                case 2:
                                    order_pay.setText("微信");
                                    break;
                                case 3:
                                    order_pay.setText("银行卡");
                                    break;
                            }
                            // Status values outside 0 to 5 leave order_zt unchanged. Only status 1
                            // shows the payment and completion time row, since order_pay_ll was
                            // hidden just above.
                            switch (bean.getData().getStatus()) {
                                case 0:
                                    order_zt.setText(""+getString(R.string.my_t131));
                                    break;
                                case 2:
                                    order_zt.setText(""+getString(R.string.my_t136));
                                    break;
                                case 1:
                                    order_zt.setText(""+getString(R.string.my_t132));
                                    // Only this branch shows the payment and completion time row.
                                    // For every other status the row stays hidden, as set above
                                    // the payment switch.
                                    order_pay_ll.setVisibility(View.VISIBLE);
                                    // A missing or empty time shows the placeholder.
                                    if (StringUtils.isEmpty(bean.getData().getOrderDetails().getCompletionTime())) {
                                        order_endTime.setText(""+getString(R.string.my_t139));
                                    } else {
                                        order_endTime.setText(""+bean.getData().getOrderDetails().getCompletionTime());
                                    }
                                    if (StringUtils.isEmpty(bean.getData().getOrderDetails().getPaymentTime())) {
                                        order_payTime.setText(""+getString(R.string.my_t139));
                                    } else {
                                        order_payTime.setText(""+bean.getData().getOrderDetails().getPaymentTime());
                                    }
                                    break;
                                case 3:
                                    order_zt.setText(""+getString(R.string.my_t137));
                                    break;
                                case 4:
                                    order_zt.setText(""+getString(R.string.my_t138));
                                    break;
                                case 5:
                                    order_zt.setText(""+getString(R.string.my_t135));
                                    break;
                            }
                            // The creation time and order number are set for every successful
                            // response, whatever the status.
                            order_createTime.setText(bean.getData().getCreateTime());
                            order_id.setText(bean.getData().getOrderNumber());
                            // The listener captures this response's bean, so a tap uses the video
                            // of the order that was loaded. A second response would replace the
                            // listener with one bound to the new bean.
                            order_image.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A video state of 0 only shows a message; any other state
                                    // opens PlayActivity with the order's video id.
                                    if (bean.getData().getVideo().getState() == 0) {
                                        Toast.makeText(OrderDetailsActivity.this, ""+getString(R.string.my_t46), Toast.LENGTH_SHORT).show();
                                    } else {
                                        // The video id is passed as a string extra named "id", the
                                        // same key this activity reads its own order id from.
                                        startActivity(new Intent(OrderDetailsActivity.this, PlayActivity.class).putExtra("id", ""+bean.getData().getVideo().getVideoId()));
                                    }
                                }
                            });
                        } else {
                            // The empty string in front turns a null message into the text "null"
                            // instead of passing null to makeText.
                            Toast.makeText(OrderDetailsActivity.this,""+ bean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
