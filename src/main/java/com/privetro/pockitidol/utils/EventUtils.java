/*
 * Sets one click listener on any number of views and skips null entries, so optional views may be
 * passed as null.
 */
package com.privetro.pockitidol.utils;

import android.view.View;

/**
 * 批量设置点击监听
 */
public class EventUtils {
    public static void setOnclick(View.OnClickListener listener, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }
}
