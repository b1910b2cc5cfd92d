/*
 * Lets the current user edit their profile and sends the changes to the server in one signed
 * request. onCreate sets the layout and binds the views through ButterKnife. init then fills the
 * form from MyApplication's current user, and clicks on ok, cancel and the avatar are routed to
 * onClick. Tapping the avatar opens PhotoActivity with request code 124, and onActivityResult
 * keeps and shows the chosen file. Tapping ok sends only the fields that differ from the current
 * user, plus the avatar file and the password pair when present; on code "1", the values the
 * server returns are copied into the current user.
 */
package com.privetro.pockitidol;

import butterknife.ButterKnife;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.privetro.pockitidol.bean.UserInfo;
import com.privetro.pockitidol.utils.EventUtils;
import com.privetro.pockitidol.utils.GetSignUtils;
import com.privetro.pockitidol.utils.HttpCallBack;
import com.privetro.pockitidol.utils.HttpEvent;
import com.privetro.pockitidol.utils.LoadImageUtil;
import com.privetro.pockitidol.utils.LogUtils;
import com.privetro.pockitidol.utils.MD5Utils;
import com.privetro.pockitidol.utils.NativeImageLoader;
import com.privetro.pockitidol.widget.CHXTextView;
import com.privetro.pockitidol.widget.CashItemView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class IdolChangeActivity extends Activity implements View.OnClickListener {
    CHXTextView cancel;           //取消
    CHXTextView ok;                    //确定
    CashItemView phone;           //手机号
    EditText intro;                    //个人介绍
    CashItemView bir;                  //生日
    CircleImageView headImage;    //头像
    CashItemView nickname;        //昵称
    CashItemView oldPsw;           //旧密码
    CashItemView newPsw;           //新密码
    CashItemView address;         //区域
    CashItemView email;           //邮箱
    /**
     * user is reread from MyApplication in onCreate and again on each click, so onClick compares
     * the form against the profile as updated by the last successful save.
     */
    private UserInfo user;
    private EditText emailEdt;
    private EditText addressEdt;
    private EditText newPswEdt;
    private EditText oldPswEdt;
    /**
     * These are the right-hand EditTexts of the CashItemViews, captured in init; onClick reads
     * them, so init must run before any click.
     */
    private EditText nicknameEdt;

    /**
     * Avatar chosen in PhotoActivity: null until a picture comes back, and after that it is sent
     * as a multipart part on every later save, as long as the file is non-empty.
     */
    private File file;

    //初始化页面
    private void init() {
        //头像
        Glide.with(this).load(LoadImageUtil.getRealURL(user.getUserid(), user.getAvatar())).into(headImage);
        //电话
        phone.getmRightEdt().setBackground(null);
        // Phone and birthday are shown without an edit background and are never read back in
        // onClick, so they are not part of the request.
        phone.getmRightEdt().setText(user.getMobile());
        //生日
        bir.getmRightEdt().setBackground(null);
        bir.getmRightEdt().setText(user.getBirthday());
        //昵称
        nicknameEdt = nickname.getmRightEdt();
        nicknameEdt.setText(user.getNickname());
        //旧密码
        oldPswEdt = oldPsw.getmRightEdt();
        //新密码
        newPswEdt = newPsw.getmRightEdt();
        //邮箱
        emailEdt = email.getmRightEdt();
        emailEdt.setText(user.getEmail());
        //地区
        addressEdt = address.getmRightEdt();
        addressEdt.setText(user.getArea());
        //个人介绍
        intro.setText(user.getIntroduced());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //检查结果码和请求码是否是我们需要求的
        if (resultCode == RESULT_OK && requestCode == 124) {
            //获取路径，并显示在ImageView上
            String url = data.getStringExtra("url");
            if (url != null) {
                file = new File(url);
                // The bitmap is applied both from the return value and from the callback, and the
                // callback ignores a null bitmap.
                Bitmap bitmap = NativeImageLoader.getInstance().loadNativeImage(url, null, new NativeImageLoader.NativeImageCallBack() {
                    @Override
                    public void onImageLoader(Bitmap bitmap, String path) {
                        if (bitmap != null) {
                            headImage.setImageBitmap(bitmap);
                        }
                    }
                });
                headImage.setImageBitmap(bitmap);
            }
        }
    }

    //按钮点击事件监听处理
    @Override
    public void onClick(View v) {
        user = MyApplication.getCurrentUser();
        switch (v.getId()) {
            case R.id.idol_change_cancel:
                finish();
                break;
            case R.id.idol_change_ok:
                RequestParams params = new RequestParams("http://server.example/index.php?m=member&c=extend&o=editidol");
                params.addBodyParameter("userid", user.getUserid());//用户ID

                // The time is in whole seconds, e.g. 12345678 ms gives 12345. The same value goes
                // into the time parameter and into the sign.
                long time = System.currentTimeMillis() / 1000;
                params.addBodyParameter("time", time + "");
                LogUtils.d("请求时间" + time);
                //头像
                if (file != null && file.length() > 0) {
                    // Multipart is switched on only when a non-empty avatar file exists.
                    params.setMultipart(true);
                    params.addBodyParameter("avatar", file);
                    LogUtils.d("添加了文件");

                }
                LogUtils.d("nick" + nicknameEdt.getText().toString());
                LogUtils.d("user" + user.getNickname());
                //昵称
                if (!nicknameEdt.getText().toString().equals(user.getNickname())) {
                    params.addBodyParameter("nickname", nicknameEdt.getText().toString());
                }
                //地区
                if (!addressEdt.getText().toString().equals(user.getArea())) {
                    params.addBodyParameter("area", addressEdt.getText().toString());
                    LogUtils.d("修改了地区" + addressEdt.getText().toString());
                }
                //邮箱
                if (!emailEdt.getText().toString().equals(user.getEmail())) {
                    params.addBodyParameter("email", emailEdt.getText().toString());
                }
                //密码
                String oldPassword = oldPswEdt.getText().toString();
                // An empty old password skips the password change entirely. A length outside 6 to
                // 20 shows a toast, and the break leaves the switch before the request is sent;
                // e.g. a 5-character old password also blocks saving every other field. If the new
                // password is empty, neither password is sent.
                if (oldPassword.length() > 0) {
                    if (oldPassword.length() < 6 || oldPassword.length() > 20) {
                        Toast.makeText(this, "密码在6到20位之间", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    String newPassword = newPswEdt.getText().toString();
                    if (newPassword.length() > 0) {
                        if (newPassword.length() < 6 || newPassword.length() > 20) {
                            Toast.makeText(this, "密码在6到20位之间", Toast.LENGTH_SHORT).show();
                            break;
                        }
                        //旧密码
                        params.addBodyParameter("oldpassword", MD5Utils.mmd5(oldPassword));
                        //新密码
                        params.addBodyParameter("newpassword", MD5Utils.mmd5(newPassword));
                    }
                }
                //自我介绍
                if (!intro.getText().toString().equals(user.getIntroduced())) {
                    params.addBodyParameter("introduced", intro.getText().toString());
                }
                //添加sign
                params.addBodyParameter("sign", GetSignUtils.getSign(time, user.getUserid()));
                // The callback updates MyApplication's current user, not the form. A response
                // whose code is not "1" shows the server's message instead.
                HttpEvent.onLoadFinish(params, new HttpCallBack() {
                    @Override
                    public void success(JSONObject jsonObject) throws JSONException {
                        LogUtils.d("偶像修改信息" + jsonObject.toString());
                        String code = jsonObject.getString("code");
                        if (code.equals("1")) {
                            //更新当前登录用户信息
                            JSONObject resultObject = jsonObject.getJSONObject("data");
                            // Email, nickname, area, avatar and introduced are the only fields
                            // copied back from data into the current user.
                            if (resultObject.optString("email") != "") {
                                MyApplication.getCurrentUser().setEmail(resultObject.getString("email"));
                                LogUtils.d("用户邮箱" + MyApplication.getCurrentUser().getEmail());
                            }
                            if (resultObject.optString("nickname") != "") {
                                MyApplication.getCurrentUser().setNickname(resultObject.getString("nickname"));
                            }
                            if (resultObject.optString("area") != "") {
                                MyApplication.getCurrentUser().setArea(resultObject.getString("area"));
                            }
                            if (resultObject.optString("avatar") != "") {
                                MyApplication.getCurrentUser().setAvatar(resultObject.getString("avatar"));
                            }
                            if (resultObject.optString("introduced") != "") {
                                MyApplication.getCurrentUser().setIntroduced(resultObject.getString("introduced"));
                            }
                            Toast.makeText(IdolChangeActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(IdolChangeActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
            case R.id.idol_change_image:
                // Type 0 is passed to PhotoActivity, and the picked path comes back in
                // onActivityResult under request code 124.
                Intent intent = new Intent(this, PhotoActivity.class);
                intent.putExtra("type", 0);
                startActivityForResult(intent, 124);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.bind, and bind must run before init, because
        // init reads the bound views.
        setContentView(R.layout.activity_idol_change);
        ButterKnife.bind(this);
        user = MyApplication.getCurrentUser();
        init();
        //设置监听
        EventUtils.setOnclick(this, ok, cancel, headImage);
    }
}
