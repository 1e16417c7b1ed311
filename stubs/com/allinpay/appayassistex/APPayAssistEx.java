// Stand-in for the Allinpay SDK's APPayAssistEx: no Allinpay here, so no payment is started and none is reported.
package com.allinpay.appayassistex;

import android.app.Activity;

public class APPayAssistEx {

    /**
     * Starts no Allinpay payment and returns 0 for any input.
     */
    public static int startPay(Activity activity, String payData, String mode) {
        return 0;
    }
}
