/*
 * ButterKnife's binder for MyMenuItem. bind finds the icon, name and special-text views by ID in
 * the source and writes them into the target's package-private fields. unbind sets the same three
 * fields back to null.
 */
package com.privetro.pockitidol.widget;

import butterknife.ButterKnife;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetro.pockitidol.R;

public class MyMenuItem$$ViewBinder<T extends MyMenuItem> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the ID is not found, and castView checks the view's type.
        // Both use the quoted field name in their error message.
        view = (View) finder.findRequiredView(source, R.id.my_menu_item_icon, "field 'itemIcon'");
        target.itemIcon = (ImageView) finder.castView(view, R.id.my_menu_item_icon, "field 'itemIcon'");
        view = (View) finder.findRequiredView(source, R.id.my_menu_item_name, "field 'itemName'");
        target.itemName = (TextView) finder.castView(view, R.id.my_menu_item_name, "field 'itemName'");
        view = (View) finder.findRequiredView(source, R.id.my_menu_item_special, "field 'itemSpecial'");
        target.itemSpecial = (TextView) finder.castView(view, R.id.my_menu_item_special, "field 'itemSpecial'");
    }

    @Override
    public void unbind(T target) {
        target.itemIcon = null;
        target.itemName = null;
        target.itemSpecial = null;
    }
}
