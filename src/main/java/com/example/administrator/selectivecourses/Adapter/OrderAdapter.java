/*
 * Binds a list of order entries into order_item rows, choosing per item between a pay row and a
 * refund row by status and filling a status label from string resources. Tapping a row opens
 * OrderDetailsActivity with the order id. The pay button saves the total price, name and number
 * through DbAccess, then opens BuyActivity with the name, cost, cover and id as extras. The close
 * button sends the order number to the cancelOrder API on an IO thread and handles the reply on
 * the main thread. On state 200 it posts an EventBusBean with code "753" so subscribers can react.
 */
package com.example.administrator.selectivecourses.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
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
import com.example.administrator.selectivecourses.Bean.EventBusBean;
import com.example.administrator.selectivecourses.Bean.NoCollectionBean;
import com.example.administrator.selectivecourses.Bean.OrderListBean;
import com.example.administrator.selectivecourses.R;
import com.example.administrator.selectivecourses.UI.BuyActivity;
import com.example.administrator.selectivecourses.UI.OrderDetailsActivity;
import com.example.administrator.selectivecourses.Util.DbAccess;
import com.example.administrator.selectivecourses.Util.NewCornerTransform;
import com.example.administrator.selectivecourses.Util.StringUtils;
import com.example.administrator.selectivecourses.net.ApiImp;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//列表展示适配器
public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.ViewHolder> {
    /**
     * Used for inflating rows, reading strings, Glide loads, starting activities and showing
     * toasts, so it must stay valid for the adapter's whole life.
     */
    private Context context;
    private int num;
    /**
     * Stored by reference, not copied; every bind and every click reads it by position, so a
     * caller that changes the list must notify the adapter.
     */
    private List<OrderListBean.DataBean.ContentBean> contents;

    public OrderAdapter(Context context, List<OrderListBean.DataBean.ContentBean> contents, int num) {
        this.num = num;
        this.context = context;
        this.contents = contents;

    }

    @NonNull
    @Override
    public OrderAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent but attachToRoot false, so the row gets layout params from the
        // RecyclerView while the RecyclerView itself attaches it.
        return new OrderAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.order_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull OrderAdapter.ViewHolder holder, final int position) {
        // Status 0 shows the pay row and any other status shows the refund row; both rows are
        // reset on every bind because recycled holders keep the previous item's visibility.
        if (contents.get(position).getStatus() == 0) {
            holder.pay_order_ll.setVisibility(View.VISIBLE);
            holder.tui_order_ll.setVisibility(View.GONE);
        } else {
            holder.pay_order_ll.setVisibility(View.GONE);
            holder.tui_order_ll.setVisibility(View.VISIBLE);
        }
        holder.order_name.setText(contents.get(position).getVideo().getVideoName());
        // The order number is shown after the my_t52 label text.
        holder.order_id.setText(context.getString(R.string.my_t52) + contents.get(position).getOrderNumber());
        // Both the total and the unit money fields show the video's cost; the order details' total
        // price is used only when paying.
        holder.order_money_zong.setText(contents.get(position).getVideo().getCost() + "");
        holder.order_money.setText(contents.get(position).getVideo().getCost() + "");
        holder.order_time.setText(contents.get(position).getCreateTime());
        //图片圆角
        NewCornerTransform transform = new NewCornerTransform(context, CommonUtil.dip2px(context, 5));
        //指定需要圆角的角
        transform.setExceptCorner(false, false, false, false);
        String coverUrl = contents.get(position).getVideo().getCoverImageURL();
        // An empty cover URL shows the no_bg placeholder instead of loading, which also replaces
        // any image a recycled holder still shows.
        if (StringUtils.isEmpty(coverUrl)) {
            holder.order_image.setImageResource(R.mipmap.no_bg);
        } else {
            // Both the memory cache and the disk cache are skipped, so every bind fetches the
            // cover again; the transform rounds corners by 5dp converted to pixels.
            Glide.with(context).load(coverUrl).asBitmap().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).transform(transform).into(holder.order_image);
        }
        //跳转到订单详情
        holder.order_item_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order id becomes a string through concatenation with "", so the extra "id"
                // is always a String.
                context.startActivity(new Intent(context, OrderDetailsActivity.class).putExtra("id", contents.get(position).getOrderId() + ""));
            }
        });
        //跳转到支付页面,传支付所需参数
        holder.pay_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The total price, video name and order number are written to DbAccess before
                // BuyActivity starts; the intent separately carries name, cost, cover URL and id
                // as strings, and a null cover concatenated with "" becomes the text "null".
                DbAccess.setMoneyNum(contents.get(position).getOrderDetails().getTotalPrice() + "");
                DbAccess.setOrderName(contents.get(position).getVideo().getVideoName()+"");
                DbAccess.setOrderNum(contents.get(position).getOrderNumber());
                context.startActivity(new Intent(context, BuyActivity.class).putExtra("name", contents.get(position).getVideo().getVideoName()).putExtra("money", contents.get(position).getVideo().getCost() + "").putExtra("image", contents.get(position).getVideo().getCoverImageURL() + "").putExtra("id", contents.get(position).getOrderId() + ""));
            }
        });
        //退款
        holder.tui_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        //关闭订单
        holder.cancelorder_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order number is passed as a string; the outcome arrives later in
                // cancleOrder's observer, not here.
                cancleOrder(contents.get(position).getOrderNumber() + "");
            }
        });
        //判断状态0,待付款 1，交易成功 2，交易失败 3，退款中 4，已退款 5,交易关闭
        switch (contents.get(position).getStatus()) {
            case 0:
                // Both status labels always get the same string, one for each of the two rows that
                // may be visible.
                holder.order_text.setText(context.getString(R.string.my_t131) + "");
                holder.order_text2.setText(context.getString(R.string.my_t131) + "");
                break;
            case 5:
                holder.order_text.setText(context.getString(R.string.my_t135) + "");
                holder.order_text2.setText(context.getString(R.string.my_t135) + "");
                break;
            case 2:
                holder.order_text.setText(context.getString(R.string.my_t136) + "");
                holder.order_text2.setText(context.getString(R.string.my_t136) + "");
                break;
            case 4:
                holder.order_text.setText(context.getString(R.string.my_t138) + "");
                holder.order_text2.setText(context.getString(R.string.my_t138) + "");
                break;
            case 3:
                holder.order_text.setText(context.getString(R.string.my_t137) + "");
                holder.order_text2.setText(context.getString(R.string.my_t137) + "");
                break;
            case 1:
                holder.order_text.setText(context.getString(R.string.my_t132) + "");
                holder.order_text2.setText(context.getString(R.string.my_t132) + "");
                break;
        }
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }

    /**
     * Looks up every child view once per inflated row, so binding only sets values and listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout tui_order_ll, pay_order_ll, order_item_ll;
        private ImageView order_image;
        private TextView tui_text, cancelorder_text, pay_text, order_name, order_id, order_money, order_money_zong, order_time, order_text, order_text2;

        public ViewHolder(View itemView) {
            super(itemView);
            tui_order_ll = itemView.findViewById(R.id.tui_order_ll);
            pay_order_ll = itemView.findViewById(R.id.pay_order_ll);
            order_image = itemView.findViewById(R.id.order_image);
            pay_text = itemView.findViewById(R.id.pay_text);
            tui_text = itemView.findViewById(R.id.tui_text);
            order_item_ll = itemView.findViewById(R.id.order_item_ll);
            order_name = itemView.findViewById(R.id.order_name);
            order_id = itemView.findViewById(R.id.order_id);
            order_time = itemView.findViewById(R.id.order_time);
            order_money = itemView.findViewById(R.id.order_money);
            order_money_zong = itemView.findViewById(R.id.order_money_zong);
            cancelorder_text = itemView.findViewById(R.id.cancelorder_text);
            order_text = itemView.findViewById(R.id.order_text);
            order_text2 = itemView.findViewById(R.id.order_text2);

        }
    }

    /**
     * Holds the latest cancel request; each call to cancleOrder overwrites it.
     */
    private Subscription subscription;

    //关闭订单
    private void cancleOrder(String orderNumber) {
        // The request body carries only the order number under the key "orderNumber".
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("orderNumber", orderNumber);
        // The request runs on an IO thread and callbacks run on the main thread, which the Toast
        // calls in onNext need.
        subscription = ApiImp.get().cancelOrder(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<NoCollectionBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Failures are only logged; the user sees no message.
                Log.d("", "onError: " + e);
            }

            @Override
            public void onNext(NoCollectionBean bean) {
                // State 200 counts as success: the "753" event is posted with an empty payload and
                // the my_t158 text is shown; any other state shows the server's message instead.
                if (bean.getState() == 200) {
                    EventBus.getDefault().post(new EventBusBean("753", ""));
                    Toast.makeText(context, "" + context.getString(R.string.my_t158), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "" + bean.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    private OnItemClickLitener mOnItemClickLitener;

    /**
     * Stores the listener in mOnItemClickLitener, replacing any earlier one.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
}
