/*
 * Binds the full-size image view and the download button of a DownImageActivity by resource id and
 * nulls both on unbind. A missing view makes bind fail with the field name in the message.
 */
package com.privetro.pockitidol;

import butterknife.ButterKnife;

import android.view.View;
import android.widget.ImageView;

public class DownImageActivity$$ViewBinder<T extends DownImageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.down_image, "field 'downImage'");
    target.downImage = finder.castView(view, R.id.down_image, "field 'downImage'");
    view = finder.findRequiredView(source, R.id.down_load, "field 'downLoad'");
    target.downLoad = finder.castView(view, R.id.down_load, "field 'downLoad'");
  }

  @Override public void unbind(T target) {
    target.downImage = null;
    target.downLoad = null;
  }
}
