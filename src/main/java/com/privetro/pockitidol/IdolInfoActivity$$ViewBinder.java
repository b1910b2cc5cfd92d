/*
 * Wires the profile screen's layout views into IdolInfoActivity's fields and clears them again,
 * following ButterKnife's generated-binder contract. bind looks up each view id in source, checks
 * that it exists, casts it to the field's declared type and stores it, and unbind sets the same
 * fields back to null. bind must run before the activity reads any of those fields, which is why
 * onCreate calls ButterKnife.bind right after setContentView. Every field assigned in bind is
 * cleared in unbind, so adding a view means editing both lists.
 */
package com.privetro.pockitidol;

import butterknife.ButterKnife;

import android.view.View;

/**
 * Generic over T so that a subclass of IdolInfoActivity can reuse this binder; the fields it
 * writes must not be private, since this class sets them directly from the same package.
 */
public class IdolInfoActivity$$ViewBinder<T extends IdolInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is what the Finder searches, and for ButterKnife.bind(activity) that is the activity
   * itself; target is the object that receives the views.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    // One local is reused for every lookup: each pair of lines first finds a view, then casts and
    // stores it.
    View view;
    // findRequiredView throws when the id is absent from the inflated layout, and the quoted field
    // description goes into that error message, so a view removed from the layout fails at bind
    // time rather than as a later null.
    view = finder.findRequiredView(source, R.id.idol_head_image, "field 'idolImage'");
    // castView casts to the type of the field being assigned, here ImageView; a layout view of
    // another class makes bind throw, again naming the field.
    target.idolImage = finder.castView(view, R.id.idol_head_image, "field 'idolImage'");
    view = finder.findRequiredView(source, R.id.idol_head_name, "field 'txtNickname'");
    target.txtNickname = finder.castView(view, R.id.idol_head_name, "field 'txtNickname'");
    view = finder.findRequiredView(source, R.id.idol_head_type, "field 'txtType'");
    target.txtType = finder.castView(view, R.id.idol_head_type, "field 'txtType'");
    view = finder.findRequiredView(source, R.id.idol_head_word, "field 'txtMotto'");
    target.txtMotto = finder.castView(view, R.id.idol_head_word, "field 'txtMotto'");
    view = finder.findRequiredView(source, R.id.idol_head_fans_num, "field 'txtFansNum'");
    target.txtFansNum = finder.castView(view, R.id.idol_head_fans_num, "field 'txtFansNum'");
    view = finder.findRequiredView(source, R.id.idol_head_signcontact_num, "field 'txtContactNum'");
    target.txtContactNum = finder.castView(view, R.id.idol_head_signcontact_num, "field 'txtContactNum'");
    view = finder.findRequiredView(source, R.id.idol_head_get_contact, "field 'getContack'");
    target.getContack = finder.castView(view, R.id.idol_head_get_contact, "field 'getContack'");
    view = finder.findRequiredView(source, R.id.idol_info_tab_2, "field 'idolAttribute'");
    target.idolAttribute = finder.castView(view, R.id.idol_info_tab_2, "field 'idolAttribute'");
    view = finder.findRequiredView(source, R.id.idol_info_tab_3, "field 'idolSina'");
    target.idolSina = finder.castView(view, R.id.idol_info_tab_3, "field 'idolSina'");
    view = finder.findRequiredView(source, R.id.head_back, "field 'back'");
    target.back = finder.castView(view, R.id.head_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.head_name, "field 'title_name'");
    target.title_name = finder.castView(view, R.id.head_name, "field 'title_name'");
    view = finder.findRequiredView(source, R.id.idol_head_team, "field 'team'");
    target.team = finder.castView(view, R.id.idol_head_team, "field 'team'");
    // Layout containers are bound like the text and image views; onCreate passes these two to
    // EventUtils.setOnclick, so both must be set by then.
    view = finder.findRequiredView(source, R.id.idol_head_signcontact_num_layout, "field 'idolHeadSigncontactNumLayout'");
    target.idolHeadSigncontactNumLayout = finder.castView(view, R.id.idol_head_signcontact_num_layout, "field 'idolHeadSigncontactNumLayout'");
    view = finder.findRequiredView(source, R.id.idol_head_signcontact_fans_layout, "field 'idolHeadSigncontactFansLayout'");
    target.idolHeadSigncontactFansLayout = finder.castView(view, R.id.idol_head_signcontact_fans_layout, "field 'idolHeadSigncontactFansLayout'");
    view = finder.findRequiredView(source, R.id.head_cancel, "field 'headCancel'");
    target.headCancel = finder.castView(view, R.id.head_cancel, "field 'headCancel'");
    view = finder.findRequiredView(source, R.id.idol_home_ranking, "field 'idolHomeRanking'");
    target.idolHomeRanking = finder.castView(view, R.id.idol_home_ranking, "field 'idolHomeRanking'");
    view = finder.findRequiredView(source, R.id.idol_home_grid, "field 'idolHomeGrid'");
    target.idolHomeGrid = finder.castView(view, R.id.idol_home_grid, "field 'idolHomeGrid'");
    view = finder.findRequiredView(source, R.id.idol_info_tab_4, "field 'idolRink'");
    target.idolRink = finder.castView(view, R.id.idol_info_tab_4, "field 'idolRink'");
    view = finder.findRequiredView(source, R.id.idol_info_tab_voice, "field 'idolVoice'");
    target.idolVoice = finder.castView(view, R.id.idol_info_tab_voice, "field 'idolVoice'");
    view = finder.findRequiredView(source, R.id.idol_layout, "field 'idolLayout'");
    target.idolLayout = finder.castView(view, R.id.idol_layout, "field 'idolLayout'");
    // These two image views hold the loading animations; onCreate casts their backgrounds to
    // AnimationDrawable right after bind, so both must already be bound.
    view = finder.findRequiredView(source, R.id.idol_info_dt_anim, "field 'idolInfoDtAnim'");
    target.idolInfoDtAnim = finder.castView(view, R.id.idol_info_dt_anim, "field 'idolInfoDtAnim'");
    view = finder.findRequiredView(source, R.id.idol_info_pro_anim, "field 'idolInfoProAnim'");
    target.idolInfoProAnim = finder.castView(view, R.id.idol_info_pro_anim, "field 'idolInfoProAnim'");
    view = finder.findRequiredView(source, R.id.idol_head_one, "field 'idolHeadOne'");
    target.idolHeadOne = finder.castView(view, R.id.idol_head_one, "field 'idolHeadOne'");
    view = finder.findRequiredView(source, R.id.idol_info_tab_1, "field 'idolContent'");
    target.idolContent = finder.castView(view, R.id.idol_info_tab_1, "field 'idolContent'");
  }

  @Override
  public void unbind(T target) {
    // Run from onDestroy through ButterKnife.unbind. After this every bound view field is null,
    // and callbacks still in flight must not touch them.
    target.idolImage = null;
    target.txtNickname = null;
    target.txtType = null;
    target.txtMotto = null;
    target.txtFansNum = null;
    target.txtContactNum = null;
    target.getContack = null;
    target.idolAttribute = null;
    target.idolSina = null;
    target.back = null;
    target.title_name = null;
    target.team = null;
    target.idolHeadSigncontactNumLayout = null;
    target.idolHeadSigncontactFansLayout = null;
    target.headCancel = null;
    target.idolHomeRanking = null;
    target.idolHomeGrid = null;
    target.idolRink = null;
    target.idolVoice = null;
    target.idolLayout = null;
    target.idolInfoDtAnim = null;
    target.idolInfoProAnim = null;
    target.idolHeadOne = null;
    target.idolContent = null;
  }
}
