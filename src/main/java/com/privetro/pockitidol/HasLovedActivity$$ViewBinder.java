/*
 * Binds four views of HasLovedActivity's layout, by id, to that activity's package-private fields,
 * casting each one to the field's type. Every lookup is required, so binding fails if any id is
 * absent from the source. unbind sets the same four fields to null, so the activity stops holding
 * those views.
 */
package com.privetro.pockitidol;

import butterknife.ButterKnife;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class HasLovedActivity$$ViewBinder<T extends com.privetro.pockitidol.HasLovedActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted field descriptions appear only in the messages that ButterKnife reports when
        // a lookup or cast fails.
        view = (View) finder.findRequiredView(source, R.id.has_loved_recycle, "field 'reclyview'");
        target.reclyview = (XRecyclerView) finder.castView(view, R.id.has_loved_recycle, "field 'reclyview'");
        view = (View) finder.findRequiredView(source, R.id.head_name, "field 'headName'");
        target.headName = (TextView) finder.castView(view, R.id.head_name, "field 'headName'");
        view = (View) finder.findRequiredView(source, R.id.head_back, "field 'headBack'");
        target.headBack = (ImageView) finder.castView(view, R.id.head_back, "field 'headBack'");
        view = (View) finder.findRequiredView(source, R.id.has_loved_noLove, "field 'hasLovedNoLove'");
        target.hasLovedNoLove = (TextView) finder.castView(view, R.id.has_loved_noLove, "field 'hasLovedNoLove'");
    }

    @Override
    public void unbind(T target) {
        target.reclyview = null;
        target.headName = null;
        target.headBack = null;
        target.hasLovedNoLove = null;
    }
}
