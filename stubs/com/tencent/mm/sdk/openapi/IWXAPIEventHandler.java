/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), which cannot be had here: the app's
 * wxapi.WXPayEntryActivity gets the payment's answer here.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onResp(BaseResp resp);
}
