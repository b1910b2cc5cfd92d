/*
 * Binds VideoFragment's two tab labels and its child-fragment container by resource id, casting
 * each found view to its field's type. unbind nulls all three fields, so the fragment keeps no
 * views once its view is destroyed.
 */
package com.privetro.pockitidol.fragments;

import android.view.View;

import com.privetro.pockitidol.R;

import butterknife.ButterKnife;

public class VideoFragment$$ViewBinder<T extends VideoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.movie_mv, "field 'mv'");
    target.mv = finder.castView(view, R.id.movie_mv, "field 'mv'");
    view = finder.findRequiredView(source, R.id.movie_live, "field 'live'");
    target.live = finder.castView(view, R.id.movie_live, "field 'live'");
    view = finder.findRequiredView(source, R.id.movie_fragment, "field 'fragment'");
    target.fragment = finder.castView(view, R.id.movie_fragment, "field 'fragment'");
  }

  @Override public void unbind(T target) {
    target.mv = null;
    target.live = null;
    target.fragment = null;
  }
}
