/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), which cannot be had here. Billing: the stand-in
 * client pays nothing; every payment answers unpaid (errCode ERR_COMM) to the app's
 * wxapi.WXPayEntryActivity, unless a test's own call to setPayAnswer sets another answer.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

    private static final String ERR_CODE = "_wxapi_baseresp_errcode";
    private static int payAnswer = BaseResp.ErrCode.ERR_COMM;

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return true;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return true;
            }

            @Override
            public boolean sendReq(PayReq req) {
                context.startActivity(new Intent()
                        .setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
                        .putExtra(ERR_CODE, payAnswer)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (!intent.hasExtra(ERR_CODE)) {
                    return false;
                }
                BaseResp resp = new BaseResp();
                resp.errCode = intent.getIntExtra(ERR_CODE, BaseResp.ErrCode.ERR_COMM);
                resp.errStr = resp.errCode == BaseResp.ErrCode.ERR_OK ? null : "unpaid";
                handler.onResp(resp);
                return true;
            }
        };
    }

    /** For tests only: the answer the next payments get. */
    public static void setPayAnswer(int errCode) {
        payAnswer = errCode;
    }
}
