/*
 * Shows the MV tab: a ListView backed by a LiveAdapter over a list that this fragment owns and
 * fills from the MV endpoint. onCreateView builds the list and the adapter, then requests page 1.
 * On a reply with code "1", the list is cleared, refilled from the data array through Gson, and
 * the adapter is notified. The adapter holds the same list object, so the data is changed in place
 * rather than replaced.
 */
package com.privetro.pockitidol.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.privetro.pockitidol.R;
import com.privetro.pockitidol.adapters.LiveAdapter;
import com.privetro.pockitidol.bean.LiveMVBean;
import com.privetro.pockitidol.utils.Configs;
import com.privetro.pockitidol.utils.GetSignUtils;
import com.privetro.pockitidol.utils.HttpCallBack;
import com.privetro.pockitidol.utils.HttpEvent;
import com.privetro.pockitidol.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * MV列表: the first page of video/api/mv
 */
public class MVFragment extends BaseFragment {
    private LiveAdapter adapter;
    private List<LiveMVBean> mdata;

    @Override
    public String getFragmentTitle() {
        return "MV";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mv, container, false);
        ListView list = (ListView) view.findViewById(R.id.fragment_mv_list);
        // The list is created before the adapter and before the request, so the callback always
        // fills the same object the adapter reads.
        mdata = new ArrayList<>();
        adapter = new LiveAdapter(getActivity(), mdata);
        list.setAdapter(adapter);
        getData(1);
        return view;
    }

    private void getData(int page) {
        // Request time in epoch seconds, for example 12345678 ms gives 12345; the same value goes
        // into both the time field and the signature.
        Long time = System.currentTimeMillis() / 1000;
        RequestParams params = new RequestParams(Configs.URL_LIVE_MV);
        params.addBodyParameter("time", time + "");
        params.addBodyParameter("page", page + "");
        // The signature is built from the time and the page number as text, so it has to agree
        // with the time and page parameters sent alongside it.
        params.addBodyParameter("sign", GetSignUtils.getSign(time, page + ""));
        HttpEvent.onLoadFinish(params, new HttpCallBack() {
            @Override
            public void success(JSONObject jsonObject) throws JSONException {
                LogUtils.d("MV列表：" + jsonObject.toString());
                // Any other code leaves the current rows as they were.
                if ("1".equals(jsonObject.getString("code"))) {
                    JSONArray array = jsonObject.getJSONArray("data");
                    Gson gson = new Gson();
                    // Clearing first makes each reply replace the rows rather than add to them.
                    mdata.clear();
                    for (int i = 0; i < array.length(); i++) {
                        mdata.add(gson.fromJson(array.getJSONObject(i).toString(), LiveMVBean.class));
                    }
                    // Notified once, after the whole array is parsed, so the list redraws a single
                    // time.
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
