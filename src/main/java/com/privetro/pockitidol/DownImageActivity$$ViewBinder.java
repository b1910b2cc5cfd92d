package com.privetro.pockitidol;

import a.a_2;

import android.view.View;
import android.widget.ImageView;

/**
 * Binds the image and download button views by id for DownImageActivity.
 */
public class DownImageActivity$$ViewBinder<T extends DownImageActivity> implements a_2.b<T> {
  @Override public void bind(final a_2.a_3 finder, final T target, Object source) {
    View view;
    view = finder.a(source, R.id.down_image, "field 'downImage'");
    target.downImage = finder.a(view, R.id.down_image, "field 'downImage'");
    view = finder.a(source, R.id.down_load, "field 'downLoad'");
    target.downLoad = finder.a(view, R.id.down_load, "field 'downLoad'");
  }

  /**
   * Clears both bound views when unbinding.
   */
  @Override public void unbind(T target) {
    target.downImage = null;
    target.downLoad = null;
  }
}
