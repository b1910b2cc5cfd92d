/*
 * Screen for editing the current user's profile: avatar, nickname and password, alongside a tag
 * list loaded from the server. onCreate binds the views, shows the current avatar with Glide,
 * builds the tag layout (which starts the tag request) and wires the click handlers. Tapping the
 * avatar opens PhotoActivity with request code 123; onActivityResult stores the chosen image in
 * file and previews it. The OK handler later reads file to decide whether to upload an avatar. It
 * posts a signed request and, when the reply carries code 1, copies the returned nickname and
 * avatar into the current user.
 */
package com.privetro.pockitidol;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.privetro.pockitidol.bean.IdolType;
import com.privetro.pockitidol.utils.GetCompressImage;
import com.privetro.pockitidol.utils.GetRightImageBitmap;
import com.privetro.pockitidol.utils.GetSignUtils;
import com.privetro.pockitidol.utils.HttpCallBack;
import com.privetro.pockitidol.utils.HttpEvent;
import com.privetro.pockitidol.utils.LoadImageUtil;
import com.privetro.pockitidol.utils.LogUtils;
import com.privetro.pockitidol.utils.MD5Utils;
import com.privetro.pockitidol.utils.ScreenUtils;
import com.privetro.pockitidol.widget.CHXTextView;
import com.privetro.pockitidol.widget.CashItemView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

import butterknife.ButterKnife;

public class BrokerChangeActivity extends Activity {

    /**
     * These widget fields are not private because the generated binder assigns them directly.
     */
    CHXTextView cancel;               //取消

    CHXTextView ok;                   //确定

    CashItemView nickname;            //名字

    CashItemView birthday;            //生日

    CashItemView oldpsw;              //老密码
    CashItemView newpsw;             //新密码

    EditText intro;                  //简介

    CircleImageView head;             //头像
    /**
     * Null until a photo is picked; set in onActivityResult and read by the OK handler.
     */
    private File file;              //文件
    private String id;              //id

    TagFlowLayout tagFlowLayout;
    private TagAdapter adapter;         //适配器
    /**
     * The same list object the adapter wraps; loadIdolType fills it and tag clicks flip each
     * item's isPress.
     */
    private List<IdolType> list;      //偶像类型


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView (R.layout.activity_broker_change);
        // Must follow setContentView so the ids can be found in the inflated layout.
        ButterKnife.bind (this);
        Glide.with(this)
                .load (LoadImageUtil.getRealURL (MyApplication.getCurrentUser ().getUserid (), MyApplication.getCurrentUser ().getAvatar ())
                ).into (head);
        initFlagLayout ();
        addEvent ();
    }

    @Override
    protected void onResume() {
        super.onResume ();

    }




    /**
     * 添加事件
     */
    private void addEvent() {
        cancel.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                finish ();
            }
        });
        /**
         * 点击确定事件
         */
        ok.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                // Read fresh on each click and used for the sign, activityid and userid
                // parameters.
                id = MyApplication.getCurrentUser ().getUserid ();
                // Seconds since the epoch; the same value is sent as "time" and fed into the sign,
                // so both must come from this one reading.
                Long time = System.currentTimeMillis () / 1000;
                RequestParams requestParams = new RequestParams (
                        "http://api.server.example/index.php?" +
                                "m=member&c=extend&o=editbroker");
                requestParams.addBodyParameter ("time", time + "");
                //有头像
                if (file != null && file.length () > 0) {
                    // Multipart encoding is needed to carry the file body.
                    requestParams.setMultipart (true);
                    // Files under 1048576 bytes (1 MiB) go as they are; larger ones go through
                    // GetCompressImage.imageZoom first.
                    if (file.length () < 1048576) {
                        requestParams.addBodyParameter ("avatar",file);
                    } else {
                        requestParams.addBodyParameter (
                                "avatar", GetCompressImage
                                        .imageZoom (file.getPath (), file.length ()));
                    }
                }
                //需要昵称
                if (!nickname.getEditTxt ().equals ("")
                        && (nickname.getEditTxt ()) != null) {
                    requestParams.addBodyParameter (
                            "nickname",nickname.getEditTxt ());
                }
                //需要密码
                if (!oldpsw.getEditTxt ().equals ("")
                        && oldpsw.getEditTxt () != null
                        && !newpsw.getEditTxt ().equals ("")
                        && newpsw.getEditTxt () != null
                        && !oldpsw.getEditTxt ().equals (newpsw.getEditTxt ())) {

                        requestParams.addBodyParameter(
                                "oldpassword", MD5Utils.mmd5(oldpsw.getEditTxt()));
                        requestParams.addBodyParameter(
                                "newpassword", MD5Utils.mmd5(newpsw.getEditTxt()));

                }

                // Signed from the same time and id values already put into the request.
                requestParams.addBodyParameter ("sign", GetSignUtils.getSign (time, id));
                requestParams.addBodyParameter ("activityid", id);
                requestParams.addBodyParameter ("userid", MyApplication.getCurrentUser ().getUserid ());
                HttpEvent.onLoadFinish (requestParams, new HttpCallBack () {
                    @Override
                    public void success(JSONObject object) throws JSONException {
                        LogUtils.d ("修改经纪人返回数据" + object.toString ());
                        // data is parsed before code is read, so a reply whose data is not JSON
                        // object text throws JSONException here. In that case no toast is shown
                        // and finish is not reached.
                        JSONObject resultObject = new JSONObject (object.getString ("data"));
                        int code = object.getInt ("code");
                        // Code 1 updates the cached user, 1121 shows the server's own message, and
                        // any other code shows a generic failure. All three paths then close the
                        // screen.
                        if (code == 1) {
                            String name = resultObject.optString ("nickname");
                            String avatar = resultObject.optString ("avatar");
                            if (name != null) {
                                MyApplication.getCurrentUser ().setNickname (name);
                            }
                            if (avatar != null) {
                                MyApplication.getCurrentUser ().setAvatar (avatar);
                            }
                            Toast.makeText (BrokerChangeActivity.this, "修改成功", Toast.LENGTH_LONG).show ();
                        } else if (code == 1121) {
                            Toast.makeText (BrokerChangeActivity.this, object.getString ("message"), Toast.LENGTH_LONG).show ();
                        } else {
                            Toast.makeText (BrokerChangeActivity.this, "更新信息失败", Toast.LENGTH_LONG).show ();
                        }
                        finish ();
                    }
                });
            }
        });
        /**
         * 点击头像更改
         */
        head.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent (BrokerChangeActivity.this, PhotoActivity.class);
                intent.putExtra ("type", 0);
                // Request code 123 must match the check in onActivityResult.
                startActivityForResult (intent, 123);
            }
        });
    }

    /**
     * 自定义流式布局初始化
     */
    private void initFlagLayout() {
        // Selection changes are only logged.
        tagFlowLayout.setOnSelectListener (new TagFlowLayout.OnSelectListener () {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                Iterator<Integer> iterator = selectPosSet.iterator ();
                while (iterator.hasNext ()) {
                    LogUtils.d ("selected" + iterator.next ());
                }
            }
        });
        tagFlowLayout.setOnTagClickListener (new TagFlowLayout.OnTagClickListener () {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Flips the tapped tag's pressed state; notifyDataChanged rebuilds the views so
                // getView repaints it with the pressed or normal style.
                list.get (position).setIsPress (!list.get (position).isPress ());
                adapter.notifyDataChanged ();
                return false;
            }
        });
        list = new ArrayList<> ();
        // The adapter wraps list itself, so later clear/add calls in loadIdolType appear after
        // notifyDataChanged.
        adapter = new TagAdapter<IdolType> (list) {
            @Override
            public View getView(FlowLayout parent, int position, IdolType idolType) {
                TextView tv = (TextView) LayoutInflater.from (BrokerChangeActivity.this).inflate (R.layout.tv,
                        tagFlowLayout, false);
                // 5 dp converted to pixels for this screen's density.
                int pd = ScreenUtils.dip2px (BrokerChangeActivity.this, 5);
                tv.setPadding (pd, pd, pd, pd);
                tv.setText (" " + idolType.getLablename () + " ");
                if (idolType.isPress ()) {
                    tv.setTextColor (getResources ().getColor (R.color.white));
                    tv.setBackgroundResource (R.drawable.bg_flag_press);
                } else {
                    tv.setTextColor (getResources ().getColor (R.color.text));
                    tv.setBackgroundResource (R.drawable.bg_flag);
                }
                return tv;
            }
        };
        tagFlowLayout.setAdapter (adapter);
        loadIdolType ();
    }

    /**
     * 请求网络，加载偶像类型
     */
    private void loadIdolType() {
        // Requests the first page of tags.
        RequestParams params = new RequestParams ("http://api.server.example/index.php?" +
                "m=member&c=extend&o=tag&size9=&page=1");
        HttpEvent.onLoadFinish (params, new HttpCallBack () {
            @Override
            public void success(JSONObject object) {
                Log.d ("debug111", "标签获取的数据为" + object.toString ());
                try {
                    String code = object.getString ("code");
                    Log.d ("debug111", "标签获取的数据为" + object.toString ());
                    if ("1".equals (code)) {
                        JSONObject jsonObject = object.getJSONObject ("data");
                        JSONArray array = jsonObject.getJSONArray ("result");
                        if (array == null) {
                            return;
                        }
                        // Cleared before refilling, so a repeated load replaces the tags rather
                        // than appending.
                        list.clear ();
                        for (int i = 0; i < array.length (); i++) {
                            JSONObject json = array.getJSONObject (i);
                            IdolType idolType = new IdolType ();
                            idolType.parseJson (json);
                            list.add (idolType);
                        }
                        adapter.notifyDataChanged ();
                    }
                } catch (JSONException e) {
                    // A malformed reply is only printed; the list keeps its previous contents.
                    e.printStackTrace ();
                }
            }
        });
    }



    /***
     * 图片处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult (requestCode, resultCode, data);
        // Cancelled or failed picks leave file and the preview unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode==123) {
                String url = data.getStringExtra ("url");
                 if (url!=null){
                     // This file, not the decoded bitmap, is what the OK handler uploads.
                     file = new File (url);
                     // The rotation read from the image is applied to the decoded bitmap so the
                     // preview shows the right way up.
                     int degree= GetRightImageBitmap.readPictureDegree(url);
                     BitmapFactory.Options options = new BitmapFactory.Options();
                     Bitmap bitmap;
                     long length=file.length ();
                     LogUtils.d ("文件长度"+length);
                     if (length>1048576){
                         // Affects only the preview decode. BitmapFactory rounds 10 down to the
                         // power of two 8, so a 4000×3000 photo decodes at about 500×375.
                         options.inSampleSize = 10;
                     }
                     bitmap = BitmapFactory.decodeFile(url,options);
                     head.setImageBitmap (GetRightImageBitmap.rotaingImageView(degree,bitmap));
                 }
            }

        }
    }
}
