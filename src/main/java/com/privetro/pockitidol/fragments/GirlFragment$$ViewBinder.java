/*
 * Binds GirlFragment's two tab labels and child container from the inflated view by id, casting
 * each to its field type, and unbind sets the same three fields back to null.
 */
package com.privetro.pockitidol.fragments;

import butterknife.ButterKnife;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.privetro.pockitidol.R;

public class GirlFragment$$ViewBinder<T extends GirlFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView reports the quoted field name if its id is missing from the layout.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.girls_coser, "field 'girlsCoser'");
    target.girlsCoser = (TextView) finder.castView(view, R.id.girls_coser, "field 'girlsCoser'");
    view = (View) finder.findRequiredView(source, R.id.girls_pretty, "field 'girlsPretty'");
    target.girlsPretty = (TextView) finder.castView(view, R.id.girls_pretty, "field 'girlsPretty'");
    view = (View) finder.findRequiredView(source, R.id.girls_fragment, "field 'girlsFragment'");
    target.girlsFragment = (FrameLayout) finder.castView(view, R.id.girls_fragment, "field 'girlsFragment'");
  }

  @Override public void unbind(T target) {
    target.girlsCoser = null;
    target.girlsPretty = null;
    target.girlsFragment = null;
  }
}
