/*
 * Fetches the payment gateway parameters for an order and hands them to the channel that matches
 * the activity's pay type. The result is kept in the package-visible field result, which PayThread
 * reads for its link text. For that reason the thread is started only from the result handler,
 * after the background step has filled the field. Link-based channels receive result.linkerText,
 * while the WeChat branch copies the signed fields into a PayReq. Every path ends by cancelling
 * the activity's progress dialog.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.allinpay.appayassistex.APPayAssistEx;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;
import com.torvanix.tuan.function.order.ConfirmOrderActivity;
import com.torvanix.tuan.payment.ICBCWebDialog;
import com.torvanix.tuan.payment.YeePayWebDialog;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 支付网关异步任务
 *
 */
public class PaymentTask extends AsyncTask<List<NameValuePair>, Void, String> {
	
	final ConfirmOrderActivity activity;
	
	PaymentTask(ConfirmOrderActivity context) {
		activity = context;
	}

	PayParams result;
	
	@Override
	protected String doInBackground(List<NameValuePair>... params) {
		List<NameValuePair> nvps = params.length > 0 ? params[0] : null;
        result = ApiClient.getInstance(activity).fetchPaymentGateway(nvps);     
        return result.status;
	}
	
	@Override
	protected void onPostExecute(String result) {
		handlePayResult(result);
	}

	protected void handlePayResult(String status) {
		if (status.equals("ok")) {
			
			if ("alipaymobile".equals(ConfirmOrderActivity.getPayType(activity)) || 
					"alipaymobile2".equals(ConfirmOrderActivity.getPayType(activity))) {
    			// Both Alipay types run on PayThread instead of this UI-thread handler, and the
    			// status comes back through the activity's handler.
    			new PayThread(this).start();
        	} else if ("unionpaymobile".equals(ConfirmOrderActivity.getPayType(activity))) {
        		String mode = "01";
        		UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null, result.linkerText, mode);	
        	} else if ("lianlianpay".equals(ConfirmOrderActivity.getPayType(activity))) {
        		new LianLianPayTask().pay(result.linkerText, ConfirmOrderActivity.getLianLianUserId(activity), 1, activity, false);
        	} else if ("icbc".equals(ConfirmOrderActivity.getPayType(activity))) {
        		Intent intent = new Intent(activity, ICBCWebDialog.class);
        		intent.putExtra("com.torvanix.tuan.intent.extra.EXTRA_URL", result.linkerText);
        		// Both web dialog branches pass the link as the URL extra and start with request
        		// code 0.
        		activity.startActivityForResult(intent, 0);
        	} else if ("allinpay".equals(ConfirmOrderActivity.getPayType(activity))) {
        		APPayAssistEx.startPay(activity, result.linkerText, "01");
        	} else if ("tenpaywap".equals(ConfirmOrderActivity.getPayType(activity))) {
        		Intent intent = new Intent(activity, YeePayWebDialog.class);
        		intent.putExtra("com.torvanix.tuan.intent.extra.EXTRA_URL", result.linkerText);
        		intent.putExtra("com.torvanix.tuan.intent.extra.EXTRA_TITLE", "财付通支付");
        		activity.startActivityForResult(intent, 0);
        	} else if ("wxapppay".equals(ConfirmOrderActivity.getPayType(activity))) {
        		// The fields are copied one for one from the gateway response; packageName is the
        		// one that changes its name, going to packageValue.
        		final PayReq req = new PayReq();
        		req.appId = result.appId;
        		req.partnerId = result.partnerId;
        		req.prepayId = result.prepayId;
                req.packageValue = result.packageName;
        		req.nonceStr = result.nonceStr;
        		req.timeStamp = result.timestamp;
        		req.sign = result.sign; 
        		activity.wxApi.sendReq(req);
        	}
		} else {
			ErrorMessageParser parser = new ErrorMessageParser();
	        AppUtils.showToast(activity, parser.parse(result.message), Toast.LENGTH_SHORT);
		}
		// Cancelled even right after PayThread starts, so the dialog closes before the Alipay call
		// has returned.
		activity.progressDialog.cancel();
	}	
}
