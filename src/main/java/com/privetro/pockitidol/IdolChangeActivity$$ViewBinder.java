/*
 * Wires the views of IdolChangeActivity's layout into its eleven view fields and clears them
 * again, acting as ButterKnife's ViewBinder for that activity. bind runs after the layout is set:
 * it looks up each id in the source and casts the view to the field's declared type. unbind sets
 * the same fields back to null.
 */
package com.privetro.pockitidol;

import butterknife.ButterKnife;

import android.view.View;

public class IdolChangeActivity$$ViewBinder<T extends com.privetro.pockitidol.IdolChangeActivity>  implements ButterKnife.ViewBinder<T> {
  /**
   * Every id here is required: ButterKnife's findRequiredView fails with an error naming the
   * quoted field when the id is absent, so binding stops at the first missing view. The intro
   * field is looked up under a broker_change id instead of an idol_change one, so the layout must
   * carry that id as well.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.idol_change_cancel, "field 'cancel'");
    target.cancel = finder.castView(view, R.id.idol_change_cancel, "field 'cancel'");
    view = (View) finder.findRequiredView(source, R.id.idol_change_ok, "field 'ok'");
    target.ok = finder.castView(view, R.id.idol_change_ok, "field 'ok'");
    view = (View) finder.findRequiredView(source, R.id.idol_change_phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.idol_change_phone, "field 'phone'");
    view = (View) finder.findRequiredView(source, R.id.broker_change_intro, "field 'intro'");
    target.intro = finder.castView(view, R.id.broker_change_intro, "field 'intro'");
    view = (View) finder.findRequiredView(source, R.id.idol_change_bir, "field 'bir'");
    target.bir = finder.castView(view, R.id.idol_change_bir, "field 'bir'");
    view = (View) finder.findRequiredView(source, R.id.idol_change_image, "field 'headImage'");
    target.headImage = finder.castView(view, R.id.idol_change_image, "field 'headImage'");
    view = (View) finder.findRequiredView(source, R.id.idol_change_nickname, "field 'nickname'");
    target.nickname = finder.castView(view, R.id.idol_change_nickname, "field 'nickname'");
    view = (View) finder.findRequiredView(source, R.id.idol_change_old_psw, "field 'oldPsw'");
    target.oldPsw = finder.castView(view, R.id.idol_change_old_psw, "field 'oldPsw'");
    view = (View) finder.findRequiredView(source, R.id.idol_change_new_psw, "field 'newPsw'");
    target.newPsw = finder.castView(view, R.id.idol_change_new_psw, "field 'newPsw'");
    view = (View) finder.findRequiredView(source, R.id.idol_change_address, "field 'address'");
    target.address = finder.castView(view, R.id.idol_change_address, "field 'address'");
    view = (View) finder.findRequiredView(source, R.id.idol_change_email, "field 'email'");
    target.email = finder.castView(view, R.id.idol_change_email, "field 'email'");
  }

  /**
   * Nulls the same eleven fields that bind set, so the target stops holding references to its
   * views once it is unbound.
   */
  @Override public void unbind(T target) {
    target.cancel = null;
    target.ok = null;
    target.phone = null;
    target.intro = null;
    target.bir = null;
    target.headImage = null;
    target.nickname = null;
    target.oldPsw = null;
    target.newPsw = null;
    target.address = null;
    target.email = null;
  }
}
