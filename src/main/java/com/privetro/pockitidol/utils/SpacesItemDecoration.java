/*
 * Gives each RecyclerView item a fixed gap of space pixels on its left and bottom edges.
 */
package com.privetro.pockitidol.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

//自定义item间距
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Top and right stay zero, so in a grid each column gets a left gap, including the first.
        outRect.left = space;
        outRect.bottom = space;
    }
}
