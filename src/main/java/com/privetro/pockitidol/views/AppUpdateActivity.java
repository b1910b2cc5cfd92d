/*
 * Shows the installed version next to the newest one reported for the current user, with notes on
 * what it brings, and lets the user start an update. One AppUpdateUtils is created in onCreate and
 * reused in onClick for both the version text and the update check.
 */
package com.privetro.pockitidol.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.privetro.pockitidol.MyApplication;
import com.privetro.pockitidol.R;
import com.privetro.pockitidol.bean.UserInfo;
import com.privetro.pockitidol.utils.AppUpdateUtils;
import com.privetro.pockitidol.utils.MusicUtils;

/**
 * 版本更新: the newest version and what it brings, as the server tells the user, and the update
 * (the same prompt, download and package check as at start).
 */
public class AppUpdateActivity extends Activity implements View.OnClickListener {
    private AppUpdateUtils appUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_update);
        ((TextView) findViewById(R.id.head_name)).setText("UPDATE");
        ImageView back = (ImageView) findViewById(R.id.head_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        appUpdate = new AppUpdateUtils(this);
        // The newest version number and its notes come from the signed-in user's data, so
        // getCurrentUser must return a loaded user here.
        UserInfo user = MyApplication.getCurrentUser();
        ((TextView) findViewById(R.id.app_update_version)).setText("当前版本号" + appUpdate.getVersion() + ",最新版本号 " + user.getVersions());
        ((TextView) findViewById(R.id.app_update_desc)).setText(user.getVersionsdesc());
        findViewById(R.id.app_update_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_back:
                // Sound 2 is the back sound.
                MusicUtils.play(2);
                finish();
                break;
            case R.id.app_update_button:
                // The update dialog appears only when an update is needed; otherwise a toast says
                // the app is already up to date.
                if (appUpdate.isNeedUpdate()) {
                    appUpdate.showUpdateDialog();
                } else {
                    Toast.makeText(this, "已是最新版本", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
