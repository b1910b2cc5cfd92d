/*
 * Feeds the mail list, choosing one of three row layouts per message: plain mail, a custom mail
 * seen by a user in group "1", and a custom mail seen by anyone else. getItemViewType picks the
 * layout, getView routes to the matching builder, and each builder reuses or creates its own
 * holder type. Rows expand or collapse from the bean's open flag, with changeViewStatus toggling
 * groups of views. Interactive views carry their row position in a tag, so a shared listener can
 * find the message. Dates come from a seconds timestamp shown as year-month-day.
 */
package com.privetro.pockitidol.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.privetro.pockitidol.MyApplication;
import com.privetro.pockitidol.R;
import com.privetro.pockitidol.bean.MailBean;
import com.privetro.pockitidol.utils.LogUtils;

import java.util.Date;
import java.util.List;

/**
 * 邮件Fragment中的列的适配器
 */


public class EmailAdapter extends BaseAdapter {
    private Context context;
    private List<MailBean> list;
    private View.OnClickListener onClickListener;

    /**
     * The list is kept as given, not copied, so changes to it show after the data-changed notice.
     */
    public EmailAdapter(List<MailBean> list, Context context, View.OnClickListener onClickListener) {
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

    /**
     * isdiy "1" with current user group "1" gives 1, isdiy "1" with any other group gives 2, and
     * anything else gives 0. Using "1".equals sends a null isdiy to 0 and a null group to 2, and
     * the current user is read on every call.
     */
    private int getRealType(MailBean bean) {

        if ("1".equals(bean.getIsdiy())) {
            if ("1".equals(MyApplication.getCurrentUser().getGroupid())) {
                //是个播音
                return 1;
            } else {
                //播音的邮件
                return 2;
            }

        } else {
            return 0;
        }

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return getRealType(list.get(position));

    }

    /**
     * Must match the values getRealType returns (0, 1, 2); the list recycles a view only into rows
     * of the same type, which keeps the holder casts in the builders valid.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A type outside 0 to 2 matches no case and returns convertView unchanged.
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                convertView = getNormalView(position, convertView, parent);
                break;
            case 1:
                convertView = getVoiceView(position, convertView, parent);
                break;
            case 2:
                convertView = getBrokerView(position, convertView, parent);
                break;

        }

        return convertView;
    }

    private View getNormalView(int position, View convertView, ViewGroup parent) {
        LogUtils.d(position + "");
        ViewHolder viewHolder;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_email_list, parent, false);
            viewHolder.content = (TextView) convertView.findViewById(R.id.item_email_content);
            viewHolder.title = (TextView) convertView.findViewById(R.id.item_email_title);
            viewHolder.time = (TextView) convertView.findViewById(R.id.item_email_time);
            viewHolder.delate = (TextView) convertView.findViewById(R.id.item_email_delate);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.item_email_image);
            viewHolder.status = (TextView) convertView.findViewById(R.id.item_email_weidu);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.item_email_check);
            viewHolder.tableRow = (TableRow) convertView.findViewById(R.id.item_email_content_layout);
            // The Context itself must implement CompoundButton.OnCheckedChangeListener, or this
            // cast throws ClassCastException when the row is first built.
            viewHolder.checkBox.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) context);
            viewHolder.delate_layout = (TableRow) convertView.findViewById(R.id.item_email_delate_layout);
            viewHolder.delate.setOnClickListener(onClickListener);
            convertView.setTag(viewHolder);
        }
        MailBean bean = list.get(position);
        // The checkbox shows only while isOpenCheck is set, and then mirrors the bean's checked
        // flag.
        if (bean.isOpenCheck()) {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            viewHolder.checkBox.setChecked(bean.isChecked());
        } else {
            viewHolder.checkBox.setVisibility(View.GONE);
        }

        viewHolder.title.setText(bean.getSubject());
        viewHolder.content.setText(bean.getContent());
        // message_time is in seconds; times 1000L gives the milliseconds Date expects, computed as
        // a long.
        long t = Long.parseLong(bean.getMessage_time()) * 1000L;
        Date date = new Date(t);
        // Date.getYear counts from 1900 and getMonth from 0, hence +1900 and +1. The year sum is
        // integer addition because it runs before the first string joins. Month 7 and day 3 become
        // "07" and "03".
        String time = date.getYear() + 1900 + "-" + getRightTime(date.getMonth() + 1) + "-" + getRightTime(date.getDate());
        viewHolder.time.setText(time);

        // Position tags let the listeners tell which message a checkbox, icon or delete button
        // belongs to.
        viewHolder.checkBox.setTag(position);
        viewHolder.image.setTag(position);
        viewHolder.delate.setTag(position);
        ViewGroup.LayoutParams params = convertView.getLayoutParams();
        // An open mail shows its body and delete row with the yj2 icon and no unread marker; a
        // closed one hides both rows and uses yj1.
        if (bean.isOpen()) {
            viewHolder.tableRow.setVisibility(View.VISIBLE);
            viewHolder.delate_layout.setVisibility(View.VISIBLE);
            viewHolder.status.setVisibility(View.GONE);
            viewHolder.image.setImageResource(R.mipmap.yj2);
        } else {
            viewHolder.tableRow.setVisibility(View.GONE);
            viewHolder.delate_layout.setVisibility(View.GONE);
            viewHolder.image.setImageResource(R.mipmap.yj1);
            //设置别人发的邮件的未读和已读
            if ("1".equals(bean.getStatus())) {
                viewHolder.status.setVisibility(View.VISIBLE);
            } else {
                viewHolder.status.setVisibility(View.GONE);
            }

        }
        // Height goes back to WRAP_CONTENT on each bind so the row follows whichever rows it now
        // shows.
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        convertView.setLayoutParams(params);

        return convertView;
    }

    private View getVoiceView(int position, View convertView, ViewGroup parent) {
        ViewHolderVoice viewHolder;
        if (convertView != null) {
            viewHolder = (ViewHolderVoice) convertView.getTag();
        } else {
            viewHolder = new ViewHolderVoice();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_voice_email, parent, false);
            viewHolder.isLook = (TextView) convertView.findViewById(R.id.item_voice_not);
            viewHolder.nickname = (TextView) convertView.findViewById(R.id.item_voice_nickname);
            viewHolder.price = (TextView) convertView.findViewById(R.id.item_voice_price);
            viewHolder.send = (TextView) convertView.findViewById(R.id.item_voice_delete);
            viewHolder.status = (ImageView) convertView.findViewById(R.id.item_voice_open);
            viewHolder.time = (TextView) convertView.findViewById(R.id.item_voice_time);
            viewHolder.timeLong = (TextView) convertView.findViewById(R.id.item_voice_time_long);
            viewHolder.type = (TextView) convertView.findViewById(R.id.item_voice_type);
            viewHolder.content = (TextView) convertView.findViewById(R.id.item_voice_content);
            viewHolder.delate_layout = (TableRow) convertView.findViewById(R.id.item_voice_delate_layout);
            // In these rows the whole delete layout, not a single button, takes the click listener
            // and the position tag.
            viewHolder.delate_layout.setOnClickListener(onClickListener);
            convertView.setTag(viewHolder);
        }
        MailBean bean = list.get(position);

        viewHolder.delate_layout.setTag(position);


        long t = Long.parseLong(bean.getMessage_time()) * 1000L;
        Date date = new Date(t);
        String time = date.getYear() + 1900 + "-" + getRightTime(date.getMonth() + 1) + "-" + getRightTime(date.getDate());
        viewHolder.time.setText(time);
        // Open rows show the detail group and fill it from the bean's order; closed rows hide the
        // group and never read the order.
        if (bean.isOpen()) {
            changeViewStatus(true, viewHolder.content, viewHolder.nickname, viewHolder.price, viewHolder.delate_layout, viewHolder.timeLong, viewHolder.type);
            viewHolder.content.setText(bean.getContent());
            viewHolder.nickname.setText("定制人昵称:  " + bean.getOrder().getNickname());
            viewHolder.type.setText("内容主题:  " + bean.getOrder().getTitle());
            viewHolder.status.setImageResource(R.mipmap.yj2);
            viewHolder.timeLong.setText("语音时长:  " + bean.getOrder().getDuration() + "s");
            viewHolder.price.setText("定制费:  " + bean.getOrder().getPrice());
        } else {
            viewHolder.status.setImageResource(R.mipmap.yj1);
            changeViewStatus(false, viewHolder.content, viewHolder.nickname, viewHolder.price, viewHolder.delate_layout, viewHolder.timeLong, viewHolder.type);
        }
        // Status "1" shows the 未完成 label and leaves the delete layout visible only on open rows;
        // any other status hides both, even when open. Here equals is called on getStatus itself,
        // so the status must not be null.
        if (bean.getStatus().equals("1")) {
            viewHolder.isLook.setText("未完成");
            if (bean.isOpen()) {
                viewHolder.delate_layout.setVisibility(View.VISIBLE);
            }
            viewHolder.isLook.setVisibility(View.VISIBLE);
        } else {
            viewHolder.isLook.setVisibility(View.GONE);
            viewHolder.delate_layout.setVisibility(View.GONE);
        }


        return convertView;
    }

    /**
     * Row for custom mail seen by a user outside group "1", showing the order's themenickname and
     * themetitle when open.
     */
    private View getBrokerView(final int position, View convertView, ViewGroup parent) {

        ViewHolderBroker viewHolder;

        if (convertView != null) {
            viewHolder = (ViewHolderBroker) convertView.getTag();
        } else {
            viewHolder = new ViewHolderBroker();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_voice_broker, parent, false);
            viewHolder.content = (TextView) convertView.findViewById(R.id.item_voice_broker_content);
            viewHolder.type = (TextView) convertView.findViewById(R.id.item_voice_broker_type);
            viewHolder.time = (TextView) convertView.findViewById(R.id.item_voice_broker_time);
            viewHolder.from = (TextView) convertView.findViewById(R.id.item_voice_broker_from);
            viewHolder.ok = (TextView) convertView.findViewById(R.id.item_voice_broker_listen);
            // The listen button takes the shared click listener, and its tag gets the row position
            // on each bind.
            viewHolder.ok.setOnClickListener(onClickListener);
            viewHolder.status = (ImageView) convertView.findViewById(R.id.item_voice_broker_status);
            viewHolder.del_layout = (TableRow) convertView.findViewById(R.id.item_voice_broker_layout);
            viewHolder.pray = (TextView) convertView.findViewById(R.id.item_voice_broker_pray);
            viewHolder.notRead = (TextView) convertView.findViewById(R.id.item_voice_broker_notread);
            convertView.setTag(viewHolder);
        }
        final MailBean bean = list.get(position);


        viewHolder.ok.setTag(position);

        long t = Long.parseLong(bean.getMessage_time()) * 1000L;
        Date date = new Date(t);
        String time = date.getYear() + 1900 + "-" + getRightTime(date.getMonth() + 1) + "-" + getRightTime(date.getDate());
        viewHolder.time.setText(time);
        // The unread marker shows while the status field is "1" (unread).
        if ("1".equals(bean.getStatus())) {
            viewHolder.notRead.setVisibility(View.VISIBLE);
        } else {
            viewHolder.notRead.setVisibility(View.GONE);
        }

        // Open rows show content, from, del_layout, type and pray and fill three of them; pray is
        // toggled but given no text here. Closed rows hide all five.
        if (bean.isOpen()) {
            changeViewStatus(true, viewHolder.content, viewHolder.from, viewHolder.del_layout, viewHolder.type, viewHolder.pray);
            viewHolder.content.setText(bean.getContent());
            viewHolder.from.setText("来自偶像:  " + bean.getOrder().getThemenickname());
            viewHolder.type.setText("内容主题:  " + bean.getOrder().getThemetitle());
            viewHolder.status.setImageResource(R.mipmap.yj2);

        } else {


            viewHolder.status.setImageResource(R.mipmap.yj1);
            changeViewStatus(false, viewHolder.content, viewHolder.from, viewHolder.del_layout, viewHolder.type, viewHolder.pray);

        }

        return convertView;
    }

    /**
     * Pads to two digits: 7 gives "07", 12 gives "12".
     */
    private String getRightTime(int time) {
        if (time >= 10) {
            return "" + time;
        } else {
            return "0" + time;
        }
    }

    /**
     * 设置邮件中ViewHolder的状态
     */

    private void changeViewStatus(boolean isShow, View... views) {
        // A null or empty array does nothing; otherwise every view becomes VISIBLE when isShow is
        // true, else GONE, so hidden views take no space.
        if (views == null || views.length <= 0) {
            return;
        } else {
            if (isShow) {

                for (int i = 0; i < views.length; i++) {
                    views[i].setVisibility(View.VISIBLE);
                }


            } else {


                for (int i = 0; i < views.length; i++) {
                    views[i].setVisibility(View.GONE);

                }
            }
        }

    }

    /**
     * Holder for plain-mail rows, filled on the first bind and reused from the row's tag
     * afterwards.
     */
    class ViewHolder {

        private TextView title;
        private TextView content;
        private TextView time;
        private TextView delate;
        private TableRow tableRow;

        private CheckBox checkBox;
        private ImageView image;
        private TextView status;
        private TableRow delate_layout;
    }

    /**
     * Holder for getVoiceView rows; status holds the yj1 or yj2 icon.
     */
    class ViewHolderVoice {
        private TextView nickname, price, send, type, timeLong, time, content, isLook;
        private ImageView status;
        private TableRow delate_layout;

    }

    /**
     * Holder for getBrokerView rows.
     */
    class ViewHolderBroker {
        TextView content, type, time, from, ok;
        TextView pray;
        TextView notRead;
        TableRow del_layout;
        ImageView status;
    }
}
