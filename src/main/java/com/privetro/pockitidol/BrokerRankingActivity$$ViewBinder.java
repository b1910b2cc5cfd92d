/*
 * Binds the header title, back button and ranking list of a BrokerRankingActivity by resource id,
 * and nulls all three fields on unbind. A missing view makes bind fail with the field name in the
 * message.
 */
package com.privetro.pockitidol;

import butterknife.ButterKnife;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

public class BrokerRankingActivity$$ViewBinder<T extends BrokerRankingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.head_name, "field 'headName'");
    target.headName = finder.castView(view, R.id.head_name, "field 'headName'");
    view = finder.findRequiredView(source, R.id.head_back, "field 'headBack'");
    target.headBack = finder.castView(view, R.id.head_back, "field 'headBack'");
    view = finder.findRequiredView(source, R.id.broker_rank_list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.broker_rank_list_view, "field 'listView'");
  }

  /**
   * Mirrors bind: each field set there is cleared here.
   */
  @Override public void unbind(T target) {
    target.headName = null;
    target.headBack = null;
    target.listView = null;
  }
}
