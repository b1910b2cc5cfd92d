/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), which cannot be had here: a payment request, the
 * fields of the order the app's server has signed.
 */
package com.tencent.mm.sdk.modelpay;

public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
