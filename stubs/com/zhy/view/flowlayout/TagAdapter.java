/*
 * Stand-in for TagAdapter (com.zhy.view.flowlayout), which no registry serves: makes one tag view per
 * item of the caller's list (the list itself is kept, so items added later show after
 * notifyDataChanged()).
 */
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

public abstract class TagAdapter<T> {

    private final List<T> datas;
    TagFlowLayout layout;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    int getCount() {
        return datas.size();
    }

    View getView(FlowLayout parent, int position) {
        return getView(parent, position, datas.get(position));
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void notifyDataChanged() {
        if (layout != null) {
            layout.changeAdapter();
        }
    }
}
