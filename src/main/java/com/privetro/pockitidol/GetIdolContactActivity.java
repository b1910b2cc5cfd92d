/*
 * Shows the sign records (SignBean rows) for one user id and lets the user create or relieve a
 * sign from a row. loadData posts that id, page 1, a timestamp and a signature, then fills the
 * list that the SignAdapter shares. Taps on row views arrive in onClick with string tags of the
 * form "kind:index". A row action sends its own signed request, updates that row, refreshes the
 * adapter and posts a StatusEvent on EventBus. A ContactEvent received while registered (between
 * onCreate and onDestroy) reloads the whole list.
 */
package com.privetro.pockitidol;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.privetro.pockitidol.Event.ContactEvent;
import com.privetro.pockitidol.Event.StatusEvent;
import com.privetro.pockitidol.adapters.SignAdapter;
import com.privetro.pockitidol.bean.SignBean;
import com.privetro.pockitidol.utils.GetSignUtils;
import com.privetro.pockitidol.utils.HttpCallBack;
import com.privetro.pockitidol.utils.HttpEvent;
import com.privetro.pockitidol.utils.LogUtils;
import com.privetro.pockitidol.utils.MusicUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class GetIdolContactActivity extends Activity implements View.OnClickListener {
    /**
     * The same list instance is handed to the adapter in onCreate, so rows change by mutating it
     * and then calling notifyDataSetChanged. Tag indexes in onClick point into it.
     */
    private List<SignBean> list;
    private ListView listView;
    private SignAdapter adapter;
    /**
     * The user id whose list is loaded. It comes from the "bean" extra if that is present,
     * otherwise from the current user.
     */
    private String sid;
    private TextView noPer;
    private ImageView back;

    /**
     * 加载签约偶像列表
     */
    private void loadData() {
        RequestParams params = new RequestParams("http://server.example/index.php?m=member&c=extend&o=signlist");
        params.addBodyParameter("userid", sid);
        params.addBodyParameter("page", "1");
        // Seconds since the epoch. The one value is both posted as "time" and fed into the
        // signature, so the two always agree.
        long time = System.currentTimeMillis() / 1000;
        params.addBodyParameter("time", time + "");
        // The signature covers the time, the user id and the page "1", matching the page value
        // posted above.
        params.addBodyParameter("sign", GetSignUtils.getSign(time, sid, 1 + ""));
        HttpEvent.onLoadFinish(params, new HttpCallBack() {
            @Override
            public void success(JSONObject jsonObject) {
                try {
                    String code = jsonObject.getString("code");
                    // Any code other than "1" leaves the list as it was, but the visibility check
                    // below still runs.
                    if ("1".equals(code)) {
                        JSONArray dataArray = jsonObject.getJSONArray("data");
                        // An empty array is skipped without clearing, so rows from an earlier load
                        // stay on screen.
                        if (dataArray != null && dataArray.length() > 0) {
                            // Clearing before the refill makes a reload replace the rows instead
                            // of appending duplicates.
                            list.clear();
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject object = dataArray.getJSONObject(i);
                                // Each array element is turned back into text and mapped by Gson
                                // onto SignBean fields.
                                SignBean bean = new Gson().fromJson(object.toString(), SignBean.class);
                                list.add(bean);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // The placeholder replaces the list only when no rows are held after this
                    // response; rows loaded later bring the list back.
                    if (list.size() == 0) {
                        listView.setVisibility(View.GONE);
                        noPer.setVisibility(View.VISIBLE);
                    } else {
                        listView.setVisibility(View.VISIBLE);
                        noPer.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both are final so the request callbacks below can capture the row index.
        final Object tag;
        final int position;
        if ((tag = v.getTag()) == null) return;
        LogUtils.d(tag.toString());
        // Only string tags are handled; a view without a tag or with any other kind of tag does
        // nothing.
        if (!(tag instanceof String)) return;

        String[] tagParts = ((String) tag).split(":");
        // For example, "bt:3" splits into kind "bt" and row 3. The number is parsed only after the
        // split.
        position = Integer.parseInt(tagParts[1]);
        if ("bt".equals(tagParts[0])) {
            Button button = (Button) v;
            String signid = list.get(position).getSignid();
            String userId = MyApplication.getCurrentUser().getUserid();
            long time = System.currentTimeMillis() / 1000;
            // The button's current label picks the request. When the label reads "解约", the row's
            // signid is relieved; for any other label, a new sign is made with the row's sid.
            if ("解约".equals(button.getText().toString())) {
                RequestParams params = new RequestParams("http://server.example/index.php?m=member&c=extend&o=relievesign");
                params.addBodyParameter("signid", signid);
                params.addBodyParameter("userid", userId);
                params.addBodyParameter("time", time + "");
                // Here the signature covers the time, the signid and the current user's id.
                params.addBodyParameter("sign", GetSignUtils.getSign(time, signid, userId));
                HttpEvent.onLoadFinish(params, new HttpCallBack() {
                    @Override
                    public void success(JSONObject jsonObject) {
                        try {
                            LogUtils.d("解约success" + jsonObject.toString());
                            String code = jsonObject.getString("code");
                            // Only code "1607" flips the row's button state. For other codes the
                            // adapter is still refreshed and the StatusEvent is still posted.
                            if ("1607".equals(code)) {
                                list.get(position).setButtontext(true);
                            }
                            adapter.notifyDataSetChanged();
                            EventBus.getDefault().post(new StatusEvent(1));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                RequestParams params = new RequestParams("http://server.example/index.php?m=member&c=extend&o=sign");
                // This local sid is the row's sid and hides the field of the same name inside this
                // branch.
                final String sid = list.get(position).getSid();
                params.addBodyParameter("sid", sid);
                params.addBodyParameter("userid", userId);
                params.addBodyParameter("time", time + "");
                params.addBodyParameter("sign", GetSignUtils.getSign(time, sid, userId));
                HttpEvent.onLoadFinish(params, new HttpCallBack() {
                    @Override
                    public void success(JSONObject jsonObject) {
                        try {
                            // The server's message is toasted for every response, whatever its
                            // code.
                            Toast.makeText(GetIdolContactActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            LogUtils.d(jsonObject.toString());
                            String code = jsonObject.getString("code");
                            // On "1604" the new signid from "data" is stored in the row, so a
                            // later tap on the relieve label sends that id.
                            if (code.equals("1604")) {
                                String signid = jsonObject.getJSONObject("data").getString("signid");
                                list.get(position).setSignid(signid);
                                list.get(position).setButtontext(false);
                            }
                            adapter.notifyDataSetChanged();
                            EventBus.getDefault().post(new StatusEvent(1));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } else if ("broker".equals(tagParts[0])) {
            Intent intent = new Intent(this, IdolInfoActivity.class);
            // The "broker" tag opens the detail screen for the sid of the tapped row.
            intent.putExtra("sid", list.get(Integer.parseInt(tagParts[1])).getSid());
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_get_idol_contact);
        // Despite its key, the "bean" extra is read as a plain string id.
        String givenSid = getIntent().getStringExtra("bean");
        // The type falls back to -1 when it is absent and is passed straight to the adapter.
        int type = getIntent().getIntExtra("type", -1);
        if (givenSid != null) {
            sid = givenSid;
        } else {
            sid = MyApplication.getCurrentUser().getUserid();
        }
        listView = (ListView) findViewById(R.id.get_idol_listview);
        list = new ArrayList<>();
        // This activity is given to the adapter as the click listener, which is how row taps reach
        // onClick.
        adapter = new SignAdapter(list, this, type, this);
        listView.setAdapter(adapter);
        noPer = (TextView) findViewById(R.id.get_idol_no_per);

        back = (ImageView) findViewById(R.id.head_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicUtils.play(2);
                finish();

            }
        });
        loadData();
        // Registration happens after the first load starts, so a ContactEvent posted before this
        // line is not received.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering here ends the reloads on ContactEvent once the activity is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Subscribe
    public void onEvent(ContactEvent contactEvent) {
        loadData();
    }
}
