/*
 * Shows the signed-in broker's profile screen: nickname, grade, avatar and two tab panels hosted
 * as fragments. onCreate binds the views, takes the current user from MyApplication, wires the
 * clicks and adds both fragments with the first one visible. For a user in group "2" it also
 * requests the grade from the server; the reply fills the grade label and is handed to the
 * attribute fragment. onResume reloads the avatar on every return to the screen, and
 * onActivityResult shows a picked image and uploads it. Sign-out clears both the stored login
 * state and the in-memory user before the screen closes.
 */
package com.privetro.pockitidol;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bumptech.glide.Glide;
import com.privetro.pockitidol.bean.UserGradeBean;
import com.privetro.pockitidol.bean.UserInfo;
import com.privetro.pockitidol.fragments.BrokerInfo.BrokerAttrFragment;
import com.privetro.pockitidol.fragments.BrokerInfo.BrokerFriendFragment;
import com.privetro.pockitidol.utils.Configs;
import com.privetro.pockitidol.utils.EventUtils;
import com.privetro.pockitidol.utils.GetCompressImage;
import com.privetro.pockitidol.utils.GetSignUtils;
import com.privetro.pockitidol.utils.HttpCallBack;
import com.privetro.pockitidol.utils.HttpEvent;
import com.privetro.pockitidol.utils.LoadImageUtil;
import com.privetro.pockitidol.utils.LogUtils;
import com.privetro.pockitidol.utils.NativeImageLoader;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class BrokerInfoActivity extends FragmentActivity implements View.OnClickListener{

    TextView headName;
    ImageView headBack;
    TextView fragmentBrokerId;
    TextView fragmentBrokerGrade;
    ImageView fragmentBrokerHeadImage;
    TextView fragmentBrokerSignOut;
    LinearLayout fragmentBrokerIdolLayout;
    LinearLayout fragmentBrokerFriendLayout;
    ImageView fragmentBrokerIdol1;
    ImageView fragmentBrokerIdol2;

    /**
     * Index 0 holds the attribute fragment and index 1 the friend fragment. onClick switches tabs
     * by these fixed indices, so the order set in initFragment must stay as it is.
     */
    Fragment[] fragments;
    private BrokerAttrFragment brokerAttrFragment;
    private BrokerFriendFragment brokerFriendFragment;

    /**
     * Stays null until a grade request returns code "1".
     */
    UserGradeBean userGradeBean;
    /**
     * Read from MyApplication in onCreate and again on each onResume.
     */
    UserInfo user;

    //加载经纪人的等级信息
    private void getUserGradBean(){
        // Builds a POST carrying the user id, a time and a sign. The sign is computed from the
        // very time and id values sent, so the time must be taken once and reused, as below.
        RequestParams params = new RequestParams("http://app-server.example/index.php?m=point&c=api&o=get");
        params.addBodyParameter("userid",user.getUserid());
        params.addBodyParameter("sid",user.getUserid());
        // The time is in whole seconds: for example, 1234567 ms becomes 1234.
        long time = System.currentTimeMillis()/1000;
        params.addBodyParameter("time",time+"");
        params.addBodyParameter("sign", GetSignUtils.getSign(time,user.getUserid(), user.getUserid()));



        HttpEvent.onLoadFinish(params, new HttpCallBack() {
            @Override
            public void success(JSONObject object) {
                Log.d("debug111", "获取用户等级信息success " + object.toString());
                try {
                    // Only code "1" counts as success; any other code leaves the label and the
                    // fragment untouched. A missing key throws JSONException, which is printed and
                    // dropped.
                    if ("1".equals(object.getString("code"))) {
                        JSONObject data = object.getJSONObject("data");
                        Gson gson = new Gson();
                        userGradeBean = gson.fromJson(data.toString(), UserGradeBean.class);
                        fragmentBrokerGrade.setText(userGradeBean.getLvname());
                        // brokerAttrFragment is already set here because onCreate calls
                        // initFragment before loadData.
                        brokerAttrFragment.loadData(userGradeBean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Adds both fragments to the same container in one transaction and hides each one, then shows
     * only the first. The attribute tab is therefore visible at start, and both fragments stay
     * attached so that tab switches keep their state.
     */
    private void initFragment(){
        fragments=new Fragment[2];
        brokerAttrFragment=new BrokerAttrFragment();
        brokerFriendFragment=new BrokerFriendFragment();
        fragments[0]=brokerAttrFragment;
        fragments[1]=brokerFriendFragment;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            transaction.add(R.id.activity_broker_fragment,fragment).hide(fragment);
        }
        transaction.show(fragments[0]);
        transaction.commit();
    }

    private void loadData(){
        // Only a user whose group id is "2" gets the nickname shown and the grade loaded. For
        // anyone else the id and grade labels keep their layout text.
        if("2".equals(user.getGroupid())) {
            fragmentBrokerId.setText(user.getNickname());
            getUserGradBean();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fragment_broker_head_image:
                //更换头像
                startActivity(new Intent(this,BrokerChangeActivity.class));
                break;
            case R.id.fragment_broker_sign_out:
                // Sign-out sets the stored loading flag to false and empties the stored user info,
                // then clears the same two values in MyApplication.
                SharedPreferences spf = getSharedPreferences(Configs.SHARED_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor= spf.edit();
                editor.putBoolean(Configs.SHARED_ISLOADING,false);
                editor.putString(Configs.SHARED_USERINFO,"");
                // commit() writes synchronously, so the cleared login is on disk before the
                // activity finishes.
                editor.commit();
                MyApplication.setUser(null);
                MyApplication.setIsLoading(false);
                finish();
                break;
            case R.id.head_back:
                finish();
                break;
            case R.id.fragment_broker_idol_layout:
                // Uses hide and show rather than replace, so neither fragment is recreated. The
                // two icons are swapped to mark the active tab.
                getSupportFragmentManager().beginTransaction().hide(fragments[1]).show(fragments[0]).commit();
                fragmentBrokerIdol1.setImageResource(R.mipmap.button_profile03);
                fragmentBrokerIdol2.setImageResource(R.mipmap.liwu);
                break;
            case R.id.fragment_broker_friend_layout:
                getSupportFragmentManager().beginTransaction().hide(fragments[0]).show(fragments[1]).commit();
                // hide/show alone does not call setUserVisibleHint, so the friend fragment is told
                // here that it is now visible.
                fragments[1].setUserVisibleHint(true);
                fragmentBrokerIdol1.setImageResource(R.mipmap.button_profile04);
                fragmentBrokerIdol2.setImageResource(R.mipmap.liwu2);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broker_info);
        // Has to come after setContentView, because binding searches the inflated layout.
        butterknife.ButterKnife.bind(this);
        headName.setText("MANAGER");
        headBack.setVisibility(View.VISIBLE);
        // user has to be set before loadData reads its group id and id.
        user = MyApplication.getCurrentUser();
        EventUtils.setOnclick(this,fragmentBrokerSignOut,fragmentBrokerFriendLayout,headBack,fragmentBrokerHeadImage,fragmentBrokerIdolLayout);
        initFragment();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        user = MyApplication.getCurrentUser();
        // Reloaded on each resume so that an avatar changed in BrokerChangeActivity shows on
        // return.
        Glide.with(this).load(LoadImageUtil.getRealURL(user.getUserid(),user.getAvatar())).into(fragmentBrokerHeadImage);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request code 123 with RESULT_OK. The picked file path arrives in the "url"
        // extra.
        if (resultCode == RESULT_OK && requestCode == 123) {
            String photoPath = data.getStringExtra("url");
            LogUtils.d("收到的图片为" + photoPath);
            if (photoPath != null) {
                File bitmapFile = new File(photoPath);
                //本地显示
                Bitmap bitmap = NativeImageLoader.getInstance().loadNativeImage(photoPath, null, new NativeImageLoader.NativeImageCallBack() {
                    @Override
                    public void onImageLoader(Bitmap bitmap, String path) {
                        if (bitmap != null) {
                            fragmentBrokerHeadImage.setImageBitmap(bitmap);
                        }
                    }
                });
                fragmentBrokerHeadImage.setImageBitmap(bitmap);
                //持久化到服务器
                RequestParams params = new RequestParams("http://app-server.example/index.php?m=member&c=index&o=avatar");
                // Files under 1 MiB (1,048,576 bytes) are uploaded as they are. For example, an
                // 800 KB file goes straight up, while a 2 MB file is first passed with its length
                // to GetCompressImage.imageZoom and the file that call returns is uploaded
                // instead.
                if (bitmapFile.length() < 1024 * 1024) {  //不需要压缩
                    LogUtils.d("文件长度" + bitmapFile.length());
                    params.addBodyParameter("avatar", bitmapFile);
                }else{
                    File tempFile = GetCompressImage.imageZoom(photoPath,bitmapFile.length());
                    Log.d("debug111","压缩后的文件长度为"+tempFile.length()/1024+"kb");
                    params.addBodyParameter("avatar",tempFile);
                }
                params.addBodyParameter("userid", user.getUserid());
                long time = System.currentTimeMillis()/1000;
                params.addBodyParameter("time", time+"");
                // This sign covers only the time and user id, the two text fields sent with the
                // file.
                params.addBodyParameter("sign", GetSignUtils.getSign(time,user.getUserid()));

                HttpEvent.onLoadFinish(params, new HttpCallBack() {
                    @Override
                    public void success(JSONObject object) {
                        // The reply is only logged, so the locally shown image stays whatever the
                        // server answers.
                        LogUtils.d("修改头像"+object.toString());
                    }
                });
            }
        }
    }
}
