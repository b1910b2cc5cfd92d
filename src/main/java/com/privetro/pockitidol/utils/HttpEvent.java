/*
 * Posts params through xUtils and passes the response body, parsed as a JSONObject, to
 * HttpCallBack.success; request errors are logged and passed to failure.
 */
package com.privetro.pockitidol.utils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HttpEvent {
	public static void onLoadFinish(RequestParams params, final HttpCallBack callBack) {
		x.http().post(params, new Callback.CacheCallback<String>() {

			@Override
			public void onSuccess(String result) {
				// A JSONException, whether from parsing or thrown by success itself, is only
				// printed here; failure is not called for it.
				try {
					LogUtils.d(result);
					callBack.success(new JSONObject(result));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				LogUtils.d("error "+ex.getMessage());
				callBack.failure(ex);

			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}

			@Override
			public boolean onCache(String result) {
				return false;
			}
		});
	}
}
