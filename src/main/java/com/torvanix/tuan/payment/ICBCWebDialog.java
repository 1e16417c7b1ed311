/*
 * Opens the ICBC payment page in the base web screen and supplies the ICBC title when the caller
 * gave none.
 */
package com.torvanix.tuan.payment;

import android.os.Bundle;

import com.torvanix.tuan.GeneralWebView;
import com.torvanix.tuan.R;

/**
 * 工商银行网页支付
 */
public class ICBCWebDialog extends GeneralWebView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A title passed by the caller is kept. The default is put in before super.onCreate so
        // that the base screen reads it.
        if (!getIntent().hasExtra("com.torvanix.tuan.intent.extra.EXTRA_TITLE")) {
            getIntent().putExtra("com.torvanix.tuan.intent.extra.EXTRA_TITLE", getString(R.string.pay_icbc_title));
        }
        super.onCreate(savedInstanceState);
    }
}
