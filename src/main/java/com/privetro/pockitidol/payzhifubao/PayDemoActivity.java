/*
 * Runs an Alipay payment on behalf of a given Activity: the server is asked for a signed order
 * string, the SDK's PayTask pays it on a worker thread, and the result is handled back on the UI
 * thread. A result containing resultStatus={9000} opens PayResultActivity with the coin icon plus
 * the type, count and price given to pay. Any other result shows a failure toast. The Activity is
 * held for the whole flow and is used both by PayTask and for the UI steps.
 */
package com.privetro.pockitidol.payzhifubao;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.privetro.pockitidol.MyApplication;
import com.privetro.pockitidol.R;
import com.privetro.pockitidol.utils.Configs;
import com.privetro.pockitidol.utils.GetSignUtils;
import com.privetro.pockitidol.utils.HttpCallBack;
import com.privetro.pockitidol.utils.HttpEvent;
import com.privetro.pockitidol.utils.LogUtils;
import com.privetro.pockitidol.views.PayResultActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 支付宝支付: the server signs the order, the Alipay client pays it; not an Activity of its own, it works for the one given
 */
public class PayDemoActivity {
    private Activity activity;

    public PayDemoActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * type: the currency paid (RMB), subject/body: what is bought, num: how many, price: the amount
     */
    public void pay(final String type, String subject, final int num, String body, final String price) {
        // The request carries the current user's id, the time in epoch seconds, a signature over
        // that time and id, and the subject, body and total fee; getCurrentUser must return a user
        // here.
        RequestParams params = new RequestParams(Configs.URL_PAY_ZHIFU);
        params.addBodyParameter("userid", MyApplication.getCurrentUser().getUserid());
        long time = System.currentTimeMillis() / 1000;
        params.addBodyParameter("time", time + "");
        // Signed with the same time value sent above, so both must come from one reading of the
        // clock.
        params.addBodyParameter("sign", GetSignUtils.getSign(time, MyApplication.getCurrentUser().getUserid()));
        params.addBodyParameter("subject", subject);
        params.addBodyParameter("body", body);
        params.addBodyParameter("total_fee", price);
        HttpEvent.onLoadFinish(params, new HttpCallBack() {
            @Override
            public void success(JSONObject result) throws JSONException {
                // The data field goes to PayTask unchanged as the order info.
                final String orderInfo = result.getString("data");
                //支付宝的支付不能在主线程中调用
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // PayTask.pay blocks until the payment finishes, which is why it runs off
                        // the main thread; true asks the SDK to show its loading view.
                        final String payResult = new PayTask(activity).pay(orderInfo, true);
                        LogUtils.d("支付宝支付结果" + payResult);
                        // The toast and startActivity touch the UI, so they are posted back to the
                        // main thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The result is matched as text: only a string containing the 9000
                                // status opens the result screen, and every other status goes to
                                // the toast.
                                if (payResult.contains("resultStatus={9000}")) {
                                    Intent intent = new Intent(activity, PayResultActivity.class);
                                    intent.putExtra("icon", R.mipmap.coin);
                                    intent.putExtra("type", type);
                                    intent.putExtra("num", num);
                                    intent.putExtra("price", price);
                                    activity.startActivity(intent);
                                } else {
                                    Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                }).start();
            }
        });
    }
}
