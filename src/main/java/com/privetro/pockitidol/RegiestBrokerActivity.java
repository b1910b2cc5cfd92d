/*
 * Lets the current user apply to become a broker with a nickname and an optional avatar. init
 * wires the views, a watcher that cuts over-long nicknames, and a TagFlowLayout whose IdolType
 * tags are fetched by loadIdolType and toggled on click. The avatar comes from the gallery or the
 * camera through a dialog. onActivityResult previews it and stores the file in headImage, while
 * the camera output URI is kept across recreation through saved state. Submitting validates the
 * nickname and uploads it with the avatar (compressed if over 1 MiB) and the user id. On success
 * it saves the returned user data, posts a StatusEvent and opens the result screen.
 */
package com.privetro.pockitidol;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.privetro.pockitidol.Event.StatusEvent;
import com.privetro.pockitidol.bean.IdolType;
import com.privetro.pockitidol.utils.DialogUtils;
import com.privetro.pockitidol.utils.EventUtils;
import com.privetro.pockitidol.utils.GetByteSum;
import com.privetro.pockitidol.utils.GetCompressImage;
import com.privetro.pockitidol.utils.GetPathFromURI;
import com.privetro.pockitidol.utils.GetRightImageBitmap;
import com.privetro.pockitidol.utils.HttpCallBack;
import com.privetro.pockitidol.utils.HttpEvent;
import com.privetro.pockitidol.utils.LogUtils;
import com.privetro.pockitidol.utils.NativeImageLoader;
import com.privetro.pockitidol.utils.ScreenUtils;
import com.privetro.pockitidol.utils.SetMyUserInfo;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 注册经纪人的页面
 */
public class RegiestBrokerActivity extends Activity implements View.OnClickListener {
    //    经纪人头像选择框
    private AlertDialog dialog;
    /**
     * Avatar file to upload. It stays null until a photo is picked or taken, and in that case the
     * request goes out without an avatar.
     */
    private File headImage;
    /**
     * File URI handed to the camera app; onActivityResult reads the captured image from it.
     */
    private Uri mOutPutFileUri;
    /**
     * Tags shown in the flow layout. This same list instance backs the adapter, so it is cleared
     * and refilled in place.
     */
    private List<IdolType> list;
    private TagAdapter adapter;

    private ImageView takePhoto,back;
    private EditText txtName;
    private Button ok;
    private TextView title;
    private TagFlowLayout tagFlowLayout;
    private String name;
    /**
     * 根据昵称长度确定是否需要设置提示
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Length is measured by GetByteSum rather than String.length. Above 20, the text is
            // cut at the index from GetByteSum.getOutNum and written back, which fires this
            // watcher again with the shorter text.
            String name = s.toString();
            int length = GetByteSum.getByteSum(name);
            if (length > 20) {
                Toast.makeText(RegiestBrokerActivity.this, "昵称不能超过20个字符", Toast.LENGTH_SHORT).show();
                int cut = GetByteSum.getOutNum(name);
                String cutName = name.substring(0, cut);
                txtName.setText(cutName);
            }

        }
    };

    /**
     * 判断昵称长度是否在2-20个字符以内
     * @return boolean
     */
    private boolean checkInputIsTrue() {

        // Stores the trimmed nickname in name for the upload. The accepted range is 2 to 20 by
        // GetByteSum's measure.
        name = txtName.getText().toString().trim();
        int length = GetByteSum.getByteSum(name);
        if (length < 2 || length > 20) {
            Toast.makeText(this, "昵称在2-20个字符以内", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 初始化UI
     */
    private void init() {
        takePhoto = (ImageView) findViewById(R.id.broker_image);
        txtName = (EditText) findViewById(R.id.broker_nickname);
        txtName.addTextChangedListener(watcher);

        ok = (Button) findViewById(R.id.broker_ok);
        back = (ImageView)findViewById(R.id.head_back);
        back.setVisibility(View.VISIBLE);
        title = (TextView)findViewById(R.id.head_name);
        title.setText("经纪人");
        EventUtils.setOnclick(this, ok, takePhoto,back);
        // Photo-source dialog; its two choices are handled by id in onClick.
        dialog = DialogUtils.getDialog(this);

        tagFlowLayout = (TagFlowLayout) findViewById(R.id.broker_grid_view);
        // Selection changes are only logged; the pressed state used for drawing lives in each
        // IdolType.
        tagFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                Iterator<Integer> iterator = selectPosSet.iterator();
                while (iterator.hasNext()) {
                    LogUtils.d("selected" + iterator.next());
                }
            }
        });

        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Flips the tag's pressed flag and redraws all tags, so getView picks the matching
                // colors and background.
                if(list.get(position).isPress()){
                    list.get(position).setIsPress(false);
                }else{
                    list.get(position).setIsPress(true);
                }
                adapter.notifyDataChanged();
                return false;
            }
        });
        // The list must exist before the adapter is built on it and before loadIdolType fills it;
        // the click listener above reads it only when a tag is tapped.
        list = new ArrayList<>();

        adapter = new TagAdapter<IdolType>(list) {
            @Override
            public View getView(FlowLayout parent, int position, IdolType idolType) {
                TextView tv = (TextView) LayoutInflater.from(RegiestBrokerActivity.this).inflate(R.layout.tv,
                        tagFlowLayout, false);

                // 5 dp of padding on every side, converted to pixels for this screen.
                int padding = ScreenUtils.dip2px(RegiestBrokerActivity.this, 5);
                tv.setPadding(padding, padding, padding, padding);
                tv.setText(" " + idolType.getLablename() + " ");
                if (idolType.isPress()) {
                    tv.setTextColor(getResources().getColor(R.color.white));
                    tv.setBackgroundResource(R.drawable.bg_flag_press);
                } else {
                    tv.setTextColor(getResources().getColor(R.color.text));
                    tv.setBackgroundResource(R.drawable.bg_flag);
                }
                return tv;
            }
        };
        tagFlowLayout.setAdapter(adapter);
        loadIdolType();
    }



    private void loadIdolType() {
        // Fetches the first page of tags. On code "1" the data.result array replaces the list's
        // contents and the adapter is refreshed; JSON errors are only printed, leaving the list as
        // it was.
        RequestParams params = new RequestParams("http://api.example/index.php?m=member&c=extend&o=tag&size9=&page=1");
        HttpEvent.onLoadFinish(params, new HttpCallBack() {
            @Override
            public void success(JSONObject object) {
                Log.d("debug111","标签获取的数据为"+object.toString());
                try {
                    String code = object.getString("code");
                    Log.d("debug111","标签获取的数据为"+object.toString());
                    if ("1".equals(code)) {
                        JSONObject data = object.getJSONObject("data");
                        JSONArray result = data.getJSONArray("result");
                        if (result != null) {
                            list.clear();
                            for (int i = 0; i < result.length(); i++) {
                                IdolType idolType = new IdolType();
                                JSONObject jsonObject = result.getJSONObject(i);
                                idolType.parseJson(jsonObject);
                                list.add(idolType);
                            }
                            adapter.notifyDataChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are used. Request code 0 is the gallery pick, and any other code
        // falls to the camera branch.
        super.onActivityResult(requestCode, resultCode, data);
        //        上传图片
        if (resultCode == Activity.RESULT_OK) {
            //            读取相册返回数据
            if (requestCode == 0x000000) {
                Uri selectedImage = data.getData(); //获取系统返回的照片的Uri
                String pathStr = GetPathFromURI.getAbsoluteImagePath(RegiestBrokerActivity.this, selectedImage);
                // The preview loads asynchronously and is set only if a bitmap comes back, while
                // headImage points at the original file right away.
                NativeImageLoader.getInstance().loadNativeImage(pathStr, null, new NativeImageLoader.NativeImageCallBack() {
                    @Override
                    public void onImageLoader(Bitmap bitmap, String path) {
                        if (bitmap != null) {
                            takePhoto.setImageBitmap(bitmap);
                        }
                    }
                });

                headImage = new File(pathStr);


                //            拍照返回数据
            } else {
                LogUtils.d("接收到了dialog返回的数据，相机");
                // Relies on mOutPutFileUri, which onCreate restores from saved state if the
                // activity was recreated while the camera was open.
                String path = mOutPutFileUri.getPath();
                LogUtils.d("选中的uri地址为:" + path);
                // The bitmap is rotated by the angle GetRightImageBitmap reads for the file, so
                // the preview appears upright; the upload still uses the file itself.
                int degree = GetRightImageBitmap.readPictureDegree(path);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // 压缩的时候,数值越大,代表压缩率越大,相应的,显示的就越模糊
                options.inSampleSize = 10;
                // inSampleSize 10 decodes a much smaller bitmap, used only for the preview.
                Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                bitmap = GetRightImageBitmap.rotaingImageView(degree, bitmap);
                headImage = new File(path);
                takePhoto.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.head_back:
                finish();
                break;
            case R.id.broker_image:
                dialog.show();
                break;
            case R.id.broker_ok:
                if (checkInputIsTrue()) {
                    RequestParams params = new RequestParams("http://api.example/index.php?m=member&c=api&o=examineBroker");
                    params.addBodyParameter("nickname", name);
                    if (headImage != null) {
                        // Multipart encoding is turned on only when a file is attached.
                        params.setMultipart(true);
                        // 1024 * 1024 = 1,048,576 bytes; a larger file is replaced by the file
                        // GetCompressImage.imageZoom returns before it is attached.
                        if (headImage.length()>1024 * 1024) {
                            LogUtils.d("头像太大" + headImage.length());
//                                压缩图片
                            headImage = GetCompressImage.imageZoom(headImage.getAbsolutePath(), headImage.length());
                        }
                        LogUtils.d("压缩后的大小" + headImage.length());
                        params.addBodyParameter("avatar", headImage);
                    }
                    // Identifies the applicant by the logged-in user's id from MyApplication.
                    params.addBodyParameter("userid",MyApplication.getCurrentUser().getUserid()+"");

                    Toast.makeText(this, "正在上传..", Toast.LENGTH_SHORT).show();
                    HttpEvent.onLoadFinish(params, new HttpCallBack() {
                        @Override
                        public void success(JSONObject object) {
                            if (object != null) {
                                try {
                                    Log.d("debug111","注册经纪人"+object.toString());
                                    String message = object.getString("message");
                                    JSONObject data = object.optJSONObject("data");
                                    String code = object.getString("code");
                                    Toast.makeText(RegiestBrokerActivity.this, message, Toast.LENGTH_SHORT).show();
                                    // On code "1" with data, it saves the new user data, opens
                                    // RegiestResultActivity with type 2, posts StatusEvent(1) to
                                    // EventBus subscribers and closes. Otherwise only the message
                                    // toast appears.
                                    if ("1".equals(code)) {
                                        if (data != null) {
//                                            将新的数据保存本地
                                            SetMyUserInfo.setUserInfo(RegiestBrokerActivity.this, data);
                                            Intent intentResult = new Intent(RegiestBrokerActivity.this,RegiestResultActivity.class);
                                            intentResult.putExtra("type",2);
                                            startActivity(intentResult);
                                            EventBus.getDefault().post(new StatusEvent(1));
                                            finish();
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                    });
                }

                break;

            case R.id.photo_dialog_photograph:
                Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                String fileName = "xj";
                // The photo goes to DCIM on external storage, created if absent, under a name made
                // unique by the current milliseconds.
                String filePath = Environment.getExternalStorageDirectory().toString() + "/DCIM/";
                File dir = new File(filePath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(dir, fileName + System.currentTimeMillis() + ".jpg");
                Uri uri = Uri.fromFile(file);
                // Kept in the field and in saved state because onActivityResult reads the photo
                // from this URI rather than from the returned intent; EXTRA_OUTPUT asks the camera
                // to write the full image here.
                mOutPutFileUri = uri;

                it.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                LogUtils.d("拍照的路径" + uri.getPath());
                // Request code 1 sends the result to the camera branch of onActivityResult.
                startActivityForResult(it, 0x000001);
                dialog.dismiss();
                break;
            case R.id.photo_dialog_local:
                Intent getImage = new Intent(Intent.ACTION_PICK);
                getImage.setType("image/*");
                // Request code 0 sends the result to the gallery branch.
                startActivityForResult(getImage, 0x000000);
                dialog.dismiss();
                break;

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persists the camera URI so a recreated activity can still find the captured photo.
        outState.putParcelable("uri", mOutPutFileUri);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before init, so the camera branch of onActivityResult has the path.
        if (savedInstanceState != null) {
            mOutPutFileUri = savedInstanceState.getParcelable("uri");
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_regiest_broker);
        init();
    }


}
