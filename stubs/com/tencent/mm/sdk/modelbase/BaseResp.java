/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), which cannot be had here: the answer to a request
 * (for a payment, errCode 0 is paid).
 */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
    }

    public int errCode;
    public String errStr;
}
