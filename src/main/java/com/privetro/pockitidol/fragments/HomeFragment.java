/*
 * Home screen fragment that shows a two-column staggered grid of photo entries, fetched page by
 * page from the server, with a horizontal strip of ad images above it. Pull-to-refresh, becoming
 * visible to the user and a PhotoEvent on EventBus all reload through initData. initData resets or
 * advances currentPage, rebuilds list and firstdata, and also calls initHuodong, which reloads
 * guanggaoBeans and then the strip. Ad views and grid items carry string tags of the form
 * kind:index, which onClick splits to choose a detail, store or registration screen. A FirstEvent
 * replaces one grid entry in place.
 */
package com.privetro.pockitidol.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.privetro.pockitidol.Event.FirstEvent;
import com.privetro.pockitidol.Event.MainListEvent;
import com.privetro.pockitidol.Event.PhotoEvent;
import com.privetro.pockitidol.HomeActivity;
import com.privetro.pockitidol.ImageInfoActivity;
import com.privetro.pockitidol.MyApplication;
import com.privetro.pockitidol.NewGuiZeActivity;
import com.privetro.pockitidol.R;
import com.privetro.pockitidol.RegiestActivity;
import com.privetro.pockitidol.VottInfoActivity;
import com.privetro.pockitidol.adapters.MainGridAdapter;
import com.privetro.pockitidol.bean.ExerciseBean;
import com.privetro.pockitidol.bean.FirstbrokerBean;
import com.privetro.pockitidol.bean.GuanggaoBean;
import com.privetro.pockitidol.bean.MainImageBean;
import com.privetro.pockitidol.utils.GetSignUtils;
import com.privetro.pockitidol.utils.HttpCallBack;
import com.privetro.pockitidol.utils.HttpEvent;
import com.privetro.pockitidol.utils.LogUtils;
import com.privetro.pockitidol.utils.MusicUtils;
import com.privetro.pockitidol.utils.ScreenUtils;
import com.privetro.pockitidol.utils.SpacesItemDecoration;
import com.privetro.pockitidol.views.StoreActivity;
import com.privetro.pockitidol.widget.MyXRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * function:首页fragment
 */
public class HomeFragment extends ImageBaseFragment implements View.OnClickListener {

    /**
     * Root view inflated in onCreateView; init finds every child view through it, so it must be
     * set before init runs.
     */
    private View bg_layout;
    private MyXRecyclerView listView;
    /**
     * Grid data handed to MainGridAdapter at construction and followed by notifyDataSetChanged
     * after each change. A refresh replaces it, a load-more appends to it, and a FirstEvent can
     * swap one entry.
     */
    private ArrayList<MainImageBean> list;
    //头布局
    private HorizontalScrollView scr;
    /**
     * Container inside the scroll strip that setHeadView empties and refills with one ImageView
     * per ad.
     */
    private LinearLayout imageLayout;
    /**
     * Ads from the poster endpoint in display order; the index in an ad view's gg tag points into
     * this list.
     */
    private List<GuanggaoBean> guanggaoBeans;
    private MainGridAdapter adapter;
    /**
     * Page number sent with the next list request: reset to 1 on refresh and increased by one
     * after each response with code 1.
     */
    private int currentPage = 1;
    /**
     * Broker entries from the last successful response's firstbroker array, passed on when a photo
     * is opened.
     */
    private ArrayList<FirstbrokerBean> firstdata;
    /**
     * brokerRankNum from the last successful list response, forwarded as an extra when a photo is
     * opened.
     */
    private int brokerRankNum;
    /**
     * Last measured top of the header placeholder in pixels; it goes negative once the list is
     * scrolled up.
     */
    private int current = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Guarded because onCreateView can run again for the same instance when its view is
        // recreated, and EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        bg_layout = inflater.inflate(R.layout.fragment_home, container, false);
        // Created here, not in init; initHuodong clears and refills it and setHeadView iterates
        // over it.
        guanggaoBeans = new ArrayList<>();

        init();
        return bg_layout;
    }


    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreateView, so events stop once the fragment itself is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * One subscriber for every posted type; it filters with instanceof, so only FirstEvent and
     * PhotoEvent have an effect.
     */
    @Subscribe
    public void onEvent(Object object) {
        if (object instanceof FirstEvent) {
            FirstEvent event = (FirstEvent) object;
            int position = event.getPosition();
            MainImageBean bean = event.getBean();
            // Replaces the item only if the entry at that position still has the same photoid, so
            // an event for a list that was reloaded in between does not overwrite a different
            // photo.
            if (list.get(position).getPhotoid() == bean.getPhotoid()) {
                list.set(position, bean);
                adapter.notifyDataSetChanged();
            }
        } else if (object instanceof PhotoEvent) {
            PhotoEvent event = (PhotoEvent) object;
            // Reloads from page 1; a change value of 2 also makes the callback post a
            // MainListEvent with the new list.
            initData(true, event.getChange() == 2);
        }
    }


    /**
     * 初始化控件
     */
    private void init() {
        listView = (MyXRecyclerView) bg_layout.findViewById(R.id.home_recle);


        // Two columns, with items stacked vertically at varying heights.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        listView.setLayoutManager(manager);
        // 8 dp gap, converted to pixels for the current screen density.
        SpacesItemDecoration decoration = new SpacesItemDecoration(ScreenUtils.dip2px(getContext(), 8));
        listView.addItemDecoration(decoration);

        //数据
        list = new ArrayList<>();
        firstdata = new ArrayList<>();
        //设置适配器
        adapter = new MainGridAdapter(getContext(), this, list, null);

        //头布局

        scr = (HorizontalScrollView) bg_layout.findViewById(R.id.home_hor);
        imageLayout = (LinearLayout) scr.findViewById(R.id.advere_image);

        // An empty 100 dp header as wide as the screen becomes the first row of the grid. It
        // reserves room under the separate ad strip, and its top position drives the strip's
        // visibility in the scroll listener below.
        RelativeLayout header = new RelativeLayout(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(0, 0);

        params.height = ScreenUtils.dip2px(getContext(), 100);
        params.width = ScreenUtils.getScreenWidth(getContext());

        header.setLayoutParams(params);
        listView.addHeaderView(header);
        listView.setAdapter(adapter);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The header scrolls with the list, so its top is 0 at rest and goes negative as
                // the user scrolls up.
                current = listView.getHeaderView().getTop();
                // The threshold is in raw pixels: a top of -100 shows the strip, a top of -200
                // hides it. The visibility checks keep each animation from replaying on every
                // scroll step.
                if (-current <= 150) {
                    if (scr.getVisibility() == View.GONE) {
                        scr.setVisibility(View.VISIBLE);
                        scr.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.footer_disappear));
                    }
                } else if (-current > 150 && scr.getVisibility() == View.VISIBLE) {
                    scr.setVisibility(View.GONE);
                    scr.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.footer_appear));
                }
            }
        });
        listView.setLoadingMoreEnabled(true);
        listView.setPullRefreshEnabled(true);
        listView.setLoadingListener(new MyXRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pulling down reloads from page 1.
                initData(true);
            }

            @Override
            public void onLoadMore() {
                // Reaching the end fetches currentPage, which is the page after the last one
                // loaded.
                initData(false);
            }
        });
    }

    /**
     * 请求数据
     */
    private void initData(boolean isRefresh, boolean... isReset) {

        // Timestamp in seconds. After the +1 below, the same value is sent as time and passed to
        // getSign with the page, so the two must match.
        Long time = System.currentTimeMillis() / 1000;
        RequestParams params = new RequestParams("http://server.example/index.php?m=member&c=extend&o=index");
        // Must run before page and sign are built, since both read currentPage.
        if (isRefresh)
            currentPage = 1;
        time = time + 1;
        // Sends an empty userid when no user is logged in or the user has no id.
        params.addBodyParameter("userid", (MyApplication.getCurrentUser() != null && MyApplication.getCurrentUser().getUserid() != null) ? MyApplication.getCurrentUser().getUserid() : "");
        params.addBodyParameter("page", "" + currentPage);
        params.addBodyParameter("time", "" + time);
        params.addBodyParameter("model", "idol");
        params.addBodyParameter("sign", GetSignUtils.getSign(time, "" + currentPage));
        HttpEvent.onLoadFinish(params, new HttpCallBack() {
            @Override
            public void success(JSONObject jsonObject) {
                try {
                    Log.d("debug111", "首页返回值为" + jsonObject.toString());
                    String code = jsonObject.getString("code");
                    if ("1".equals(code)) {
                        // Advanced only on code 1, so a failed load-more asks for the same page
                        // next time.
                        currentPage++;
                        JSONArray array = jsonObject.getJSONArray("data");
                        JSONArray firstbroker = jsonObject.getJSONArray("firstbroker");
                        // getInt throws JSONException when the key is missing or not numeric. The
                        // catch below then skips refreshComplete, loadMoreComplete and
                        // notifyDataSetChanged.
                        brokerRankNum = jsonObject.getInt("brokerRankNum");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);

                            MainImageBean bean = new Gson().fromJson(object.toString(), MainImageBean.class);
                            // On refresh, the old list is cleared only when the first new item
                            // arrives, so an empty data array leaves the old items in place. A
                            // sound plays when the new first photoid differs from the previous
                            // first one.
                            if (isRefresh && i == 0) {
                                if (list.size() > 0) {
                                    if (list.get(0).getPhotoid() != bean.getPhotoid()) {
                                        MusicUtils.play(1);
                                    }
                                }
                                list.clear();
                            }
                            list.add(bean);
                        }
                        // Replaced on every successful response, including load-more pages.
                        firstdata.clear();
                        for (int i = 0; i < firstbroker.length(); i++) {
                            JSONObject object = firstbroker.getJSONObject(i);
                            FirstbrokerBean bean = new Gson().fromJson(object.toString(), FirstbrokerBean.class);
                            firstdata.add(bean);
                        }
                        LogUtils.d("firstdata:" + firstdata.size());
                        // isReset is the optional varargs flag, passed only on the PhotoEvent
                        // path; true hands the reloaded list to other subscribers.
                        if (isReset.length > 0 && isReset[0]) {
                            LogUtils.d("进入");
                            EventBus.getDefault().post(new MainListEvent(list));
                        }
                    } else {
                        String message = jsonObject.getString("message");
                        // Code 1005 shows nothing; any other code except 1 shows the server
                        // message.
                        if (!code.equals("1005"))
                            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                    }
                    // Both completion calls run in either mode, ending whichever loading indicator
                    // the list is showing.
                    listView.refreshComplete();
                    listView.loadMoreComplete();
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        // Called on every initData, so the ads reload on load-more as well as on refresh.
        initHuodong();
    }

    /**
     * 设置顶部广告图片
     */
    private void setHeadView() {
        // Old ad views are removed first so repeated loads do not stack copies; the index i in
        // each tag follows guanggaoBeans order.
        imageLayout.removeAllViews();
        for (int i = 0; i < guanggaoBeans.size(); i++) {
            ImageView iv = new ImageView(getContext());
            iv.setTag("gg:" + i);
            iv.setOnClickListener(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.height = ScreenUtils.dip2px(getContext(), 90);
            GuanggaoBean guanggaoBean = guanggaoBeans.get(i);
            LogUtils.d("传来的数据" + guanggaoBean.getHeight() + "," + guanggaoBean.getWidth());
            // Keeps the ad's aspect ratio at a fixed 90 dp height. For example, a 600x300 ad with
            // a 270 px height gets 600*270/300 = 540 px; multiplying before dividing keeps integer
            // precision.
            params.width = guanggaoBean.getWidth() * params.height / guanggaoBean.getHeight();
            LogUtils.d("设置的宽度" + params.width);
            // Margins are raw pixels, not dp.
            params.setMargins(15, 0, 15, 0);
            iv.setLayoutParams(params);
            // Placeholder shown until xUtils finishes loading the thumb URL into the view.
            iv.setImageResource(R.mipmap.icon_laoding);
            x.image().bind(iv, guanggaoBean.getThumb());
            imageLayout.addView(iv);
        }
        imageLayout.invalidate();
    }

    @Override
    public String getFragmentTitle() {
        return "HOME";
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible to the user it reloads from page 1.
        if (isVisibleToUser) {
            initData(true);
        }
    }

    /**
     * 获取活动相关信息
     */

    private void initHuodong() {
        // The poster request is signed from the timestamp alone, while the list request also signs
        // the page.
        Long time = System.currentTimeMillis() / 1000;
        RequestParams params = new RequestParams("http://server.example/index.php?m=member&c=extend&o=poster");
        params.addBodyParameter("time", time + "");
        LogUtils.d("home" + time);
        params.addBodyParameter("sign", GetSignUtils.getSign(time));
        HttpEvent.onLoadFinish(params, new HttpCallBack() {
            @Override
            public void success(JSONObject jsonObject) throws JSONException {
                String code = jsonObject.getString("code");
                if (code.equals("1")) {
                    JSONArray array = jsonObject.getJSONArray("data");
                    LogUtils.d("获取到了广告信息" + jsonObject.toString());
                    // Cleared only on code 1, so a failed request keeps the previous ads on
                    // screen.
                    guanggaoBeans.clear();
                    for (int i = 0; i < array.length(); i++) {
                        GuanggaoBean bean = new GuanggaoBean();
                        JSONObject object = array.getJSONObject(i);
                        bean.setThumb(object.getString("thumb"));
                        // activity is optional, but thumb, width, height and type are required; a
                        // missing one throws out of success before setHeadView runs.
                        JSONObject activity = object.optJSONObject("activity");
                        bean.setWidth(object.getInt("width"));
                        bean.setHeight(object.getInt("height"));
                        bean.setType(object.getString("type"));
                        if (activity != null) {
                            bean.setActivity(new Gson().fromJson(activity.toString(), ExerciseBean.class));
                            // activityid is read from the ad object, not from the nested activity,
                            // and copied onto the parsed ExerciseBean; it is required only when
                            // activity is present.
                            bean.getActivity().setActivityid(object.getString("activityid"));
                        }

                        guanggaoBeans.add(bean);
                    }
                    setHeadView();
                }
            }
        });
    }

    @Override
    public RecyclerView getListView() {
        return listView;
    }

    @Override
    public int getPosition() {
        // Delegates to the adapter's own position tracking.
        return adapter.getPosition();
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while the host HomeActivity reports isScroll.
        if (getActivity() instanceof HomeActivity && ((HomeActivity) getActivity()).isScroll) {
            return;
        }
        Object object = v.getTag();
        if (object != null && object instanceof String) {
            // Tags have the form kind:index, so gg:2 is the third ad. The index is parsed before
            // the kind is checked, so every String tag needs a numeric second part.
            String[] datas = ((String) object).split(":");
            int position = Integer.parseInt(datas[1]);
            if ("image".equals(datas[0])) {
                // When MyApplication.isLoading() is false, the user is sent to registration
                // instead of the detail screen.
                if (MyApplication.isLoading()) {
                    Intent intent;
                    // isThird picks ImageInfoActivity; otherwise NewGuiZeActivity opens with type
                    // 2.
                    if (MyApplication.isThird()) {
                        intent = new Intent(getContext(), ImageInfoActivity.class);
                    } else {
                        intent = new Intent(getContext(), NewGuiZeActivity.class);
                        intent.putExtra("type", 2);
                    }
                    // The whole list goes along with the tapped index, not a single item, together
                    // with the broker data.
                    intent.putExtra("firstbroker", firstdata);
                    intent.putExtra("brokerRankNum", brokerRankNum);
                    intent.putExtra("list", list);
                    intent.putExtra("position", position);
                    startActivity(intent);

                } else {
                    startActivity(new Intent(getContext(), RegiestActivity.class));
                }

            } else if ("gg".equals(datas[0])) {
                LogUtils.d("点击了广告");
                if (MyApplication.isLoading()) {
                    // Type 3 ads open the store on page 2. Other ads open VottInfoActivity only
                    // when they carry an activity; otherwise the tap does nothing.
                    if (guanggaoBeans.get(position).getType().equals("3")) {
                        Intent in = new Intent(getContext(), StoreActivity.class);
                        in.putExtra("page", 2);
                        startActivity(in);
                    } else if (guanggaoBeans.get(position).getActivity() != null) {
                        Intent intent = new Intent(getContext(), VottInfoActivity.class);
                        intent.putExtra("url", guanggaoBeans.get(position).getActivity().getImages());
                        intent.putExtra("title", guanggaoBeans.get(position).getActivity().getTitle());
                        intent.putExtra("time", guanggaoBeans.get(position).getActivity().getStart_time());
                        intent.putExtra("endtime", guanggaoBeans.get(position).getActivity().getEnd_time());
                        intent.putExtra("bean", guanggaoBeans.get(position).getActivity());
                        startActivity(intent);
                    }
                } else {
                    startActivity(new Intent(getContext(), RegiestActivity.class));
                }


            }
        }
    }
}
