/*
 * Builds side-menu rows from MyMenuItemBean entries, each row a MyMenuItem view showing an icon, a
 * title and a badge. Recycled rows are cast back to MyMenuItem and refilled, so every field set in
 * getView has to be set again for each position.
 */
package com.privetro.pockitidol.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.privetro.pockitidol.bean.MyMenuItemBean;
import com.privetro.pockitidol.widget.MyMenuItem;

import java.util.ArrayList;

/**
 * 侧滑菜单adapter: each row is a MyMenuItem, its badge shows badgeCount when it is not 0
 */
public class MyMenuAdapter extends BaseAdapter {
    private ArrayList<MyMenuItemBean> list;
    private Context context;

    public MyMenuAdapter(ArrayList<MyMenuItemBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row view is the MyMenuItem itself, so a recycled convertView is reused directly with
        // no holder.
        MyMenuItem item = convertView == null ? new MyMenuItem(context, null) : (MyMenuItem) convertView;
        MyMenuItemBean bean = list.get(position);
        item.getItemIcon().setImageResource(bean.getIcon());
        item.getItemName().setText(bean.getTitle());
        // The int becomes text by concatenation, for example 3 gives "3".
        item.getItemSpecial().setText(bean.getBadgeCount() + "");
        // Visibility is set on both branches, so a recycled row from a badged item does not keep
        // its badge; 0 hides it, and any other value, negatives included, shows it.
        item.getItemSpecial().setVisibility(bean.getBadgeCount() == 0 ? View.GONE : View.VISIBLE);
        return item;
    }
}
