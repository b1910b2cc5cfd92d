/*
 * Lists an idol's popularity records, taking the idol from the serialized "user" extra for both
 * the shown name and the id to query. The list is created empty and given to the adapter before
 * the request is sent. The response callback then adds rows to that same list and notifies the
 * adapter, so the list must never be replaced.
 */
package com.privetro.pockitidol.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.privetro.pockitidol.R;
import com.privetro.pockitidol.adapters.IdolRankingAdapter;
import com.privetro.pockitidol.bean.IdolRankBean;
import com.privetro.pockitidol.bean.UserGradeBean;
import com.privetro.pockitidol.utils.Configs;
import com.privetro.pockitidol.utils.GetSignUtils;
import com.privetro.pockitidol.utils.HttpCallBack;
import com.privetro.pockitidol.utils.HttpEvent;
import com.privetro.pockitidol.utils.LogUtils;
import com.privetro.pockitidol.utils.MusicUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 偶像月人气记录 of the idol given as the "user" extra. The answer is
 * {code, data:[IdolRankBean], upnum}, upnum being the rank shown on the first row when above 0.
 */
public class IdolRankingActivity extends Activity {
    private List<IdolRankBean> list;
    private IdolRankingAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idol_ranking);
        ((TextView) findViewById(R.id.head_name)).setText("RANKING");
        ImageView back = (ImageView) findViewById(R.id.head_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicUtils.play(2);
                finish();
            }
        });
        // The extra must be a UserGradeBean; if it is missing, user is null and the next line
        // throws.
        UserGradeBean user = (UserGradeBean) getIntent().getSerializableExtra("user");
        ((TextView) findViewById(R.id.idol_ranking_name)).setText(user.getNickname());
        list = new ArrayList<>();
        adapter = new IdolRankingAdapter(list, this);
        ((ListView) findViewById(R.id.idol_ranking_list)).setAdapter(adapter);
        // The id is sent as a string because it is both a body parameter and part of the sign.
        loadData(user.getSid() + "");
    }

    private void loadData(String sid) {
        RequestParams params = new RequestParams(Configs.URL_IDOL_RANKING);
        params.addBodyParameter("sid", sid);
        // Seconds since the epoch; this one value is used for both the time field and the sign.
        long time = System.currentTimeMillis() / 1000;
        params.addBodyParameter("time", time + "");
        params.addBodyParameter("sign", GetSignUtils.getSign(time, sid));
        HttpEvent.onLoadFinish(params, new HttpCallBack() {
            @Override
            public void success(JSONObject object) throws JSONException {
                LogUtils.d("人气记录" + object.toString());
                if ("1".equals(object.getString("code"))) {
                    JSONArray array = object.getJSONArray("data");
                    Gson gson = new Gson();
                    for (int i = 0; i < array.length(); i++) {
                        list.add(gson.fromJson(array.getJSONObject(i).toString(), IdolRankBean.class));
                    }
                    // optInt gives 0 when upnum is missing, which means no rank is shown on the
                    // first row.
                    adapter.setUpnum(object.optInt("upnum"));
                    // A single notify after all rows and upnum are set makes the list redraw once.
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
