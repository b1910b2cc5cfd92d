package com.privetro.pockitidol.fragments;

import a.a_2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.privetro.pockitidol.R;

/**
 * Assigns the three view fields by id, so those fields cannot be private.
 */
public class GirlFragment$$ViewBinder<T extends GirlFragment> implements a_2.b<T> {
  @Override public void bind(a_2.a_3 finder, final T target, Object source) {
    View view;
    view = (View) finder.a(source, R.id.girls_coser, "field 'girlsCoser'");
    target.girlsCoser = (TextView) finder.a(view, R.id.girls_coser, "field 'girlsCoser'");
    view = (View) finder.a(source, R.id.girls_pretty, "field 'girlsPretty'");
    target.girlsPretty = (TextView) finder.a(view, R.id.girls_pretty, "field 'girlsPretty'");
    view = (View) finder.a(source, R.id.girls_fragment, "field 'girlsFragment'");
    target.girlsFragment = (FrameLayout) finder.a(view, R.id.girls_fragment, "field 'girlsFragment'");
  }

  /**
   * Nulls the fields so destroyed views are not kept referenced.
   */
  @Override public void unbind(T target) {
    target.girlsCoser = null;
    target.girlsPretty = null;
    target.girlsFragment = null;
  }
}
