/*
 * Callbacks that tell a single tap on a view apart from a double tap.
 */
package com.privetro.pockitidol.utils;

import android.view.View;

/**
 * 单击与双击回调, see DoubleClick
 */
public interface OnDoubleClickListener {
    void OnSingleClick(View v);

    void OnDoubleClick(View v);
}
