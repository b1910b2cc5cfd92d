/*
 * Lists the messages passed in the "list" extra and lets the user open, select, delete, reply to
 * or listen to them. Tapping a row opens or collapses it in place. Opening an unread message may
 * ask the server to mark it read, and each read the server confirms lowers the notRead count taken
 * from the "notread" extra. Buttons inside rows carry their row index as a view tag, which onClick
 * reads to find the MailBean. A "position" extra opens that message as soon as the screen starts.
 * Leaving through the back arrow returns the unread count, while the hardware back key returns the
 * whole list.
 */
package com.privetro.pockitidol;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.privetro.pockitidol.adapters.EmailAdapter;
import com.privetro.pockitidol.bean.MailBean;
import com.privetro.pockitidol.bean.MainImageBean;
import com.privetro.pockitidol.utils.EventUtils;
import com.privetro.pockitidol.utils.GetSignUtils;
import com.privetro.pockitidol.utils.HttpCallBack;
import com.privetro.pockitidol.utils.HttpEvent;
import com.privetro.pockitidol.utils.LogUtils;
import com.privetro.pockitidol.utils.MusicUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class MailListActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, CompoundButton.OnCheckedChangeListener {
    private ListView listView;
    private ArrayList<MailBean> list;
    private EmailAdapter adapter;
    private ImageView back;
    private Button delAll, cancel, seAll;
    /**
     * Unread count supplied by the caller, decremented for each read the server confirms.
     */
    private int notRead;
    /**
     * A value of -1 means no message is opened at start.
     */
    private int openPosition;
    /**
     * Shows or hides the batch buttons, sets every message's open-check flag to the same value,
     * then redraws the rows.
     */
    private void changeState(boolean isOpen) {
        // 设置显示的隐藏

        if (isOpen) {
            delAll.setVisibility(View.VISIBLE);
            seAll.setVisibility(View.VISIBLE);
            cancel.setVisibility(View.VISIBLE);
        } else  {
            delAll.setVisibility(View.GONE);
            seAll.setVisibility(View.GONE);
            cancel.setVisibility(View.GONE);
        }
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setIsOpenCheck(isOpen);
        }
        adapter.notifyDataSetChanged();
    }

    private void init() {
        back = (ImageView) findViewById(R.id.mail_list_back);
        delAll = (Button) findViewById(R.id.mail_list_del_all);
        cancel = (Button) findViewById(R.id.mail_list_del_cancel);
        seAll = (Button) findViewById(R.id.mail_list_select_all);
        EventUtils.setOnclick(this, back, delAll, cancel, seAll);

        listView = (ListView) findViewById(R.id.mail_list_list);
        // The adapter must already exist here, which is why onCreate builds it before calling
        // init.
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_list);
        list = (ArrayList<MailBean>) getIntent().getSerializableExtra("list");
        notRead = getIntent().getIntExtra("notread", 0);
        openPosition=getIntent().getIntExtra("position",-1);
        adapter = new EmailAdapter(list, this, this);
        // lookEmail works only on data and not on views, so it can run before init; the index must
        // lie inside the list.
        if(openPosition!=-1){
            lookEmail(openPosition,list.get(openPosition));
        }
        init();
    }

    @Override
    public void onClick(View v) {
        int position=-1;
        if(v.getTag()!=null){
            // An Integer tag is unboxed to the row index; views without a tag leave -1, which the
            // check and delete cases skip.
            position=(int) v.getTag();
        }
        switch (v.getId()) {
            case R.id.mail_list_back:
                Intent result = new Intent();
                // Only the unread count is returned on this path.
                result.putExtra("notread", notRead);
                setResult(RESULT_OK, result);
                MusicUtils.play(2);
                finish();
                break;
            // 全选全消
            case R.id.mail_list_select_all:
                // The button label holds the toggle state: while it reads "全选", a tap checks every
                // message and switches the label to "全消", and the next tap clears them all.
                if (seAll.getText().toString().equals("全选")){
                    seAll.setText("全消");
                    for (int i = 0; i <list.size() ; i++) {
                        list.get(i).setIsChecked(true);
                    }
                }else {
                    seAll.setText("全选");
                    for (int i = 0; i <list.size() ; i++) {
                        list.get(i).setIsChecked(false);
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            // 删除所有
            case R.id.mail_list_del_all:
                Toast.makeText(this, "后续处理删除所有功能", Toast.LENGTH_SHORT).show();
                break;
            // 取消
            case R.id.mail_list_del_cancel:
                changeState(false);
                break;
            // 选择
            case R.id.item_email_check:
                if (position!=-1){
                    list.get(position).setIsChecked(!list.get(position).isChecked());
                    adapter.notifyDataSetChanged();
                }
                break;
            // 删除单体邮件
            case R.id.item_email_delate:
                if (position!=-1){
                    // The message object itself is captured, so the removal in the callback hits
                    // the same message even if rows shift before the reply arrives.
                    final MailBean mailBean=list.get(position);
                    //删除邮件,邮箱删除
                    RequestParams param = new RequestParams("http://api.example/index.php?m=message&c=api&o=del");
                    param.addBodyParameter("messageid", mailBean.getMessageid());
                    long time = System.currentTimeMillis() / 1000;
                    param.addBodyParameter("time", "" + time);
                    // Signed over the same time and message id that are sent in the body.
                    param.addBodyParameter("sign", GetSignUtils.getSign(time,mailBean.getMessageid()));
                    HttpEvent.onLoadFinish(param, new HttpCallBack() {
                        @Override
                        public void success(JSONObject json) {
                            try {
                                // The row is removed only on code "1", but the server message is
                                // toasted either way.
                                if("1".equals(json.getString("code"))){
                                    list.remove(mailBean);
                                    adapter.notifyDataSetChanged();
                                }
                                Toast.makeText(MailListActivity.this, json.getString("message"), Toast.LENGTH_SHORT).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                break;
            case R.id.item_voice_delate_layout:
                Intent replyIntent =new Intent(this,PhotoActivity.class);
                replyIntent.putExtra("type",1);
                // The order id must be numeric text, since parseInt throws on anything else.
                replyIntent.putExtra("id", Integer.parseInt(list.get(position).getOrder().getOrderid()));
                replyIntent.putExtra("nickname",list.get(position).getOrder().getNickname());
                replyIntent.putExtra("content",list.get(position).getOrder().getContents());
                replyIntent.putExtra("emailid",list.get(position).getMessageid());
                replyIntent.putExtra("type1",list.get(position).getOrder().getTitle());
                startActivity(replyIntent);
                break;

            case R.id.item_voice_broker_listen:
                Intent intent = new Intent(this, ImageInfoActivity.class);
                MailBean mailBean=list.get(position);
                // Copies the order's fields into one MainImageBean, parsing the photo id, width
                // and height as integers.
                ArrayList<MainImageBean> mList=new ArrayList<>();
                MainImageBean mainImageBean=new MainImageBean();
                MailBean.OrderEntity orderBean=mailBean.getOrder();
                mainImageBean.setSid(orderBean.getSid());
                mainImageBean.setPhotoid(Integer.parseInt(orderBean.getPhotoid()));
                mainImageBean.setVideodesc(orderBean.getVideodesc());
                mainImageBean.setVideourl(orderBean.getVideourl());
                mainImageBean.setWidth(Integer.parseInt(orderBean.getWidth()));
                mainImageBean.setHeight(Integer.parseInt(orderBean.getHeight()));
                mainImageBean.setDescribe(orderBean.getThemecontent());
                mainImageBean.setAdmirenum(orderBean.getAdmirenum());
                mainImageBean.setLable(orderBean.getLable());
                mainImageBean.setPhoto(orderBean.getPhoto());
                mainImageBean.setSound(orderBean.getSound());
                mList.add(mainImageBean);
                intent.putExtra("list", mList);
                // Opens page 0 of a one-item list, so ImageInfoActivity starts the sound through
                // its position-0 path when it is created.
                intent.putExtra("position", 0);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtils.d("选中了"+position);
        MailBean bean = list.get(position);
        // Tapping an open message collapses it, and tapping a closed one opens it through
        // lookEmail.
        if (bean.isOpen()) {
            bean.setIsOpen(false);
        } else  {
            lookEmail(position, bean);
        }
        adapter.notifyDataSetChanged();
    }

    private void lookEmail(int position, MailBean bean) {
        // Status "1" marks an unread message; read messages are simply opened.
        if ("1".equals(bean.getStatus())) {
            // 未读邮件：通知服务器标记为已读
            if (!(list.get(position).getIsdiy().equals("0") || (list.get(position).getIsdiy().equals("1")&& MyApplication.getCurrentUser().getGroupid().equals("2")))){

            }else {
                RequestParams param = new RequestParams("http://api.example/index.php?m=message&c=api&o=read");
                param.addBodyParameter("messageid", bean.getMessageid());
                long time = System.currentTimeMillis() / 1000;
                param.addBodyParameter("time", "" + time);
                param.addBodyParameter("sign", GetSignUtils.getSign(time,bean.getMessageid()));
                LogUtils.d("看邮件"+bean.getMessageid());
                HttpEvent.onLoadFinish(param, new HttpCallBack() {
                    @Override
                    public void success(JSONObject json) {
                        try {
                            // Status and count change only once the server answers with code "1",
                            // so a failed request leaves the message unread.
                            if ("1".equals(json.getString("code"))) {
                                bean.setStatus("0");
                                notRead--;
                                Log.d("debug111","已读"+json.toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
        // Set immediately, before any server reply, so the message expands whatever happens to the
        // read request.
        bean.setIsOpen(true);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The tag must be the row index as an Integer; that row is then marked checked.
        int position = (int) buttonView.getTag();
        list.get(position).setIsChecked(true);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent result=new Intent();
            // The list, including any open, read and checked changes, is returned as the result
            // instead of the unread count.
            result.putExtra("list",list);
            setResult(RESULT_OK,result);
            finish();
            // Returning true stops the default back handling, since finish has already been
            // called.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
