/*
 * Binds the two child views of MySpecialViewpager by id. bind finds each required view in source,
 * casts it to its field type and stores it in the target's package-visible field; unbind clears
 * both fields. findRequiredView fails when an id is absent, using the field description in its
 * message.
 */
package com.privetro.pockitidol.widget;

import butterknife.ButterKnife;

import android.view.View;

import com.privetro.pockitidol.R;

public class MySpecialViewpager$$ViewBinder<T extends com.privetro.pockitidol.widget.MySpecialViewpager> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.my_special_view_pager, "field 'viewpager'");
    target.viewpager = (android.support.v4.view.ViewPager) finder.castView(view, R.id.my_special_view_pager, "field 'viewpager'");
    view = (View) finder.findRequiredView(source, R.id.my_special_view_rec, "field 'rec'");
    target.rec = (android.support.v7.widget.RecyclerView) finder.castView(view, R.id.my_special_view_rec, "field 'rec'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the view references, so the target must not touch viewpager or rec
    // after unbind.
    target.viewpager = null;
    target.rec = null;
  }
}
