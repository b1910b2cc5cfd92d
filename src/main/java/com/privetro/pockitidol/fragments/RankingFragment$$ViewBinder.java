/*
 * Binds RankingFragment's list and spinner fields by resource id in bind, casting each found view
 * to its field type. unbind sets both fields back to null, so the fragment drops its views when
 * they are destroyed.
 */
package com.privetro.pockitidol.fragments;

import android.view.View;

import com.privetro.pockitidol.R;

import butterknife.ButterKnife;

public class RankingFragment$$ViewBinder<T extends RankingFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rank_fragment_list, "field 'listview'");
    target.listview = finder.castView(view, R.id.rank_fragment_list, "field 'listview'");
    view = finder.findRequiredView(source, R.id.rank_fragment_spinner, "field 'spinner'");
    target.spinner = finder.castView(view, R.id.rank_fragment_spinner, "field 'spinner'");
  }

  @Override public void unbind(T target) {
    target.listview = null;
    target.spinner = null;
  }
}
