/*
 * Looks up the head_name and head_back views in the source, casts them and stores them in the
 * target activity's fields. unbind clears both fields again.
 */
package com.privetro.pockitidol;

import butterknife.ButterKnife;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

// Binds the header views of VottingActivity
public class VottingActivity$$ViewBinder<T extends VottingActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent, and the quoted field description is used
        // in that error message.
        view = (View) finder.findRequiredView(source, R.id.head_name, "field 'headName'");
        target.headName = (TextView) finder.castView(view, R.id.head_name, "field 'headName'");
        view = (View) finder.findRequiredView(source, R.id.head_back, "field 'headBack'");
        target.headBack = (ImageView) finder.castView(view, R.id.head_back, "field 'headBack'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the activity's references to the views after unbinding.
        target.headName = null;
        target.headBack = null;
    }
}
