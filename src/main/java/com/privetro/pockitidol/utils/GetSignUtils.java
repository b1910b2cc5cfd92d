/*
 * Signs a request: the params, then the timestamp, joined by | with a fixed suffix, are
 * URL-encoded, uppercased, passed through MD5Utils.mmd5 and uppercased again. Param order changes
 * the result.
 */
package com.privetro.pockitidol.utils;

import java.net.URLEncoder;

public final class GetSignUtils {
    public static String getSign(long timeTemp, String... params) {
        String result = "";
        if (params != null) {
            for (String param : params) {
                result += param + "|";
            }
        }
        result += timeTemp + "|SIGN_SECRET_PLACEHOLDER";
        LogUtils.d("result:" + result);
        result = URLEncoder.encode(result).toUpperCase();
        result = MD5Utils.mmd5(result);
        result=result.toUpperCase();
        return result;
    }
}
