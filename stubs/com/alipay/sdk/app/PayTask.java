/*
 * Stand-in for the Alipay client SDK (com.alipay.sdk), which cannot be had here. Billing: nothing is
 * paid; every payment answers resultStatus 4000 (not paid), unless a test's own call to setAnswer
 * sets another resultStatus (9000 is paid).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static String answer = "4000";

    public PayTask(Activity activity) {
    }

    /** orderInfo: the order string the app's server has signed; returns resultStatus={..};result={..};memo={..} */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={" + answer + "};result={};memo={}";
    }

    /** For tests only: the resultStatus the next payments get. */
    public static void setAnswer(String resultStatus) {
        answer = resultStatus;
    }
}
