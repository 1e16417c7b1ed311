/*
 * Fetches the payment link for a recharge order in the background. For the "alipaymobile" pay type
 * it then starts RechargePayThread, which reads the package-visible response field. Any other pay
 * type does nothing further after success. A failure toasts the parsed message, and the loading
 * view is dismissed on both paths.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.Toast;

import com.torvanix.tuan.function.order.ConfirmRechargeOrderActivity;

import java.util.List;

import org.apache.http.NameValuePair;

public class RechargePaymentTask extends AsyncTask<List<NameValuePair>, Void, String> {
	
	final ConfirmRechargeOrderActivity activity;
	
	RechargePaymentTask(ConfirmRechargeOrderActivity activity) {
		this.activity = activity;
	}

	PayParams response;
	
	@Override
	protected String doInBackground(List<NameValuePair>... params) {
		List<NameValuePair> nvps = params.length > 0 ? params[0] : null;
        response = ApiClient.getInstance(activity).rechargeRequest(nvps);     
        return response.status;
	}
	
	@Override
	protected void onPostExecute(String result) {
		handlePaymentResult(result);
	}
	
	protected void handlePaymentResult(String status) {
		if (status.equals("ok")) {
			if ("alipaymobile".equals(ConfirmRechargeOrderActivity.getPayType(activity))) {
				new RechargePayThread(this).start();
    		}
		} else {
			ErrorMessageParser parser = new ErrorMessageParser();
			AppUtils.showToast(activity, parser.parse(response.message), Toast.LENGTH_SHORT);
		}
		activity.dismissLoading();
	}
}
