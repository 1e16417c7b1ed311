// Stand-in for the Alipay SDK's PayTask: no Alipay app here, so pay() answers "cancelled" unless a test sets answer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public static String answer = "resultStatus={6001};memo={用户取消};result={}";

    public PayTask(Activity activity) {
    }

    /**
     * orderInfo is ignored and answer comes back at once, where Alipay's PayTask runs a payment.
     */
    public String pay(String orderInfo) {
        return answer;
    }
}
