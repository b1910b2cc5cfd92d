/*
 * A compound menu row that inflates my_menu_item into itself and exposes its icon, name and
 * special-text views through getters, so callers can fill them in.
 */
package com.privetro.pockitidol.widget;

import butterknife.ButterKnife;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privetro.pockitidol.R;

public class MyMenuItem extends LinearLayout {

    ImageView itemIcon;
    TextView itemName;
    TextView itemSpecial;

    public MyMenuItem(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        init(context, attributeSet);
    }

    private void init(Context context, AttributeSet attrs) {
		// Because this is passed as the root, the layout's views are added as children of this
		// LinearLayout, and the returned rootView is this view.
		View rootView = LayoutInflater.from(context).inflate(R.layout.my_menu_item, this);

        itemIcon = (ImageView) rootView.findViewById(R.id.my_menu_item_icon);
        itemName = (TextView) rootView.findViewById(R.id.my_menu_item_name);
        itemSpecial = (TextView) rootView.findViewById(R.id.my_menu_item_special);

		// ButterKnife assigns the three fields again through MyMenuItem$$ViewBinder, using this
		// view as the lookup source. The fields are package-private so that binder can write them.
		ButterKnife.bind(this);

    }

    /**
     * 模块显示的图片
     */
    public ImageView getItemIcon() {
        return itemIcon;
    }

    /**
     * 模块显示的名称
     */
    public TextView getItemName() {
        return itemName;
    }

    /**
     * 模块显示的特殊文字
     */
    public TextView getItemSpecial() {
        return itemSpecial;
    }


}
