/*
 * Shrinks a photo before it is written out. imageZoom reads the image bounds and gets a subsample
 * factor from computeSampleSize so the decoded image stays near 1280×1280 pixels. It then rotates
 * files whose name starts with xj by 90 degrees and writes a JPEG under DCIM/IDOL, lowering the
 * quality for large images. deleteAllFiles recursively empties a directory.
 */
package com.privetro.pockitidol.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class GetCompressImage {
    /**
     * -1 for either limit means unconstrained. lowerBound is the smallest factor that keeps the
     * pixel count within maxNumOfPixels. Example: 4000×3000 against 1280*1280 gives
     * ceil(sqrt(12000000/1638400)) = ceil(2.71) = 3.
     */
    private static int computeInitialSampleSize(BitmapFactory.Options options,
                                                int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        int lowerBound = (maxNumOfPixels == -1) ? 1 :
                (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 :
                (int) Math.min(Math.floor(w / minSideLength),
                        Math.floor(h / minSideLength));

        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        if (maxNumOfPixels == -1 && minSideLength == -1) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    public static int computeSampleSize(BitmapFactory.Options options,
                                        int minSideLength, int maxNumOfPixels) {

        int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);

        int roundedSize;
        // Up to 8 the size is rounded up to a power of two, so 3 becomes 4 and 4000×3000 decodes
        // as 1000×750; above 8 it is rounded up to a multiple of 8, so 10 becomes 16.
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    // 删除指定目录下文件及目录
    public static void deleteAllFiles(File root) {
        // listFiles returns null for a plain file, so the recursive call on a file only logs; root
        // itself is kept and only its contents are deleted.
        File files[] = root.listFiles();
        if (files != null) {
            Log.d("debug111", "file存在");
            for (File f : files) {
                if (f.isDirectory()) { // 判断是否为文件夹
                    // Contents go first because File.delete fails on a non-empty directory; its
                    // boolean result is ignored.
                    deleteAllFiles(f);
                    try {
                        f.delete();
                    } catch (Exception e) {
                    }
                } else {
                    if (f.exists()) { // 判断是否存在
                        deleteAllFiles(f);
                        try {
                            f.delete();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        } else {
            Log.d("debug111", "file不存在");
        }
    }

    public static File imageZoom(String photoPath, long size) {
        double scale = 1;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this only fills outWidth and outHeight and returns null, so
        // bmp stays null if the full decode below throws OutOfMemoryError.
        Bitmap bmp = BitmapFactory.decodeFile(photoPath, opts);
        opts.inSampleSize = GetCompressImage.computeSampleSize(opts, -1, 1280 * 1280);
        opts.inJustDecodeBounds = false;
        try {
            bmp = BitmapFactory.decodeFile(photoPath, opts);
        } catch (OutOfMemoryError err) {
            LogUtils.d("压缩图片OOM");
        }
        File originalPath = new File(Environment.getExternalStorageDirectory() + "/DCIM/IDOL/");
        if (!originalPath.exists()) {
            // mkdir creates only the last level, so it fails if DCIM is absent.
            originalPath.mkdir();
        }
        File newFile = new File(originalPath.getPath() + "/" + System.currentTimeMillis() + ".jpeg");
        if (bmp == null) { // 解码失败（OOM或不是图片）：不写文件，上传该文件时报错
            return newFile;
        }
        final int compressSize = 100;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        //计算图片旋转角度
        Matrix matrix = new Matrix();
        if (photoPath.substring(photoPath.lastIndexOf("/") + 1).startsWith("xj")) {
            matrix.postRotate(90);
            LogUtils.d("旋转了九十度");
        }
        bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
        bmp.compress(Bitmap.CompressFormat.JPEG, compressSize, baos);
        long length = baos.size();

        // 超过1536KB时逐次减半压缩质量
        while (length / 1024 > 1536) {
            length /= 2;
            scale *= 2;
        }
        try {
            bmp.compress(Bitmap.CompressFormat.JPEG, (int) (compressSize / scale), new FileOutputStream(newFile));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return newFile;
    }
}
