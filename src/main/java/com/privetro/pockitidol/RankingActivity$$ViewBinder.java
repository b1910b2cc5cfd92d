/*
 * Connects the ranking screen's view fields to its inflated layout using ButterKnife's Finder, and
 * releases them again. bind looks up each required view by resource id in source, casts it to the
 * field's type and assigns it to target. unbind nulls the same eleven fields, so the two methods
 * must list the same fields.
 */
package com.privetro.pockitidol;

import butterknife.ButterKnife;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The target's fields are package-private, which lets this class, in the same package, assign them
 * directly.
 */
public class RankingActivity$$ViewBinder<T extends RankingActivity> implements ButterKnife.ViewBinder<T>{


  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView throws if the id is absent from source, and the quoted field description
    // names the field in that error. castView then checks the view against the field's declared
    // type.
    target.headName = finder.castView( finder.findRequiredView(  source, R.id.head_name, "field 'headName'" ), R.id.head_name, "field 'headName'");
    target.headBack = finder.castView( finder.findRequiredView(  source, R.id.head_back, "field 'headBack'" ), R.id.head_back, "field 'headBack'");
    target.popularImage = finder.castView( finder.findRequiredView(  source, R.id.popular_image, "field 'popularImage'" ), R.id.popular_image, "field 'popularImage'");
    target.popularName = finder.castView( finder.findRequiredView(  source, R.id.popular_name, "field 'popularName'" ), R.id.popular_name, "field 'popularName'");
    target.popularType = finder.castView( finder.findRequiredView(  source, R.id.popular_type, "field 'popularType'" ), R.id.popular_type, "field 'popularType'");
    target.popularBrokerDay1 = finder.castView( finder.findRequiredView(  source, R.id.popular_broker_day_1, "field 'popularBrokerDay1'" ), R.id.popular_broker_day_1, "field 'popularBrokerDay1'");
    target.popularBrokerDay2 = finder.castView( finder.findRequiredView(  source, R.id.popular_broker_day_2, "field 'popularBrokerDay2'" ), R.id.popular_broker_day_2, "field 'popularBrokerDay2'");
    target.popularBrokerDay3 = finder.castView( finder.findRequiredView(  source, R.id.popular_broker_day_3, "field 'popularBrokerDay3'" ), R.id.popular_broker_day_3, "field 'popularBrokerDay3'");
    target.popularBrokerMonth1 = finder.castView( finder.findRequiredView(  source, R.id.popular_broker_month_1, "field 'popularBrokerMonth1'" ), R.id.popular_broker_month_1, "field 'popularBrokerMonth1'");
    target.popularBrokerMonth2 = finder.castView( finder.findRequiredView(  source, R.id.popular_broker_month_2, "field 'popularBrokerMonth2'" ), R.id.popular_broker_month_2, "field 'popularBrokerMonth2'");
    target.popularBrokerMonth3 = finder.castView( finder.findRequiredView(  source, R.id.popular_broker_month_3, "field 'popularBrokerMonth3'" ), R.id.popular_broker_month_3, "field 'popularBrokerMonth3'");
  }


  /**
   * Nulling every field drops this target's references to the views after the layout is no longer
   * used. Any field added to bind needs a matching line here.
   */
  @Override
  public void unbind(T target) {
    target.headName = null;
    target.headBack = null;
    target.popularImage = null;
    target.popularName = null;
    target.popularType = null;
    target.popularBrokerDay1 = null;
    target.popularBrokerDay2 = null;
    target.popularBrokerDay3 = null;
    target.popularBrokerMonth1 = null;
    target.popularBrokerMonth2 = null;
    target.popularBrokerMonth3 = null;
  }
}
