/*
 * Connects the registration screen's widgets to the fields of RegiestIdolActivity through
 * ButterKnife's ViewBinder contract. bind resolves each view id against the source (the activity
 * itself when ButterKnife.bind(this) is called), casts the view to the field's widget type and
 * stores it on the target; unbind sets the same twenty-three fields back to null. The activity
 * calls ButterKnife.bind right after setContentView, so every field it reads afterwards relies on
 * bind having run against the inflated layout.
 */
package com.privetro.pockitidol;

import butterknife.ButterKnife;

import android.view.View;

public class RegiestIdolActivity$$ViewBinder<T extends com.privetro.pockitidol.RegiestIdolActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, which in ButterKnife throws an exception naming the
   * field when the id is absent from the source, and then through castView, which throws the same
   * way when the widget class does not match. A layout that lacks one of these ids, or declares a
   * different widget type, therefore stops binding at that step. The single local view is reused
   * for every lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.idol_image, "field 'idolImage'");
    target.idolImage = (android.widget.ImageView) finder.castView(view, R.id.idol_image, "field 'idolImage'");
    view = (View) finder.findRequiredView(source, R.id.idol_real_name, "field 'realName'");
    target.realName = (android.widget.EditText) finder.castView(view, R.id.idol_real_name, "field 'realName'");
    view = (View) finder.findRequiredView(source, R.id.idol_nick_name, "field 'nickName'");
    target.nickName = (android.widget.EditText) finder.castView(view, R.id.idol_nick_name, "field 'nickName'");
    // The field named birthday is bound to the idol_idcard EditText, and the activity reads it as
    // the 18-character ID number on submit, so renaming either side means keeping the pair
    // together.
    view = (View) finder.findRequiredView(source, R.id.idol_idcard, "field 'birthday'");
    target.birthday = (android.widget.EditText) finder.castView(view, R.id.idol_idcard, "field 'birthday'");
    view = (View) finder.findRequiredView(source, R.id.idol_introduce, "field 'introduce'");
    target.introduce = (android.widget.EditText) finder.castView(view, R.id.idol_introduce, "field 'introduce'");
    view = (View) finder.findRequiredView(source, R.id.idol_image_1, "field 'image1'");
    target.image1 = (android.widget.ImageView) finder.castView(view, R.id.idol_image_1, "field 'image1'");
    view = (View) finder.findRequiredView(source, R.id.idol_image_2, "field 'image2'");
    target.image2 = (android.widget.ImageView) finder.castView(view, R.id.idol_image_2, "field 'image2'");
    view = (View) finder.findRequiredView(source, R.id.idol_image_3, "field 'image3'");
    target.image3 = (android.widget.ImageView) finder.castView(view, R.id.idol_image_3, "field 'image3'");
    view = (View) finder.findRequiredView(source, R.id.idol_image_4, "field 'image4'");
    target.image4 = (android.widget.ImageView) finder.castView(view, R.id.idol_image_4, "field 'image4'");
    view = (View) finder.findRequiredView(source, R.id.idol_image_5, "field 'image5'");
    target.image5 = (android.widget.ImageView) finder.castView(view, R.id.idol_image_5, "field 'image5'");
    // submit, the delete icons, headBack, idolImage and image1 to image5 are the views the
    // activity later passes to EventUtils.setOnclick with itself as the listener.
    view = (View) finder.findRequiredView(source, R.id.idol_submit, "field 'submit'");
    target.submit = (android.widget.Button) finder.castView(view, R.id.idol_submit, "field 'submit'");
    view = (View) finder.findRequiredView(source, R.id.idol_del_head, "field 'del_head'");
    target.del_head = (android.widget.ImageView) finder.castView(view, R.id.idol_del_head, "field 'del_head'");
    view = (View) finder.findRequiredView(source, R.id.idol_del_1, "field 'del_1'");
    target.del_1 = (android.widget.ImageView) finder.castView(view, R.id.idol_del_1, "field 'del_1'");
    view = (View) finder.findRequiredView(source, R.id.idol_del_2, "field 'del_2'");
    target.del_2 = (android.widget.ImageView) finder.castView(view, R.id.idol_del_2, "field 'del_2'");
    view = (View) finder.findRequiredView(source, R.id.idol_del_3, "field 'del_3'");
    target.del_3 = (android.widget.ImageView) finder.castView(view, R.id.idol_del_3, "field 'del_3'");
    view = (View) finder.findRequiredView(source, R.id.idol_del_4, "field 'del_4'");
    target.del_4 = (android.widget.ImageView) finder.castView(view, R.id.idol_del_4, "field 'del_4'");
    view = (View) finder.findRequiredView(source, R.id.idol_del_5, "field 'del_5'");
    target.del_5 = (android.widget.ImageView) finder.castView(view, R.id.idol_del_5, "field 'del_5'");
    view = (View) finder.findRequiredView(source, R.id.idol_sina, "field 'sina'");
    target.sina = (android.widget.EditText) finder.castView(view, R.id.idol_sina, "field 'sina'");
    // headBack is an ImageView here, and the activity hides it right after binding.
    view = (View) finder.findRequiredView(source, R.id.head_back, "field 'headBack'");
    target.headBack = (android.widget.ImageView) finder.castView(view, R.id.head_back, "field 'headBack'");
    view = (View) finder.findRequiredView(source, R.id.tr_regiest_idol_name, "field 'trRegiestIdolName'");
    target.trRegiestIdolName = (android.widget.TableRow) finder.castView(view, R.id.tr_regiest_idol_name, "field 'trRegiestIdolName'");
    view = (View) finder.findRequiredView(source, R.id.tr_regiest_idol_nick, "field 'trRegiestIdolNick'");
    target.trRegiestIdolNick = (android.widget.TableRow) finder.castView(view, R.id.tr_regiest_idol_nick, "field 'trRegiestIdolNick'");
    view = (View) finder.findRequiredView(source, R.id.tr_regiest_idol_idcard, "field 'trRegiestIdolIdcard'");
    target.trRegiestIdolIdcard = (android.widget.TableRow) finder.castView(view, R.id.tr_regiest_idol_idcard, "field 'trRegiestIdolIdcard'");
    view = (View) finder.findRequiredView(source, R.id.tr_regiest_idol_weibo, "field 'trRegiestIdolWeibo'");
    target.trRegiestIdolWeibo = (android.widget.TableRow) finder.castView(view, R.id.tr_regiest_idol_weibo, "field 'trRegiestIdolWeibo'");
  }

  /**
   * Clears every field that bind set, in the same order, so the target no longer references the
   * views; any later read of these fields sees null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.idolImage = null;
    target.realName = null;
    target.nickName = null;
    target.birthday = null;
    target.introduce = null;
    target.image1 = null;
    target.image2 = null;
    target.image3 = null;
    target.image4 = null;
    target.image5 = null;
    target.submit = null;
    target.del_head = null;
    target.del_1 = null;
    target.del_2 = null;
    target.del_3 = null;
    target.del_4 = null;
    target.del_5 = null;
    target.sina = null;
    target.headBack = null;
    target.trRegiestIdolName = null;
    target.trRegiestIdolNick = null;
    target.trRegiestIdolIdcard = null;
    target.trRegiestIdolWeibo = null;
  }
}
