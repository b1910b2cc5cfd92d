/*
 * Shows the form fields that an activity bean asks for, collects ID-card photos from the gallery
 * or camera, and posts the entries as one signed request. onCreate restores any pending camera
 * target, binds the views, reads the bean and hides each row whose flag is not "1". Tapping an ID
 * image records which slot is being filled and shows the picker dialog. The picker starts a
 * gallery or camera activity, and onActivityResult stores the chosen file in that slot and shows a
 * downscaled preview. Submit adds only the flagged fields, signs the request with the same
 * timestamp it sends, and closes the screen on certain response codes.
 */
package com.privetro.pockitidol;

import butterknife.ButterKnife;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.privetro.pockitidol.bean.ExerciseBean;
import com.privetro.pockitidol.bean.UserInfo;
import com.privetro.pockitidol.utils.DialogUtils;
import com.privetro.pockitidol.utils.EventUtils;
import com.privetro.pockitidol.utils.GetPathFromURI;
import com.privetro.pockitidol.utils.GetRightImageBitmap;
import com.privetro.pockitidol.utils.GetSignUtils;
import com.privetro.pockitidol.utils.HttpCallBack;
import com.privetro.pockitidol.utils.HttpEvent;
import com.privetro.pockitidol.utils.LogUtils;
import com.privetro.pockitidol.utils.MusicUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class RegiestIdolDetailActivity extends Activity implements View.OnClickListener{

    TextView headName;
    ImageView headBack;
    EditText cardNum;
    TableRow cardNumLayout;
    EditText phoneNum;
    TableRow phoneNumLayout;
    EditText addressNum;
    TableRow addressNumLayout;
    TextView txtCard;
    ImageView idImage1;
    ImageView idImage2;
    LinearLayout idLayout;
    Button submit;

    /**
     * The indices match views[]: 0 ID number, 1 phone, 2 area, 3 ID images. The flags start false
     * and only init sets them to true.
     */
    private boolean[] isNeed = new boolean[4];

    /**
     * This is the same head_back view that ButterKnife stores in headBack, looked up again so it
     * can be made visible and registered for clicks.
     */
    private ImageView back;

    /**
     * onCreate fills this with the four row containers in isNeed order before init runs, because
     * init dereferences every entry it hides.
     */
    private View[] views = new View[4];

    /**
     * This comes from the "bean" intent extra. init and the submit handler both dereference it
     * without a null check.
     */
    private ExerciseBean bean;

    /**
     * A flag is set only when the bean field equals "1"; null or any other value leaves it false,
     * because "1".equals(null) is false. For example, if getFormPhone is "1" and the rest are "0",
     * only the phone row stays visible.
     */
    private void init() {
        if ("1".equals(bean.getFormID())) {
            isNeed[0] = true;
        }
        if ("1".equals(bean.getFormPhone())) {
            isNeed[1] = true;
        }
        if ("1".equals(bean.getFormArea())) {
            isNeed[2] = true;
        }
        if ("1".equals(bean.getFormIDfront())) {
            isNeed[3] = true;
        }
        // This loop only hides rows and never shows them, so a flagged row keeps whatever
        // visibility the layout gives it.
        for (int i = 0; i < views.length; i++) {
            if (!isNeed[i]) {
                views[i].setVisibility(View.GONE);
            }
        }
    }

    private AlertDialog dialog;
    /**
     * This is the file URI handed to the camera. The activity can be recreated while the camera
     * app is in front, so onSaveInstanceState keeps the URI and the camera branch of
     * onActivityResult reads the path back from it.
     */
    private Uri mOutPutFileUri;

    /**
     * This is the slot index, 0 or 1, into idCardImages. It also picks idImage1 or idImage2 for
     * the preview, and it is saved across recreation together with the URI.
     */
    private int currentImage = 0;

    /**
     * Slot 0 is sent as formIDfront and slot 1 as formIDopposite. A slot stays null until a
     * picture has been chosen for it.
     */
    private File[] idCardImages = new File[2];

    /**
     * Resolves a gallery content URI to a file-system path through GetPathFromURI, so that the
     * same path can be decoded and wrapped in a File.
     */
    protected String getAbsoluteImagePath(Uri uri) {
        return GetPathFromURI.getAbsoluteImagePath(this, uri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.d("接收到了dialog返回的数据" + resultCode);
        // Any result other than RESULT_OK is ignored, so the slot keeps its previous file and
        // preview.
        if (resultCode == RESULT_OK) {
            // Request code 0 comes from the gallery pick in onClick. Any other code is handled as
            // the camera, which uses 1.
            if (requestCode == 0) {
                Uri uri = data.getData();
                String path = getAbsoluteImagePath(uri);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The decoder rounds inSampleSize down to a power of two, so 10 acts as 8. A
                // 4000x3000 photo becomes a 500x375 preview, while the File stored below still
                // points to the full-size image that gets uploaded.
                options.inSampleSize = 10;
                Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                LogUtils.d("接收到了dialog返回的数据，相册");
                LogUtils.d("选中的uri地址为:" + path);
                // Picking again for the same slot replaces the earlier file, so the last choice
                // per slot is what gets submitted.
                idCardImages[currentImage] = new File(path);
                if (currentImage == 0) {
                    idImage1.setImageBitmap(bitmap);
                } else {
                    idImage2.setImageBitmap(bitmap);
                }
            } else {
                LogUtils.d("接收到了dialog返回的数据，相机");
                // The path is taken from the URI that was passed as EXTRA_OUTPUT, not from data,
                // because that is where the camera was told to write the photo.
                String path = mOutPutFileUri.getPath();
                LogUtils.d("选中的uri地址为:" + path);
                // The degree read from the photo file is used to rotate the downscaled bitmap, so
                // only the preview is turned; the uploaded file is left as written.
                int degree = GetRightImageBitmap.readPictureDegree(path);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 10;
                Bitmap temp = BitmapFactory.decodeFile(path, options);
                Bitmap bitmap = GetRightImageBitmap.rotaingImageView(degree, temp);
                idCardImages[currentImage] = new File(path);
                if (currentImage == 0) {
                    idImage1.setImageBitmap(bitmap);
                } else {
                    idImage2.setImageBitmap(bitmap);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vot_bm_id_image1:
                // dialog.show() only displays the dialog, and a result cannot arrive until the
                // user picks something. So currentImage is set in time even though it comes after
                // show here, while the second image case sets it first.
                dialog.show();
                currentImage = 0;
                break;
            case R.id.vot_bm_id_image2:
                currentImage = 1;
                dialog.show();
                break;
            case R.id.photo_dialog_local: {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, 0);
                dialog.dismiss();
            }
            break;
            case R.id.photo_dialog_photograph: {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Photos go into the DCIM folder on external storage, which is created if missing.
                // The current millisecond count is used as the file name, so each photo gets a new
                // file.
                String filepath = Environment.getExternalStorageDirectory().toString() + "/DCIM/";
                File file = new File(filepath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                mOutPutFileUri = Uri.fromFile(new File(file, System.currentTimeMillis() + ".jpg"));
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutPutFileUri);
                LogUtils.d("拍照的路径" + mOutPutFileUri.getPath());
                // Request code 1 sends the result to the camera branch of onActivityResult.
                startActivityForResult(intent, 1);
                dialog.dismiss();
            }
            break;
            case R.id.idol_detail_submit: {
                UserInfo user = MyApplication.getCurrentUser();
                RequestParams params = new RequestParams("http://api.example/index.php?m=activity&c=api&o=enroll");
                params.addBodyParameter("userid", user.getUserid());
                params.addBodyParameter("activityid", bean.getActivityid());
                // A timestamp in seconds is taken once and used both as the "time" parameter and
                // as an input to the sign, so the two always agree.
                long time = System.currentTimeMillis() / 1000;
                params.addBodyParameter("time", "" + time);
                // Only the fields whose isNeed flag is set are added, and each goes under the same
                // key name as the bean flag that enabled it.
                if (isNeed[1]) {
                    params.addBodyParameter("formPhone", "" + phoneNum.getText().toString());
                }
                if (isNeed[0]) {
                    params.addBodyParameter("formID", "" + cardNum.getText().toString());
                }
                // Both files need a multipart body, and both slots are added whenever the image
                // section is required.
                if (isNeed[3]) {
                    params.setMultipart(true);
                    params.addBodyParameter("formIDfront", idCardImages[0]);
                    params.addBodyParameter("formIDopposite", idCardImages[1]);
                }
                if (isNeed[2]) {
                    params.addBodyParameter("formArea", addressNum.getText().toString());
                }
                params.addBodyParameter("sign", GetSignUtils.getSign(time, user.getUserid(), bean.getActivityid()));
                // The server's message is shown as a toast for every response. The screen closes
                // only for code "1", "1712" or "1714"; for any other code the form stays open with
                // its entries. success declares JSONException, so a missing code or message is
                // passed on to HttpEvent.
                HttpEvent.onLoadFinish(params, new HttpCallBack() {
                    @Override
                    public void success(JSONObject json) throws JSONException {
                        LogUtils.d(json.toString());
                        String code = json.getString("code");
                        Toast.makeText(RegiestIdolDetailActivity.this, json.getString("message"), Toast.LENGTH_SHORT).show();
                        if ("1".equals(code) || "1712".equals(code) || "1714".equals(code)) {
                            finish();
                        }
                    }
                });
            }
            break;
            // Plays sound 2 and then closes the screen without sending anything.
            case R.id.head_back:
                MusicUtils.play(2);
                finish();
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These two values are what the camera branch of onActivityResult depends on if the
        // activity is destroyed while the camera is open.
        outState.putParcelable("uri", mOutPutFileUri);
        outState.putInt("image", currentImage);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved values are restored before anything else, so that a result delivered after
        // recreation finds the camera URI and the right slot.
        if (savedInstanceState != null) {
            mOutPutFileUri = savedInstanceState.getParcelable("uri");
            currentImage = savedInstanceState.getInt("image");
        }
        setContentView(R.layout.activity_regiest_idol_detail);
        // Binding has to follow setContentView, because the binder looks up views in the layout
        // that was just set.
        ButterKnife.bind(this);
        back = (ImageView) findViewById(R.id.head_back);
        back.setVisibility(View.VISIBLE);
        bean = (ExerciseBean) getIntent().getSerializableExtra("bean");
        // The order here must match isNeed's indices, because init hides views[i] when isNeed[i]
        // is false.
        views[0] = cardNumLayout;
        views[1] = phoneNumLayout;
        views[2] = addressNumLayout;
        views[3] = idLayout;
        init();

        // This hands the listener and four views (submit, both images and back) to
        // EventUtils.setOnclick; their ids are cases handled in onClick.
        dialog = DialogUtils.getDialog(this);
        EventUtils.setOnclick(this, submit, idImage1, idImage2, back);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
