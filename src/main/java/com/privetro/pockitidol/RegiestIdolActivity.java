/*
 * Screen where a user applies as an idol: it collects an avatar, detail photos, a real name, a
 * nickname, an ID number, an introduction and optional sina text, then posts them as one multipart
 * request. Tapping an image slot sets actionId (10 for the avatar, 20 for the photo set) and shows
 * a chooser dialog. The camera path makes that code odd and the album path leaves it even, and
 * onActivityResult uses both facts to decide where the image goes. Chosen files live in headImage
 * and in list, whose order matches imageViews. Submit validates the inputs, swaps large files for
 * those GetCompressImage.imageZoom returns, signs the request, and on a success code deletes the
 * swapped files and opens RegiestResultActivity.
 */
package com.privetro.pockitidol;

import butterknife.ButterKnife;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.Toast;

import com.privetro.pockitidol.utils.DialogUtils;
import com.privetro.pockitidol.utils.EventUtils;
import com.privetro.pockitidol.utils.GetByteSum;
import com.privetro.pockitidol.utils.GetCompressImage;
import com.privetro.pockitidol.utils.GetPathFromURI;
import com.privetro.pockitidol.utils.GetRightImageBitmap;
import com.privetro.pockitidol.utils.GetSignUtils;
import com.privetro.pockitidol.utils.LogUtils;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 艺人申入
 */
public class RegiestIdolActivity extends Activity implements
    View.OnClickListener {
  /**
   * Avatar file to upload. It is null until one is picked or after idol_del_head, and submit
   * refuses to send while it is null.
   */
  private File headImage;
  /**
   * Request code for the next picker. It is 10 or 20 for the album and 11 or 21 for the camera,
   * because the camera branch adds one before launching.
   */
  private int actionId;
  /**
   * Detail photo files in slot order: index i is shown in imageViews[i] and uploaded under
   * perImagePath[i].
   */
  private List<File> list = new ArrayList<File>();
  private ImageView[] imageViews;
  private AlertDialog dialog;
  private Uri mOutPutFileUri;
  private String[] perImagePath = { "detailOne", "detailTwo", "detailThree",
      "detailFour", "detailFive" };
  /**
   * Per-index flag that submit sets to false when it replaces list[i] with an imageZoom result, so
   * that delateFiles removes only those files after a success.
   */
  private boolean[] isFile = { true, true, true, true, true };
  /**
   * Set just before the post and cleared in onFinished, so taps on submit while a request is
   * pending only show a wait message.
   */
  boolean isSend = false;
  /**
   * False when the avatar was swapped for an imageZoom result, which makes the success handler
   * delete that file.
   */
  private boolean isRealFile;

  ImageView idolImage;

  EditText realName;

  EditText nickName;

  EditText birthday;

  EditText introduce;

  ImageView image1;

  ImageView image2;

  ImageView image3;

  ImageView image4;

  ImageView image5;

  Button submit;

  ImageView del_head;

  ImageView del_1;

  ImageView del_2;

  ImageView del_3;

  ImageView del_4;

  ImageView del_5;

  EditText sina;

  ImageView headBack;

  TableRow trRegiestIdolName;

  TableRow trRegiestIdolNick;

  TableRow trRegiestIdolIdcard;

  TableRow trRegiestIdolWeibo;

  // 删除文件
  private void delateFiles(List<File> list) {
    // Indices line up with isFile, so a list of n files checks isFile[0] to isFile[n-1].
    for (int i = 0; i < list.size(); i++) {
      if (!isFile[i]) {
        list.get(i).delete();
      }
    }
  }

  // 将图片文件转化为bitmap
  private Bitmap fileToBitmap(File file) {
    String path = file.getAbsolutePath();
    BitmapFactory.Options options = new BitmapFactory.Options();
    // Decodes a reduced-size bitmap for the slot previews. BitmapFactory may round this factor
    // down to a power of two.
    options.inSampleSize = 10;
    return BitmapFactory.decodeFile(path, options);
  }

  // 重置图片
  private void reSetImage() {

    // Redraws the slots after a deletion. Each remaining file is decoded into the slot with its
    // index, and the slot right after the last file gets the placeholder and becomes clickable
    // again. Example: with two files left, slots 0 and 1 show bitmaps and slot 2 is reset; with
    // none left, only slot 0 is reset.
    if (list.size() != 0) {
      for (int i = 0; i < list.size(); i++) {
        if (list.get(i) != null) {
          imageViews[i].setImageBitmap(fileToBitmap(list.get(i)));
        } else {
          imageViews[i].setImageResource(R.mipmap.base_frame_photo01);
          imageViews[i].setClickable(true);
        }
        if (list.size() == i + 1) {
          imageViews[i + 1].setImageResource(R.mipmap.base_frame_photo01);
          imageViews[i + 1].setClickable(true);
          break;
        }
      }
    } else {
      imageViews[0].setImageResource(R.mipmap.base_frame_photo01);
      imageViews[0].setClickable(true);
    }
  }

  // 设置image和文件绑定
  private void setPerImage(Bitmap bitmap, String uriPath) {
    // Only a decoded bitmap adds the file, so an unreadable path leaves list and the slots
    // unchanged. The file goes to the next free index, and its slot is made unclickable so it
    // cannot be picked again.
    if (bitmap != null) {
      list.add(new File(uriPath));
      int id = list.size() - 1;
      imageViews[id].setImageBitmap(bitmap);
      imageViews[id].setClickable(false);
    }
  }

  // for 相机和获取本地图片
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled results are ignored, so headImage, list and the slots keep their state.
    if (resultCode == Activity.RESULT_OK) {
      String uriPath;
      Bitmap bitmapTemp;
      // Even codes (10, 20) come from the album picker, whose Intent carries the image Uri that is
      // turned into a file path here. Odd codes (11, 21) come from the camera, which wrote its
      // photo to mOutPutFileUri.
      if (requestCode % 2 == 0) {
        uriPath = GetPathFromURI.getAbsoluteImagePath(this, data.getData());
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 10;
        bitmapTemp = BitmapFactory.decodeFile(uriPath, options);
        Log.d("debug11", "选中的uri地址为:" + uriPath);
        // 临时修改图片 避免已经选择之后再点击选择时弹出
        if (requestCode < 20) {
          headImage = new File(uriPath);
          idolImage.setImageBitmap(bitmapTemp);
          idolImage.setClickable(false);
        } else {
          setPerImage(bitmapTemp, uriPath);
        }
      } else {
        // mOutPutFileUri is restored in onCreate from the saved state, so this path is still known
        // if the activity was recreated while the camera ran.
        uriPath = mOutPutFileUri.getPath();
        Log.d("debug", uriPath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 10;
        bitmapTemp = BitmapFactory.decodeFile(uriPath, options);
        // The camera photo is rotated by the angle readPictureDegree reads from the file before it
        // is shown or stored.
        int angle = GetRightImageBitmap.readPictureDegree(uriPath);
        bitmapTemp = GetRightImageBitmap.rotaingImageView(angle, bitmapTemp);
        // Codes below 20 (10 or 11) target the avatar, and 20 or 21 target the next detail slot.
        // Example: tapping image3 sets 20, choosing the camera makes it 21, which is odd and not
        // below 20, so setPerImage receives the photo.
        if (requestCode < 20) {
          headImage = new File(uriPath);
          idolImage.setImageBitmap(bitmapTemp);
          idolImage.setClickable(false);
        } else {
          setPerImage(bitmapTemp, uriPath);
        }
      }
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.head_back:
      finish();
      break;
    case R.id.idol_image:// 艺人头像
      // The photo_dialog_photograph and photo_dialog_local cases below read this value to pick the
      // request code.
      actionId = 10;
      dialog.show();
      break;
    case R.id.idol_del_head:// 删除头像图片
      headImage = null;
      idolImage.setImageResource(R.mipmap.base_frame_photo01);
      idolImage.setClickable(true);
      break;
    case R.id.idol_image_1:
    case R.id.idol_image_2:
    case R.id.idol_image_3:
    case R.id.idol_image_4:
    case R.id.idol_image_5:
      // 图片集合
      actionId = 20;
      dialog.show();
      break;
    case R.id.idol_del_1:
      // Each delete icon removes the file at its index only when that many files exist. Removing
      // from the list shifts later entries down, and reSetImage then redraws them one slot
      // earlier.
      if (list.size() > 0) {
        list.remove(list.get(0));
      }
      reSetImage();
      break;
    case R.id.idol_del_2:
      if (list.size() > 1) {
        list.remove(list.get(1));
      }
      reSetImage();
      break;
    case R.id.idol_del_3:
      if (list.size() > 2) {
        list.remove(list.get(2));
      }
      reSetImage();
      break;
    case R.id.idol_del_4:
      if (list.size() > 3) {
        list.remove(list.get(3));
      }
      reSetImage();
      break;
    case R.id.idol_del_5:
      if (list.size() > 4) {
        list.remove(list.get(4));
      }
      reSetImage();
      break;
    case R.id.idol_submit:// 提交
      if (!isSend) {
        // Each attempt starts by marking every entry as an original file; only swaps made in this
        // attempt mark entries for deletion.
        isRealFile = true;
        for (int i = 0; i < isFile.length; i++) {
          isFile[i] = true;
        }
        String realname = realName.getText().toString().trim();
        String nickname = nickName.getText().toString().trim();
        String idcards = birthday.getText().toString().trim();
        // Checks run in order: avatar, at least one detail photo, an 18-character ID number, then
        // the name lengths. The first failure shows its toast and nothing is sent.
        if (headImage != null) {
          if (list != null && list.size() > 0) {
            if (idcards == null || idcards.length() != 18) {
              Toast.makeText(this, "请输入十八位身份证号", Toast.LENGTH_SHORT)
                  .show();
            } else {
              String intro = introduce.getText().toString().trim();
              // Both limits apply to the count GetByteSum returns, not to the character count. For
              // example, a nickname counted as 1 or as 21 is rejected with the same message.
              int realNameBytes = GetByteSum.getByteSum(realname);
              int nickNameBytes = GetByteSum.getByteSum(nickname);
              if (realNameBytes < 2 || realNameBytes > 20 || nickNameBytes < 2 || nickNameBytes > 20) {
                Toast.makeText(this, "昵称和真实姓名必须在2-20个字符以内",
                    Toast.LENGTH_SHORT).show();
              } else {
                RequestParams para = new RequestParams(
                    "http://api.example/index.php?m=member&c=api&o=examineIdol");
                para.setMultipart(true);
                // The names are URL-encoded with URLEncoder's default charset before being added,
                // while the introduction and ID number are sent as typed.
                para.addBodyParameter("nickname", URLEncoder.encode(nickname));
                para.addBodyParameter("realname", URLEncoder.encode(realname));
                para.addBodyParameter("introduced", intro);
                para.addBodyParameter("idcards", idcards);
                // An avatar of 1048576 bytes or more is replaced by the imageZoom result, and
                // isRealFile records that this new file is to be deleted after a success.
                if (headImage.length() >= 1024 * 1024) {
                  headImage = GetCompressImage.imageZoom(
                      headImage.getAbsolutePath(), headImage.length());
                  isRealFile = false;
                }
                LogUtils.d("压缩后" + headImage.length());
                para.addBodyParameter("avatar", headImage);
                File perFileTemp;
                for (int i = 0; i < list.size(); i++) {
                  perFileTemp = list.get(i);
                  Log.d("debug111", i + "初始文件长度为" + perFileTemp.length());
                  if (perFileTemp != null) {
                    // Detail photos use a strict comparison, so a file of exactly 1048576 bytes is
                    // sent as it is. A swapped file is written back into list and flagged in
                    // isFile.
                    if (perFileTemp.length() > 1024 * 1024) {
                      perFileTemp = GetCompressImage.imageZoom(
                          perFileTemp.getAbsolutePath(), perFileTemp.length());
                      list.set(i, perFileTemp);
                      isFile[i] = false;
                    }
                    LogUtils.d("图片" + i + " " + perFileTemp.length());
                    para.addBodyParameter(perImagePath[i], perFileTemp);
                  } else {
                    break;
                  }
                }
                para.addBodyParameter("userid", MyApplication.getCurrentUser()
                    .getUserid() + "");
                // Whole seconds. The same value goes out as the time parameter and into
                // GetSignUtils.getSign with the user id.
                long time = System.currentTimeMillis() / 1000;
                String sinaPage = sina.getText().toString();
                // Sent only when the text is not blank, but without trimming.
                if (sinaPage.trim().length() > 0) {
                  para.addBodyParameter("sinapage", sinaPage);
                }
                para.addBodyParameter("time", time + "");
                para.addBodyParameter("sign",
                    GetSignUtils.getSign(time, MyApplication.getCurrentUser()
                        .getUserid()));
                isSend = true;
                x.http().post(para, new Callback.CacheCallback<JSONObject>() {

                  @Override
                  public void onSuccess(JSONObject result) {
                    // The server's message is shown for any parsed reply. Only code "1" together
                    // with a data object deletes the swapped files, stores data.status on the
                    // current user and opens RegiestResultActivity with type 1. A missing message
                    // or code raises JSONException, which is only printed.
                    if (result != null) {
                      try {
                        LogUtils.d("result:" + result);
                        String code;
                        String message = result.getString("message");
                        JSONObject data = result.optJSONObject("data");
                        code = result.getString("code");
                        Toast
                            .makeText(RegiestIdolActivity.this, message, Toast.LENGTH_SHORT)
                            .show();
                        if ("1".equals(code)) {
                          if (data != null) {
                            if (!isRealFile) {
                              headImage.delete();
                            }
                            delateFiles(list);
                            String status = data.getString("status");
                            MyApplication.getCurrentUser().setStatus(status);
                            Intent intent = new Intent(
                                RegiestIdolActivity.this,
                                RegiestResultActivity.class);
                            intent.putExtra("type", 1);
                            startActivity(intent);
                            finish();
                          }
                        }
                      } catch (JSONException e) {
                        e.printStackTrace();
                      }
                    }
                  }

                  @Override
                  public void onError(Throwable ex, boolean isOnCallback) {
                    // Any failure only shows a toast, and onFinished then clears isSend so the
                    // user can submit again.
                    Toast.makeText(RegiestIdolActivity.this, "网络连接不稳定或图片过大，请稍后再试",
                        Toast.LENGTH_SHORT).show();
                  }

                  @Override
                  public void onCancelled(Callback.CancelledException cex) {
                  }

                  @Override
                  public void onFinished() {
                    isSend = false;
                  }

                  @Override
                  public boolean onCache(JSONObject result) {
                    // Returning false makes xUtils ignore a cached reply, so only the network
                    // response reaches onSuccess.
                    return false;
                  }
                });
              }
            }
          } else {
            Toast.makeText(this, "至少上传一张介绍图片", Toast.LENGTH_SHORT).show();
          }
        } else {
          Toast.makeText(this, "请选择要上传头像", Toast.LENGTH_SHORT).show();
        }
      } else {
        Toast.makeText(this, "申请正在提交，请稍后。。。", Toast.LENGTH_SHORT).show();
      }
      break;
    case R.id.photo_dialog_photograph:
      Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
      actionId++;
      // 创建文件保存图片;
      String fileDirPath = Environment.getExternalStorageDirectory()
          .toString() + "/DCIM/";
      File dir = new File(fileDirPath);
      if (!dir.exists()) {
        dir.mkdirs();
      }
      mOutPutFileUri = Uri.fromFile(new File(dir, "xj"
          + System.currentTimeMillis() + ".jpg"));
      intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutPutFileUri);
      startActivityForResult(intent, actionId);
      dialog.dismiss();
      break;
    case R.id.photo_dialog_local:
      // Album picks keep actionId even, which is how onActivityResult tells them from camera
      // results.
      Intent openAlbumIntent = new Intent(Intent.ACTION_PICK);
      openAlbumIntent.setType("image/*");
      startActivityForResult(openAlbumIntent, actionId);
      dialog.dismiss();
      break;
    }

  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saved so onCreate can restore the camera target if the activity is recreated while the
    // camera app is in front.
    outState.putParcelable("uri", mOutPutFileUri);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState != null) {
      mOutPutFileUri = savedInstanceState.getParcelable("uri");
    }
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题栏
    setContentView(R.layout.activity_regiest_idol);
    ButterKnife.bind(this);
    // The slots are gathered in display order so that list index i maps to imageViews[i].
    imageViews = new ImageView[5];
    imageViews[0] = image1;
    imageViews[1] = image2;
    imageViews[2] = image3;
    imageViews[3] = image4;
    imageViews[4] = image5;
    for (ImageView image : imageViews) {
      image.setClickable(false);
    }
    headBack.setVisibility(View.GONE);
    // The chooser dialog is built once and reused for the avatar and for every detail slot.
    dialog = DialogUtils.getDialog(this);
    EventUtils.setOnclick(this, headBack, idolImage, image1, image2, image3,
        image4, image5, submit, del_head, del_1, del_2, del_3, del_4, del_5);
  }
}
