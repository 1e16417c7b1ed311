/*
 * Sends a pay request for the order on ConfirmOrderActivity. Once the server accepts it, the task
 * starts the follow-up task that matches the chosen pay type. Gateway-style types share
 * PaymentTask. "self" and "cod" go to SubmitDealOrderTask. "kuaibillmobile" and "yeepay" each have
 * their own task. A type that matches no branch starts nothing. The response is kept in a field so
 * the failure branch can show its parsed message. On failure the progress dialog is cancelled
 * here; on success this task leaves it open.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.Toast;

import com.torvanix.tuan.function.order.ConfirmOrderActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PayChannelTask extends AsyncTask<List<NameValuePair>, Void, String> {
	
	final ConfirmOrderActivity activity;
	
	public PayChannelTask(ConfirmOrderActivity context) {
		activity = context;
	}
	
	private BlankResponse response;

	@Override
	protected String doInBackground(List<NameValuePair>... params) {
		List<NameValuePair> nvps = params.length > 0 ? params[0] : null;		
        response = ApiClient.getInstance(activity).payRequest(nvps);     
        return response.status;
	}
	
	@Override
	protected void onPostExecute(String result) {
		handleChannelResult(result);
	}

	protected void handleChannelResult(String status) {
		if (status.equals("ok")) {
			if (ConfirmOrderActivity.getPayType(activity) != null && "alipaymobile".equals(ConfirmOrderActivity.getPayType(activity)) 
					|| "unionpaymobile".equals(ConfirmOrderActivity.getPayType(activity)) || "lianlianpay".equals(ConfirmOrderActivity.getPayType(activity))
					|| "allinpay".equals(ConfirmOrderActivity.getPayType(activity)) || "alipaymobile2".equals(ConfirmOrderActivity.getPayType(activity))
					|| "tenpaywap".equals(ConfirmOrderActivity.getPayType(activity)) || "wxapppay".equals(ConfirmOrderActivity.getPayType(activity))) {
				List<NameValuePair> nvps = new ArrayList<NameValuePair>();
				nvps.add(new BasicNameValuePair("order", activity.order.orderId));
				// These types send "linker" as "raw" along with the order id, while the "icbc"
				// branch below sends the order id alone to the same PaymentTask.
				nvps.add(new BasicNameValuePair("linker", "raw"));
				new PaymentTask(activity).execute(nvps);
			} else if (ConfirmOrderActivity.getPayType(activity) != null && "self".equals(ConfirmOrderActivity.getPayType(activity))||"cod".equals(ConfirmOrderActivity.getPayType(activity))) {
				// SubmitDealOrderTask itself chooses between the cash-on-delivery call and an
				// order-status check by reading the pay type again.
				new SubmitDealOrderTask(activity).execute();
			} else if ("kuaibillmobile".equals(ConfirmOrderActivity.getPayType(activity))) {
				List<NameValuePair> nvps = new ArrayList<NameValuePair>();
				nvps.add(new BasicNameValuePair("order", activity.order.orderId));
				// This task is given the submit button and the order id directly, besides the
				// request list.
				new KuaiBillPayTask(activity, activity.submitButton, activity.order.orderId).execute(nvps);
			} else if ("yeepay".equals(ConfirmOrderActivity.getPayType(activity))) {
				List<NameValuePair> nvps = new ArrayList<NameValuePair>();
				nvps.add(new BasicNameValuePair("order", activity.order.orderId));
				// The selected site is sent to the server and also picks the dialog title: exactly
				// "mobile_debit" gets the first title, and any other value gets the second.
				nvps.add(new BasicNameValuePair("site", ConfirmOrderActivity.getSelectedSite(activity)));
				String title = ConfirmOrderActivity.getSelectedSite(activity).equals("mobile_debit") ? 
						"易宝储蓄卡支付" : "易宝信用卡支付";
				new YeePayTask(activity, title).execute(nvps);
			} else if ("icbc".equals(ConfirmOrderActivity.getPayType(activity))) {
				List<NameValuePair> nvps = new ArrayList<NameValuePair>();
				nvps.add(new BasicNameValuePair("order", activity.order.orderId));
				new PaymentTask(activity).execute(nvps);
			}
		} else {
			ErrorMessageParser parser = new ErrorMessageParser();
	        AppUtils.showToast(activity, parser.parse(response.message), Toast.LENGTH_SHORT);
	        activity.progressDialog.cancel();
		}
	}	
}
