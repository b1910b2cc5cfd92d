/*
 * Signs a user in with a mobile number and password, and closes the screen on success. Tapping OK
 * hashes the password with MD5 and posts the mobile, the hash, the client name, a timestamp in
 * seconds and a signature over those values, then acts on the JSON reply. A code of "1" together
 * with a data object saves the user info, posts StatusEvent(1) and PageStatusEvent on EventBus,
 * and finishes. The register and forgot-password links both open RegiestActivity and finish this
 * screen.
 */
package com.privetro.pockitidol;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.privetro.pockitidol.Event.PageStatusEvent;
import com.privetro.pockitidol.Event.StatusEvent;
import com.privetro.pockitidol.utils.EventUtils;
import com.privetro.pockitidol.utils.GetSignUtils;
import com.privetro.pockitidol.utils.HttpCallBack;
import com.privetro.pockitidol.utils.HttpEvent;
import com.privetro.pockitidol.utils.MD5Utils;
import com.privetro.pockitidol.utils.SetMyUserInfo;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class LoginActivity extends Activity implements View.OnClickListener {
    private EditText txtPsw;
    private EditText txtUse;
    private Button ok;
    private TextView forget;
    private TextView noId;
    private ImageView mbackBtn;
    private TextView mtitleText;
    private TextView title_name,back;

    /**
     * Needs the layout to be set already, which is why onCreate calls it after setContentView.
     */
    private void init() {
        mbackBtn = (ImageView) this.findViewById(R.id.head_back);
        mtitleText = (TextView) this.findViewById(R.id.head_name);
        txtPsw= (EditText) this.findViewById(R.id.login_password);
        txtUse= (EditText) this.findViewById(R.id.login_username);
        ok= (Button) this.findViewById(R.id.login_ok);
        forget= (TextView) this.findViewById(R.id.login_forget);
        noId= (TextView) findViewById(R.id.login_no__id);
        mbackBtn.setVisibility(View.VISIBLE);
        mtitleText.setText("登录");
        // onClick below dispatches on the id of each of these four views.
        EventUtils.setOnclick(this,ok,noId,forget,mbackBtn);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // 返回
            case R.id.head_back:
                finish();
                break;
            case R.id.login_ok:
                String pwd=txtPsw.getText().toString().trim();
                final String mobile=txtUse.getText().toString().trim();
                // Any trimmed input of exactly 11 characters is accepted; anything else only shows
                // a toast and sends no request.
                if(mobile.length()==11) {
                    String pwdmd5=MD5Utils.mmd5(pwd);
                String url =String.format("http://api.example/index.php?m=member&c=index&o=login",mobile,pwdmd5);
                RequestParams params = new RequestParams(url);
                params.addBodyParameter("mobile",mobile);
                params.addBodyParameter("password",pwdmd5);
                params.addBodyParameter("from","android");
                // Unix time in seconds, sent as the time field and also mixed into the signature.
                long time = System.currentTimeMillis() / 1000;
                params.addBodyParameter("time", "" + time);
                // Built from the same time, mobile, "android" and hashed password that go into the
                // body, so these values must stay in step.
                String sign = GetSignUtils.getSign(time, mobile, "android", pwdmd5);
                params.addBodyParameter("sign", sign);
                HttpEvent.onLoadFinish(params, new HttpCallBack() {
                    @Override
                    public void success(JSONObject json) {
                        if (json != null) {
                            try {

                            // getString throws JSONException when message or code is missing; the
                            // exception is caught below and the screen stays open.
                            String message=json.getString("message");
                            JSONObject data=json.optJSONObject("data");
                            String code=json.getString("code");
                            // The server message is shown whatever the code is.
                            Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
                            // optJSONObject yields null when data is absent, so a success code
                            // without data neither stores user info nor closes the screen.
                            if ("1".equals(code)  && data != null) {
                                SetMyUserInfo.setUserInfo(LoginActivity.this,data);
                                EventBus.getDefault().post(new StatusEvent(1));
                                EventBus.getDefault().post(new PageStatusEvent());
                                //登录成功，设置用户信息并关闭页面
                                LoginActivity.this.finish();

                            }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });
            }else {
                    Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.login_no__id:
                Intent registerIntent = new Intent(this, RegiestActivity.class);
                startActivity(registerIntent);
                finish();
                break;
            case R.id.login_forget:
                Intent forgetIntent=new Intent(this,RegiestActivity.class);
                // An extra type of 1 marks the forgot-password entry, while the register entry
                // sends no type.
                forgetIntent.putExtra("type",1);
                startActivity(forgetIntent);
                finish();
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        init();
    }
}
