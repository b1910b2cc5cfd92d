/*
 * Shows the user's personal gold log as a paged list with pull-to-refresh and pull-to-load-more.
 * Each request posts the user id, a timestamp in seconds, the page number and a signature computed
 * from those values. The reply arrives already parsed as a JSONObject; a code of 1 means success,
 * and each element of its data array becomes a GoldLog through Gson. Page 1 replaces mdata, later
 * pages append to it, and the adapter is then given the list and notified. A MusicEvent on
 * EventBus reloads page 1.
 */
package com.privetro.pockitidol.fragments.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.andview.refreshview.XRefreshView;
import com.privetro.pockitidol.Event.MusicEvent;
import com.privetro.pockitidol.MyApplication;
import com.privetro.pockitidol.R;
import com.privetro.pockitidol.adapters.account.BillAdapter;
import com.privetro.pockitidol.bean.account.GoldLog;
import com.privetro.pockitidol.utils.GetSignUtils;
import com.privetro.pockitidol.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GoldBillFragment extends AccountBaseFragment implements XRefreshView.XRefreshViewListener {
    private View view;

     /**
      * Last requested page number: 1 after a refresh, and one higher after each load-more.
      */
     private int page = 1;

     private ListView mBillLv;
     private XRefreshView refresh;
     private BillAdapter madapter;

     private List<GoldLog> mdata;

     @Override
     public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
          view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_individual_bill, null);
          // A rebuilt view calls onCreateView again on the same fragment, and EventBus rejects
          // registering one subscriber twice, so registration is skipped when already done.
          if (!EventBus.getDefault().isRegistered(this)) {
               EventBus.getDefault().register(this);
          }
          mBillLv = (ListView) view.findViewById(R.id.lv_bill);
          refresh = (XRefreshView) view.findViewById(R.id.refresh_bill_fragment);
          refresh.setPullLoadEnable(true);
          refresh.setPullRefreshEnable(true);
          refresh.setXRefreshViewListener(this);
          mdata = new ArrayList<>();
          madapter = new BillAdapter(getActivity());
          mBillLv.setAdapter(madapter);
          getData(page);
          return view;
     }

     @Override
     public void getData(final int page) {
          // Seconds since the epoch; the same value is sent as the time field and fed to the
          // signature, so they always match.
          final Long time = System.currentTimeMillis() / 1000;
          RequestParams params = new RequestParams("http://shop-api.example/index.php?m=shop&c=api&o=glog");
          params.addBodyParameter("time", time+"");
          params.addBodyParameter("userid", MyApplication.getCurrentUser().getUserid());
          params.addBodyParameter("page", page + "");
          // The signature covers time, userid and the page string, so changing what is sent for
          // any of them means changing this call too.
          params.addBodyParameter("sign", GetSignUtils.getSign(time, MyApplication.getCurrentUser().getUserid(), page + ""));
          // Declaring JSONObject as the result type has xUtils parse the body, so onSuccess
          // receives an object rather than a raw string.
          x.http().post(params, new Callback.CacheCallback<JSONObject>() {
               @Override
               public boolean onCache(JSONObject result) {
                    // Declines the cached reply, so the list reflects the network result.
                    return false;
               }

               @Override
               public void onSuccess(JSONObject result) {
                    LogUtils.d("个人金币记录：" + result.toString());
                    Gson mgson = new Gson();
                    try {
                         // Stopping both indicators at the top of the try, before getInt can
                         // throw, ends the spinner for every successful reply, whatever its code.
                         refresh.stopRefresh();
                         refresh.stopLoadMore();
                         if (result.getInt("code") == 1) {
                              GoldLog log;
                              JSONArray jsonArray = result.getJSONArray("data");
                              // Uses the captured page parameter, so a late reply is still treated
                              // as the page it asked for; page 1 clears the list first, and later
                              // pages add their rows to the end, so 20 rows plus a page of 10
                              // gives 30.
                              if (page == 1) {
                                   mdata.clear();
                                   for (int i = 0; i < jsonArray.length(); i++) {
                                        log = mgson.fromJson(jsonArray.get(i).toString(), GoldLog.class);
                                        mdata.add(log);
                                   }
                              } else {
                                   for (int i = 0; i < jsonArray.length(); i++) {
                                        log = mgson.fromJson(jsonArray.get(i).toString(), GoldLog.class);
                                        mdata.add(log);
                                   }
                              }
                              madapter.setMdata(mdata);
                              madapter.notifyDataSetChanged();
                         }
                    } catch (JSONException e) {
                         e.printStackTrace();
                    }
               }

               @Override
               public void onError(Throwable ex, boolean isOnCallback) {
                    // A failed request also ends both indicators, so the header or footer does not
                    // stay spinning.
                    refresh.stopLoadMore();
                    refresh.stopRefresh();
               }

               @Override
               public void onCancelled(CancelledException cex) {

               }

               @Override
               public void onFinished() {

               }
          });
     }

     @Override
     public void onHeaderMove(double headerMovePercent, int offsetY) {

     }

     public void onRelease(float direction) {

     }

     @Override
     public void onRefresh() {
          page = 1;
          getData(page);
     }

     @Override
     public void onLoadMore(boolean isSilence) {
          // Increments before the request, so the first pull-up after the initial load fetches
          // page 2.
          page++;
          getData(page);
     }

     @Subscribe
     public void onEvent(MusicEvent event) {
          // Reloads the first page, which replaces the list.
          getData(1);
     }

     @Override
     public void onDestroy() {
          // Undoes the registration made in onCreateView.
          EventBus.getDefault().unregister(this);
          super.onDestroy();
     }

     @Override
     public String getFragmentTitle() {
          return null;
     }
}
