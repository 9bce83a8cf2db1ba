/*
 * Builds the home screen from several network lists: a banner, a school carousel, three video
 * grids, teacher and student rows, a live list, and a notice line that alternates its text, plus
 * buttons for search, a scan-or-login choice and a language switch. onCreateView reuses one
 * inflated root view and binds its widgets in initView. initData then resets the list fields,
 * starts every loader and the notice thread, and wires the buttons. Each loader builds a parameter
 * map, runs its request on the io scheduler and handles the answer on the main thread, where state
 * 200 fills a list and attaches a fresh adapter; other states show the server message in a toast.
 * All requests join one CompositeSubscription that onDestroyView clears, and it also interrupts
 * the notice thread there.
 */
package com.example.administrator.selectivecourses.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.example.administrator.selectivecourses.Adapter.AutoPollAdapter;
import com.example.administrator.selectivecourses.Adapter.GridAdapter;
import com.example.administrator.selectivecourses.Adapter.HorizontalAdapter;
import com.example.administrator.selectivecourses.Adapter.HorizontalAdapter2;
import com.example.administrator.selectivecourses.Bean.BannerBean;
import com.example.administrator.selectivecourses.Bean.LiveListBean;
import com.example.administrator.selectivecourses.Bean.SchoolBean;
import com.example.administrator.selectivecourses.Bean.UserListBean;
import com.example.administrator.selectivecourses.Bean.VersionBean;
import com.example.administrator.selectivecourses.Bean.VideoBean;
import com.example.administrator.selectivecourses.R;
import com.example.administrator.selectivecourses.UI.FirstActivity;
import com.example.administrator.selectivecourses.UI.LoginActivity;
import com.example.administrator.selectivecourses.UI.SchoolActivity;
import com.example.administrator.selectivecourses.UI.SearchActivity;
import com.example.administrator.selectivecourses.UI.ZxingActivity;
import com.example.administrator.selectivecourses.Util.AutoPollRecyclerView;
import com.example.administrator.selectivecourses.Util.DbAccess;
import com.example.administrator.selectivecourses.Util.MyGridView;
import com.example.administrator.selectivecourses.net.ApiImp;
import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class HomeFragment extends Fragment {


    /**
     * Inflated once and kept across view recreations, so the same widget objects come back each
     * time; onCreateView detaches it from any old parent before returning it again.
     */
    private View rootView;

    Banner banner;

    /**
     * Raw list of banner image URLs handed to the banner; getBanner replaces it with a new list on
     * each successful answer instead of appending to the old one.
     */
    List images = new ArrayList();
    MyGridView grid_view;
    /**
     * Holds the requests of the current view. CompositeSubscription.clear unsubscribes them but
     * leaves the composite usable, so the next onCreateView can add new requests to this same
     * object.
     */
    private CompositeSubscription subscription = new CompositeSubscription();
    /**
     * Shared by the school carousel and the teacher row; whichever of those two answers arrives
     * last leaves its adapter in this field.
     */
    private HorizontalAdapter adapter;
    private HorizontalAdapter2 adapter2;
    List<BannerBean.DataBean.ContentBean> beans;
    private List<VideoBean.DataBean.ContentBean> dataBeans;
    private List<VideoBean.DataBean.ContentBean> dataBeans2;
    private List<VideoBean.DataBean.ContentBean> dataBeans3;
    private List<SchoolBean.DataBean.ContentBean> contentBeans;
    private List<UserListBean.DataBean.ContentBean> userList;
    private List<UserListBean.DataBean.ContentBean> userList2;
    /**
     * Shared by the three video grids in the same way, so it ends up holding the adapter of the
     * grid answered last.
     */
    private GridAdapter gridAdapter;
    RecyclerView recycle_view_home2;
    AutoPollRecyclerView recycle_view_home;
    MyGridView grid_view2;
    MyGridView grid_view3;
    AutoPollRecyclerView recycle_view_home3;
    private TextView text_home;
    private AutoPollAdapter autoPollAdapter;
    private LinearLayout search_ll;
    private LinearLayout my_er;
    private ImageView zyqh;
    /**
     * Collects live entries from both getLiveLIst calls in one list, so the live section shows
     * both states together; initData resets it so a new view does not repeat old entries.
     */
    private List<LiveListBean.DataBean.ContentBean> liveBean;
    AutoPollRecyclerView auto_recycle;
    private LinearLayout live_ll;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating only when rootView is null keeps the widgets and their adapters when the
        // fragment view is recreated. The null root means no layout params come from the container
        // and nothing is attached at this point.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home, null);
        }
        // A View can have only one parent, and the cached root may still sit in the container of
        // the previous view; removing it first avoids the IllegalStateException that returning an
        // attached view would raise.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        // findViewById on a reused root returns the same widget objects, so the fields keep
        // pointing at what is on screen.
        initView(rootView);
        // initData runs on every onCreateView, so each recreation of the view starts a fresh round
        // of requests and another textTask thread; onDestroyView releases both.
        initData();
        return rootView;
    }

    /**
     * Loop condition for the textTask thread; it is cleared in onDestroy. The thread of a view is
     * stopped by onDestroyView, and the next onCreateView starts another.
     */
    boolean flag = true;
    /**
     * The notice thread of the current view; textTask overwrites it on each onCreateView, and
     * onDestroyView interrupts it.
     */
    private Thread ticker;

    /**
     * A background thread posts numbered messages every eight seconds, and a Handler writes the
     * matching text. textTask runs from initData on the main thread, so the no-argument Handler
     * binds to the main looper and setText runs on the UI thread.
     */
    public void textTask() {
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                // The counter starts at 1, so the first message (arg1 = 1, odd) shows the fixed
                // sentence and the second (arg1 = 2, even) shows the one built from the installed
                // versionName; after that they alternate every eight seconds.
                if (msg.arg1 % 2 == 0) {
                    String vername = getVerName(getContext());
                    text_home.setText("来挑课平台V" + vername + "版本上线！欢迎大家体验！");
                } else {
                    text_home.setText("我们会不断优化和改善，努力为您带来更好的用户体验！");
                }
                super.handleMessage(msg);
            }
        };
        ticker = new Thread(new Runnable() {
            @Override
            public void run() {
                int i = 1;
                // flag is checked only between sleeps, and a message is sent before the first
                // sleep, so the notice appears as soon as the thread starts.
                while (flag) {
                    Message message = new Message();
                    message.arg1 = i;
                    handler.sendMessage(message);
                    i++;
                    try {
                        // An interrupt during this sleep, or one set before the sleep begins,
                        // makes sleep throw InterruptedException at once; the return then ends the
                        // loop even while flag is still true.
                        Thread.sleep(8000);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        });
        ticker.start();
    }

    /**
     * Reads the versionName of this app's own package. If the package cannot be found, the stack
     * trace is printed and the empty string is returned, which both the notice text and the
     * version check then use.
     */
    public static String getVerName(Context context) {
        String verName = "";
        try {
            verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

    @Override
    public void onDestroyView() {
        // The view's answers and notice thread end with it; onCreateView starts them again.
        subscription.clear();
        // ticker is set by textTask, which initData calls during onCreateView, so a thread exists
        // for every view that was created.
        ticker.interrupt();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Ends the textTask loop too; onDestroyView has already interrupted the thread.
        flag = false;
        super.onDestroy();
    }

    /**
     * Binds every widget field from the given root; initData sets listeners and layout managers on
     * these fields, so it must run after this.
     */
    private void initView(View rootView) {
        banner = rootView.findViewById(R.id.banner);
        grid_view = rootView.findViewById(R.id.grid_view);
        grid_view2 = rootView.findViewById(R.id.grid_view2);
        grid_view3 = rootView.findViewById(R.id.grid_view3);
        text_home = rootView.findViewById(R.id.text_home);
        recycle_view_home = rootView.findViewById(R.id.recycle_view_home);
        recycle_view_home2 = rootView.findViewById(R.id.recycle_view_home2);
        recycle_view_home3 = rootView.findViewById(R.id.recycle_view_home3);
        search_ll = rootView.findViewById(R.id.search_ll);
        my_er = rootView.findViewById(R.id.my_er);
        zyqh = rootView.findViewById(R.id.zyqh);
        auto_recycle = rootView.findViewById(R.id.auto_recycle);
        live_ll = rootView.findViewById(R.id.live_ll);
    }

    /**
     * Replaces each list field with an empty one before the loaders start, so answers for this
     * view do not pile onto lists from an earlier view. The answers are observed on the main
     * thread, which is busy running this method, so none can be handled before the layout managers
     * and listeners below are set.
     */
    private void initData() {
        beans = new ArrayList<>();
        contentBeans = new ArrayList<>();
        dataBeans = new ArrayList<>();
        dataBeans2 = new ArrayList<>();
        dataBeans3 = new ArrayList<>();
        userList = new ArrayList<>();
        userList2 = new ArrayList<>();
        liveBean = new ArrayList<>();

        getGoodSchool();
        getGoodVideo();
        getBanner();
        getGoodVideoTwo();
        getGoodVideoOne();
        getTeacher();
        textTask();
        getStudent();
        getVersion();
        // The live list is fetched twice, with state 1 and state 2. Both answers append into
        // liveBean in whatever order they arrive.
        getLiveLIst(1);
        getLiveLIst(2);


        search_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), SearchActivity.class));
            }
        });


        // Each RecyclerView needs its own LayoutManager, since one instance cannot be attached to
        // two views; the three carousels scroll horizontally and the live list vertically.
        LinearLayoutManager linMag = new LinearLayoutManager(getContext());
        linMag.setOrientation(LinearLayoutManager.HORIZONTAL);
        LinearLayoutManager linMag2 = new LinearLayoutManager(getContext());
        linMag2.setOrientation(LinearLayoutManager.HORIZONTAL);
        LinearLayoutManager linMag3 = new LinearLayoutManager(getContext());
        linMag3.setOrientation(LinearLayoutManager.HORIZONTAL);
        LinearLayoutManager linMag4 = new LinearLayoutManager(getContext());
        linMag4.setOrientation(LinearLayoutManager.VERTICAL);
        auto_recycle.setLayoutManager(linMag4);
        recycle_view_home.setLayoutManager(linMag);
        recycle_view_home2.setLayoutManager(linMag2);
        recycle_view_home3.setLayoutManager(linMag3);
        // 设置图片加载器
        banner.setImageLoader(new GlideImageLoader());

        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {

            }
        });
        my_er.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scanning needs a logged-in user; otherwise the login screen opens with the extra
                // "activity" set to "1".
                if (DbAccess.getisLogin()) {
                    startActivity(new Intent(getContext(), ZxingActivity.class));
                } else {
                    startActivity(new Intent(getContext(), LoginActivity.class).putExtra("activity", "1"));
                }

            }
        });
        zyqh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleLanguage();
            }
        });
    }

    /**
     * Loads schools into the top carousel. The list is replaced before the request and onNext
     * appends to it, so only this answer's schools are shown.
     */
    private void getGoodSchool() {
        contentBeans = new ArrayList<>();
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageNum", 0);
        map.put("sortDrection", 1);
        map.put("status", 1);
        // Each loader adds its request here, so onDestroyView can release them all.
        subscription.add(ApiImp.get()
                .goodSchoolList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SchoolBean>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Joining with "" turns the throwable into its toString text; the same
                        // form in the state branches turns a null message into "null" instead of
                        // failing.
                        Toast.makeText(getContext(), "" + e, Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onNext(SchoolBean schoolBean) {

                        if (schoolBean.getState() == 200) {
                            contentBeans.addAll(schoolBean.getData().getContent());
                            // With fewer than four schools the adapter gets mode 2 and the
                            // carousel stays still; with four or more it gets mode 0 and
                            // auto-scrolling starts. Example: 3 schools take the first branch, 6
                            // take the second.
                            if (contentBeans.size() < 4) {
                                //将初始化的数据传入到Adapter中
                                adapter = new HorizontalAdapter(getContext(), contentBeans, 2);
                                recycle_view_home.setAdapter(adapter);

                            } else {
                                //将初始化的数据传入到Adapter中
                                adapter = new HorizontalAdapter(getContext(), contentBeans, 0);
                                recycle_view_home.setAdapter(adapter);
                                recycle_view_home.start();
                            }
                            // The click handler reads contentBeans by position when the click
                            // happens and passes the school name and images to SchoolActivity. The
                            // school id is stored in the same click, before the new screen's
                            // lifecycle can run.
                            adapter.setOnItemClickLitener(new HorizontalAdapter.OnItemClickLitener() {

                                @Override
                                public void onItemClick(View view, int position) {
                                    startActivity(new Intent(getContext(), SchoolActivity.class).
                                            putExtra("name", contentBeans.get(position).getSchoolName()).
                                            putExtra("imageUrl", contentBeans.get(position).getCircularLogoImageURL()).
                                            putExtra("bgImage", contentBeans.get(position).getCoverImageURL())
                                    );
                                    DbAccess.setschoolId(contentBeans.get(position).getSchoolId());

                                }

                            });

                        } else {
                            Toast.makeText(getContext(), "" + schoolBean.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }
                }));
    }

    /**
     * The three video loaders call goodVideoList with pageSize 4 and differ only in sorting: this
     * one sorts by createDate, getGoodVideoTwo by playCount, and getGoodVideoOne sends no sort
     * keys.
     */
    private void getGoodVideo() {

        HashMap<String, Object> map = new HashMap<>();
        map.put("sortDrection", 1);
        map.put("isSale", 1);
        map.put("state", 1);
        map.put("pageSize", 4);
        map.put("sortParam", "createDate");

        subscription.add(ApiImp.get()
                .goodVideoList(map)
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
                    public void onNext(VideoBean videoBean) {

                        if (videoBean.getState() == 200) {
                            // A new list for each answer, so the grid never keeps old entries.
                            // This grid's adapter gets 1 as its last argument, while the other two
                            // grids pass 2.
                            dataBeans = new ArrayList<>();
                            dataBeans.addAll(videoBean.getData().getContent());
                            gridAdapter = new GridAdapter(getContext(), dataBeans, 1);
                            Log.d(GSYVideoBaseManager.TAG, "onNext: " + dataBeans.size());
                            grid_view.setAdapter(gridAdapter);


                        } else {
                            Toast.makeText(getContext(), "" + videoBean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }

    /**
     * Same endpoint without sort parameters; its answer feeds grid_view2.
     */
    private void getGoodVideoOne() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageSize", 4);
        map.put("isSale", 1);
        map.put("state", 1);

        subscription.add(ApiImp.get()
                .goodVideoList(map)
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
                    public void onNext(VideoBean videoBean) {

                        if (videoBean.getState() == 200) {
                            dataBeans2 = new ArrayList<>();
                            dataBeans2.addAll(videoBean.getData().getContent());
                            gridAdapter = new GridAdapter(getContext(), dataBeans2, 2);
                            Log.d(GSYVideoBaseManager.TAG, "onNext: " + dataBeans2.size());
                            grid_view2.setAdapter(gridAdapter);


                        } else {
                            Toast.makeText(getContext(), "" + videoBean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }

    /**
     * Requests up to 999 live entries in the given state, sorted by liveDate, with sortDrection 0
     * where the other loaders send 1.
     */
    private void getLiveLIst(int value) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageSize", 999);
        map.put("sortParam", "liveDate");
        map.put("sortDrection", 0);
        map.put("state", value);

        subscription.add(ApiImp.get()
                .liveList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LiveListBean>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(getContext(), "" + e, Toast.LENGTH_SHORT).show();
                        Log.d(GSYVideoBaseManager.TAG, "onError: " + e);

                    }

                    @Override
                    public void onNext(LiveListBean liveListBean) {

                        if (liveListBean.getState() == 200) {
                            // Appends rather than replaces so the two state requests add up.
                            // Example: if the first answer brings 2 entries, the section shows a
                            // still list of 2; if the second brings 1, the adapter is rebuilt with
                            // 3 and auto-scroll starts. If both bring 0, the section is set GONE.
                            liveBean.addAll(liveListBean.getData().getContent());
                            if (liveBean.size() < 1) {
                                live_ll.setVisibility(View.GONE);
                            } else {
                                live_ll.setVisibility(View.VISIBLE);
                                autoPollAdapter = new AutoPollAdapter(getContext(), liveBean);
                                auto_recycle.setAdapter(autoPollAdapter);

                                if (liveBean.size() > 2)
                                    auto_recycle.start();

                            }


                        } else {
                            Toast.makeText(getContext(), "" + liveListBean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }

    /**
     * Four videos sorted by playCount for grid_view3, built the same way as the other two grids.
     */
    private void getGoodVideoTwo() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("sortDrection", 1);
        map.put("pageSize", 4);
        map.put("isSale", 1);
        map.put("state", 1);
        map.put("sortParam", "playCount");

        subscription.add(ApiImp.get()
                .goodVideoList(map)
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
                    public void onNext(VideoBean videoBean) {
                        if (videoBean.getState() == 200) {
                            dataBeans3 = new ArrayList<>();
                            dataBeans3.addAll(videoBean.getData().getContent());
                            gridAdapter = new GridAdapter(getContext(), dataBeans3, 2);
                            Log.d(GSYVideoBaseManager.TAG, "onNext: " + dataBeans3.size());
                            grid_view3.setAdapter(gridAdapter);


                        } else {
                            Toast.makeText(getContext(), "" + videoBean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }

    /**
     * Loads up to 10 users with roleId 3 into the second carousel; getStudent calls the same
     * getTeacher endpoint with roleId 4.
     */
    private void getTeacher() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("roleId", 3);
        map.put("pageSize", 10);
        map.put("state", 1);
        subscription.add(ApiImp.get()
                .getTeacher(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserListBean>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(getContext(), "" + e, Toast.LENGTH_SHORT).show();
                        Log.d(GSYVideoBaseManager.TAG, "onError: " + e);

                    }

                    @Override
                    public void onNext(UserListBean uBean) {

                        if (uBean.getState() == 200) {
                            // Clearing and refilling keeps the same list object, which the new
                            // adapter then receives.
                            userList.clear();
                            userList.addAll(uBean.getData().getContent());
                            //将初始化的数据传入到Adapter中
                            adapter = new HorizontalAdapter(getContext(), userList, 1, 2);
                            recycle_view_home2.setAdapter(adapter);


                        } else {
                            Toast.makeText(getContext(), "" + uBean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }

    /**
     * Compares the installed versionName with the first value of the app_version setting and
     * stores "0" when they differ and "1" when they match or the setting has no value.
     */
    private void getVersion() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("keying", "app_version");

        subscription.add(ApiImp.get()
                .getVersion(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VersionBean>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only logged, so a failed version check shows no toast and makes no
                        // DbAccess.isUp call.
                        Log.e(GSYVideoBaseManager.TAG, "onError: " + e);

                    }

                    @Override
                    public void onNext(VersionBean vBean) {

                        if (vBean.getState() == 200) {
                            // The server value is turned into a string with "" + before comparing,
                            // so a numeric value is compared by its text. Only the first entry of
                            // the data list is read; an empty list means no newer version.
                            if (!vBean.getData().isEmpty() && !getVerName(getContext()).equals("" + vBean.getData().get(0).getValue())) {
                                DbAccess.isUp("0");
                            } else {
                                DbAccess.isUp("1");
                            }
                        } else {
                            Toast.makeText(getContext(), "" + vBean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }

    /**
     * Fills recycle_view_home3 with HorizontalAdapter2 from the roleId 4 answer; auto-scroll is
     * started on every successful answer, whatever the count.
     */
    private void getStudent() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("roleId", 4);
        map.put("pageSize", 10);
        map.put("state", 1);
        subscription.add(ApiImp.get()
                .getTeacher(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserListBean>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(getContext(), "" + e, Toast.LENGTH_SHORT).show();
                        Log.d(GSYVideoBaseManager.TAG, "onError: " + e);

                    }

                    @Override
                    public void onNext(UserListBean uBean) {

                        if (uBean.getState() == 200) {
                            userList2.clear();
                            userList2.addAll(uBean.getData().getContent());

                            //将初始化的数据传入到Adapter中
                            adapter2 = new HorizontalAdapter2(getContext(), userList2);
                            recycle_view_home3.start();
                            recycle_view_home3.setAdapter(adapter2);

                        } else {
                            Toast.makeText(getContext(), "" + uBean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }

    /**
     * Fetches enabled banners, collects their imageURL values in server order and hands them to
     * the banner, which is restarted with the new set.
     */
    private void getBanner() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("isEnable", 1);

        subscription.add(ApiImp.get()
                .getBanner(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BannerBean>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(getContext(), "" + e, Toast.LENGTH_SHORT).show();
                        Log.d(GSYVideoBaseManager.TAG, "Banner onError: " + e);

                    }

                    @Override
                    public void onNext(BannerBean bannerBean) {

                        if (bannerBean.getState() == 200) {
                            beans = new ArrayList<>();
                            // Both lists are new objects, so a second answer replaces the slides
                            // instead of adding to them; the log inside the loop prints the
                            // growing list once per banner.
                            images = new ArrayList();
                            beans.addAll(bannerBean.getData().getContent());
                            for (int i = 0; i < beans.size(); i++) {
                                images.add(beans.get(i).getImageURL());
                                Log.i(GSYVideoBaseManager.TAG, "onNext: " + images);
                            }
                            // 设置图片加载器
                            banner.setImageLoader(new GlideImageLoader());
                            // 设置图片集合
                            banner.setImages(images);
                            banner.start();
                        } else {
                            Toast.makeText(getContext(), "" + bannerBean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }


    /**
     * Lets the banner library load each slide through Glide. path is whatever was put into images,
     * here the imageURL values, and Glide.with(context) ties each load to that context's
     * lifecycle.
     */
    public class GlideImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {

            Glide.with(context).load(path).into(imageView);
        }
    }

    /**
     * Reads the language of the current resource configuration and passes it to shiftLanguage,
     * which flips it.
     */
    private void toggleLanguage() {
        Configuration config = getResources().getConfiguration();
        String language = config.locale.getLanguage();
        shiftLanguage(language);

    }

    /*
     * shiftLanguage : 	实现切换语言
     *
     * @ param language
     */
    public void shiftLanguage(String language) {

        // Only "zh" switches to English; any other code, such as "en" or "fr", switches to
        // Chinese. Both the JVM default locale and the resources configuration are updated, and
        // then the screen is restarted so its views are inflated again with the new strings.
        if (language.equals("zh")) {
            Locale.setDefault(Locale.ENGLISH);
            Configuration config = getContext().getResources().getConfiguration();
            config.locale = Locale.ENGLISH;
            getContext().getResources().updateConfiguration(config, getContext().getResources().getDisplayMetrics());
            refreshSelf();
        } else {
            Locale.setDefault(Locale.CHINESE);
            Configuration config = getContext().getResources().getConfiguration();
            config.locale = Locale.CHINESE;
            getContext().getResources().updateConfiguration(config, getContext().getResources().getDisplayMetrics());
            refreshSelf();
        }
    }

    public void refreshSelf() {
        Intent intent = new Intent(getContext(), FirstActivity.class);
        // clear the activities above FirstActivity
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Finishes the hosting activity even when it is not above FirstActivity in the stack.
        // getActivity must be non-null here, so this may run only while the fragment is attached.
        getActivity().finish();
    }


}
