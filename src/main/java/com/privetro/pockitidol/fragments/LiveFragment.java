/*
 * Shows live entries from the server's live endpoint with swipe-to-refresh, and opens the tapped
 * entry's url in SinaActivity. getData builds a signed request; when the response code is 1, it
 * replaces mdata with the parsed data array and hands it to the adapter. The page field stays 1 in
 * this class, so creation and every refresh request the same page.
 */
package com.privetro.pockitidol.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.privetro.pockitidol.R;
import com.privetro.pockitidol.SinaActivity;
import com.privetro.pockitidol.adapters.LiveFgAdapter;
import com.privetro.pockitidol.bean.LiveBean;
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

public class LiveFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
    private ListView list;
    private SwipeRefreshLayout refresh;
    private LiveFgAdapter adapter;
    private int page = 1;
    protected List<LiveBean> mdata;

    @Override
    public String getFragmentTitle() {
        return "Live";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live, container, false);
        list = (ListView) view.findViewById(R.id.fragment_live_list);

        refresh = (SwipeRefreshLayout) view.findViewById(R.id.fragment_live_list_refresh);
        refresh.setOnRefreshListener(this);
        adapter = new LiveFgAdapter(getActivity());
        mdata = new ArrayList<>();
        // The first load starts before the adapter is attached; the callback only touches the
        // adapter and mdata, both created above.
        getData(page);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        return view;
    }

    /**
     * The parameter shadows the field of the same name.
     */
    private void getData(int page) {
        // Timestamp in seconds. time and page are both sent and both fed to getSign, so the two
        // must use the same values.
        Long time = System.currentTimeMillis() / 1000;
        RequestParams params = new RequestParams("http://server.example/index.php?m=video&c=api&o=live");
        params.addBodyParameter("time", time + "");
        params.addBodyParameter("page", page + "");

        params.addBodyParameter("sign", GetSignUtils.getSign(time, page + ""));
        HttpEvent.onLoadFinish(params, new HttpCallBack() {
            @Override
            public void success(JSONObject jsonObject) throws JSONException {
                LogUtils.d("直播列表：" + jsonObject.toString());
                // data is read as a string and parsed again as a JSONArray below. getString throws
                // JSONException when data is absent, before code is checked.
                String data = jsonObject.getString("data");
                int code = jsonObject.getInt("code");
                if (code == 1) {

                    JSONArray array = new JSONArray(data);
                    Gson gson = new Gson();
                    // Each successful load replaces the whole list rather than appending.
                    mdata.clear();
                    for (int i = 0; i < array.length(); i++) {
                        LiveBean bean = gson.fromJson(array.getJSONObject(i).toString(), LiveBean.class);
                        mdata.add(bean);
                    }
                    adapter.setMdata(mdata);
                    adapter.notifyDataSetChanged();
                }

            }
        });
        // Runs right after onLoadFinish returns, not inside the callback, so the spinner stops
        // whatever the response turns out to be.
        refresh.setRefreshing(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getContext(), SinaActivity.class);
        // position indexes mdata, the same list given to the adapter.
        intent.putExtra("url", mdata.get(position).getUrl());
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        getData(page);
    }
}
