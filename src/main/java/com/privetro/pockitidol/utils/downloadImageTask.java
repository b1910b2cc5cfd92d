/*
 * Downloads an image on a background thread into a POCKITIDOL folder under DCIM on external
 * storage. Back on the main thread, it asks the media scanner to index the file and shows a toast
 * with the result. execute must be given the URL first and the file name second.
 */
package com.privetro.pockitidol.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 保存图片: params are the url and the file name under DCIM/POCKITIDOL
 */
public class downloadImageTask extends AsyncTask<String, Void, File> {
    private final Context context;

    public downloadImageTask(Context context) {
        this.context = context;
    }

    @Override
    protected File doInBackground(String... params) {
        File dir = new File(Environment.getExternalStorageDirectory() + "/DCIM/POCKITIDOL/");
        // The mkdirs result is not checked; if the folder can't be made, opening the output stream
        // throws and the failure path runs.
        dir.mkdirs();
        File file = new File(dir, params[1]);
        try (InputStream in = new URL(params[0]).openStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (Exception e) {
            LogUtils.d("图片保存失败 " + e.getMessage());
            // On any failure the partly written file is removed, and returning null tells
            // onPostExecute to report the failure.
            file.delete();
            return null;
        }
    }

    @Override
    protected void onPostExecute(File file) {
        if (file == null) {
            Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // The scan broadcast makes the new file appear in gallery apps.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        Toast.makeText(context, "图片已保存", Toast.LENGTH_SHORT).show();
    }
}
