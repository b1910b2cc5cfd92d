/*
 * Fetches one idol's profile by the id in the "sid" extra and fills in the nickname and
 * introduction views. onCreate binds both views before calling loadData, because the response
 * callback writes to them.
 */
package com.privetro.pockitidol.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.privetro.pockitidol.R;
import com.privetro.pockitidol.bean.UserInfo;
import com.privetro.pockitidol.utils.Configs;
import com.privetro.pockitidol.utils.GetSignUtils;
import com.privetro.pockitidol.utils.HttpCallBack;
import com.privetro.pockitidol.utils.HttpEvent;
import com.privetro.pockitidol.utils.MusicUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 偶像介绍: the nickname and self-introduction of the idol whose profile gave the "sid" extra
 */
public class IdolContentActivity extends Activity {
    private TextView name;
    private TextView intro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idol_content);
        ((TextView) findViewById(R.id.head_name)).setText("IDOL");
        ImageView back = (ImageView) findViewById(R.id.head_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicUtils.play(2);
                finish();
            }
        });
        name = (TextView) findViewById(R.id.idol_content_name);
        intro = (TextView) findViewById(R.id.idol_content_intro);
        loadData(getIntent().getStringExtra("sid"));
    }

    /**
     * 查询偶像的资料
     */
    private void loadData(String sid) {
        RequestParams params = new RequestParams(Configs.URL_SELECT_USER_INFO);
        params.addBodyParameter("userid", sid);
        // The time is in seconds. The same value goes into the time field and into the sign built
        // with the id, so the two stay consistent.
        long time = System.currentTimeMillis() / 1000;
        params.addBodyParameter("time", time + "");
        params.addBodyParameter("sign", GetSignUtils.getSign(time, sid));
        HttpEvent.onLoadFinish(params, new HttpCallBack() {
            @Override
            public void success(JSONObject object) throws JSONException {
                // Only code "1" fills the views; any other answer leaves them blank and tells the
                // user nothing.
                if ("1".equals(object.getString("code"))) {
                    // Gson maps the data object onto UserInfo, so its keys must match UserInfo's
                    // field names.
                    UserInfo user = new Gson().fromJson(object.getJSONObject("data").toString(), UserInfo.class);
                    name.setText(user.getNickname());
                    intro.setText(user.getIntroduced());
                }
            }
        });
    }
}
