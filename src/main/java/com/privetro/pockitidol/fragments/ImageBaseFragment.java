/*
 * Abstract base requiring image fragments to expose their RecyclerView and a current position.
 */
package com.privetro.pockitidol.fragments;

import android.support.v7.widget.RecyclerView;

public abstract class ImageBaseFragment extends BaseFragment {
    public abstract RecyclerView getListView();
    public abstract int getPosition();
}
