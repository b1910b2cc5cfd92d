/*
 * Checks the installed version against the one stored on the current user, prompts for an update,
 * downloads the package, checks it and hands it to the installer. isNeedUpdate compares the server
 * version with getVersion. showUpdateDialog reads versionName, which only getVersion fills, so
 * getVersion has to run before the dialog is shown. Confirming starts downFile, which writes the
 * package on a worker thread while a progress dialog tracks bytes; down then closes the dialog on
 * the UI thread, and update installs only when the package name and signatures match this app.
 */
package com.privetro.pockitidol.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

import com.privetro.pockitidol.MyApplication;
import com.privetro.pockitidol.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

/**
 * 版本更新: the update prompt, the download and the package check, shared by HomeActivity (prompt at
 * start) and AppUpdateActivity (the menu's 版本更新).
 */
public class AppUpdateUtils {
    private Activity activity;
    /**
     * Created in downFile and closed in down; down must not run before a download has created it.
     */
    ProgressDialog pBar;
    /**
     * Download target; update builds the same path from two parts, so both places must change
     * together.
     */
    String fileName = Environment.getExternalStorageDirectory() + "/DCIM/POCKITIDOL/test.apk";
    /**
     * Set only by getVersion and null until then; in that case the dialog text shows null as the
     * current version.
     */
    private String versionName;

    public AppUpdateUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * True only when a user is logged in, that user has a version string, and it differs from this
     * app's versionName; any difference counts, so "1.2" from the server against an installed
     * "1.3" also returns true.
     */
    public boolean isNeedUpdate() {
        if (MyApplication.getCurrentUser() != null && MyApplication.getCurrentUser().getVersions() != null) {
            // getVersion also caches versionName for the dialog; if the lookup fails, it returns a
            // fixed text that never equals a real version, so an update is reported.
            if (!MyApplication.getCurrentUser().getVersions().equals(getVersion())) {
                return true;
            }
        }
        return false;
    }

    public void showUpdateDialog() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activity);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        TextView title = new TextView(activity);
        int padding = ScreenUtils.dip2px(activity, 30);
        title.setPadding(padding, padding, padding, padding);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        builder.setTitle("请升级APP至版本" + MyApplication.getCurrentUser().getVersions());
        // Red text starts at the first space: normally the one after the second label, so only the
        // new version number is coloured, but a space inside versionName would move the start
        // earlier.
        String versionText = "当前版本号" + versionName + ",待更新版本号 " + MyApplication.getCurrentUser().getVersions();
        TextColorUtils.setTextColor(activity, title, versionText.indexOf(' '), versionText.length(), R.color.red, versionText);
        builder.setView(title);
        // Back presses and outside touches are ignored, so the user has to pick one of the two
        // buttons.
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            //DialogInterface是系统的dialog的父类
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The package is written to external storage, so the download starts only when
                // that storage is mounted.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    downFile("http://server.example/uploadfile/download/20160518_2.apk");
                } else {
                    Toast.makeText(activity, "SD卡不可用，请插入SD卡", Toast.LENGTH_SHORT).show();
                }
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 执行dialog消亡
            }
        });
        android.support.v7.app.AlertDialog ad = builder.create();
        ad.show();
    }

    void down() {
        // Run on the UI thread so that closing the progress dialog and starting the installer
        // happen on the main thread.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // The progress dialog is closed before the installer screen opens.
                pBar.cancel();
                update();
            }
        });

    }

    void downFile(final String url) {
        // Each download makes a new dialog and replaces pBar; it starts at 0, and its maximum is
        // set once the response length is known.
        pBar = new ProgressDialog(activity);    //进度条，在下载的时候实时更新进度
        pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pBar.setTitle("正在下载");
        pBar.setMessage("请稍候...");
        pBar.setProgress(0);
        pBar.show();

        new Thread() {
            public void run() {
                HttpURLConnection conn = null;
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    URL myurl = new URL(url);
                    conn = (HttpURLConnection) myurl.openConnection();
                    conn.connect();

                    is = new BufferedInputStream(conn.getInputStream());
                    File apkFile = new File(fileName);
                    // Missing parent folders are created first, because the file cannot be created
                    // without them.
                    if (!apkFile.exists()) {
                        if (!apkFile.getParentFile().exists()) {
                            apkFile.getParentFile().mkdirs();
                        }
                        apkFile.createNewFile();
                    }
                    // FileOutputStream truncates the file, so leftovers from an earlier download
                    // are overwritten.
                    fos = new FileOutputStream(fileName);
                    byte[] bs = new byte[1024];         //每次读取，写到文件
                    int len = -1;
                    int total = 0;
                    // Progress is counted in bytes against the Content-Length; for example, a
                    // 2048000-byte file ends at 2048000 after 2000 full reads of 1024 bytes.
                    pBar.setMax(conn.getContentLength());   //获取程序总长度
                    // read returns -1 at end of stream; each pass writes only the len bytes
                    // actually read, which can be fewer than 1024.
                    while ((len = is.read(bs)) != -1) {
                        fos.write(bs, 0, len);
                        total += len;               //更新进度条
                        pBar.setProgress(total);
                    }
                    fos.close();
                    is.close();
                    conn.disconnect();
                    // Reached only after every byte is written and the streams are closed; on an
                    // IOException the catch skips it, so the progress dialog stays open.
                    down();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

        }.start();
    }

    /**
     * A file that fails the check is deleted, so the next attempt starts from a fresh download.
     */
    void update() {
        File apkFile = new File(Environment.getExternalStorageDirectory() + "/DCIM/POCKITIDOL/", "test.apk");
        if (!isSignedLikeThisApp(apkFile)) {
            apkFile.delete();
            Toast.makeText(activity, "安装包校验失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The package-archive MIME type on a file uri makes the system open its package installer.
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }

    /**
     * Accepts the archive only if it parses, carries signatures and has this app's package name,
     * and its signature array matches the installed app's; an installed app with an empty or
     * missing array is refused.
     */
    private boolean isSignedLikeThisApp(File apkFile) {
        PackageManager manager = activity.getPackageManager();
        PackageInfo archive = manager.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || !activity.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = manager.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the two Signature arrays element by element in order, so the
            // count and order must both match.
            return installed.signatures != null && installed.signatures.length > 0
                    && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads versionName from the package manager and caches it in the field for the dialog; if the
     * lookup fails, it returns the fixed text 版本号未知 and leaves the field unchanged.
     */
    public String getVersion() {
        try {
            PackageManager manager = activity.getPackageManager();
            PackageInfo info = manager.getPackageInfo(activity.getPackageName(), 0);
            versionName = info.versionName;
            return versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "版本号未知";
    }
}
