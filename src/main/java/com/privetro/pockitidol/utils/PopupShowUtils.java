/*
 * Builds the app's modal PopupWindow dialogs: hint messages, redeem-code entry, low-gold prompts,
 * role selection, payment choice and like purchases. Every factory casts the Context to an
 * Activity, inflates a layout, wraps it in a focusable WRAP_CONTENT PopupWindow and adds a dismiss
 * listener that sets the Activity window's alpha back to 1. Callers dim the window to 0.5 before
 * calling showAtLocation, and the dismiss listener undoes that. Several buttons post signed xUtils
 * requests through HttpEvent, carrying a seconds timestamp and a GetSignUtils signature, then
 * report the result through getPopup. The static mPopWindow holds the most recent result popup.
 */
package com.privetro.pockitidol.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.privetro.pockitidol.MyApplication;
import com.privetro.pockitidol.R;
import com.privetro.pockitidol.bean.WEPAYBean;
import com.privetro.pockitidol.bean.store.BuyZanBean;
import com.privetro.pockitidol.payzhifubao.PayDemoActivity;
import com.privetro.pockitidol.views.PayResultActivity;
import com.privetro.pockitidol.views.StoreActivity;
import com.privetro.pockitidol.widget.ExchangeEditText;
import com.privetro.pockitidol.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class PopupShowUtils {

    /**
     * Shared across all factories: each network callback in this class assigns the result hint
     * popup it is about to show here, so a later result replaces the reference to an earlier one.
     */
    private static PopupWindow mPopWindow;


    /**
     * 兑换码兑换鼓励弹框
     */
    public static PopupWindow getExchangPop(Context context) {

        // Context must be an Activity; any other Context makes this cast throw ClassCastException.
        // The Activity is needed later to dim its window and to show result popups from the
        // network callback.
        final Activity activity = (Activity) context;

        View layout = LayoutInflater.from(context).inflate(R.layout.popupwindow_exchange_layout, null);
        final ExchangeEditText mMsgTv = (ExchangeEditText) layout.findViewById(R.id.eet_popupwindow_impout);
        TextView cancelTv = (TextView) layout.findViewById(R.id.tv_popupwindow_exchange_cancel);

        // The last argument makes the window focusable at construction, so the ExchangeEditText
        // can take keyboard input.
        final PopupWindow popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        //popupwindow消失
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        TextView confirmTv = (TextView) layout.findViewById(R.id.tv_popupwindow_exchange_ok);
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Dismissing first runs the dismiss listener, which sets alpha back to 1 before
                // the result popup dims the window to 0.5 again.
                popupWindow.dismiss();
                // The code is read after dismissing; the view still holds its text, so the value
                // is not lost.
                final String code = mMsgTv.getStr();

                //获取用户id
                final Long time = System.currentTimeMillis() / 1000;
                final String userId = MyApplication.getCurrentUser().getUserid();

                // The timestamp is in seconds (for example 12345678 ms becomes 12345), and the
                // same time, userId and code values that are posted are the ones passed to
                // getSign.
                RequestParams params = new RequestParams("http://api.pockitidol.example/index.php?m=activity&c=api&o=redeem");
                params.addBodyParameter("userid", userId);
                params.addBodyParameter("redeemcode", code);
                params.addBodyParameter("time", time + "");
                params.addBodyParameter("sign", GetSignUtils.getSign(time, userId, code));

                HttpEvent.onLoadFinish(params, new HttpCallBack() {
                    @Override
                    public void success(JSONObject result) throws JSONException {
                        LogUtils.d("兑换码返回结果" + result.toString());
                        String code = result.getString("code");
                        // Success is tested by comparing "code" as a string; any other value falls
                        // to the else branch and shows the server's "message" text.
                        if (code.equals("1")) {
                            String data = result.getString("data");
                            JSONObject jsonObject = new JSONObject(data);

                            String gold = jsonObject.optString("gold");
                            String vouche = jsonObject.optString("vouche");
                            // gold and vouche are checked independently. If both are non-empty,
                            // two hint popups are shown in turn and mPopWindow ends up pointing at
                            // the vouche one.
                            if (null != gold && !gold.equals("")) {
                                // The cached current user is updated before the popup text is
                                // built, so other screens reading getGold see the redeemed
                                // balance.
                                MyApplication.getCurrentUser().setGold(gold);
                                mPopWindow = getPopup(activity, "          兑换成功\n" + "当前拥有金币:" + gold);
                                // Dims the Activity behind the hint; the hint's own dismiss
                                // listener from getPopup restores alpha 1.
                                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                                lp.alpha = 0.5f;
                                activity.getWindow().setAttributes(lp);
                                // showAtLocation needs a View as its anchor; a freshly inflated
                                // store layout is passed and the popup is centered with no offset.
                                View resultLayout = LayoutInflater.from(activity).inflate(R.layout.activity_store, null);
                                mPopWindow.showAtLocation(resultLayout, Gravity.CENTER, 0, 0);
                            }
                            if (null != vouche && !vouche.equals("")) {
                                MyApplication.getCurrentUser().setVouche(vouche);
                                mPopWindow = getPopup(activity, "          兑换成功\n" + "\n当前拥有应援券:" + vouche);
                                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                                lp.alpha = 0.5f;
                                activity.getWindow().setAttributes(lp);
                                View resultLayout = LayoutInflater.from(activity).inflate(R.layout.activity_store, null);
                                mPopWindow.showAtLocation(resultLayout, Gravity.CENTER, 0, 0);
                            }
                        } else {
                            mPopWindow = getPopup(activity, result.getString("message"));
                            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                            lp.alpha = 0.5f;
                            activity.getWindow().setAttributes(lp);
                            View buyZan = LayoutInflater.from(activity).inflate(R.layout.activity_store, null);
                            mPopWindow.showAtLocation(buyZan, Gravity.CENTER, 0, 0);
                        }

                    }
                });
            }
        });

        popupWindow.setContentView(layout);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        // Restores full opacity whenever the redeem dialog closes, through cancel, confirm or the
        // back key.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });
        return popupWindow;
    }

    /**
     * 通用popup
     */
    public static PopupWindow getGeneralPopup(Context context, View layout) {

        // Wraps a caller-supplied layout. The caller wires the buttons and handles dimming before
        // showing.
        final Activity activity = (Activity) context;
        PopupWindow popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(layout);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        // Unlike the other factories here, this one also lets a touch outside the content dismiss
        // the window.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });
        return popupWindow;
    }


    /**
     * 金币不足时跳转商城购买
     */

    public static PopupWindow getOrder(final Context context, int type, int goldnum) {
        // Shows the user's current gold next to goldnum, the amount required, with a button that
        // leads to the store.
        final Activity activity = (Activity) context;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_not_enough_money, null);
        TextView goldNum = (TextView) view.findViewById(R.id.voice_have_gold);
        TextView price = (TextView) view.findViewById(R.id.voice_need_gold);
        Button button = (Button) view.findViewById(R.id.voice_buy_gold);
        // getGold returns a String, shown exactly as cached on the current user.
        goldNum.setText("持有金币:  " + MyApplication.getCurrentUser().getGold());
        goldNum.setVisibility(View.VISIBLE);
        price.setText("需求数:  " + goldnum);
        final PopupWindow popupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts StoreActivity from the Activity first, then dismisses, which restores the
                // window alpha.
                Intent intent = new Intent(context, StoreActivity.class);
                activity.startActivity(intent);
                popupWindow.dismiss();
            }
        });
        popupWindow.setContentView(view);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });
        return popupWindow;
    }


    /**
     * 简单的提示框
     */
    public static PopupWindow getPopup(Context context, String message) {


        // Only builds the hint window with the message text. Every caller in this class sets alpha
        // to 0.5 and calls showAtLocation itself.
        final Activity activity = (Activity) context;

        View layout = LayoutInflater.from(context).inflate(R.layout.popupwindow_hint_layout, null);
        TextView hintTv = (TextView) layout.findViewById(R.id.tv_popupwindow_hint);
        hintTv.setText(message);

        final PopupWindow popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setContentView(layout);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });
        return popupWindow;
    }

    /**
     * 经纪人选择
     */
    public static PopupWindow getSelectPop(Context context, View.OnClickListener onClickListener) {

        // Lets the user pick between the broker and idol options defined in the layout.
        final Activity activity = (Activity) context;

        View layout = LayoutInflater.from(context).inflate(R.layout.activity_regiest_select, null);
        View brokerTv = layout.findViewById(R.id.select_broker);
        View idolTv = layout.findViewById(R.id.select_idol);

        // The same listener is attached to both options, so the caller tells them apart by view
        // id. Nothing here dismisses the popup on selection; the caller must do that.
        brokerTv.setOnClickListener(onClickListener);
        idolTv.setOnClickListener(onClickListener);

        final PopupWindow popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setContentView(layout);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });
        return popupWindow;
    }


    /**
     * 确认支付
     */
    public static PopupWindow getSelectPopup(final Context context, final String name,
                                             final String details, int ingconRs, int num,
                                             final String price, int up, final int goldcount) {


        // Payment confirmation: shows the item icon, quantity and RMB price, with one button for
        // WeChat Pay and one for Alipay. goldcount is the total credited and is passed to both
        // payment paths.
        final Activity activity = (Activity) context;

        View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_select_pay, null);

        TextView numTv = (TextView) view.findViewById(R.id.tv_store_select_num);
        ImageView iconIv = (ImageView) view.findViewById(R.id.iv_store_select_icon);
        TextView priceTv = (TextView) view.findViewById(R.id.tv_store_select_price);
        ImageView weixinpayTv = (ImageView) view.findViewById(R.id.iv_store_select_weixin);
        ImageView zhifubaypayTv = (ImageView) view.findViewById(R.id.iv_store_select_zhifubao);
        TextView upTv = (TextView) view.findViewById(R.id.tv_popupwindow_up);
        TextView allTv = (TextView) view.findViewById(R.id.tv_popupwindow_all);

        // PayDemoActivity is constructed with the host Activity and kept for the Alipay button's
        // click handler.
        final PayDemoActivity pay = new PayDemoActivity((Activity) context);
        // up is a bonus percentage. With up = 20 and goldcount = 120 the popup shows "+20%" and "=
        // 120"; with up = 0 both labels are hidden.
        if (up == 0) {
            upTv.setVisibility(View.GONE);
            allTv.setVisibility(View.GONE);
        } else {
            upTv.setText("+" + up + "%");
            allTv.setText("= " + goldcount);
            upTv.setVisibility(View.VISIBLE);
            allTv.setVisibility(View.VISIBLE);
        }

        numTv.setText("x" + num);
        iconIv.setImageResource(ingconRs);
        priceTv.setText("价格：RMB  " + price);

        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setContentView(view);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });


        // One IWXAPI instance is created and registered per popup, and captured by the WeChat
        // click handler for the availability checks and sendReq.
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(activity, null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");

        weixinpayTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!msgApi.isWXAppInstalled()) {
                    Toast.makeText(context, "没有安装微信", Toast.LENGTH_SHORT)
                            .show();
                }

                if (!msgApi.isWXAppSupportAPI()) {
                    Toast.makeText(context, "当前版本不支持微信支付", Toast.LENGTH_SHORT)
                            .show();
                }
                // Creates an order on the server. The signature covers only time and userId, while
                // subject, body and total_fee carry the item name, details and price string.
                RequestParams params = new RequestParams("http://api.pockitidol.example/index.php?m=pay&c=notify&o=order");
                params.addBodyParameter("userid", MyApplication.getCurrentUser().getUserid());
                long time = System.currentTimeMillis() / 1000;
                params.addBodyParameter("time", time + "");
                params.addBodyParameter("sign", GetSignUtils.getSign(time, MyApplication.getCurrentUser().getUserid()));
                params.addBodyParameter("subject", name);
                params.addBodyParameter("body", details);
                params.addBodyParameter("total_fee", price);

                HttpEvent.onLoadFinish(params, new HttpCallBack() {
                    @Override
                    public void success(JSONObject result) throws JSONException {

                        //设置支付成功信息
                        WXPayEntryActivity.setIcon(R.mipmap.coin);
                        // The icon, amount, price and currency are stored through static setters
                        // on WXPayEntryActivity before the pay request is sent, so that class has
                        // them when the payment result arrives.
                        WXPayEntryActivity.setNum(goldcount);
                        WXPayEntryActivity.setPrice(price);
                        WXPayEntryActivity.setType("RMB");

                        // The "data" object must be present; getJSONObject throws JSONException if
                        // it is missing. It is converted back to a string so Gson can map it onto
                        // WEPAYBean.
                        JSONObject jsonObjectT = result.getJSONObject("data");
                        Gson gson = new Gson();
                        WEPAYBean dataBeanT = gson.fromJson(jsonObjectT.toString(), WEPAYBean.class);
                        // The PayReq fields are copied one-to-one from the server's order
                        // response. packageValue is the fixed "Sign=WXPay" string, and the numeric
                        // timestamp is turned into a String.
                        PayReq req = new PayReq();
                        req.appId = dataBeanT.getAppid();
                        req.partnerId = dataBeanT.getPartnerid();
                        req.prepayId = dataBeanT.getPrepayid();
                        req.packageValue = "Sign=WXPay";
                        req.nonceStr = dataBeanT.getNoncestr();
                        req.timeStamp = dataBeanT.getTimestamp() + "";
                        req.sign = dataBeanT.getSign();

                        // Hands the request to the WeChat app and then closes the chooser, which
                        // restores the window alpha.
                        msgApi.sendReq(req);
                        popupWindow.dismiss();
                    }
                });
            }
        });

        zhifubaypayTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Alipay uses the same currency label, name, credited amount, details and price as
                // the WeChat path, and the popup closes right after the call.
                pay.pay("RMB", name, goldcount, details, price);
                popupWindow.dismiss();
            }
        });
        return popupWindow;
    }

    /**
     * Prompt shown when the user lacks resources. It offers buying gold in the store and, if the
     * user has gold, converting gold into likes. resoureLayoutId is the caller's layout, inflated
     * only to anchor the result hint.
     */
    public static PopupWindow getStorePopup(final Context context, final int resoureLayoutId) {
        //点赞列表
        final Long time = System.currentTimeMillis() / 1000;
        // The like price-list request is built up front but sent only when the user's gold is not
        // "0".
        RequestParams zanParams = new RequestParams("http://api.pockitidol.example/index.php?m=shop&c=api&o=admirelist");
        zanParams.addBodyParameter("time", time + "");
        zanParams.addBodyParameter("sign", GetSignUtils.getSign(time));

        final Activity activity = (Activity) context;
        View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_jump_store, null);

        final TextView zanGoldNumTv = (TextView) view.findViewById(R.id.tv_buy_zan_gold);
        final TextView zanNumTv = (TextView) view.findViewById(R.id.tv_buy_zan_zan);
        TextView goldNumTv = (TextView) view.findViewById(R.id.tv_popupwindow_jump_have_gold);
        Button zanBtn = (Button) view.findViewById(R.id.btn_jump_store_buy_zan);
        Button goldBtn = (Button) view.findViewById(R.id.btn_jump_store_buy_gold);
        LinearLayout goldLl = (LinearLayout) view.findViewById(R.id.ll_popupwindow_jump_gold_num);

        //有钱才能点赞
        goldNumTv.setText("持有数：" + MyApplication.getCurrentUser().getGold());
        goldNumTv.setVisibility(View.VISIBLE);
        goldLl.setVisibility(View.VISIBLE);
        zanBtn.setVisibility(View.VISIBLE);
        // The comparison is on the exact string "0". A balance such as "00" would still trigger
        // the request, and a null gold would throw here.
        if (!MyApplication.getCurrentUser().getGold().equals("0")) {
            HttpEvent.onLoadFinish(zanParams, new HttpCallBack() {
                @Override
                public void success(JSONObject result) {

                    String buyZanInfo = result.toString();
                    Gson gson = new Gson();
                    final BuyZanBean buyZanBean = gson.fromJson(buyZanInfo, BuyZanBean.class);
                    // Scans the returned list for the entry whose id is "5" and shows its gold
                    // cost and like count; if no entry matches, the labels keep their layout text.
                    for (int j = 0; j < buyZanBean.getData().size(); j++) {
                        if (buyZanBean.getData().get(j).getId().equals("5")) {
                            zanGoldNumTv.setText("x" + buyZanBean.getData().get(j).getGold());
                            zanNumTv.setText("x" + buyZanBean.getData().get(j).getAppreciate());
                        }
                    }
                }
            });
        } else {
            // With zero gold, the balance row and the buy-like button are hidden, leaving only the
            // store button.
            goldNumTv.setVisibility(View.GONE);
            goldLl.setVisibility(View.GONE);
            zanBtn.setVisibility(View.GONE);
        }

        final PopupWindow jumpPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // Opens the store without dismissing this popup, so it is still showing, with the window
        // dimmed, when the user returns.
        goldBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, StoreActivity.class);
                activity.startActivity(intent);
            }
        });

        zanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                jumpPopupWindow.dismiss();
                final Long time = System.currentTimeMillis() / 1000;
                final String userId = MyApplication.getCurrentUser().getUserid();
                // Uses the same id as the entry displayed from the price list, so the purchase
                // matches the shown cost.
                final String id = "5";

                RequestParams params = new RequestParams("http://api.pockitidol.example/index.php?m=shop&c=api&o=gac");
                params.addBodyParameter("time", time + "");
                params.addBodyParameter("userid", userId);
                params.addBodyParameter("id", id);
                params.addBodyParameter("sign", GetSignUtils.getSign(time, userId, id));
                HttpEvent.onLoadFinish(params, new HttpCallBack() {
                    @Override
                    public void success(JSONObject result) throws JSONException {
                        LogUtils.d("兑换点赞" + result.toString());
                        // getString("data") runs before the code check, so a response without
                        // "data" throws JSONException even when the code is not 1.
                        String data = result.getString("data");
                        int code = result.getInt("code");

                        // Code 1 updates the cached gold and shows the remaining balance; code
                        // 1902 shows the server message; any other code shows nothing.
                        if (code == 1) {
                            JSONObject jsonObject = new JSONObject(data);
                            mPopWindow = getPopup(activity, "兑换成功，您还剩余" + jsonObject.getString("gold") + "个金币");
                            MyApplication.getCurrentUser().setGold(jsonObject.getString("gold"));
                            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                            lp.alpha = 0.5f;
                            activity.getWindow().setAttributes(lp);
                            // The anchor is inflated from the layout id the caller passed; the
                            // hint popup is centered on screen.
                            View buyZan = LayoutInflater.from(activity).inflate(resoureLayoutId, null);
                            mPopWindow.showAtLocation(buyZan, Gravity.CENTER, 0, 0);
                        } else if (code == 1902) {
                            mPopWindow = getPopup(activity, result.getString("message"));
                            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                            lp.alpha = 0.5f;
                            activity.getWindow().setAttributes(lp);
                            View buyZan = LayoutInflater.from(activity).inflate(resoureLayoutId, null);
                            mPopWindow.showAtLocation(buyZan, Gravity.CENTER, 0, 0);
                        }

                    }
                });
            }
        });


        //设置PopupWindow
        jumpPopupWindow.setContentView(view);
        jumpPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        jumpPopupWindow.setFocusable(true);
        jumpPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });
        return jumpPopupWindow;
    }

    /**
     * 点赞的弹框
     */
    public static PopupWindow getZanPopup(final Context context, String zanText, String upPercent,
                                          final String id, final String price, final int allPrice, final String payType) {
        // Confirms a like purchase. zanText and upPercent fill the labels, and id, price, allPrice
        // and payType go into the purchase request and the result screen.
        final Activity activity = (Activity) context;
        View layout = LayoutInflater.from(context).inflate(R.layout.popupwindow_buy_zan, null);

        TextView zanNumtv = (TextView) layout.findViewById(R.id.tv_popupwindow_zan);
        TextView unTv = (TextView) layout.findViewById(R.id.tv_popupwindow_up);
        TextView cancelTv = (TextView) layout.findViewById(R.id.tv_popupwindow_cancel);
        TextView confirmTv = (TextView) layout.findViewById(R.id.tv_popupwindow_confirm);
        TextView allTv = (TextView) layout.findViewById(R.id.tv_popupwindow_all);
        final PopupWindow up = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        zanNumtv.setText(zanText);
        // An upPercent of exactly "0" hides the bonus and total labels. Otherwise, with upPercent
        // "10" and allPrice 55, they read "+10%" and "=55".
        if (upPercent.equals("0")) {
            unTv.setVisibility(View.GONE);
            allTv.setVisibility(View.GONE);
        } else {
            unTv.setText("+" + upPercent + "%");
            allTv.setText("=" + allPrice);
            unTv.setVisibility(View.VISIBLE);
            allTv.setVisibility(View.VISIBLE);
        }

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                up.dismiss();
            }
        });

        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first restores the window alpha before a result screen or hint popup
                // appears.
                up.dismiss();
                final Long time = System.currentTimeMillis() / 1000;
                final String userId = MyApplication.getCurrentUser().getUserid();

                RequestParams params = new RequestParams("http://api.pockitidol.example/index.php?m=shop&c=api&o=gac");
                params.addBodyParameter("time", time + "");
                params.addBodyParameter("userid", userId);
                // The item id comes from the caller, and it is included in the signature together
                // with time and userId.
                params.addBodyParameter("id", id);
                params.addBodyParameter("sign", GetSignUtils.getSign(time, userId, id));
                HttpEvent.onLoadFinish(params, new HttpCallBack() {
                    @Override
                    public void success(JSONObject result) throws JSONException {
                        LogUtils.d("兑换点赞" + result.toString());
                        String data = result.getString("data");
                        int code = result.getInt("code");
                        if (code == 1) {
                            JSONObject jsonObject = new JSONObject(data);
                            Intent intent = new Intent(activity, PayResultActivity.class);
                            intent.putExtra("icon", R.mipmap.love_pink_icon);
                            // payType picks which balance the response updates and which currency
                            // label PayResultActivity shows. "gold" and "voteticket" both update
                            // gold; "vouche" updates vouche. Any other value sets neither, and no
                            // "type" extra is added.
                            if (payType.equals("gold") || payType.equals("voteticket")) {
                                intent.putExtra("type", "金币");
                                MyApplication.getCurrentUser().setGold(jsonObject.getString("gold"));
                            } else if (payType.equals("vouche")) {
                                intent.putExtra("type", "应援券");
                                MyApplication.getCurrentUser().setVouche(jsonObject.getString("vouche"));
                            }
                            // Converting allPrice to a String and parsing it back gives the same
                            // int, for example 55 gives 55.
                            intent.putExtra("num", Integer.parseInt(allPrice + ""));
                            intent.putExtra("price", price);
                            activity.startActivity(intent);
                        } else if (code != 1005) {
                            mPopWindow = getPopup(activity, result.getString("message"));
                            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                            lp.alpha = 0.5f;
                            activity.getWindow().setAttributes(lp);
                            // The anchor is an inflated store power layout, used only to position
                            // the centered hint.
                            View buyPower = LayoutInflater.from(activity).inflate(R.layout.fragment_store_buy_power_layout, null);
                            mPopWindow.showAtLocation(buyPower, Gravity.CENTER, 0, 0);
                        }
                    }
                });
            }
        });

        up.setContentView(layout);
        up.setBackgroundDrawable(new BitmapDrawable());
        up.setFocusable(true);
        up.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });
        return up;
    }
}
