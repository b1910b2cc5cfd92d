/*
 * Decodes image files from local paths on one background thread, keeps the results in an LRU
 * memory cache keyed by path, and hands each decode to a callback on the main thread. A call
 * checks the cache first and returns the bitmap at once on a hit. On a miss it queues a decode and
 * returns null, so callers show a placeholder and update the image in the callback.
 */
package com.privetro.pockitidol.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本地图片加载: decodes off the main thread into a memory cache and calls back on the main thread.
 */
public class NativeImageLoader {
    private static final NativeImageLoader INSTANCE = new NativeImageLoader();
    /**
     * The cache holds one eighth of the heap limit, counted in KB to match sizeOf, which measures
     * each bitmap in KB.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            return bitmap.getByteCount() / 1024;
        }
    };
    /**
     * A single thread runs the decodes one at a time, in the order they were requested.
     */
    private final ExecutorService pool = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface NativeImageCallBack {
        void onImageLoader(Bitmap bitmap, String path);
    }

    public static NativeImageLoader getInstance() {
        return INSTANCE;
    }

    /** Returns the cached bitmap, or null while it is decoded; a null size decodes the whole image. */
    public Bitmap loadNativeImage(final String path, final Point size, final NativeImageCallBack callBack) {
        Bitmap bitmap = cache.get(path);
        if (bitmap != null) {
            return bitmap;
        }
        pool.execute(new Runnable() {
            @Override
            public void run() {
                BitmapFactory.Options options = new BitmapFactory.Options();
                if (size != null) {
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, options);
                    // The sample size is the smaller of the width and height ratios and at least
                    // 1. For example, a 4000x3000 image with a 200x200 size gives min(20, 15) =
                    // 15.
                    options.inSampleSize = Math.max(1, Math.min(options.outWidth / Math.max(1, size.x), options.outHeight / Math.max(1, size.y)));
                    options.inJustDecodeBounds = false;
                }
                final Bitmap decoded = BitmapFactory.decodeFile(path, options);
                // A failed decode is not cached, but the callback still runs and receives null.
                if (decoded != null) {
                    cache.put(path, decoded);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onImageLoader(decoded, path);
                    }
                });
            }
        });
        return null;
    }
}
