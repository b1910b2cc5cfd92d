/*
 * Binds ten views from the fragment's inflated layout into the matching fields of a
 * VoiceCustomStoreFragment and clears them again on unbind. ButterKnife calls bind once the view
 * exists and unbind when it goes away, so the fragment's view fields are set only between those
 * two calls.
 */
package com.privetro.pockitidol.fragments.store;

import butterknife.ButterKnife;

import android.view.View;

import com.privetro.pockitidol.R;

public class VoiceCustomStoreFragment$$ViewBinder<T extends com.privetro.pockitidol.fragments.store.VoiceCustomStoreFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing from the layout, and the quoted field name is
    // used in that error message; castView then casts to the field's declared type.
    view = finder.findRequiredView(source, R.id.voice_idol, "field 'idolSpinner'");
    target.idolSpinner = finder.castView(view, R.id.voice_idol, "field 'idolSpinner'");
    view = finder.findRequiredView(source, R.id.voice_title, "field 'titleSpinner'");
    target.titleSpinner = finder.castView(view, R.id.voice_title, "field 'titleSpinner'");
    view = finder.findRequiredView(source, R.id.voice_my_title, "field 'myTitle'");
    target.myTitle = finder.castView(view, R.id.voice_my_title, "field 'myTitle'");
    view = finder.findRequiredView(source, R.id.voice_public, "field 'publicTxt'");
    target.publicTxt = finder.castView(view, R.id.voice_public, "field 'publicTxt'");
    view = finder.findRequiredView(source, R.id.voice_private, "field 'privateTxt'");
    target.privateTxt = finder.castView(view, R.id.voice_private, "field 'privateTxt'");
    view = finder.findRequiredView(source, R.id.voice_group, "field 'rGroup'");
    target.rGroup = finder.castView(view, R.id.voice_group, "field 'rGroup'");
    view = finder.findRequiredView(source, R.id.voice_time, "field 'time'");
    target.time = finder.castView(view, R.id.voice_time, "field 'time'");
    view = finder.findRequiredView(source, R.id.voice_price, "field 'price'");
    target.price = finder.castView(view, R.id.voice_price, "field 'price'");
    // The voice_send id is stored in the field named free.
    view = finder.findRequiredView(source, R.id.voice_send, "field 'free'");
    target.free = finder.castView(view, R.id.voice_send, "field 'free'");
    view = finder.findRequiredView(source, R.id.voice_ok, "field 'ok'");
    target.ok = finder.castView(view, R.id.voice_ok, "field 'ok'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every field lets late network callbacks in the fragment see that its view is gone,
    // as its check of free for null does.
    target.idolSpinner = null;
    target.titleSpinner = null;
    target.myTitle = null;
    target.publicTxt = null;
    target.privateTxt = null;
    target.rGroup = null;
    target.time = null;
    target.price = null;
    target.free = null;
    target.ok = null;
  }
}
