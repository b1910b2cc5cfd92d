/*
 * Receives a successful request's parsed JSON; failure is optional and does nothing by default.
 */
package com.privetro.pockitidol.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * http 请求回调接口
 */
public interface HttpCallBack {
	void success(JSONObject result) throws JSONException;

	/** 请求失败（无网络、错误状态）；默认不处理 */
	default void failure(Throwable ex) {
	}

}
