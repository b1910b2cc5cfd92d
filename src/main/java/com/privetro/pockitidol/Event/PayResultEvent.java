/*
 * Wraps a WeChat SDK BaseResp so the payment response can be passed along as one event object.
 */
package com.privetro.pockitidol.Event;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * 微信支付结果返回
 */

public class PayResultEvent {


    private BaseResp resp;

    public PayResultEvent(BaseResp resp) {
        this.resp = resp;
    }

    public BaseResp getResp() {
        return resp;
    }


}
