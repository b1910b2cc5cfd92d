package com.privetro.pockitidol;

import a.a_2;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Binds the title, back button and ranking list view by id for BrokerRankingActivity.
 */
public class BrokerRankingActivity$$ViewBinder<T extends BrokerRankingActivity> implements a_2.b<T> {
  @Override public void bind(final a_2.a_3 finder, final T target, Object source) {
    View view;
    view = finder.a(source, R.id.head_name, "field 'headName'");
    target.headName = finder.a(view, R.id.head_name, "field 'headName'");
    view = finder.a(source, R.id.head_back, "field 'headBack'");
    target.headBack = finder.a(view, R.id.head_back, "field 'headBack'");
    view = finder.a(source, R.id.broker_rank_list_view, "field 'listView'");
    target.listView = finder.a(view, R.id.broker_rank_list_view, "field 'listView'");
  }

  /**
   * Clears the bound fields when unbinding.
   */
  @Override public void unbind(T target) {
    target.headName = null;
    target.headBack = null;
    target.listView = null;
  }
}
