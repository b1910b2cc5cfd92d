package com.privetro.pockitidol.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * http 请求回调接口
 */
public interface HttpCallBack {
	void success(JSONObject result) throws JSONException;

}
