/*
 * Binds the six view fields of BrokerAttrFragment from a layout source and clears them again. bind
 * looks up each required view by its resource id and casts it into the matching field. unbind sets
 * the same six fields back to null, so the fragment holds no views once its view is gone.
 */
package com.privetro.pockitidol.fragments.BrokerInfo;

import android.view.View;

import com.privetro.pockitidol.R;

import butterknife.ButterKnife;

public class BrokerAttrFragment$$ViewBinder<T extends BrokerAttrFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field description goes along with the id, so a lookup failure can name the field.
    // castView then converts the found view to the field's declared type.
    view = finder.findRequiredView(source, R.id.fragment_fragment_broker_confidence, "field 'fragmentFragmentBrokerConfidence'");
    target.fragmentFragmentBrokerConfidence = finder.castView(view, R.id.fragment_fragment_broker_confidence, "field 'fragmentFragmentBrokerConfidence'");
    view = finder.findRequiredView(source, R.id.fragment_fragment_broker_populaty, "field 'fragmentFragmentBrokerPopulaty'");
    target.fragmentFragmentBrokerPopulaty = finder.castView(view, R.id.fragment_fragment_broker_populaty, "field 'fragmentFragmentBrokerPopulaty'");
    view = finder.findRequiredView(source, R.id.fragment_fragment_broker_success, "field 'fragmentFragmentBrokerSuccess'");
    target.fragmentFragmentBrokerSuccess = finder.castView(view, R.id.fragment_fragment_broker_success, "field 'fragmentFragmentBrokerSuccess'");
    view = finder.findRequiredView(source, R.id.fragment_broker_coin, "field 'fragmentBrokerCoin'");
    target.fragmentBrokerCoin = finder.castView(view, R.id.fragment_broker_coin, "field 'fragmentBrokerCoin'");
    view = finder.findRequiredView(source, R.id.fragment_broker_intro, "field 'fragmentBrokerIntro'");
    target.fragmentBrokerIntro = finder.castView(view, R.id.fragment_broker_intro, "field 'fragmentBrokerIntro'");
    // The rl_line id fills the field named line. BrokerAttrFragment checks that field to tell
    // whether its views are bound.
    view = finder.findRequiredView(source, R.id.rl_line, "field 'line'");
    target.line = finder.castView(view, R.id.rl_line, "field 'line'");
  }

  @Override public void unbind(T target) {
    // Once these fields are null, BrokerAttrFragment's private loadData sees a null line and skips
    // all drawing.
    target.fragmentFragmentBrokerConfidence = null;
    target.fragmentFragmentBrokerPopulaty = null;
    target.fragmentFragmentBrokerSuccess = null;
    target.fragmentBrokerCoin = null;
    target.fragmentBrokerIntro = null;
    target.line = null;
  }
}
