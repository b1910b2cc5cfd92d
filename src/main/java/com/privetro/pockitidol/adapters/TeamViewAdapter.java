package com.privetro.pockitidol.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetro.pockitidol.R;
import com.privetro.pockitidol.bean.flamefrost.Team;

import java.util.List;

import org.xutils.x;

/**
 * 战队成员格子 (from the fourth member on): avatar, nickname and likes, in the order of the data, so
 * a grid position is the index in it.
 */
public class TeamViewAdapter extends BaseAdapter {
    private Context context;
    private List<Team> data;

    public TeamViewAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Zero rows until setData, so the grid can be attached before the data arrives.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A recycled cell keeps its ViewHolder in its tag, so the lookups run once per cell view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.team_view_item, parent, false);
            vh = new ViewHolder();
            vh.head = (ImageView) convertView.findViewById(R.id.iv_team_item_head);
            vh.name = (TextView) convertView.findViewById(R.id.tv_team_item_name);
            vh.zan = (TextView) convertView.findViewById(R.id.tv_team_item_zan);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // The user id fills both %s as text. For example, id 42 gives the folder 42 and the file
        // 42.jpg.
        Team team = data.get(position);
        // The same avatar path as TeamView's top three: the user id as folder and file name.
        x.image().bind(vh.head, String.format("http://service.example/uploadfile/avatar/%s/%s.jpg", team.getUserid() + "", team.getUserid() + ""));
        vh.name.setText(team.getNickname());
        vh.zan.setText(team.getVote() + "");
        return convertView;
    }

    /**
     * The list is kept as given, and the grid redraws only after notifyDataSetChanged.
     */
    public void setData(List<Team> data) {
        this.data = data;
    }

    class ViewHolder {
        ImageView head;
        TextView name;
        TextView zan;
    }
}
