/*
 * Shows the list of free videos and lets the user narrow it through a three-column category popup.
 * initData loads the top-level categories into stages and the unfiltered list. Choosing an entry
 * in a column loads the next column, stores the chosen id and level in DbAccess, and reloads the
 * list, which getFreeList builds from those stored values and the level number. Pull-to-refresh
 * and load-more both call getFreeList again with the last level. Category requests are gathered in
 * a CompositeSubscription and the list request in listSubscription, and both are cancelled when
 * the view is destroyed.
 */
package com.example.administrator.selectivecourses.Fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.selectivecourses.Adapter.FreeDialogAdapter;
import com.example.administrator.selectivecourses.Adapter.FreeListAdapter2;
import com.example.administrator.selectivecourses.Bean.FreeListBean;
import com.example.administrator.selectivecourses.Bean.FreeVideoBean;
import com.example.administrator.selectivecourses.Dialog.ClassDialog;
import com.example.administrator.selectivecourses.R;
import com.example.administrator.selectivecourses.UI.SearchActivity;
import com.example.administrator.selectivecourses.Util.DbAccess;
import com.example.administrator.selectivecourses.net.ApiImp;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class FreeFragment extends Fragment {
    private LinearLayout classification_ll;
    private LinearLayout search_ll;
    private TextView classification_text;
    private ImageView classification_image;
    private RecyclerView free_list;
    ClassDialog dialog;
    View rootView;
    private List<FreeListBean.DataBeanX.DataBean.SubjectListBean> stages;
    private List<FreeListBean.DataBeanX.DataBean.SubjectListBean> subjects;
    private List<FreeListBean.DataBeanX.DataBean.SubjectListBean> grades;
    private List<FreeVideoBean.DataBeanX.DataBean.ContentBean> contentBeans;
    private FreeDialogAdapter adapter2;
    private FreeDialogAdapter adapter;
    private FreeListAdapter2 listAdapter2;
    /**
     * Holds the category requests so onDestroyView can cancel them together; clear() leaves it
     * usable when the view is created again.
     */
    private CompositeSubscription subscription = new CompositeSubscription();
    private Subscription listSubscription;
    String num;
    private SmartRefreshLayout smart_free;
    private ImageView no_message_image;
    /**
     * True while the category popup is shown. It is flipped on each open and again on dismiss, and
     * it drives the arrow and text style.
     */
    boolean isDown = false;
    /**
     * Records which animation an answer must end: "1" after pull-to-refresh, "2" after load-more,
     * "0" before either. It is not reset, so after one refresh every later answer also ends the
     * refresh animation.
     */
    private String clean = "0";
    /**
     * The category level of the last list load, which refresh and load-more load again.
     */
    private int level = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is inflated once and reused, but the views, adapters and listeners are still
        // set up again on each call, which restarts both loads.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_free, null);
        }
        // A reused view may still sit in its old parent, and a view can have only one parent, so
        // it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
            initView(rootView);
            initData();

        return rootView;
    }

    //初始化 控件
    private void initView(View view) {
        free_list = view.findViewById(R.id.free_list);
        classification_image = view.findViewById(R.id.classification_image);
        classification_ll = view.findViewById(R.id.classification_ll);
        classification_text = view.findViewById(R.id.classification_text);
        search_ll = view.findViewById(R.id.search_ll);
        no_message_image = view.findViewById(R.id.no_message_image);
        smart_free = view.findViewById(R.id.smart_free);

        search_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), SearchActivity.class));
            }
        });
    }

    //初始化事件
    private void initData() {
        //初始化布局方式
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        free_list.setLayoutManager(layoutManager);
        //存放数据的集合
        stages = new ArrayList<>();
        //初始化适配器
        contentBeans = new ArrayList<>();
        // Starts with an empty list so the RecyclerView has an adapter before the first answer;
        // getFreeList later swaps in a new list and adapter.
        listAdapter2 = new FreeListAdapter2(getContext(), contentBeans);
        free_list.setAdapter(listAdapter2);
        //调用筛选接口
        getFreeClass("", 2);
        // Level 0 asks for the list with no category filter, sending only the page size.
        getFreeList(0);

        classification_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // stages holds entries only once the top-level category answer has arrived. isDown
                // is flipped after the popup opens, and the dismiss listener flips it back.
                showPopupWindow(classification_ll, stages);
                isDown = !isDown;
                setSwitchImg(classification_image, isDown, classification_text);
            }
        });
        smart_free.setRefreshHeader(new ClassicsHeader(getContext()));
        smart_free.setRefreshFooter(new ClassicsFooter(getContext()).setSpinnerStyle(SpinnerStyle
                .Scale));
        smart_free.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh and load-more reload the whole list with the chosen category. There is no
                // next page to fetch, because every call asks for 999 items.
                clean = "1";
                getFreeList(level);
            }
        });
        // Load-more runs only when the user drags the footer, not on reaching the end of the list.
        smart_free.setEnableAutoLoadMore(false);//关闭自动加载功能
        smart_free.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                clean = "2";
                getFreeList(level);
            }
        });
    }

    /**
     * The open state shows the highlighted text colour with the orange arrow resource; the closed
     * state restores the normal colour and arrow.
     */
    private void setSwitchImg(ImageView ivSwitch, boolean isOpen, TextView textView) {
        if (isOpen) {
            textView.setTextColor(Color.parseColor("#FF4E00"));
            ivSwitch.setBackgroundResource(R.mipmap.icon_arrow_down_orange);
        } else {
            ivSwitch.setBackgroundResource(R.mipmap.icon_arrow_down_normal);
            textView.setTextColor(Color.parseColor("#333333"));
        }
    }

    //调用左侧接口
    private void getFreeClass(String id, final int type) {
        // With type 1 the request carries no subjectId; any other type sends id as subjectId. The
        // one call in this class uses type 2.
        HashMap<String, Object> map = new HashMap<>();
        if (type != 1) {
            map.put("subjectId", id);
        }
        subscription.add(ApiImp.get().freeList(map).subscribeOn(Schedulers.io()).observeOn
                (AndroidSchedulers.mainThread()).
                subscribe(new Observer<FreeListBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(GSYVideoBaseManager.TAG, "onError: " + e);

                    }

                    @Override
                    public void onNext(FreeListBean freeListBean) {
                        if (freeListBean.getState() == 200) {
                            // Answers are appended to stages rather than replacing it; stages is a
                            // new list on each initData, so one view creation fills it once.
                            stages.addAll(freeListBean.getData().getData().getSubjectList());
                        } else {
                            // A non-200 state shows the server message, and the popup's first
                            // column then stays empty.
                            Toast.makeText(getContext(), "" + freeListBean.getMessage(),
                                    Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                }));
    }

    //调用中间接口
    private void getFreeSubjects(String id, final ListView class_re2) {
        HashMap<String, Object> map = new HashMap<>();
        // subjectId is the stage chosen in the first column; the subject list in the answer
        // becomes the second column.
        map.put("subjectId", id);
        subscription.add(ApiImp.get().freeList(map).subscribeOn(Schedulers.io()).observeOn
                (AndroidSchedulers.mainThread()).
                subscribe(new Observer<FreeListBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(GSYVideoBaseManager.TAG, "onError: " + e);
                    }

                    @Override
                    public void onNext(FreeListBean freeListBean) {
                        if (freeListBean.getState() == 200) {
                            // A new list and adapter are made for each middle-level answer.
                            // subjects is what the class_re2 click handler indexes.
                            subjects = new ArrayList<>();
                            subjects.addAll(freeListBean.getData().getData().getSubjectList());
                            adapter2 = new FreeDialogAdapter(getContext(), subjects);
                            class_re2.setAdapter(adapter2);

                        } else {
                            Toast.makeText(getContext(), "" + freeListBean.getMessage(),
                                    Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                }));
    }

    //调用右侧接口
    private void getFreeGrades(String id, final ListView class_re3) {
        HashMap<String, Object> map = new HashMap<>();
        // subjectId is the subject chosen in the second column; the answer fills the third column.
        map.put("subjectId", id);
        subscription.add(ApiImp.get().freeList(map).subscribeOn(Schedulers.io()).observeOn
                (AndroidSchedulers.mainThread()).
                subscribe(new Observer<FreeListBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(GSYVideoBaseManager.TAG, "onError: " + e);
                    }

                    @Override
                    public void onNext(FreeListBean freeListBean) {
                        if (freeListBean.getState() == 200) {
                            // grades back the class_re3 clicks. The adapter2 field is reused,
                            // so it points to whichever column loaded last.
                            grades = new ArrayList<>();
                            grades.addAll(freeListBean.getData().getData().getSubjectList());
                            adapter2 = new FreeDialogAdapter(getContext(), grades);
                            class_re3.setAdapter(adapter2);
                        } else {
                            Toast.makeText(getContext(), "" + freeListBean.getMessage(),
                                    Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                }));
    }

    /**
     * Each call inflates a fresh popup, so the second and third columns start empty and fill only
     * after a click in the column before. A click on an entry stores its id and level in DbAccess
     * before calling getFreeList, which reads them back.
     */
    public void showPopupWindow(View view, final List<FreeListBean.DataBeanX.DataBean
            .SubjectListBean> stages) {
        //创建弹出式窗口的浮动布局
        View contentview = LayoutInflater.from(getContext()).inflate(R.layout.free_class_dialog, null);
        final ListView class_re1 = contentview.findViewById(R.id.class_re1);
        final ListView class_re2 = contentview.findViewById(R.id.class_re2);
        final ListView class_re3 = contentview.findViewById(R.id.class_re3);
        TextView class_name = contentview.findViewById(R.id.class_name);
        //设置按钮点击事件
        class_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // class_name reloads the unfiltered list. It leaves the DbAccess values as they
                // are, and level 0 does not read them.
                getFreeList(0);
            }
        });
        adapter = new FreeDialogAdapter(getContext(), stages);
        class_re1.setAdapter(adapter);

        class_re1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Choosing a stage loads its subjects and hides the third column, whose grades
                // belong to an earlier subject.
                getFreeSubjects("" + stages.get(i).getSubjectId(), class_re2);
                // level and xueduan are stored before getFreeList(1) because that method reads
                // them from DbAccess.
                DbAccess.setlevel(1);
                DbAccess.setxueduan(stages.get(i).getSubjectId());
                class_re3.setVisibility(View.INVISIBLE);
                getFreeList(1);
            }
        });
        class_re2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // subjects is set by the latest getFreeSubjects answer, so index i matches the row
                // shown in class_re2.
                getFreeGrades("" + subjects.get(i).getSubjectId(), class_re3);
                class_re3.setVisibility(View.VISIBLE);
                DbAccess.setlevel(2);
                DbAccess.setxueke(subjects.get(i).getSubjectId());
                getFreeList(2);
            }
        });
        class_re3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The third level needs xueduan and xueke, already stored by the earlier clicks in
                // the first two columns; only nianji is set here.
                DbAccess.setlevel(3);
                DbAccess.setnianji(grades.get(i).getSubjectId());
                getFreeList(3);

            }
        });
        // Width matches the parent and height is fixed at 500 px; the last argument makes the
        // popup focusable.
        PopupWindow popupWindow = new PopupWindow(contentview, LinearLayout.LayoutParams
                .MATCH_PARENT, 500, true);
        //设置popupwindow可以触摸
        popupWindow.setTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Dismissing flips isDown back, for example false before opening, true while open
                // and false after dismiss, which keeps the arrow in step.
                isDown = !isDown;
                setSwitchImg(classification_image, isDown, classification_text);
            }
        });
        // Shown just below the classification row passed in as view.
        popupWindow.showAsDropDown(view);
    }

    /**
     * Builds the filter from DbAccess by level: level 1 sends level and xueduan, level 2 adds
     * xueke, level 3 adds nianji, and level 0 sends only pageSize. The level number picks which
     * keys are sent, while the level value sent is whatever DbAccess holds.
     */
    private void getFreeList(final int newLevel) {
        HashMap<String, Object> map = new HashMap<>();
        if (newLevel != 0) {
            if (newLevel == 1) {
                map.put("level", DbAccess.getlevel());
                map.put("xueduan", DbAccess.getxueduan());
            } else if (newLevel == 2) {
                map.put("xueduan", DbAccess.getxueduan());
                map.put("level", DbAccess.getlevel());
                map.put("xueke", DbAccess.getxueke());
            } else if (newLevel == 3) {
                map.put("xueduan", DbAccess.getxueduan());
                map.put("level", DbAccess.getlevel());
                map.put("xueke", DbAccess.getxueke());
                map.put("nianji", DbAccess.getnianji());
            }
        }
        map.put("pageSize", 999);
        // Recorded before the request, so a refresh started during this load repeats the same
        // filter.
        level = newLevel;
        // A load still running is cancelled, so its late answer cannot overwrite this one.
        if (listSubscription != null) listSubscription.unsubscribe();
        // Callbacks run on the main thread, so they may touch the list, the refresh layout and the
        // toast directly.
        listSubscription = ApiImp.get().freeVideoList(map).subscribeOn(Schedulers.io()).observeOn
                (AndroidSchedulers.mainThread()).
                subscribe(new Observer<FreeVideoBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(GSYVideoBaseManager.TAG, "onError: " + e);
                        Toast.makeText(getContext(), "" + e, Toast.LENGTH_SHORT).show();
                        // An error leaves the list as it was but still ends whichever animation
                        // the last refresh or load-more started.
                        if (clean == "1") {
                            smart_free.finishRefresh(2000);
                        } else if (clean == "2") {
                            smart_free.finishLoadMore(2000);
                        }
                    }

                    @Override
                    public void onNext(FreeVideoBean freeVideoBean) {
                        if (freeVideoBean.getState() == 200) {
                            // An empty content list hides the whole refresh layout, so
                            // pull-to-refresh is unavailable until another load, such as a
                            // category click, returns items.
                            if (freeVideoBean.getData().getData().getContent().size() > 0) {
                                // A new list and adapter replace the old ones on each answer with
                                // items, so no earlier rows remain.
                                contentBeans = new ArrayList<>();
                                contentBeans.addAll(freeVideoBean.getData().getData().getContent());
                                listAdapter2 = new FreeListAdapter2(getContext(), contentBeans);
                                free_list.setAdapter(listAdapter2);
                                smart_free.setVisibility(View.VISIBLE);
                                no_message_image.setVisibility(View.GONE);
                            } else {
                                smart_free.setVisibility(View.GONE);
                                no_message_image.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // A non-200 state shows the server message and keeps the rows already
                            // displayed.
                            Toast.makeText(getContext(), "" + freeVideoBean.getMessage(),
                                    Toast.LENGTH_SHORT)
                                    .show();
                        }
                        if (clean == "1") {
                            // Refresh and load-more animations are closed 2000 ms after any
                            // response, or after an error.
                            smart_free.finishRefresh(2000);
                        } else if (clean == "2") {
                            smart_free.finishLoadMore(2000);
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Answers still on the way would fill a view that is gone.
        subscription.clear();
        // The list load is held apart from the composite, so it is cancelled separately.
        if (listSubscription != null) listSubscription.unsubscribe();
    }
}
