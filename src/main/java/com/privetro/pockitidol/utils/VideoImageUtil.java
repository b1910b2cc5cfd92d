/*
 * Loads a video thumbnail on a background thread and shows it in an ImageView. downImage starts a
 * thread that calls createVideoThumbnail, which takes one frame with MediaMetadataRetriever and
 * scales it to the view's longer side. The result is posted through a Handler to the thread that
 * called downImage, and the Handler sets it on the view.
 */
package com.privetro.pockitidol.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import java.util.HashMap;

public class VideoImageUtil {

    /**
     *MediaMetadataRetriever是android中定义好的一个类，
     * 提供了一种统一的接口，用于从输入的媒体文件中取得帧和元数据；
     */
    private Bitmap createVideoThumbnail(String url, ImageView imageView) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (Build.VERSION.SDK_INT >= 14) {
                // From API 14 the overload that takes a headers map is used, with an empty map.
                retriever.setDataSource(url, new HashMap<String, String>());
            } else {
                retriever.setDataSource(url);
            }
            // A negative time asks the retriever for a representative frame rather than one at a
            // set position.
            bitmap = retriever.getFrameAtTime(-1);
        } catch (IllegalArgumentException ex) {
        } catch (RuntimeException ex) {
            // Any failure leaves bitmap null: IllegalArgumentException silently, other runtime
            // errors with a log line.
            Log.e("lala","ERROR:"+ex.toString());
        } finally {
            try {
                // Release runs in finally so the retriever is freed even after a failed
                // extraction; errors from release itself are ignored.
                retriever.release();
            } catch (Exception ex) {
            }
        }
        if (bitmap == null) return null;

        // 按ImageView较长的一边等比缩放
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The view size is read off the UI thread. Before layout it is 0, which makes the scale 0;
        // the frame then keeps its own size, as createScaledBitmap throws on a zero size.
        float scale = Math.max((float) imageView.getWidth(), (float) imageView.getHeight()) / width;
        if (scale == 0) return bitmap;
        // Example: a 640x360 frame in a 320x200 view gives a scale of 320/640 = 0.5, so the output
        // is 320x180.
        bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(width * scale), Math.round(height * scale),
                true);
        return bitmap;
    }
    /**
     * 创建子线程加载视频缩略图
     * Handler 线程间通信 子线程不能更新UI
     */
    public void downImage(final ImageView iv, final String url) {
        // A Handler built without a Looper binds to the calling thread's Looper, so downImage must
        // be called from a Looper thread such as the main thread.
        final Handler handler=new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Bitmap bitmap=(Bitmap) msg.obj;
                iv.setImageBitmap(bitmap);
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message message=new Message();
                Log.d("lala","开始加载");
                Bitmap bitmap=createVideoThumbnail(url,iv);
                Log.d("lala","结束加载");
                // A failed extraction sends null, and the handler then sets a null bitmap,
                // clearing the view's image.
                message.obj=bitmap;
                handler.sendMessage(message);
            }
        }).start();
    }
}
