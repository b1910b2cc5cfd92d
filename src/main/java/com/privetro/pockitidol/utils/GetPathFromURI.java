/*
 * Turns a gallery content uri into a file path by querying its MediaStore DATA column and reading
 * the first row.
 */
package com.privetro.pockitidol.utils;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 相册返回的uri转为文件路径
 */
public class GetPathFromURI {
    public static String getAbsoluteImagePath(Activity activity, Uri uri) {

        // managedQuery ties the cursor to the Activity's lifecycle, which is why it is not closed
        // here.
        Cursor cursor = activity.managedQuery(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }
}
