/*
 * Shows one idol's grade details from a UserGradeBean passed in the intent: avatar, nickname,
 * level name, a champion mark, and three rows of icons. setGrade scales each attribute percentage
 * to a 0–5 rating, and initLayout draws that rating as full icons plus at most one partial icon.
 * onCreate also builds a gift-picker dialog with a fixed set of six gifts. Picking a gift builds
 * and shows a quantity dialog, whose buttons change the shared num and textView through onClick.
 * Clicks from both dialogs and the voting button are dispatched by view id in onClick.
 */
package com.privetro.pockitidol;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.privetro.pockitidol.adapters.SelectGiftAdapter;
import com.privetro.pockitidol.bean.GiftBean;
import com.privetro.pockitidol.bean.UserGradeBean;
import com.privetro.pockitidol.utils.EventUtils;
import com.privetro.pockitidol.utils.LoadImageUtil;
import com.privetro.pockitidol.utils.LogUtils;
import com.privetro.pockitidol.utils.MusicUtils;
import com.privetro.pockitidol.utils.ScreenUtils;

import java.util.ArrayList;

/***
 * 偶像属性活动
 */
public class IdolAttributeActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * 偶像类型
     */
    private TextView idolType;
    /***
     * 投票按钮
     */
    private Button votting;
    /***
     * 人气属性
     */
    private LinearLayout papu;
    /***
     * 艺能属性
     */
    private LinearLayout art;
    /***
     * 治愈属性
     */
    private LinearLayout heal;
    /***
     * 偶像类型
     */
    private TextView typeIdol;
    /**
     * Must be supplied as the "bean" serializable extra, because onCreate calls its getters right
     * away.
     */
    private UserGradeBean userGradeBean;
    private ImageView headImage;
    private TextView idolName;
    private TextView title;
    private ImageView back;
    private ImageView idolOne;
    /**
     * Built once in onCreate; its back icon dismisses it.
     */
    private AlertDialog giftDialog;
    /**
     * Replaced with a newly built dialog on every gift pick.
     */
    private AlertDialog giftNumDialog;
    /**
     * Points to the quantity label of the most recently built quantity dialog, which onClick
     * updates.
     */
    private TextView textView;
    /**
     * Stays -1 until the first quantity dialog is built, then resets to 1 for each new one.
     */
    private int num = -1;

    /***
     * 获得送礼物的对话框
     */
    private AlertDialog getGiftDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_gift_select, null, false);
        ImageView giftBack = (ImageView) view.findViewById(R.id.gift_dialog_back);
        // The back icon routes to onClick, where the gift_dialog_back case dismisses this dialog.
        giftBack.setOnClickListener(this);
        GridView giftGrid = (GridView) view.findViewById(R.id.gift_dialog_listview);
        // A fixed list of six gifts that share one name and one price and differ only in image.
        // The grid shows them in list order.
        ArrayList<GiftBean> list = new ArrayList<>();
        GiftBean bean1 = new GiftBean();
        bean1.setImageId(R.mipmap.lw1);
        bean1.setName("测试礼物");
        bean1.setPrice(999.00f);
        list.add(bean1);
        GiftBean bean2 = new GiftBean();
        bean2.setImageId(R.mipmap.lw2);
        bean2.setName("测试礼物");
        bean2.setPrice(999.00f);
        list.add(bean2);
        GiftBean bean3 = new GiftBean();
        bean3.setImageId(R.mipmap.lw3);
        bean3.setName("测试礼物");
        bean3.setPrice(999.00f);
        list.add(bean3);
        GiftBean bean4 = new GiftBean();
        bean4.setImageId(R.mipmap.lw4);
        bean4.setName("测试礼物");
        bean4.setPrice(999.00f);
        list.add(bean4);
        GiftBean bean5 = new GiftBean();
        bean5.setImageId(R.mipmap.lw5);
        bean5.setName("测试礼物");
        bean5.setPrice(999.00f);
        list.add(bean5);
        GiftBean bean6 = new GiftBean();
        bean6.setImageId(R.mipmap.lw6);
        bean6.setName("测试礼物");
        bean6.setPrice(999.00f);
        list.add(bean6);
        giftGrid.setAdapter(new SelectGiftAdapter(this, list));
        // Tapping a gift calls onItemClick, which opens the quantity dialog.
        giftGrid.setOnItemClickListener(this);
        builder.setView(view);
        return builder.create();
    }

    /**
     * 获得选择礼物数量的对话框
     *
     * @param position 选择的礼物
     */
    private AlertDialog getGiftNumDialog(int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_gift_num, null, false);
        ImageView numImage = (ImageView) view.findViewById(R.id.gift_dialog_num_image);
        ImageView numBack = (ImageView) view.findViewById(R.id.gift_dialog_num_back);
        textView = (TextView) view.findViewById(R.id.gift_dialog_num_num);
        // Each new quantity dialog starts counting from 1, whatever the previous dialog reached.
        num = 1;
        Button add = (Button) view.findViewById(R.id.gift_dialog_num_add);
        Button reduce = (Button) view.findViewById(R.id.gift_dialog_num_reduce);
        Button send = (Button) view.findViewById(R.id.gift_dialog_num_send);
        Button cancel = (Button) view.findViewById(R.id.gift_dialog_num_cancel);
        // All five controls send their taps to this activity's onClick.
        EventUtils.setOnclick(this, add, reduce, send, cancel, numBack);
        builder.setView(view);
        return builder.create();
    }

    /**
     * att is a rating from 0 to 5 with one decimal kept. 3.7 gives ratingInTenths = 37, which means
     * three x006 icons and one x004 partial icon. Further decimals are truncated, so 3.79 also gives
     * 37.
     */
    private void initLayout(double att, LinearLayout layout) {
        // Clearing first lets the method be called again on the same row without stacking icons.
        layout.removeAllViews();
        int ratingInTenths = (int) (att * 10);
        int fullIcons = ratingInTenths / 10;
        int tenthsDigit = ratingInTenths % 10;
        for (int j = 0; j < fullIcons; j++) {
            ImageView img = new ImageView(this);
            setViewType(img);
            img.setImageResource(R.mipmap.x006);
            layout.addView(img);
        }
        // The digit chooses the partial icon: 8–9 gives x005, 6–7 gives x004, 4–5 gives x003 and
        // 2–3 gives x002. A digit of 1 gets x001 only when there are no full icons. With full
        // icons, as in 2.1, the extra view is added with no image set but still takes up its 35dp
        // slot.
        if (tenthsDigit != 0) {
            ImageView img = new ImageView(this);
            setViewType(img);
            if (tenthsDigit >= 8) {
                img.setImageResource(R.mipmap.x005);
            } else if (tenthsDigit >= 6) {
                img.setImageResource(R.mipmap.x004);
            } else if (tenthsDigit >= 4) {
                img.setImageResource(R.mipmap.x003);
            } else if (tenthsDigit >= 2) {
                img.setImageResource(R.mipmap.x002);
            } else if (tenthsDigit < 2 && fullIcons == 0) {
                img.setImageResource(R.mipmap.x001);
            }
            layout.addView(img);
        } else if (tenthsDigit == 0 && fullIcons == 0) {
            ImageView img = new ImageView(this);
            setViewType(img);
            img.setImageResource(R.mipmap.x001);
            layout.addView(img);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.idol_attribute_voting:
                startActivity(new Intent(this, VottingActivity.class));
                break;
            case R.id.gift_dialog_back:
                //返回键
                giftDialog.dismiss();
                break;
            case R.id.gift_dialog_num_add:
                //增加数量
                num++;
                textView.setText(num + "");
                break;
            case R.id.gift_dialog_num_reduce:
                //减少数量
                if (num == 1) {
                    Toast.makeText(this, "至少赠送一件", Toast.LENGTH_SHORT).show();
                    return;
                }
                num--;
                textView.setText(num + "");
                break;
            case R.id.gift_dialog_num_cancel:
            // The cancel button and the back icon both cancel the quantity dialog.
            case R.id.gift_dialog_num_back:
                giftNumDialog.cancel();
                break;
            case R.id.gift_dialog_num_send:
            default:


        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_idol_attribute);
        // The gift dialog needs only this activity, so it can be built before the views are looked
        // up.
        giftDialog = getGiftDialog();
        votting = (Button) findViewById(R.id.idol_attribute_voting);
        EventUtils.setOnclick(this, votting);
        papu = (LinearLayout) findViewById(R.id.idol_attribute_popularity);
        art = (LinearLayout) findViewById(R.id.idol_attribute_art);
        heal = (LinearLayout) findViewById(R.id.idol_attribute_heal);
        userGradeBean = (UserGradeBean) getIntent().getSerializableExtra("bean");
        headImage = (ImageView) findViewById(R.id.attr_image);
        idolName = (TextView) findViewById(R.id.attr_name);
        idolType = (TextView) findViewById(R.id.attr_type);
        title = (TextView) findViewById(R.id.head_name);
        back = (ImageView) findViewById(R.id.head_back);
        idolOne = (ImageView) findViewById(R.id.attr_hg);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicUtils.play(2);
                finish();
            }
        });
        // The avatar URL is made from the idol's sid and avatar value, then loaded into the header
        // image.
        Glide.with(this).load(LoadImageUtil.getRealURL(userGradeBean.getSid() + "", userGradeBean.getObjavatar())).into(headImage);
        idolType.setText(userGradeBean.getLvname());
        typeIdol = (TextView) findViewById(R.id.idol_attribute_type_idol);
        // The level name appears both in the header and in the attribute section.
        typeIdol.setText(userGradeBean.getLvname());
        idolName.setText(userGradeBean.getNickname());
        //是否显示冠军标识
        if (userGradeBean.getIsChampion() == 1) {
            idolOne.setVisibility(View.VISIBLE);
        } else {
            idolOne.setVisibility(View.GONE);
        }
        // This must run after the bean is read and the three row layouts are found.
        setGrade();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //选择购买礼物的数量
        giftNumDialog = getGiftNumDialog(position);
        giftNumDialog.show();
        Window dialogWindow = giftNumDialog.getWindow();
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // The dialog is resized after show(): 60% of the display height and the full width. For
        // example, a display 1920 pixels tall gives a height of 1152.
        layoutParams.height = (int) (display.getHeight() * 0.6);
        layoutParams.width = (int) (display.getWidth() * 1.0);
        dialogWindow.setAttributes(layoutParams);
    }

    /**
     * 设置属性的比例
     */
    public void setGrade() {
        // Percentages are scaled by 5/100 onto the 0–5 range. For example, 74 becomes 3.7, which
        // draws three full icons and an x004.
        float popularity = userGradeBean.getPCTpopularity();
        float ability = userGradeBean.getPCTability();
        float cure = userGradeBean.getPCTcure();
        LogUtils.d("RQ" + popularity + "yn" + ability + "zy" + cure);
        initLayout(popularity * 5 / 100, papu);
        initLayout(ability * 5 / 100, art);
        initLayout(cure * 5 / 100, heal);
    }

    /**
     * 设置图标控件的尺寸和边距
     */
    void setViewType(View iv) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ScreenUtils.dip2px(this, 35), ScreenUtils.dip2px(this, 35));
        // The size is given in dp and converted to pixels, but the margins are raw pixel values.
        lp.setMargins(10, 15, 10, 15);
        iv.setLayoutParams(lp);
    }
}
