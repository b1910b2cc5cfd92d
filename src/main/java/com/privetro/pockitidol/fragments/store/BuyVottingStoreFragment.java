/*
 * Lists the vote tickets that can be bought and opens a purchase popup for the tapped one.
 * onCreateView sets up the list and adapter, with this fragment as the row click listener, creates
 * the empty mdata list and requests data; onResume requests again. getData posts a timestamp and
 * signature. On code 1 it turns each element of "data" into a VottingBean, replaces mdata's
 * contents and hands the list to the adapter. On code 1005 it sends a fresh request. onClick uses
 * the row index in the tapped view's tag to pick the bean, fills the popup from it and dims the
 * activity window behind it.
 */
package com.privetro.pockitidol.fragments.store;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.privetro.pockitidol.R;
import com.privetro.pockitidol.adapters.store.VottingStoreAdapter;
import com.privetro.pockitidol.bean.store.VottingBean;
import com.privetro.pockitidol.fragments.BaseFragment;
import com.privetro.pockitidol.utils.GetSignUtils;
import com.privetro.pockitidol.utils.LogUtils;
import com.privetro.pockitidol.utils.PopupShowUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BuyVottingStoreFragment extends BaseFragment implements View.OnClickListener{

    private View view;
    private ListView lv;
    private VottingStoreAdapter adapter;
    private PopupWindow mBuyPop;
    private List<VottingBean> mdata;
    @Override
    public String getFragmentTitle() {
        return "投票券";
    }

    @Override
    public void onClick(View v) {
        // The tapped view's tag must be an Integer index into mdata; any other tag makes this cast
        // or lookup throw.
        VottingBean vb = mdata.get((Integer)v.getTag());
        mBuyPop = PopupShowUtils.getZanPopup(getContext(),vb.getAppreciate()+"",vb.getIncrease()+"",vb.getId()+"",vb.getGold()+"",vb.getAppreciateCount(),vb.getGoldtype());
        //调出pop的时候让背景的alpha值变小
        final WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        //alpha就是反映透明度跟透明的 0 到 1 之间的浮点值。
        params.alpha = 0.5f;
        // Changing the alpha on the attributes object has no visible effect until the attributes
        // are set back on the window.
        getActivity().getWindow().setAttributes(params);
        // The activity's window is the anchor, so showAtLocation has a window token.
        View decorView = getActivity().getWindow().getDecorView();
        mBuyPop.showAtLocation(decorView, Gravity.CENTER,0,0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_store_buy_votting,container,false);
        lv = (ListView)view.findViewById(R.id.lv_store_fragment_buy_votting);
        adapter = new VottingStoreAdapter(getContext());
        adapter.setOnClickListener(this);
        lv.setAdapter(adapter);
        mdata = new ArrayList<>();
        getData();
        return view;
    }

    private void getData() {
        // Seconds since the epoch plus 2; this one value is sent as "time" and also signed, so
        // both must come from the same variable.
        Long time = (System.currentTimeMillis()/1000)  + 2;
        RequestParams params = new RequestParams("http://api.example/index.php?m=shop&c=api&o=vtlist");
        params.addBodyParameter("time",""+time);
        params.addBodyParameter("sign",GetSignUtils.getSign(time));
        x.http().post(params, new Callback.CacheCallback<JSONObject>() {
            @Override
            public boolean onCache(JSONObject result) {
                // Returning false ignores any cached response, so only the network result in
                // onSuccess fills the list.
                return false;
            }

            @Override
            public void onSuccess(JSONObject result) {
                LogUtils.d("获取投票券："+result.toString());
                Gson gson = new Gson();
                try {
                    if (result.getInt("code") == 1) {
                        JSONArray  jsonArray = result.getJSONArray("data");
                        if (mdata == null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                mdata.add(gson.fromJson(jsonArray.get(i).toString(), VottingBean.class));
                            }
                        } else {
                            // Clearing before adding makes each response replace the list rather
                            // than append to it, since several requests can complete for one
                            // screen.
                            mdata.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                mdata.add(gson.fromJson(jsonArray.get(i).toString(), VottingBean.class));
                            }
                        }
                        // The adapter receives the same list instance, so later clears and adds in
                        // this callback change what it shows even before the next notify.
                        adapter.setMdata(mdata);
                        adapter.notifyDataSetChanged();
                    } else if (result.getInt("code") == 1005) {
                        // Each retry builds a new timestamp and signature; there is no retry
                        // counter, so repeated 1005 answers keep issuing requests.
                        getData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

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
    public void onResume() {
        // On first display onCreateView and onResume each call getData, so two requests run; each
        // replaces the list, and the later response wins.
        getData();
        super.onResume();
    }
}
