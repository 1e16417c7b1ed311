/*
 * Submits a recharge order. When the server accepts it and the pay type is "alipaymobile", the
 * task chains into RechargePaymentTask with the order id and a "raw" linker. The response is held
 * in a field so the failure branch can show its parsed message.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.Toast;

import com.torvanix.tuan.function.order.ConfirmRechargeOrderActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 提交充值订单异步任务
 *
 */
public class RechargeSubmitTask extends AsyncTask<List<NameValuePair>, Void, String> {
	
	final ConfirmRechargeOrderActivity activity;
	
	public RechargeSubmitTask(ConfirmRechargeOrderActivity context) {
		activity = context;
	}
	
	private BlankResponse response;

	@Override
	protected String doInBackground(List<NameValuePair>... params) {
		List<NameValuePair> nvps = params.length > 0 ? params[0] : null;		
        response = ApiClient.getInstance(activity).putRecharge(nvps);     
        return response.status;
	}
	
	@Override
	protected void onPostExecute(String result) {
		handleRechargeSubmitResult(result);
	}

	protected void handleRechargeSubmitResult(String status) {
		// On success with Alipay the loading view stays up because RechargePaymentTask dismisses it
		// later; any other pay type dismisses it here.
		if (status.equals("ok")) {
			if (ConfirmRechargeOrderActivity.getPayType(activity) != null && "alipaymobile".equals(ConfirmRechargeOrderActivity.getPayType(activity))) {
				List<NameValuePair> nvps = new ArrayList<NameValuePair>();
				nvps.add(new BasicNameValuePair("order", ConfirmRechargeOrderActivity.getOrder(activity).orderId));
				nvps.add(new BasicNameValuePair("linker", "raw"));
				// The chained task is started from onPostExecute on the UI thread, where AsyncTask
				// requires execute to be called.
				new RechargePaymentTask(activity).execute(nvps);
			} else {
				activity.dismissLoading();
			}
		} else {
			ErrorMessageParser parser = new ErrorMessageParser();
	        AppUtils.showToast(activity, parser.parse(response.message), Toast.LENGTH_SHORT);
	        // Failure dismisses the loading view here because no chained task is started to do it.
	        activity.dismissLoading();
		}
	}	
}
