/*
 * Supplies spinner dropdown rows from a list of mixed beans, each row one TextView from the
 * platform's simple_spinner_dropdown_item layout. A VoiceTitleBean shows its title; any other
 * element is cast to VoiceIdolBean and shows its nickname.
 */
package com.privetro.pockitidol.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privetro.pockitidol.bean.VoiceIdolBean;
import com.privetro.pockitidol.bean.VoiceTitleBean;

import java.util.List;

/**
 * 语音定制下拉框adapter: a row shows a theme's title (VoiceTitleBean) or an idol's nickname (VoiceIdolBean)
 */
public class VoiceTitleBeanAdapter extends BaseAdapter {
    private List<?> list;
    private Context context;

    /**
     * listener: the fragment that holds the spinner; the rows take no clicks of their own
     */
    public VoiceTitleBeanAdapter(List<?> list, Context context, View.OnClickListener listener) {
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
        if (convertView == null) {
            // The platform layout's root view is the TextView itself, which the cast below relies
            // on.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        }
        // Every element must be a VoiceTitleBean or a VoiceIdolBean; an element of any other type
        // fails the cast to VoiceIdolBean.
        Object bean = list.get(position);
        ((TextView) convertView).setText(bean instanceof VoiceTitleBean
                ? ((VoiceTitleBean) bean).getTitle() : ((VoiceIdolBean) bean).getSnickname());
        return convertView;
    }
}
