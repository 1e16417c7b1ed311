// Stand-in for the UnionPay SDK's UPPayAssistEx: starts the given pay screen for result 10.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {

    public static int startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
            String orderInfo, String mode) {
        activity.startActivityForResult(new Intent(activity, payActivity), 10);
        return 0;
    }
}
