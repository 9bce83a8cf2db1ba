/*
 * Lists the current user's orders with status 1 in adapter mode 1, and shows an image instead when
 * there are none. It takes the same path as OrderFragment: a first load from initData, reloads on
 * EventBusBean events with action "2", and, after a successful reload of type "1" or "2", a
 * non-sticky action "753" event carrying that type. onDestroyView releases the registration, the
 * running request and all sticky events.
 */
package com.example.administrator.selectivecourses.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.administrator.selectivecourses.Adapter.OrderAdapter;
import com.example.administrator.selectivecourses.Bean.EventBusBean;
import com.example.administrator.selectivecourses.Bean.OrderListBean;
import com.example.administrator.selectivecourses.R;
import com.example.administrator.selectivecourses.Util.DbAccess;
import com.example.administrator.selectivecourses.net.ApiImp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderFragment2 extends Fragment {
    private ImageView image_noData;
    private RecyclerView order_recycle;
    private OrderAdapter adapter;
    /**
     * The running order request; a new load or onDestroyView cancels it.
     */
    private Subscription subscription;
    /**
     * Backing list of the adapter; onNext refills it in place and onEvent swaps in a new empty
     * one.
     */
    private List<OrderListBean.DataBean.ContentBean> orders;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_fragment, container, false);
        initView(view);
        initData();
        return view;

    }

    private void initView(View view) {
        // Registered before the views are found, so a pending sticky event runs onEvent and its
        // orderList call at this point.
        EventBus.getDefault().register(this);
        order_recycle = view.findViewById(R.id.order_recycle);
        image_noData = view.findViewById(R.id.image_noData);
    }

    private void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        order_recycle.setLayoutManager(layoutManager);
        orders = new ArrayList<>();
        // The request starts before the adapter below is set; its answer arrives on the main
        // thread only after initData returns.
        orderList("");
        // Mode 1 matches the mode that onNext uses when it rebuilds the adapter.
        adapter = new OrderAdapter(getContext(), orders, 1);
        order_recycle.setAdapter(adapter);
    }

    /**
     * type is used only to choose the follow-up event after a successful load, never as a request
     * parameter.
     */
    private void orderList(final String type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("buyerUserId", DbAccess.getUserId());
        params.put("sortDrection", 1);
        // Status 1 is what separates this list from the unfiltered one in OrderFragment and the
        // status 2 one in OrderFragment3.
        params.put("status", 1);
        // A load still running is cancelled, so its late answer cannot overwrite this one.
        if (subscription != null) subscription.unsubscribe();
        subscription = ApiImp.get().orderList(params).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<OrderListBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged; the views keep their last state.
                        Log.d("", "onError: " + e);

                    }

                    @Override
                    public void onNext(OrderListBean orderListBean) {

                        // Any state other than 200 leaves the list unchanged and shows the server
                        // message in a toast.
                        if (orderListBean.getState() == 200) {
                            // Cleared before filling, so a reload shows each returned order once.
                            orders.clear();
                            orders.addAll(orderListBean.getData().getContent());
                            if (orders.size() > 0) {
                                // onEvent replaces the list, so the adapter is pointed at this one.
                                adapter = new OrderAdapter(getContext(), orders, 1);
                                order_recycle.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                order_recycle.setVisibility(View.VISIBLE);
                                image_noData.setVisibility(View.GONE);
                            } else {
                                // An empty answer hides the list and shows the no-data image
                                // instead.
                                image_noData.setVisibility(View.VISIBLE);
                                order_recycle.setVisibility(View.GONE);
                            }
                            // An empty type, as from initData, posts nothing. A type of "1" or "2"
                            // is passed on as a non-sticky action "753" event, which onEvent here
                            // ignores.
                            if (type.equals("1")) {//待支付
                                EventBus.getDefault().post(new EventBusBean("753", "1"));
                            } else if (type.equals("2")) {//待观看
                                EventBus.getDefault().post(new EventBusBean("753", "2"));
                            }
                        } else {
                            Toast.makeText(getContext(), "" + orderListBean.getMessage(), Toast.LENGTH_SHORT).show();

                        }
                    }
                });
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEvent(EventBusBean entity) {
        // Only action "2" reloads; for example, content "2" becomes the type, and a successful
        // load then posts "753" with "2".
        if (entity.getAction().equals("2")) {//更新数据
            String type = "" + entity.getContent();
            Log.d("", "onEvent: " + type);
            // A new empty list replaces the field before the reload, and onNext then fills it and
            // binds it to a new adapter.
            orders = new ArrayList<>();
            orderList(type);

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes sticky events of every type from the default bus, so a later registration
        // receives none of them.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
        // Answers still on the way would fill a view that is gone.
        if (subscription != null) subscription.unsubscribe();
    }
}
