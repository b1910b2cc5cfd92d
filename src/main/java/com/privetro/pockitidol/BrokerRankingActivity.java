/*
 * Shows a broker ranking list, daily or monthly as chosen by the "type" extra, with the broker's
 * avatar, nickname and grade above it. onCreate reads the type and a serialized UserGradeBean from
 * the intent, fills the header and attaches the adapter to an empty list, then requests the
 * ranking. The server reply appends beans to that same list and notifies the adapter. The one type
 * string drives the request, the adapter and the header wording.
 */
package com.privetro.pockitidol;

import butterknife.ButterKnife;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.privetro.pockitidol.adapters.PopularAdapter;
import com.privetro.pockitidol.bean.BrokerRankingBean;
import com.privetro.pockitidol.bean.UserGradeBean;
import com.privetro.pockitidol.utils.GetSignUtils;
import com.privetro.pockitidol.utils.HttpCallBack;
import com.privetro.pockitidol.utils.HttpEvent;
import com.privetro.pockitidol.utils.LoadImageUtil;
import com.privetro.pockitidol.utils.LogUtils;
import com.privetro.pockitidol.utils.MusicUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BrokerRankingActivity extends Activity implements View.OnClickListener {

    TextView headName;
    ImageView headBack;
    ListView listView;
    private List<BrokerRankingBean> list;
    private PopularAdapter adapter;
    private UserGradeBean userGradeBean;
    private String type;//1:月排行  2:日排行
    private ImageView headIv;
    private TextView nameTv;
    private TextView levenTv;

    /**
     * 获取排行榜信息
     */
    private void loadData() {
        //请求排行数据
        RequestParams params = new RequestParams("http://app-server.example/index.php?m=point&c=api&o=rankbroker");
        // userGradeBean comes from the intent and is set in onCreate before this method is called.
        int sid = userGradeBean.getSid();
        params.addBodyParameter("sid", sid + "");
        params.addBodyParameter("type", type);//1 月排行 2日排行
        long time = System.currentTimeMillis() / 1000;
        params.addBodyParameter("time", time + "");
        // The sign is built from the same time, sid and type values sent in the body.
        params.addBodyParameter("sign", GetSignUtils.getSign(time, sid + "", type));

        HttpEvent.onLoadFinish(params, new HttpCallBack() {
            @Override
            public void success(JSONObject object) {
                try {
                    LogUtils.d(object.toString());
                    if ("1".equals(object.getString("code"))) {
                        JSONArray array = object.getJSONArray("data");
                        // Each array element becomes one BrokerRankingBean, appended in server
                        // order. An empty array leaves the list empty.
                        for (int i = 0; i < array.length(); i++) {
                            Gson gson = new Gson();
                            BrokerRankingBean bean = gson.fromJson(array.get(i).toString(), BrokerRankingBean.class);
                            list.add(bean);
                        }
                        // The adapter holds this same list instance, so one notify after the loop
                        // shows all the appended rows.
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.head_back:
                // Plays a click sound before closing.
                MusicUtils.play(2);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broker_ranking);
        ButterKnife.bind(this);
        // Compared with "2" further down, so this extra has to be present.
        type = getIntent().getStringExtra("type");
        headBack.setVisibility(View.VISIBLE);
        userGradeBean = (UserGradeBean) getIntent().getSerializableExtra("user");
        headIv = (ImageView) findViewById(R.id.popular_image);
        nameTv = (TextView) findViewById(R.id.popular_name);
        levenTv = (TextView) findViewById(R.id.popular_type);
        headName.setText("RANKING");
        list = new ArrayList<>();
        adapter = new PopularAdapter(this, list,this.type);
        TextView tvRankingDay = (TextView) findViewById(R.id.tv_ranking_day);
        TextView tvRankingDayen = (TextView) findViewById(R.id.tv_ranking_day_en);
        x.image().bind(headIv, LoadImageUtil.getRealURL(userGradeBean.getSid() + "", userGradeBean.getObjavatar()));
        nameTv.setText(userGradeBean.getNickname());
        levenTv.setText(userGradeBean.getLvname());
        // "2" selects the daily wording; any other value selects the monthly wording.
        if (type.equals("2")) {
            tvRankingDay.setText("本日排名 每小时更新");
            tvRankingDayen.setText("THIS DAY RANKING");
        } else {
            tvRankingDay.setText("本月排名 每小时更新");
            tvRankingDayen.setText("THIS MONTH RANKING");
        }
        // The adapter is attached before loadData, so the callback's notify reaches a list view
        // that is already showing it.
        listView.setAdapter(adapter);
        loadData();
        headBack.setOnClickListener(this);
    }
}
