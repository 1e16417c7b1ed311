/*
 * Listens for the WeChat pay-result broadcast on ConfirmOrderActivity. When its code extra is 0,
 * it opens the pay result screen for the order with code 9. A missing extra reads as -1 and, like
 * any nonzero code, does nothing.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torvanix.tuan.function.order.ConfirmOrderActivity;

public class WxPayResultReceiver extends BroadcastReceiver {
	
	final ConfirmOrderActivity activity;
	
	public WxPayResultReceiver(ConfirmOrderActivity context) {
		this.activity = context;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.torvanix.tuan.action.ACTION_WXPAY_RESULT")) {
			int errCode = intent.getIntExtra("com.torvanix.tuan.intent.extra.CODE", -1);
			if (errCode == 0) {
				AppUtils.openPayResult(activity, activity.order, ConfirmOrderActivity.getProduct(activity), 9, null);
			}
		}
	}
}
