/*
 * Binds the ten view fields of a BrokerInfoActivity to views found by resource id, and clears them
 * again on unbind. Butter Knife's Finder looks up each required view in the source and casts it to
 * the field's declared type. The quoted field name is passed along only so that a missing or
 * wrongly typed view fails with a message naming the field. bind has to run after the activity's
 * content view is set, because the lookups search that layout.
 */
package com.privetro.pockitidol;

import butterknife.ButterKnife;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BrokerInfoActivity$$ViewBinder<T extends BrokerInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines does the same two steps: find the view or fail, then cast it into the
   * target field. The pairs are independent, since each writes only its own field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.head_name, "field 'headName'");
    target.headName = finder.castView(view, R.id.head_name, "field 'headName'");
    view = finder.findRequiredView(source, R.id.head_back, "field 'headBack'");
    target.headBack = finder.castView(view, R.id.head_back, "field 'headBack'");
    view = finder.findRequiredView(source, R.id.fragment_broker_id, "field 'fragmentBrokerId'");
    target.fragmentBrokerId = finder.castView(view, R.id.fragment_broker_id, "field 'fragmentBrokerId'");
    view = finder.findRequiredView(source, R.id.fragment_broker_grade, "field 'fragmentBrokerGrade'");
    target.fragmentBrokerGrade = finder.castView(view, R.id.fragment_broker_grade, "field 'fragmentBrokerGrade'");
    view = finder.findRequiredView(source, R.id.fragment_broker_head_image, "field 'fragmentBrokerHeadImage'");
    target.fragmentBrokerHeadImage = finder.castView(view, R.id.fragment_broker_head_image, "field 'fragmentBrokerHeadImage'");
    view = finder.findRequiredView(source, R.id.fragment_broker_sign_out, "field 'fragmentBrokerSignOut'");
    target.fragmentBrokerSignOut = finder.castView(view, R.id.fragment_broker_sign_out, "field 'fragmentBrokerSignOut'");
    view = finder.findRequiredView(source, R.id.fragment_broker_idol_layout, "field 'fragmentBrokerIdolLayout'");
    target.fragmentBrokerIdolLayout = finder.castView(view, R.id.fragment_broker_idol_layout, "field 'fragmentBrokerIdolLayout'");
    view = finder.findRequiredView(source, R.id.fragment_broker_friend_layout, "field 'fragmentBrokerFriendLayout'");
    target.fragmentBrokerFriendLayout = finder.castView(view, R.id.fragment_broker_friend_layout, "field 'fragmentBrokerFriendLayout'");
    view = finder.findRequiredView(source, R.id.fragment_broker_idol_1, "field 'fragmentBrokerIdol1'");
    target.fragmentBrokerIdol1 = finder.castView(view, R.id.fragment_broker_idol_1, "field 'fragmentBrokerIdol1'");
    view = finder.findRequiredView(source, R.id.fragment_broker_idol_2, "field 'fragmentBrokerIdol2'");
    target.fragmentBrokerIdol2 = finder.castView(view, R.id.fragment_broker_idol_2, "field 'fragmentBrokerIdol2'");
  }

  /**
   * Nulls every field that bind sets, so the activity keeps no references to its views after
   * unbinding. A field added to bind must also be cleared here.
   */
  @Override public void unbind(T target) {
    target.headName = null;
    target.headBack = null;
    target.fragmentBrokerId = null;
    target.fragmentBrokerGrade = null;
    target.fragmentBrokerHeadImage = null;
    target.fragmentBrokerSignOut = null;
    target.fragmentBrokerIdolLayout = null;
    target.fragmentBrokerFriendLayout = null;
    target.fragmentBrokerIdol1 = null;
    target.fragmentBrokerIdol2 = null;
  }
}
