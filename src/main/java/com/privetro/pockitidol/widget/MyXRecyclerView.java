package com.privetro.pockitidol.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * XRecyclerView that also gives back its header, so the page can read how far the header has scrolled
 */
public class MyXRecyclerView extends XRecyclerView {
    private View headerView;

    public MyXRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addHeaderView(View view) {
        headerView = view;
        super.addHeaderView(view);
    }

    /**
     * Null until addHeaderView is called; after several calls, the last header added.
     */
    public View getHeaderView() {
        return headerView;
    }
}
