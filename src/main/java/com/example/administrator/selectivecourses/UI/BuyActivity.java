/*
 * Reads the name, money and image extras from the starting intent and the order number from
 * DbAccess, and registers with SCApplication, then waits for the pay button. On a true result from
 * PaymentService it shows the paid text, a toast, and posts an EventBusBean tagged "753". On false
 * it shows the unpaid text and a toast.
 */
package com.example.administrator.selectivecourses.UI;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.administrator.selectivecourses.Bean.EventBusBean;
import com.example.administrator.selectivecourses.R;
import com.example.administrator.selectivecourses.SCApplication;
import com.example.administrator.selectivecourses.Util.DbAccess;
import com.example.administrator.selectivecourses.Util.StringUtils;

import org.greenrobot.eventbus.EventBus;

import billing.PaymentService;

/**
 * 支付订单：显示订单（名称、金额、封面），向支付服务发起支付并显示结果
 */
public class BuyActivity extends Activity {
    private View back_view;
    private ImageView buy_image;
    private TextView buy_name, buy_money, buy_num, buy_state, buy_pay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy);
        // Registering here lets SCApplication.exit finish this screen along with the others.
        SCApplication.myself.addActivity(this);
        initView();
        initData();
    }

    private void initView() {
        back_view = findViewById(R.id.back_view);
        buy_image = (ImageView) findViewById(R.id.buy_image);
        buy_name = (TextView) findViewById(R.id.buy_name);
        buy_money = (TextView) findViewById(R.id.buy_money);
        buy_num = (TextView) findViewById(R.id.buy_num);
        buy_state = (TextView) findViewById(R.id.buy_state);
        buy_pay = (TextView) findViewById(R.id.buy_pay);
    }

    private void initData() {
        buy_name.setText(getIntent().getStringExtra("name"));
        // The amount extra is shown after the yuan sign exactly as given; if the extra is absent,
        // concatenation prints the word null there.
        buy_money.setText("￥" + getIntent().getStringExtra("money"));
        buy_num.setText(getString(R.string.my_t52) + DbAccess.getOrderNum());
        // Initial status text, kept until pay reports a result.
        buy_state.setText(getString(R.string.my_t131));
        String image = getIntent().getStringExtra("image");
        // When StringUtils.isEmpty accepts the image string, the bundled no_bg picture is shown
        // and nothing is loaded.
        if (StringUtils.isEmpty(image)) {
            buy_image.setImageResource(R.mipmap.no_bg);
        } else {
            // Loads as a bitmap with memory and disk caching both off, so each visit fetches the
            // cover again.
            Glide.with(this).load(image).asBitmap()
                    .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(buy_image);
        }
        back_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        buy_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
    }

    /**
     * 支付服务的回答只用来显示；订单状态只由服务端决定
     */
    private void pay() {
        // The order number and amount are read from DbAccess at click time, not from the intent
        // extras shown on screen.
        if (PaymentService.pay(DbAccess.getOrderNum(), DbAccess.getMoneyNum())) {
            buy_state.setText(getString(R.string.my_t132));
            Toast.makeText(this, "" + getString(R.string.my_t132), Toast.LENGTH_SHORT).show();
            // Posted only on success; a failed payment posts no event.
            EventBus.getDefault().post(new EventBusBean("753", ""));
        } else {
            buy_state.setText(getString(R.string.screen_unpaid));
            Toast.makeText(this, "" + getString(R.string.screen_unpaid), Toast.LENGTH_SHORT).show();
        }
    }
}
