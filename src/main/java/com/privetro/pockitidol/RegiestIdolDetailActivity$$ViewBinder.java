/*
 * Connects the registration detail screen's widget fields to views in its inflated layout, and
 * later clears them. bind looks up thirteen view ids through the ButterKnife Finder, casts each
 * view to its field's type and stores it on the target. unbind sets the same thirteen fields back
 * to null. The activity calls ButterKnife.bind(this) right after setContentView, so every id
 * listed here must exist in that layout by then.
 */
package com.privetro.pockitidol;

import butterknife.ButterKnife;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

/**
 * The type parameter is bounded by the activity, so the binder also accepts any subclass and can
 * write to the package-private fields that the activity declares.
 */
public class RegiestIdolDetailActivity$$ViewBinder<T extends com.privetro.pockitidol.RegiestIdolDetailActivity>
        implements ButterKnife.ViewBinder<T> {
    public RegiestIdolDetailActivity$$ViewBinder() {
    }

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails when the id is not found and uses the quoted field description in
        // its message. castView then casts to the declared widget type, so a layout element of the
        // wrong class fails here at bind time and not later when the field is used.
        target.headName = (TextView) finder.castView(
                (View) finder.findRequiredView(source, com.privetro.pockitidol.R.id.head_name,
                        "field \'headName\'"), com.privetro.pockitidol.R.id.head_name, "field \'headName\'");
        target.headBack = (ImageView) finder.castView(
                (View) finder.findRequiredView(source, com.privetro.pockitidol.R.id.head_back,
                        "field \'headBack\'"), com.privetro.pockitidol.R.id.head_back, "field \'headBack\'");
        target.cardNum = (EditText) finder.castView(
                (View) finder.findRequiredView(source, com.privetro.pockitidol.R.id.vot_bm_card_num,
                        "field \'cardNum\'"), com.privetro.pockitidol.R.id.vot_bm_card_num, "field \'cardNum\'");
        // The TableRow containers are bound separately from the EditText inside them because the
        // activity hides whole rows, not just the inputs, when the form does not ask for that
        // value.
        target.cardNumLayout = (TableRow) finder.castView(
                (View) finder.findRequiredView(source, com.privetro.pockitidol.R.id.vot_bm_card_num_layout,
                        "field \'cardNumLayout\'"), com.privetro.pockitidol.R.id.vot_bm_card_num_layout, "field \'cardNumLayout\'");
        target.phoneNum = (EditText) finder.castView(
                (View) finder.findRequiredView(source, com.privetro.pockitidol.R.id.vot_bm_phone_num,
                        "field \'phoneNum\'"), com.privetro.pockitidol.R.id.vot_bm_phone_num, "field \'phoneNum\'");
        target.phoneNumLayout = (TableRow) finder.castView(
                (View) finder.findRequiredView(source, com.privetro.pockitidol.R.id.vot_bm_phone_num_layout,
                        "field \'phoneNumLayout\'"), com.privetro.pockitidol.R.id.vot_bm_phone_num_layout, "field \'phoneNumLayout\'");
        target.addressNum = (EditText) finder.castView(
                (View) finder.findRequiredView(source, com.privetro.pockitidol.R.id.vot_bm_address_num,
                        "field \'addressNum\'"), com.privetro.pockitidol.R.id.vot_bm_address_num, "field \'addressNum\'");
        target.addressNumLayout = (TableRow) finder.castView(
                (View) finder.findRequiredView(source, com.privetro.pockitidol.R.id.vot_bm_address_num_layout,
                        "field \'addressNumLayout\'"), com.privetro.pockitidol.R.id.vot_bm_address_num_layout, "field \'addressNumLayout\'");
        target.txtCard = (TextView) finder.castView(
                (View) finder.findRequiredView(source, com.privetro.pockitidol.R.id.vot_bm_txt_card,
                        "field \'txtCard\'"), com.privetro.pockitidol.R.id.vot_bm_txt_card, "field \'txtCard\'");
        // The two image views serve as both tap targets and preview slots; the activity shows the
        // decoded picture for slot 0 or slot 1 in them.
        target.idImage1 = (ImageView) finder.castView(
                (View) finder.findRequiredView(source, com.privetro.pockitidol.R.id.vot_bm_id_image1,
                        "field \'idImage1\'"), com.privetro.pockitidol.R.id.vot_bm_id_image1, "field \'idImage1\'");
        target.idImage2 = (ImageView) finder.castView(
                (View) finder.findRequiredView(source, com.privetro.pockitidol.R.id.vot_bm_id_image2,
                        "field \'idImage2\'"), com.privetro.pockitidol.R.id.vot_bm_id_image2, "field \'idImage2\'");
        // This LinearLayout wraps both ID images, so hiding it removes the whole picture section
        // at once.
        target.idLayout = (LinearLayout) finder.castView(
                (View) finder.findRequiredView(source, com.privetro.pockitidol.R.id.vot_bm_id_layout,
                        "field \'idLayout\'"), com.privetro.pockitidol.R.id.vot_bm_id_layout, "field \'idLayout\'");
        target.submit = (Button) finder.castView(
                (View) finder.findRequiredView(source, com.privetro.pockitidol.R.id.idol_detail_submit,
                        "field \'submit\'"), com.privetro.pockitidol.R.id.idol_detail_submit, "field \'submit\'");
    }

    /**
     * This method must null exactly the fields that bind assigned; a field left out here keeps its
     * view reachable from the target after unbinding.
     */
    @Override
    public void unbind(T target) {
        target.headName = null;
        target.headBack = null;
        target.cardNum = null;
        target.cardNumLayout = null;
        target.phoneNum = null;
        target.phoneNumLayout = null;
        target.addressNum = null;
        target.addressNumLayout = null;
        target.txtCard = null;
        target.idImage1 = null;
        target.idImage2 = null;
        target.idLayout = null;
        target.submit = null;
    }
}
