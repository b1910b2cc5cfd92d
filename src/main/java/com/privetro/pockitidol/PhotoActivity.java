/*
 * Lets the user choose a photo from the gallery or take one with the camera. The photo's path is
 * then either returned to the caller (type 0) or passed on to IdolSendImageActivity. The gallery
 * button starts request 0 and the camera button starts request 999 with a file target, and
 * onActivityResult turns either result into path. A camera photo goes straight to sendIntent with
 * from set to 1. A gallery pick, outside type 0, is shown as a preview and waits for the next
 * button. Request 111 returns from the send screen, and a "result" of 1 closes this screen as
 * well.
 */
package com.privetro.pockitidol;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.privetro.pockitidol.utils.EventUtils;
import com.privetro.pockitidol.utils.GetRightImageBitmap;
import com.privetro.pockitidol.utils.LogUtils;
import com.privetro.pockitidol.utils.MusicUtils;

import java.io.File;

public class PhotoActivity extends Activity implements View.OnClickListener {
    private TextView back, xj, xc, next, hint;
    private ImageView photo;
    private String path;
    private int type;
    private int id;
    private String nickname;
    /**
     * from is 0 for a gallery pick and 1 after a camera shot, and it is passed on to
     * IdolSendImageActivity.
     */
    private int from = 0;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("uri", mOutPutFileUri);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera target is restored on recreation so that the result for request 999 can still
        // find its file.
        if (savedInstanceState != null) {
            mOutPutFileUri = savedInstanceState.getParcelable("uri");
        }
        // A window feature has to be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_photo);
        type = getIntent().getIntExtra("type", -1);
        id = getIntent().getIntExtra("id", -1);
        nickname = getIntent().getStringExtra("nickname");
        if (nickname == null) {
            nickname = "";
        }
        photo = (ImageView) findViewById(R.id.photo_activity_image);
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(PhotoActivity.this, "请点击继续进行下步操作", Toast.LENGTH_SHORT).show();
            }
        });
        back = (TextView) findViewById(R.id.photo_back);
        back.setVisibility(View.VISIBLE);
        next = (TextView) findViewById(R.id.photo_next);
        xj = (TextView) findViewById(R.id.photo_xj);
        xc = (TextView) findViewById(R.id.photo_xc);
        hint = (TextView) findViewById(R.id.photo_hint);
        if (type == 1) {
            hint.setText("录制语音，请先从相册中选择一张和语音一起发送的照片");
        }
        EventUtils.setOnclick(this, back, next, xj, xc);
    }

    /**
     * A null argument leaves the previous path in place.
     */
    public void setPath(String path) {
        if (path != null) {
            this.path = path;
            Log.d("debug1111", path);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_back:
                MusicUtils.play(2);
                finish();
                break;
            case R.id.photo_next:
                // path stays null until a camera or gallery result resolves a file, so the toast
                // asks the user to pick one first.
                if (path != null) {
                    sendIntent();
                } else {
                    Toast toast = Toast.makeText(this, "请单击图片或滑动至拍照界面拍照选择图片", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.TOP, 0, 200);
                    toast.show();
                }
                break;
            case R.id.photo_xj:
                openXJ();
                break;
            case R.id.photo_xc:
                Intent it = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(it, 0);
                break;
        }
    }

    /**
     * Held in a field (and in the saved instance state, for a recreation while the camera is open)
     * because the camera result intent carries no data when EXTRA_OUTPUT is set; the file path is
     * read from here.
     */
    private Uri mOutPutFileUri;

    private void openXJ() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Each shot gets a new file under DCIM on external storage, named with the current
        // milliseconds so earlier shots are not overwritten.
        String path = Environment.getExternalStorageDirectory() + "/DCIM/";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        mOutPutFileUri = Uri.fromFile(new File(file, "xj" + System.currentTimeMillis() + ".jpg"));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutPutFileUri);
        startActivityForResult(intent, 999);
    }

    //跳转界面
    private void sendIntent() {
        // Type 0 returns the path to the caller as "url". Every other type forwards it.
        if (type == 0) {
            Intent result = new Intent();
            result.putExtra("url", path);
            setResult(RESULT_OK, result);
            finish();
        } else {
            Intent send = new Intent(this, IdolSendImageActivity.class);
            send.putExtra("path", path);
            send.putExtra("from", from);
            send.putExtra("id", id);
            // The default -1 means no message context, so the nickname, content and email extras
            // are copied only when an id was passed. The "type" sent on is the incoming "type1"
            // string, not this activity's int type.
            if (id != -1) {
                send.putExtra("nickname", nickname);
                send.putExtra("content", getIntent().getStringExtra("content"));
                send.putExtra("type", getIntent().getStringExtra("type1"));
                send.putExtra("emailid", getIntent().getStringExtra("emailid"));
            }
            startActivityForResult(send, 111);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 999 && resultCode == RESULT_OK) {
            // The camera result's data is not used; the path comes from the saved output Uri.
            path = mOutPutFileUri.getPath();
            from = 1;
            sendIntent();
        } else if (requestCode == 111 && resultCode == RESULT_OK) {
            if (data != null) {
                // The send screen closes this one only by returning "result" 1. Any other result
                // keeps this screen open.
                if (data.getIntExtra("result", 0) == 1) {
                    finish();
                }
            }
        } else if (requestCode == 0) {
            if (data != null && data.getData() != null) {
                Uri uri = data.getData();
                final String scheme = uri.getScheme();
                String filePath = null;
                // A missing scheme or a file scheme gives the path directly. A content scheme is
                // looked up through its DATA column. Any other scheme leaves filePath null.
                if (scheme == null)
                    filePath = uri.getPath();
                else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                    filePath = uri.getPath();
                } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                    Cursor cursor = this.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
                    if (null != cursor) {
                        if (cursor.moveToFirst()) {
                            int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                            if (index > -1) {
                                filePath = cursor.getString(index);
                            }
                        }
                        // The cursor is closed whether or not a row or column was found.
                        cursor.close();
                    }
                }
                // A failed lookup sets path to null, clearing any earlier choice, so the next
                // button shows the toast again.
                path = filePath;
                if (path != null) {
                    // For type 0 a gallery pick returns at once, just as sendIntent does, with no
                    // preview.
                    if (type == 0) {
                        Intent result = new Intent();
                        result.putExtra("url", path);
                        setResult(RESULT_OK, result);
                        finish();
                    } else {
                        int angle = GetRightImageBitmap.readPictureDegree(path);
                        Bitmap bitmap;
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        long length = new File(path).length();
                        LogUtils.d("文件长度" + length);
                        // Files larger than 1 MiB (1048576 bytes) are decoded at reduced size.
                        // BitmapFactory may round a sample size of 10 down to 8, so a 4000x3000
                        // photo becomes about 500x375.
                        if (length > 1024 * 1024) {
                            options.inSampleSize = 10;
                        }
                        bitmap = BitmapFactory.decodeFile(path, options);
                        // The preview is rotated by the angle that readPictureDegree returned for
                        // the path, and the hint is hidden once a photo is shown.
                        photo.setImageBitmap(GetRightImageBitmap.rotaingImageView(angle, bitmap));
                        hint.setVisibility(View.GONE);
                    }
                }
            } else {
                LogUtils.d("没有拿到数据");
            }
        }
    }
}
