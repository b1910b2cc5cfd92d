/*
 * Shows a form for ordering a custom voice clip: the user picks an idol and a theme, sees the
 * theme's price and the required clip length, and then confirms in a popup. onCreateView binds the
 * views, creates the two empty lists and their spinner adapters, and then loads idols, themes and
 * settings from the server; the response fills the lists in place and refreshes the adapters. The
 * OK button opens a confirmation popup whose OK runs checkInput and posts a signed order, and
 * whose cancel just closes it. needPrice is kept in step with the selected theme by the spinner
 * listener and is read by the check, the popup and the order.
 */
package com.privetro.pockitidol.fragments.store;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.privetro.pockitidol.MyApplication;
import com.privetro.pockitidol.R;
import com.privetro.pockitidol.adapters.VoiceTitleBeanAdapter;
import com.privetro.pockitidol.bean.VoiceIdolBean;
import com.privetro.pockitidol.bean.VoiceTitleBean;
import com.privetro.pockitidol.fragments.BaseFragment;
import com.privetro.pockitidol.utils.EventUtils;
import com.privetro.pockitidol.utils.GetSignUtils;
import com.privetro.pockitidol.utils.HttpCallBack;
import com.privetro.pockitidol.utils.HttpEvent;
import com.privetro.pockitidol.utils.LogUtils;
import com.privetro.pockitidol.utils.PopupShowUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 语音定制
 */
public class VoiceCustomStoreFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Injected by the generated ViewBinder and set back to null in onDestroyView, so they are only
     * usable while the view exists.
     */
    Spinner idolSpinner;
    Spinner titleSpinner;
    EditText myTitle;
    RadioButton publicTxt;
    RadioButton privateTxt;
    RadioGroup rGroup;
    TextView time;
    TextView price;
    TextView free;
    Button ok;//确定按钮
    private View layoutView;
    private List<VoiceIdolBean> idolBeans;//偶像列表
    private List<VoiceTitleBean> titleBeans;//title列表
    /**
     * Both spinners use the same adapter class, each over its own list; the lists are filled in
     * place later, so the adapters must keep these same list objects.
     */
    private VoiceTitleBeanAdapter titleAdapter, idolAdapter;//下拉框适配器
    private PopupWindow popup;
    /**
     * Set from the selected theme's price string each time the theme spinner selection changes.
     */
    private int needPrice;//所需要的语音钱数
    /**
     * Only updated when the order is submitted, from whichever radio button is checked.
     */
    private boolean isPublic = true;
    /**
     * Seconds, as sent by the server and shown in the time label.
     */
    private int setDuration;//规定的语音时长

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_voicecustom, container, false);
        ButterKnife.bind(this, view);
        // The lists and adapters must exist before getData runs, since its callback adds to them
        // and notifies the adapters.
        initTitleSpan();
        initIdolSpan();
        EventUtils.setOnclick(this, ok);
        getData();
        return view;
    }

    /**
     * 检测输入是否合理
     */
    private boolean checkInput() {
        boolean valid = true;
        // The user's gold is held as a string and parsed here; for example, with needPrice 30 and
        // gold "20" the order popup is shown and the input is rejected.
        if (needPrice > Integer.parseInt(MyApplication.getCurrentUser().getGold())) {//余额不足
            PopupShowUtils.getOrder(getContext(), 0, needPrice).showAtLocation(getView(), Gravity.CENTER, 0, 0);
            valid = false;
        }
        // Theme id "1" is the custom theme and needs a non-empty title. Both checks always run, so
        // an insufficient balance and a missing title can both be reported at once.
        if (titleBeans.get(titleSpinner.getSelectedItemPosition()).getId().equals("1")
                && myTitle.getText().toString().length() <= 0) {
            Toast.makeText(getContext(), "请填写自定义标题", Toast.LENGTH_SHORT).show();
            valid = false;
        }
        return valid;
    }

    /**
     * 获取数据
     */
    private void getData() {
        RequestParams params = new RequestParams("http://server.example/index.php?m=attachment&c=diy&o=theme");
        // A Unix time in seconds, sent both in plain form and as an input to the signature.
        long time = System.currentTimeMillis() / 1000;
        params.addBodyParameter("time", time + "");
        params.addBodyParameter("userid", MyApplication.getCurrentUser().getUserid());
        params.addBodyParameter("sign", GetSignUtils.getSign(time, MyApplication.getCurrentUser().getUserid()));
        HttpEvent.onLoadFinish(params, new HttpCallBack() {
            @Override
            public void success(JSONObject json) throws JSONException {
                LogUtils.d("获取定制信息" + json.toString());
                // free becomes null once ButterKnife.unbind has run, so a response that arrives
                // after the view is destroyed is dropped here.
                if (free == null) return;//界面已销毁
                // Only a code of "1" fills the form; any other code leaves both lists empty, which
                // keeps the submit button from opening the popup.
                if ("1".equals(json.getString("code"))) {//成功
                    JSONObject dataObject = json.getJSONObject("data");//最外层的数据对象
                    String freeStr = dataObject.getString("setMessage");//返回字符串
                    if (freeStr != null) {
                        free.setText(freeStr);
                    }
                    JSONArray sign = dataObject.getJSONArray("sign");//偶像列表
                    // getInt throws JSONException if the key is absent, which stops the rest of
                    // the parsing.
                    setDuration = dataObject.getInt("setDuration");
                    VoiceCustomStoreFragment.this.time.setText("语音时长:" + setDuration + "s");//规定的语音时长
                    Gson gson = new Gson();
                    JSONObject dObject;
                    // Each entry is turned back into a string and mapped by Gson onto the bean, so
                    // the JSON keys must match the bean's fields.
                    for (int i = 0; i < sign.length(); i++) {
                        dObject = sign.getJSONObject(i);
                        idolBeans.add(gson.fromJson(dObject.toString(), VoiceIdolBean.class));
                    }
                    JSONArray theme = dataObject.getJSONArray("theme");//分类列表
                    for (int i = 0; i < theme.length(); i++) {
                        dObject = theme.getJSONObject(i);
                        titleBeans.add(gson.fromJson(dObject.toString(), VoiceTitleBean.class));
                    }
                    // The lists were changed in place, so the adapters must be told before the
                    // spinners can show the new entries.
                    titleAdapter.notifyDataSetChanged();
                    idolAdapter.notifyDataSetChanged();
                    titleSpinner.setSelection(0);
                    idolSpinner.setSelection(0);
                }
            }
        });
    }

    /**
     * 定制偶像的下拉选择框初始化
     */
    private void initIdolSpan() {
        idolBeans = new ArrayList<>();
        idolAdapter = new VoiceTitleBeanAdapter(idolBeans, getContext(), this);
        idolSpinner.setAdapter(idolAdapter);
        idolSpinner.setPrompt("选择偶像");
    }

    /**
     * 定制语音主题的下拉选择框初始化
     */
    private void initTitleSpan() {
        titleBeans = new ArrayList<>();
        titleAdapter = new VoiceTitleBeanAdapter(titleBeans, getContext(), this);
        titleSpinner.setAdapter(titleAdapter);
        titleSpinner.setPrompt("选择类型");
        titleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The price arrives as a string; a theme priced "30" gives needPrice 30, and the
                // label shows "30".
                needPrice = Integer.parseInt(titleBeans.get(position).getPrice());
                price.setText(needPrice + "");
                if (titleBeans.get(position).getId().equals("1")) {
                    myTitle.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the layout space, so the form does not
                    // shift when the theme changes.
                    myTitle.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public String getFragmentTitle() {
        return "语音定制";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.voice_ok://提交
                // Without this guard the selected positions below could index into empty lists
                // before the data has loaded.
                if (idolBeans.size() > 0 && titleBeans.size() > 0) {
                    LinearLayout layout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.enshure_layout, null, false);
                    TextView nameTxt = (TextView) layout.findViewById(R.id.ensure_name);
                    nameTxt.setText("指定偶像:" + idolBeans.get(idolSpinner.getSelectedItemPosition()).getSnickname());//偶像名称
                    TextView priceTxt = (TextView) layout.findViewById(R.id.ensure_price);
                    priceTxt.setText(needPrice + "");
                    TextView typeTxt = (TextView) layout.findViewById(R.id.ensure_type);
                    typeTxt.setText("语音主题:" + titleBeans.get(titleSpinner.getSelectedItemPosition()).getTitle());

                    Button ok = (Button) layout.findViewById(R.id.ensure_ok);
                    Button cancel = (Button) layout.findViewById(R.id.ensure_cancel);
                    ok.setOnClickListener(this);
                    cancel.setOnClickListener(this);
                    popup = PopupShowUtils.getGeneralPopup(getContext(), layout);
                    // Dims the activity window to half opacity behind the confirmation popup.
                    WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                    lp.alpha = 0.5f;
                    getActivity().getWindow().setAttributes(lp);
                    popup.showAtLocation(getView(), Gravity.CENTER, 0, 0);
                }
                break;
            case R.id.ensure_ok://确定
                // Both confirmation buttons use this fragment as their listener, so their ids are
                // handled in this same switch.
                if (checkInput()) {//校验
                    RequestParams params = new RequestParams("http://server.example/index.php?m=attachment&c=diy&o=ord");
                    String userid = MyApplication.getCurrentUser().getUserid();
                    params.addBodyParameter("userid", userid);//用户id
                    String sid = idolBeans.get(idolSpinner.getSelectedItemPosition()).getSid();
                    params.addBodyParameter("sid", sid);//偶像id
                    params.addBodyParameter("snickname", idolBeans.get(idolSpinner.getSelectedItemPosition()).getSnickname());//偶像名称
                    String themeId = titleBeans.get(titleSpinner.getSelectedItemPosition()).getId();
                    params.addBodyParameter("themeid", themeId);//主题id
                    // If neither radio button is checked, isPublic keeps its previous value.
                    if (privateTxt.isChecked()) {
                        isPublic = false;
                    } else if (publicTxt.isChecked()) {
                        isPublic = true;
                    }
                    // Public orders send ishide "0" and private ones send "1".
                    params.addBodyParameter("ishide", isPublic ?"0":"1");
                    if (themeId.equals("1"))//自定义
                    {
                        params.addBodyParameter("themetitle", myTitle.getText().toString());
                    }

                    long time = System.currentTimeMillis() / 1000;
                    params.addBodyParameter("time", time + "");
                    // The order signature covers the time, user, idol and theme ids, but not the
                    // nickname, visibility or custom title.
                    params.addBodyParameter("sign", GetSignUtils.getSign(time, userid, sid, themeId));
                    LogUtils.d("传递至;" + userid + " " + sid + " "+ themeId);
                    HttpEvent.onLoadFinish(params, new HttpCallBack() {
                        @Override
                        public void success(JSONObject json) throws JSONException {
                            LogUtils.d("语音定制请求"+json.toString());
                            if ("1".equals(json.getString("code"))) {//请求成功
                                Toast.makeText(VoiceCustomStoreFragment.this.getContext(), "定制成功~~~", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
                // The popup closes whether or not the check passed, so a rejected order must be
                // started again from the OK button.
                popup.dismiss();
                break;
            case R.id.ensure_cancel://取消
                popup.dismiss();
                break;
        }
    }
}
