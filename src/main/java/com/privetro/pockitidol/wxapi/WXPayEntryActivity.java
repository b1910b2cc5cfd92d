/*
 * Receives the WeChat payment result and turns it into an in-app outcome. Callers store the bought
 * item's icon, count, price and type in static fields before the order is sent. When WeChat
 * launches this activity, onCreate hands its intent to the WeChat API, which calls back onResp.
 * onResp broadcasts the raw response, then either opens the result screen with the stored values
 * or shows a failure toast, and finishes in both cases.
 */
package com.privetro.pockitidol.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.privetro.pockitidol.Event.PayResultEvent;
import com.privetro.pockitidol.views.PayResultActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付结果: WeChat starts this with the answer; what was bought is set before the order is sent
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * These fields are static because WeChat starts a new instance, so values set earlier must
     * outlive any instance. Each keeps its last value until its setter is called again.
     */
    private static int icon;
    private static int num;
    private static String price;
    private static String type;

    public static void setIcon(int icon) {
        WXPayEntryActivity.icon = icon;
    }

    public static void setNum(int num) {
        WXPayEntryActivity.num = num;
    }

    public static void setPrice(String price) {
        WXPayEntryActivity.price = price;
    }

    public static void setType(String type) {
        WXPayEntryActivity.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this);
    }

    @Override
    public void onResp(BaseResp resp) {
        // This post runs before the error check, so subscribers receive every response, including
        // failed and cancelled ones.
        EventBus.getDefault().post(new PayResultEvent(resp));
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            Intent intent = new Intent(this, PayResultActivity.class);
            intent.putExtra("icon", icon);
            intent.putExtra("type", type);
            intent.putExtra("num", num);
            intent.putExtra("price", price);
            startActivity(intent);
        } else {
            Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
        }
        // The activity shows nothing of its own; it only relays the answer, so it closes in both
        // branches.
        finish();
    }
}
