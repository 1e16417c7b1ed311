// Stand-in for the WeChat SDK's WXAPIFactory (and the app's WXPayEntryActivity): sendReq broadcasts
// ACTION_WXPAY_RESULT with CODE answer, which is -2 (user cancelled) unless a test sets it.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

    public static int answer = -2;

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            // This broadcasts the result at once instead of opening WeChat.
            public boolean sendReq(PayReq req) {
                Intent intent = new Intent("com.torvanix.tuan.action.ACTION_WXPAY_RESULT");
                intent.putExtra("com.torvanix.tuan.intent.extra.CODE", answer);
                context.sendBroadcast(intent);
                return true;
            }
        };
    }
}
