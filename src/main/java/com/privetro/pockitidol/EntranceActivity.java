/*
 * Splash screen that plays a bundled sound, then after 3000 ms on a background thread picks the
 * next screen from two flags. If the stored welcome flag is false it opens MainActivity. Otherwise
 * it opens HomeActivity when MyApplication.isFirst() is true, or NewGuiZeActivity with type 0 when
 * it is false. load(View) moves on at once, checking only isFirst.
 */
package com.privetro.pockitidol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;

import com.privetro.pockitidol.utils.Configs;
import com.privetro.pockitidol.utils.LogUtils;

import java.io.IOException;

public class EntranceActivity extends Activity {

    /**
     * 跳转到下一个界面
     */
    private void sendIntent(){
        Intent intent;
        // true leads to HomeActivity; false leads to NewGuiZeActivity with type 0. This path does
        // not read the welcome flag.
        if (MyApplication.isFirst()) {
            intent = new Intent(EntranceActivity.this, HomeActivity.class);
        } else {
            intent = new Intent(EntranceActivity.this, NewGuiZeActivity.class);
            intent.putExtra("type",0);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Public and takes a View, the shape android:onClick in a layout needs.
     */
    public void load(View v){
        sendIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entrance);

        SharedPreferences preferences = getSharedPreferences(Configs.SHARED_NAME,Context.MODE_PRIVATE);
        // Read once on the main thread and kept final so the thread below can use it. It defaults
        // to false when nothing is stored, which sends a first launch to MainActivity.
        final boolean firstLoad = preferences.getBoolean(Configs.SHARED_WEL,false);

        AssetManager assetManager = getAssets();
        //1. 得到AssetManager
        MediaPlayer mediaPlayer = null;
        try {
            // openFd works only on assets stored uncompressed. An IOException is logged, and
            // startup carries on without sound.
            AssetFileDescriptor fileDescriptor = assetManager.openFd("bt_home.wav");
            mediaPlayer = new MediaPlayer();
            // The offset and length are needed because the descriptor points into the package
            // file, not at a standalone file.
            mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(),
                    fileDescriptor.getLength());
            mediaPlayer.prepare();
            mediaPlayer.start();
            LogUtils.d("播放成功");
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.d("播放失败"+e.getMessage());
        }

        //延迟语句
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The 3000 ms wait runs on its own thread so the main thread is not blocked.
                    Thread.sleep(3000);
                    Intent intent;
                    if (firstLoad) {
                        if (MyApplication.isFirst()) {
                            intent = new Intent(EntranceActivity.this,HomeActivity.class);
                        } else {
                            intent = new Intent(EntranceActivity.this, NewGuiZeActivity.class);
                            intent.putExtra("type",0);
                        }
                    } else {
                        intent = new Intent(EntranceActivity.this, MainActivity.class);
                    }
                    startActivity(intent);
                    finish();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
