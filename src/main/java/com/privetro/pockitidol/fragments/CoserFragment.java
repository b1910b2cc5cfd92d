/*
 * Shows a two-column staggered grid of images fetched page by page from a member endpoint, with
 * pull-to-refresh and load-more both routed through initData. onCreateView inflates the layout,
 * registers with EventBus, creates firstdata, builds the list and adapter, then asks for page 1;
 * the response callback writes into list, adapter and firstdata, so all three must exist first.
 * Each successful page advances currentPage and replaces the firstbroker entries and rank number,
 * which onClick passes, with the whole image list, to the detail screen. A StatusEvent with status
 * 1 reloads from page 1, and any other status empties the grid.
 */
package com.privetro.pockitidol.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.privetro.pockitidol.Event.StatusEvent;
import com.privetro.pockitidol.HomeActivity;
import com.privetro.pockitidol.ImageInfoActivity;
import com.privetro.pockitidol.LoginActivity;
import com.privetro.pockitidol.MyApplication;
import com.privetro.pockitidol.R;
import com.privetro.pockitidol.adapters.MainGridAdapter;
import com.privetro.pockitidol.bean.FirstbrokerBean;
import com.privetro.pockitidol.bean.MainImageBean;
import com.privetro.pockitidol.bean.UserInfo;
import com.privetro.pockitidol.utils.GetSignUtils;
import com.privetro.pockitidol.utils.HttpCallBack;
import com.privetro.pockitidol.utils.HttpEvent;
import com.privetro.pockitidol.utils.LogUtils;
import com.privetro.pockitidol.utils.MusicUtils;
import com.privetro.pockitidol.utils.ScreenUtils;
import com.privetro.pockitidol.utils.SpacesItemDecoration;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class CoserFragment extends Fragment implements View.OnClickListener{


    /**
     * Root view inflated in onCreateView; initListView looks up the recycler view inside it.
     */
    private View bg_layout;
    private XRecyclerView listView;
    private MainGridAdapter adapter;
    /**
     * Backing list shared with the adapter and sent whole to the detail screen; it is cleared in
     * place so the adapter keeps the same reference.
     */
    private ArrayList<MainImageBean> list;
    /**
     * Next page to request: reset to 1 on refresh and incremented only after a response with code
     * "1".
     */
    private int currentPage=1;
    /**
     * Rebuilt from the "firstbroker" array on each successful response and passed to the detail
     * screen.
     */
    private ArrayList<FirstbrokerBean> firstdata;
    /**
     * Last "brokerRankNum" from a successful response; 0 until one arrives.
     */
    int brokerRankNum;


    /**
     * With isRefresh true the page goes back to 1 and the list is cleared on response; with false
     * the next page is appended. Without a user, this opens login and sends no request.
     */
    private void initData(final boolean isRefresh) {
        final UserInfo user = MyApplication.getCurrentUser();
        if (user!=null){
            // Unix time in seconds plus 3, sent as "time" and fed to the signature; for example
            // 1,000,000,000,000 ms gives 1,000,000,003.
            long time=((System.currentTimeMillis()/1000)+3);
            LogUtils.d("contract"+time);
            final RequestParams params = new RequestParams("http://api.example/index.php?m=member&c=extend&o=index");
            if (isRefresh){
                currentPage=1;
            }
            params.addBodyParameter("userid", user.getUserid());
            params.addBodyParameter("page", ""+currentPage);
            params.addBodyParameter("time",""+time);
            params.addBodyParameter("model","home");
            // The signature covers the same time and page values as the body, so it is computed
            // after currentPage may have been reset to 1.
            params.addBodyParameter("sign", GetSignUtils.getSign(time,""+currentPage));
            HttpEvent.onLoadFinish(params, new HttpCallBack() {
                @Override
                public void success(JSONObject object) {
                    try {
                        String code = object.getString("code");
                        LogUtils.d("获取签约者图片"+object.toString());
                        // Clearing happens before the code check, so a refresh that fails with a
                        // non-"1" code still leaves the grid empty.
                        if (isRefresh){
                            list.clear();
                            adapter.notifyDataSetChanged();
                        }
                        if ("1".equals(code)) {
                            // The page advances only on success, so a failed load-more asks for
                            // the same page next time.
                            currentPage++;
                            JSONArray jsonArray = object.getJSONArray("data");
                            JSONArray firstbroker=object.getJSONArray("firstbroker");
                            // A missing "data", "firstbroker" or "brokerRankNum" key throws
                            // JSONException, which jumps to the catch and also bypasses the
                            // indicator calls below.
                            brokerRankNum = object.getInt("brokerRankNum");
                            MainImageBean bean;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                Gson gson=new Gson();
                                bean = gson.fromJson(jsonObject.toString(),MainImageBean.class);
                                list.add(bean);
                            }
                            adapter.notifyDataSetChanged();
                            // Unlike list, which grows page by page, firstdata holds only the
                            // entries from the latest successful response.
                            firstdata.clear();
                            for (int i = 0; i < firstbroker.length(); i++) {
                                JSONObject jsonObject = firstbroker.getJSONObject(i);
                                Gson gson=new Gson();
                                firstdata.add(gson.fromJson(jsonObject.toString(),FirstbrokerBean.class));
                            }
                        }else {
                            // Failures on refresh stay silent; on load-more the server message is
                            // toasted unless the code is "1005".
                            if (!isRefresh){
                                String message = object.getString("message");
                                if (!"1005".equals(code)){
                                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        // stop the pull-to-refresh and load-more indicators
                        listView.refreshComplete();
                        listView.loadMoreComplete();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            // Separate request sharing the same time value but signed without a page; its response
            // is only logged.
            final RequestParams posterParams = new RequestParams("http://api.example/index.php?m=member&c=extend&o=poster");
            posterParams.addBodyParameter("time",""+time);
            posterParams.addBodyParameter("sign", GetSignUtils.getSign(time));
            HttpEvent.onLoadFinish(posterParams, new HttpCallBack() {
                @Override
                public void success(JSONObject object) {
                    LogUtils.d("活动"+object.toString());

                }
            });
        }else {
            // With no current user, login opens and neither request is sent.
            startActivity(new Intent(getContext(), LoginActivity.class));
        }

    }


    /**
     * Builds a two-column vertical staggered grid with 12dp spacing, creates list and the adapter
     * over it, and wires pull-to-refresh to MusicUtils.play(1) then initData(true), and scroll-end
     * to initData(false).
     */
    private void initListView(){
        listView=(XRecyclerView)bg_layout.findViewById(R.id.coser_recl);
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        listView.setLayoutManager(mLayoutManager);
        SpacesItemDecoration decoration = new SpacesItemDecoration(ScreenUtils.dip2px(getContext(), 12));
        listView.addItemDecoration(decoration);
        list=new ArrayList<>();
        // The adapter receives this fragment; onClick below expects views tagged as
        // "image:<index>".
        adapter = new MainGridAdapter(getContext(),this,list,null);
        listView.setAdapter(adapter);
        listView.setLoadingMoreEnabled(true);
        listView.setPullRefreshEnabled(true);
        listView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                MusicUtils.play(1);
                initData(true);
            }

            @Override
            public void onLoadMore() {
                initData(false);
            }
        });
    }


    /**
     * Clicks are ignored while the host HomeActivity reports isScroll. A String tag such as
     * "image:3" is split on ':'; with the "image" prefix, index 3 goes with the full list,
     * firstdata and brokerRankNum to ImageInfoActivity, or login opens when
     * MyApplication.isLoading() is false.
     */
    @Override
    public void onClick(View v) {
        if (getActivity() instanceof HomeActivity && ((HomeActivity)getActivity()).isScroll){
            return;
        }
        Object tag = v.getTag();
        if (tag!=null && tag instanceof String){
            String[] split = ((String)tag).split(":");
            if ("image".equals(split[0])){
                if (MyApplication.isLoading()){
                    LogUtils.d("点击了图片");
                    Intent intent=new Intent(getContext(),ImageInfoActivity.class);
                    intent.putExtra("list",list);
                    intent.putExtra("position",Integer.parseInt(split[1]));
                    intent.putExtra("firstbroker",firstdata);
                    intent.putExtra("brokerRankNum",brokerRankNum);
                    startActivity(intent);
                }else {
                    startActivity(new Intent(getContext(),LoginActivity.class));
                }
            }

        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        bg_layout=inflater.inflate(R.layout.fragment_coser, container, false);
        // The check avoids a second registration, since onCreateView can run again for the same
        // instance while onDestroy unregisters once.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // Must exist before initData runs, because its callback clears and fills it.
        firstdata=new ArrayList<>();
        initListView();
        initData(true);
        return bg_layout;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Status 1 reloads from page 1; any other status empties the grid without resetting
     * currentPage or firstdata.
     */
    @Subscribe
    public void onEvent(StatusEvent event){
        LogUtils.d("StatusEvent收到了 ");
        if (event.getStatus()==1){
            initData(true);
        }else {
            list.clear();
            adapter.notifyDataSetChanged();
        }
    }

}
