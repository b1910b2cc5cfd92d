/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), which cannot be had here: the link to the WeChat
 * client that pays (see WXAPIFactory).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    /** The answer comes to the app's wxapi.WXPayEntryActivity. */
    boolean sendReq(PayReq req);

    /** In WXPayEntryActivity: hands the answer the activity was started with to the handler. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
