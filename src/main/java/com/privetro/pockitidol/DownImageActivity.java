/*
 * Shows one image scaled to fit the screen and lets the user save it. onCreate reads the url, file
 * name and pixel size from the intent, then sizes the image view to fit the screen while keeping
 * the image's aspect ratio. If a copy with that name is already saved under DCIM/POCKITIDOL it
 * shows that copy; otherwise it loads the url with Glide. Tapping the image closes the screen, and
 * tapping download starts downloadImageTask unless a file with that name already exists.
 */
package com.privetro.pockitidol;

import butterknife.ButterKnife;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.privetro.pockitidol.utils.EventUtils;
import com.privetro.pockitidol.utils.GetCompressImage;
import com.privetro.pockitidol.utils.LogUtils;
import com.privetro.pockitidol.utils.SDcardUtils;
import com.privetro.pockitidol.utils.ScreenUtils;
import com.privetro.pockitidol.utils.downloadImageTask;

import java.io.File;

public class DownImageActivity extends Activity implements View.OnClickListener {

    ImageView downImage;
    ImageView downLoad;
    private int width;//图片的宽
    private int height;//图片的高
    private String url;
    private String name;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.down_image:
                finish();
                break;
            case R.id.down_load:
                // This is the same path onCreate checks, with name as the file name.
                File f = new File(android.os.Environment.getExternalStorageDirectory() + "/DCIM/POCKITIDOL/" + name);
                if (f.exists()) {
                    LogUtils.d("图片已经保存好了");
                    Toast.makeText(DownImageActivity.this, "图片已保存", Toast.LENGTH_SHORT).show();
                } else {
                    // The task receives the url and the name, in that order.
                    new downloadImageTask(this).execute(new String[]{url, name});
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down_image);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        name = intent.getStringExtra("name");
        height = intent.getIntExtra("height",0);
        width = intent.getIntExtra("width",0);
        int screenWidth = ScreenUtils.getScreenWidth(this);
        int screenHeight = ScreenUtils.getScreenHeight(this);
        LogUtils.d(height+","+width);
        LogUtils.d(screenHeight+","+screenWidth);
        // Width over height for both image and screen; the larger ratio is the wider shape.
        float imageRatio = (float)width/height;
        float screenRatio = (float)screenWidth/screenHeight;
        LogUtils.d(imageRatio+", "+screenRatio);
        ViewGroup.LayoutParams layoutParams = downImage.getLayoutParams();
        // The image is wider than the screen, so it fills the width. For example, a 1000x500 image
        // (ratio 2.0) on a 1080x1920 screen (0.5625) gets width 1080 and height 500*1080/1000 =
        // 540.
        if (imageRatio > screenRatio) {
            LogUtils.d("1");
            //图片较宽
            layoutParams.width=screenWidth;
            layoutParams.height=(height*screenWidth)/width;
        } else if (imageRatio < screenRatio) {
            //图片较高
            LogUtils.d("2");
            layoutParams.height=screenHeight;
            layoutParams.width=(width*screenHeight)/height;
        } else {
            LogUtils.d("3");
            layoutParams.height=screenHeight;
            layoutParams.width=screenWidth;
        }
        downImage.setLayoutParams(layoutParams);
        if(SDcardUtils.fileIsExists(Environment.getExternalStorageDirectory()+"/DCIM/POCKITIDOL/"+name)){
            // The bitmap is decoded from the file imageZoom returns, not from the saved file
            // directly.
            File f = GetCompressImage.imageZoom(Environment.getExternalStorageDirectory()+"/DCIM/POCKITIDOL/"+name,0);

            downImage.setImageBitmap(BitmapFactory.decodeFile(f.getPath()));
        }else{
            Glide.with(this).load(url).into(downImage);
        }
        EventUtils.setOnclick(this,downImage,downLoad);

    }

}
