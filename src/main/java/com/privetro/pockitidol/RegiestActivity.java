/*
 * Serves two flows from one screen, chosen by the integer extra "type": 1 means password reset,
 * and any other value (including the default -1) means registration. init shows or hides the
 * confirm-password field and the invitation row for the chosen mode, then routes all clicks to
 * onClick. Requesting a code posts the phone and a mode tag to the server. On code "1800" it
 * starts a one-second countdown thread that reports the remaining seconds to the UI handler, which
 * re-enables the button at zero. Submitting validates input with checkInput and sends the MD5 hash
 * of the password with a signed timestamp; on success it either returns to login or saves the
 * returned user data and closes.
 */
package com.privetro.pockitidol;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.privetro.pockitidol.utils.EventUtils;
import com.privetro.pockitidol.utils.GetSignUtils;
import com.privetro.pockitidol.utils.HttpCallBack;
import com.privetro.pockitidol.utils.HttpEvent;
import com.privetro.pockitidol.utils.LogUtils;
import com.privetro.pockitidol.utils.MD5Utils;
import com.privetro.pockitidol.utils.SetMyUserInfo;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 注册与忘记密码界面
 */
public class RegiestActivity extends Activity implements View.OnClickListener {

    private EditText usr, psw, yzm, yqm,psw1;
    private Button get_yzm, ok,friend;
    private TextView friendName;
    /**
     * Seconds left on the code countdown. The UI thread sets it to 60, and the countdown thread
     * decrements it after each message it sends.
     */
    private int time;
    /**
     * Current countdown thread. The loop in setThread keeps running only while this field still
     * points at it, so assigning null (in the handler at zero or in onDestroy) stops it. volatile
     * makes that write from the UI thread visible to the worker.
     */
    private volatile Thread thread;
    //   1 忘记密码，其他 注册
    private int type;
    /**
     * Trimmed phone and password captured by checkInput and reused by the submit requests.
     */
    private String phone, password;
    private TextView hasTitle;
    private TableRow yqmLayout;
    private TextView headTitle;
    private ImageView back;

    /**
     * 校验手机号与密码格式
     *
     * @return
     */
    private boolean checkInput() {
        // Checks run in order and stop at the first failure with a toast. The phone must be
        // exactly 11 characters, but only its length is checked. The password must have no
        // disallowed characters and a length of 6 to 20 inclusive: 5 characters fail, 20 pass and
        // 21 fail.
        phone = usr.getText().toString().trim();
        password = psw.getText().toString().trim();
        if (phone.length() != 11) {
            Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (isConSpeCharacters(password)) {
            Toast.makeText(this, "密码不能包含特殊字符", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (password.length() > 20) {
            Toast.makeText(this, "密码不能大于20位", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (password.length() < 6) {
            Toast.makeText(this, "密码不能少于六位", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    ;

    /**
     * 初始化UI，判断是注册还是修改密码
     */
    private void init() {
        yqm = (EditText) findViewById(R.id.regiest_yqm);
        usr = (EditText) findViewById(R.id.regiest_username);
        psw = (EditText) findViewById(R.id.regiest_password);
        psw1 = (EditText) findViewById(R.id.regiest_password_1);
        ok = (Button) findViewById(R.id.regiest_ok);
        friend = (Button)findViewById(R.id.regiest_friend);
        friendName = (TextView)findViewById(R.id.regiest_name);
        back = (ImageView)findViewById(R.id.head_back);
        headTitle = (TextView)findViewById(R.id.head_name);
        back.setVisibility(View.VISIBLE);
        headTitle.setVisibility(View.VISIBLE);

        yqmLayout = (TableRow)findViewById(R.id.regiest_yqm_layout);
        hasTitle = (TextView) findViewById(R.id.regiest_no__id);
        if (type == 1) {
            headTitle.setText("忘记密码");
            psw1.setVisibility(View.VISIBLE);
            yqmLayout.setVisibility(View.GONE);
            hasTitle.setVisibility(View.GONE);
            ok.setText("修改");
        } else {
            headTitle.setText("注册");
            yqmLayout.setVisibility(View.VISIBLE);
            psw1.setVisibility(View.GONE);
            hasTitle.setVisibility(View.VISIBLE);
        }


        yzm = (EditText) findViewById(R.id.regiest_yzm);
        get_yzm = (Button) findViewById(R.id.regiest_get_yzm);
        setThread();


        EventUtils.setOnclick(this, ok, hasTitle, back, get_yzm,friend);
    }

    //    判断是否有特殊字符
    public static boolean isConSpeCharacters(String str) {
        // replaceAll strips every run of CJK ideographs, lowercase, uppercase, digits, hyphens,
        // underscores and whitespace; anything left over counts as a disallowed character.
        // Example: "Ab_1" strips to "" and gives false, while "ab#1" leaves "#" and gives true.
        String regEx = "[\u4e00-\u9fa5]*[a-z]*[A-Z]*\\d*-*_*\\s*";
        return str.replaceAll(regEx, "").length() == 0 ? false : true;
    }

    //    验证码倒计时线程，每秒把剩余秒数发给handler；字段不再指向它（置空或换新）时结束
    private void setThread() {
        // The thread is only created here; it is started in the code-request callback.
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (thread == Thread.currentThread()) {
                    // Sends one message per second with what set to the remaining seconds.
                    // Starting at 60 it sends 60, 59 ... 0, then time drops to -1 and the loop
                    // only sleeps until the handler clears the field.
                    if (time >= 0) {
                        Message message = Message.obtain();
                        message.what = time;
                        handler.sendMessage(message);
                        time--;
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * Created while the activity is constructed, so it handles messages on the main thread. It
     * shows the seconds on the button; on 0 it restores the label, makes the button clickable and
     * clears thread so the loop exits after its current sleep.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 0) {
                get_yzm.setText(msg.what + "s");
            } else {
                get_yzm.setText("获取验证码");
                get_yzm.setClickable(true);
                thread = null;
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Seconds since the epoch, sent as "time" and fed into each request's signature.
        long timeTamp = System.currentTimeMillis() / 1000;

        RequestParams params;
        switch (v.getId()) {
            case R.id.regiest_get_yzm:
//                发送验证码请求
                String number = usr.getText().toString();
                // Accepts 11 digits starting with 13, 14, 15, 17 or 18, such as 13812345678. This
                // is stricter than checkInput, which only checks length.
                Pattern pattern = Pattern
                        .compile("^((13[0-9])|(15[0-9])|(18[0-9])|(17[0-9])|(14[0-9]))\\d{8}$");
                boolean result = pattern.matcher(number).matches();
                if (result) {
                    params = new RequestParams("http://api.example/index.php?m=member&c=index&o=check");
                    params.addBodyParameter("mobile", number);
                    String tagType;
                    // The tag tells the server which flow the code is for, and it is also part of
                    // the signature.
                    if(type == 1){
                        tagType = "pwfind";
                    }else{
                        tagType = "reg";
                    }
                    params.addBodyParameter("type", tagType);
                    params.addBodyParameter("time", timeTamp + "");
                    params.addBodyParameter("sign", GetSignUtils.getSign(timeTamp, number,tagType));
                    HttpEvent.onLoadFinish(params, new HttpCallBack() {
                        @Override
                        public void success(JSONObject object) throws JSONException {
                            Toast.makeText(RegiestActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                            LogUtils.d("yzm " + object.toString());
                            String code = object.getString("code");
                            // Only code 1800 starts the countdown; other codes just show the
                            // server message.
                            if ("1800".equals(code)) {
                                // After a finished countdown the handler has cleared the field, so
                                // a fresh, unstarted thread is built before start is called.
                                if (thread == null){
                                    setThread();
                                }
                                time = 60;
                                thread.start();
                                // Blocks repeat code requests until the handler reaches 0.
                                get_yzm.setClickable(false);
                            }

                        }
                    });
                } else {
                    Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.regiest_ok:
                if (checkInput()) {

                    // In both flows only this hash is sent as the password.
                    String MD5password = MD5Utils.mmd5(psw.getText().toString());
                    // Reset mode also requires both password fields to match exactly before
                    // anything is sent.
                    if (type == 1) {
                        //        忘记密码
                        if(psw.getText().toString().equals(psw1.getText().toString())) {
                        params = new RequestParams("http://api.example/index.php?m=member&c=index&o=pwfind");
                        params.addBodyParameter("mobile", phone);
                        params.addBodyParameter("checkcode", yzm.getText().toString());
                        params.addBodyParameter("password", MD5password);
                        params.addBodyParameter("time", timeTamp + "");
                        // The signature covers the timestamp, phone, entered code and password
                        // hash, in that order.
                        params.addBodyParameter("sign", GetSignUtils.getSign(timeTamp, phone, yzm.getText().toString(), MD5password));
                        HttpEvent.onLoadFinish(params, new HttpCallBack() {
                            @Override
                            public void success(JSONObject object) throws JSONException {
                                // Only code "1" leads back to login; other results produce no
                                // feedback here.
                                if ("1".equals(object.getString("code"))) {
                                    Toast.makeText(RegiestActivity.this, "修改密码成功", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(RegiestActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        });
                        }else{
                            Toast.makeText(RegiestActivity.this, "请输入相同的两个密码", Toast.LENGTH_SHORT).show();

                        }
                    } else {
//                        注册
                        params = new RequestParams("http://api.example/index.php?m=member&c=index&o=reg");
                        // Registration marks the client as "android". The signature covers the
                        // timestamp, phone, "android", code and hash.
                        params.addBodyParameter("mobile", phone);
                        params.addBodyParameter("checkcode", yzm.getText().toString());
                        params.addBodyParameter("from", "android");
                        params.addBodyParameter("password", MD5password);
                        params.addBodyParameter("time", timeTamp + "");
                        params.addBodyParameter("sign", GetSignUtils.getSign(timeTamp, phone, "android",
                                yzm.getText().toString(), MD5password));

                        LogUtils.d("邀请码长度" + yqm.getText().toString().length());
                        // The invitation code is sent only when it is exactly 6 characters long,
                        // and it is not part of the signature.
                        if (yqm.getText().toString().length() == 6) {
                            LogUtils.d("传输regcode");
                            params.addBodyParameter("regcode", yqm.getText().toString());
                        }
                        HttpEvent.onLoadFinish(params, new HttpCallBack() {
                            @Override
                            public void success(JSONObject object) {
                                try {
                                    String message = object.getString("message");
                                    JSONObject data = object.optJSONObject("data");
                                    String statusCode = object.getString("code");
                                    Toast.makeText(RegiestActivity.this, message, Toast.LENGTH_SHORT).show();
                                    // The server message is always shown. The user is saved and
                                    // the screen closed only when the code is "1" and a data
                                    // object came back.
                                    if ("1".equals(statusCode)) {
                                        if (data != null) {
                                            //                                       将数据保存到本地
                                            SetMyUserInfo.setUserInfo(RegiestActivity.this, data);
                                            finish();
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
                break;
            case R.id.head_back:
                finish();
                break;
            // Link to login for users who already have an account.
            case R.id.regiest_no__id:
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
            case R.id.regiest_friend:
                // Looks up the inviter by the entered invitation code and shows their nickname.
                // The code is sent as typed, with no length check, and signed with the timestamp.
                RequestParams inviterParams = new RequestParams("http://api.example/index.php?m=member&c=extend&o=confirmname");
                inviterParams.addBodyParameter("regcode",yqm.getText().toString());
                long currentTime = System.currentTimeMillis()/1000;
                inviterParams.addBodyParameter("time",currentTime+"");
                inviterParams.addBodyParameter("sign",GetSignUtils.getSign(currentTime,yqm.getText().toString()));
                HttpEvent.onLoadFinish(inviterParams, new HttpCallBack() {
                    @Override
                    public void success(JSONObject object) throws JSONException {
                        if(object.getString("code").equals("1")){
                            JSONObject data = object.getJSONObject("data");
                            friendName.setText(data.getString("nickname"));
                        }

                    }
                });
                break;


        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView for the window feature to apply.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_regiest);
        // A missing extra yields -1, which init treats as registration.
        type = getIntent().getIntExtra("type", -1);

        init();
    }

    @Override
    protected void onDestroy() {
        // Clearing the field makes a running countdown loop exit once the screen is gone.
        thread = null;
        super.onDestroy();
    }
}
