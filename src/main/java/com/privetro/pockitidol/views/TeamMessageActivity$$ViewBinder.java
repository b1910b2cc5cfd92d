/*
 * Copies nine views from the inflated layout into TeamMessageActivity's package-private fields,
 * and clears the same nine fields again. bind handles each field in two steps. findRequiredView
 * looks up the id in source, then castView casts the result to the field's type. The quoted field
 * name goes into the error raised when the view is missing or has the wrong type. unbind sets each
 * field back to null, so the activity holds no view references afterwards.
 */
package com.privetro.pockitidol.views;

import butterknife.ButterKnife;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privetro.pockitidol.R;
import com.privetro.pockitidol.widget.CHCTextView;
import com.privetro.pockitidol.widget.MyXRecyclerView;
import com.zhy.view.flowlayout.TagFlowLayout;

public class TeamMessageActivity$$ViewBinder<T extends TeamMessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Because every lookup is required, a layout that lacks any of these ids fails here instead of
    // leaving a field null. The activity's onCreate uses headBack, headName, teamName, teamFly and
    // teamWeibo right after binding.
    view = (View) finder.findRequiredView(source, R.id.head_name, "field 'headName'");
    target.headName = (TextView) finder.castView(view, R.id.head_name, "field 'headName'");
    view = (View) finder.findRequiredView(source, R.id.head_back, "field 'headBack'");
    target.headBack = (ImageView) finder.castView(view, R.id.head_back, "field 'headBack'");
    view = (View) finder.findRequiredView(source, R.id.head_cancel, "field 'headCancel'");
    target.headCancel = (TextView) finder.castView(view, R.id.head_cancel, "field 'headCancel'");
    view = (View) finder.findRequiredView(source, R.id.head_layout, "field 'headLayout'");
    target.headLayout = (LinearLayout) finder.castView(view, R.id.head_layout, "field 'headLayout'");
    view = (View) finder.findRequiredView(source, R.id.team_image, "field 'teamImage'");
    target.teamImage = (ImageView) finder.castView(view, R.id.team_image, "field 'teamImage'");
    view = (View) finder.findRequiredView(source, R.id.team_name, "field 'teamName'");
    target.teamName = (CHCTextView) finder.castView(view, R.id.team_name, "field 'teamName'");
    view = (View) finder.findRequiredView(source, R.id.team_fly, "field 'teamFly'");
    target.teamFly = (TagFlowLayout) finder.castView(view, R.id.team_fly, "field 'teamFly'");
    view = (View) finder.findRequiredView(source, R.id.team_recyclerview, "field 'teamRecyclerview'");
    target.teamRecyclerview = (MyXRecyclerView) finder.castView(view, R.id.team_recyclerview, "field 'teamRecyclerview'");
    view = (View) finder.findRequiredView(source, R.id.team_weibo, "field 'teamWeibo'");
    target.teamWeibo = (ImageView) finder.castView(view, R.id.team_weibo, "field 'teamWeibo'");
  }

  @Override public void unbind(T target) {
    target.headName = null;
    target.headBack = null;
    target.headCancel = null;
    target.headLayout = null;
    target.teamImage = null;
    target.teamName = null;
    target.teamFly = null;
    target.teamRecyclerview = null;
    target.teamWeibo = null;
  }
}
