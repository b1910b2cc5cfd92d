/*
 * Shows an activity's introduction and routes two buttons to enrolment or voting based on the
 * user's groupid and the bean's partake type. onCreate shows the intro image, or a WebView when
 * the bean has a non-empty intro URL, and shows the enroll button only for some partake types and
 * groups. The enroll button checks the end time, then opens the detail form, posts a direct signed
 * enrolment, or opens RegiestIdolActivity. The vote button opens FireFrostActivity or
 * VottingListActivity for groups "1" and "2"; for "group" activities it first shows a dimming
 * popup if the start check fails. Other groups go to RegiestBrokerActivity.
 */
package com.privetro.pockitidol;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.privetro.pockitidol.bean.ExerciseBean;
import com.privetro.pockitidol.bean.UserInfo;
import com.privetro.pockitidol.utils.EventUtils;
import com.privetro.pockitidol.utils.GetSignUtils;
import com.privetro.pockitidol.utils.HttpCallBack;
import com.privetro.pockitidol.utils.HttpEvent;
import com.privetro.pockitidol.utils.MusicUtils;
import com.privetro.pockitidol.utils.ShareUtils;
import com.privetro.pockitidol.utils.TimeDifferenceUtils;
import com.privetro.pockitidol.views.FireFrostActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**  活动介绍页面，用webview显示或者图片显示
 * 点击按钮跳转到其它页面中
 */
public class VottInfoActivity extends Activity implements View.OnClickListener {

    private ImageView image;
    private Button enrollButton;
    private Button voteButton;
    private ImageView back;
    private WebView webView;

    /**
     * This comes from the "bean" intent extra and is dereferenced straight away in onCreate, so
     * the extra must be present.
     */
    private ExerciseBean exerciseBean;

    private String introduceUrl;
    private UserInfo user;
    private String url;

    private String groupid;
    private String title;

    /**
     * Both default to 0 when the extras are missing. They are passed on to FireFrostActivity, and
     * time also drives the not-started check.
     */
    private long time;
    private long endtime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_vott_info);
        exerciseBean = (ExerciseBean) getIntent().getSerializableExtra("bean");

        introduceUrl = exerciseBean.getIntroduceurl();
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        time = getIntent().getLongExtra("time", 0);
        endtime = getIntent().getLongExtra("endtime", 0);

        image = (ImageView) findViewById(R.id.vot_info_image);
        enrollButton = (Button) findViewById(R.id.vot_info_bt1);
        voteButton = (Button) findViewById(R.id.vot_info_bt2);
        user = MyApplication.getCurrentUser();
        groupid = user.getGroupid();
        // The vote button is always shown, while the enroll button keeps the layout's visibility
        // unless the check below passes.
        voteButton.setVisibility(View.VISIBLE);

        // The enroll button appears only when the partake type is neither "appoint" nor "group"
        // and groupid is "3" or "1".
        if (!exerciseBean.getPartakeType().equals("appoint") && !exerciseBean.getPartakeType().equals("group")) {
            if ("3".equals(groupid) || "1".equals(groupid)) {
                enrollButton.setVisibility(View.VISIBLE);
            }
        }

        x.image().bind(image, exerciseBean.getIntroduceimg());
        back = (ImageView) findViewById(R.id.vot_info_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);

        // A non-empty intro URL replaces the image with the WebView, even though the image was
        // already bound above.
        if (introduceUrl != null && introduceUrl.length() > 0) {
            image.setVisibility(View.GONE);
            webView = (WebView) findViewById(R.id.vot_info_webview);
            webView.setVisibility(View.VISIBLE);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl(introduceUrl);
        }
        EventUtils.setOnclick(this, enrollButton, voteButton);
    }

    private PopupWindow mPopupWindow;
    private TextView mhintTv;

    /**
     * Builds a new popup from the layout each time it is called, and keeps the hint TextView so
     * the caller can set its text. Callers dim the window to alpha 0.5 before showing it, and the
     * dismiss listener sets it back to 1.0; without that listener the screen would stay dimmed.
     */
    private void initwindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_flame_frost_buy, null);
        mhintTv = (TextView) contentView.findViewById(R.id.tv_ffpk_popupwindow_zannull);
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setContentView(contentView);

        //设置此参数获得焦点
        mPopupWindow.setFocusable(true);
        // A background drawable is set along with focus so the popup can be dismissed, which is
        // what triggers the alpha reset.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
             public void onDismiss() {

                //弹框消失时把原本不透明度设置回去
                WindowManager.LayoutParams params = getWindow().getAttributes();
               params.alpha = 1.0f;
                 getWindow().setAttributes(params);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The user is read again on every click, but groupid still holds the value read in
        // onCreate.
        user = MyApplication.getCurrentUser();
        switch (v.getId()) {
            case R.id.vot_info_back:
                MusicUtils.play(2);
                finish();
                break;
            case R.id.vot_info_bt1:

                // The current time in seconds is compared with the bean's end time. For example,
                // with an end time of 1000 and now at 1001, only the "ended" toast appears.
                long currenttime = System.currentTimeMillis() / 1000;
                if (currenttime > exerciseBean.getEnd_time()) {
                    Toast.makeText(this, "当前活动已经结束", Toast.LENGTH_SHORT).show();
                } else {
                    if ("1".equals(groupid)) {
                        // When isform is "1", the form screen gets the bean and this screen
                        // closes. Otherwise enrolment is posted directly with no form fields.
                        if ("1".equals(exerciseBean.getIsform())) {
                            Intent detailIntent = new Intent(this, RegiestIdolDetailActivity.class);
                            detailIntent.putExtra("bean", exerciseBean);
                            startActivity(detailIntent);
                            finish();
                        } else {

                            if (introduceUrl != null && introduceUrl.length() > 0) {
                                // Sharing runs before the request whenever an intro URL exists;
                                // this call passes 1, and the vote button passes 2.
                                ShareUtils.SinaShareEventIdol(introduceUrl, this, MyApplication.getCurrentUser().getRegcode()
                                        , 1, exerciseBean.getImages());
                            }

                            // This uses the same request URL and signing scheme as the detail
                            // form's submit: userid, activityid and one seconds timestamp that is
                            // used for both time and sign.
                            RequestParams params = new RequestParams("http://api.example/index.php?m=activity&c=api&o=enroll");
                            params.addBodyParameter("userid", user.getUserid());
                            params.addBodyParameter("activityid", exerciseBean.getActivityid());
                            long timestamp = System.currentTimeMillis() / 1000;
                            params.addBodyParameter("time", "" + timestamp);
                            params.addBodyParameter("sign", GetSignUtils.getSign(timestamp,
                                    user.getUserid(), exerciseBean.getActivityid()));
                            // The message is shown and the screen closes for any parsed response,
                            // whatever its code. A JSONException is caught and only printed.
                            HttpEvent.onLoadFinish(params, new HttpCallBack() {
                                @Override
                                public void success(JSONObject json) {
                                    try {
                                        Toast.makeText(VottInfoActivity.this, json.getString("message")
                                                , Toast.LENGTH_SHORT).show();
                                        finish();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    } else {
                        startActivity(new Intent(this, RegiestIdolActivity.class));
                    }
                }
                break;
            case R.id.vot_info_bt2: {
                if ("2".equals(groupid) || "1".equals(groupid)) {
                    if (introduceUrl != null && introduceUrl.length() > 0) {
                        ShareUtils.SinaShareEventIdol(introduceUrl, this, MyApplication.getCurrentUser().getRegcode(),
                                2, exerciseBean.getImages());
                    }
                    Intent intent;
                    if (exerciseBean.getPartakeType().equals("group")) {
                        // The difference is computed between now in seconds and the "time" extra.
                        // A result of zero or more shows the not-started popup, and only a
                        // negative result opens FireFrostActivity.
                        long timeDifference = TimeDifferenceUtils.getTimeDifference(System.currentTimeMillis() / 1000,time);

                        if(timeDifference>=0){

                            initwindow();
                            mhintTv.setText("活动尚未开始");
                            //转化成透明或半透明
                            WindowManager.LayoutParams params = getWindow().getAttributes();
                            params.alpha = 0.5f;
                            getWindow().setAttributes(params);

                            mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER,0,0);
                            // This break leaves the switch before startActivity, because intent
                            // has not been assigned on this path.
                            break;

                        }else {



                            // This passes on the activity id, plus the url, title, time and
                            // endtime extras that were received in onCreate.
                            intent = new Intent(this, FireFrostActivity.class);
                            intent.putExtra("id", exerciseBean.getActivityid());
                            intent.putExtra("url", url);
                            intent.putExtra("title", title);
                            intent.putExtra("time",time);
                            intent.putExtra("endtime",endtime);
                        }
                    } else {
                        // Any partake type other than "group" goes to the voting list, which
                        // receives the whole bean.
                        intent = new Intent(this, VottingListActivity.class);
                        intent.putExtra("bean", exerciseBean);
                    }
                    startActivity(intent);
                } else {
                    // Groups other than "1" and "2" go to RegiestBrokerActivity instead of voting.
                    startActivity(new Intent(this, RegiestBrokerActivity.class));
                }
            }
            break;
        }
    }
}
