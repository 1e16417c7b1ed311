// Stand-in for the UnionPay SDK's pay screen: no UnionPay here, it answers pay_result "cancel" unless a test sets answer.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

    public static String answer = "cancel";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Answers and finishes at once, where UnionPay's screen waits for the user.
        setResult(RESULT_OK, new Intent().putExtra("pay_result", answer));
        finish();
    }
}
