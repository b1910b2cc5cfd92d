/*
 * Binds the nine widget fields of BrokerChangeActivity to views found by id, and clears those same
 * fields again on unbind.
 */
package com.privetro.pockitidol;

import butterknife.ButterKnife;

import android.view.View;
import android.widget.EditText;

import com.privetro.pockitidol.widget.CHXTextView;
import com.privetro.pockitidol.widget.CashItemView;
import com.zhy.view.flowlayout.TagFlowLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class BrokerChangeActivity$$ViewBinder<T extends BrokerChangeActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // ButterKnife's findRequiredView throws if no view has this id, quoting the description
        // string in the error.
        view = (View) finder.findRequiredView(source, R.id.broker_change_cancel, "field 'cancel'");
        // castView converts the found view to the field's declared type and throws, with the
        // description, if the view is of another type.
        target.cancel = finder.castView(view, R.id.broker_change_cancel, "field 'cancel'");
        view = (View) finder.findRequiredView(source, R.id.broker_change_ok, "field 'ok'");
        target.ok = finder.castView(view, R.id.broker_change_ok, "field 'ok'");
        view = (View) finder.findRequiredView(source, R.id.broker_change_nickname, "field 'nickname'");
        target.nickname = finder.castView(view, R.id.broker_change_nickname, "field 'nickname'");
        view = (View) finder.findRequiredView(source, R.id.broker_change_birthday, "field 'birthday'");
        target.birthday = finder.castView(view, R.id.broker_change_birthday, "field 'birthday'");
        view = (View) finder.findRequiredView(source, R.id.broker_change_oldpsw, "field 'oldpsw'");
        target.oldpsw = finder.castView(view, R.id.broker_change_oldpsw, "field 'oldpsw'");
        view = (View) finder.findRequiredView(source, R.id.broker_change_newpsw, "field 'newpsw'");
        target.newpsw = finder.castView(view, R.id.broker_change_newpsw, "field 'newpsw'");
        view = (View) finder.findRequiredView(source, R.id.broker_change_intro, "field 'intro'");
        target.intro = finder.castView(view, R.id.broker_change_intro, "field 'intro'");
        view = (View) finder.findRequiredView(source, R.id.broker_change_head, "field 'head'");
        target.head = finder.castView(view, R.id.broker_change_head, "field 'head'");
        // The id suffix "flag" differs from the field name; the description string names the
        // field.
        view = (View) finder.findRequiredView(source, R.id.broker_change_flag, "field 'tagFlowLayout'");
        target.tagFlowLayout = finder.castView(view, R.id.broker_change_flag, "field 'tagFlowLayout'");
    }

    @Override
    public void unbind(final T target) {
        // Nulls every field set in bind so the target no longer holds the views. Any field added
        // to bind must also be cleared here.
        target.cancel = null;
        target.ok = null;
        target.nickname = null;
        target.birthday = null;
        target.oldpsw = null;
        target.newpsw = null;
        target.intro = null;
        target.head = null;
        target.tagFlowLayout = null;
    }
}
