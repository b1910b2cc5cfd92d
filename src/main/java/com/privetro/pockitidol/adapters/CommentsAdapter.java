/*
 * Feeds a ListView of comments, building each row through a ViewHolder kept in the row's tag. A
 * row shows the author, an optional reply target and the text, with both names colored, plus a
 * time string. It also has a delete button that shares one click listener across rows and is shown
 * only on the current user's own comments.
 */
package com.privetro.pockitidol.adapters;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privetro.pockitidol.MyApplication;
import com.privetro.pockitidol.R;
import com.privetro.pockitidol.bean.CommentBean;
import com.privetro.pockitidol.utils.CacularTimeUtils;

import java.util.List;

/**
 * 评论列表的一个适配器
 */


public class CommentsAdapter extends BaseAdapter {
    private List<CommentBean> list;
    private Context context;
    private View.OnClickListener onClickListener;

    /**
     * The list is kept as given, not copied, so later changes to it appear once the adapter is
     * told the data changed.
     */
    public CommentsAdapter(List<CommentBean> list, Context context, View.OnClickListener onClickListener) {

        this.list = list;
        this.context = context;
        this.onClickListener = onClickListener;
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
        ViewHolder viewHolder;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            // First use of a row: inflate it, look up the child views once, hook up the shared
            // listener and store the holder for recycling.
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_list, parent, false);
            viewHolder.text = (TextView) convertView.findViewById(R.id.item_comment_list_txt);
            viewHolder.timeTxt = (TextView) convertView.findViewById(R.id.item_comment_list_time);
            viewHolder.delate = (TextView) convertView.findViewById(R.id.item_comment_list_delate);
            viewHolder.delate.setOnClickListener(onClickListener);
            convertView.setTag(viewHolder);
        }
        //设置tag方便获取position
        viewHolder.delate.setTag(position);
        CommentBean bean = list.get(position);

        String content = bean.getContent();
        String replyNickName = bean.getReplynickname();
        String nickName = bean.getNickname();
        String text;


        // A non-empty reply name gives the form name回复reply: content; a null or empty one falls
        // back to name: content.
        if(replyNickName != null && replyNickName.length() > 0){
            text = nickName + "回复" + replyNickName + ": " + content;
        }else{
            text = nickName + ": " + content;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);

//ForegroundColorSpan 为前景色，BackgroundColorSpan 为背景色
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.tab_press_color));
        // The author name always starts at index 0; for "Ann" the span covers [0, 3).
        builder.setSpan(blueSpan, 0, nickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        if(replyNickName != null && replyNickName.length() > 0){
            ForegroundColorSpan blueSpan2 = new ForegroundColorSpan(context.getResources().getColor(R.color.tab_press_color));
            // The reply name starts after the two-character 回复 marker: in "Ann回复Bo: hi" the span
            // is [5, 7).
            builder.setSpan(blueSpan2, nickName.length() + 2, nickName.length() + 2 + replyNickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        viewHolder.text.setText(builder);

        // creat_at must be a numeric string, or Long.parseLong throws NumberFormatException.
        String timeText = CacularTimeUtils.getRightString(Long.parseLong(bean.getCreat_at()));
        viewHolder.timeTxt.setText(timeText);
        // Visibility is set on every bind because a recycled row may have shown another user's
        // comment.
        if (bean.getUserid().equals(MyApplication.getCurrentUser().getUserid())) {
            viewHolder.delate.setVisibility(View.VISIBLE);
        } else {
            viewHolder.delate.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder {
        private TextView timeTxt;
        private TextView delate;
        private TextView text;
    }
}
