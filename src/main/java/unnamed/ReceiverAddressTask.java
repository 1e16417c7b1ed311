/*
 * Sends a receiver-address update for the order. If the server rejects it, the task clears the
 * chosen receiver on ConfirmOrderActivity and resets its label. Success changes nothing but the
 * progress dialog, which is cancelled on both outcomes.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.Toast;

import com.torvanix.tuan.R;
import com.torvanix.tuan.function.order.ConfirmOrderActivity;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 收货地址异步任务
 *
 */
public class ReceiverAddressTask extends AsyncTask<List<NameValuePair>, Void, String> {
	
	final ConfirmOrderActivity activity;
	
	public ReceiverAddressTask(ConfirmOrderActivity context) {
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
		handleReceiverResult(result);
	}

	protected void handleReceiverResult(String status) {
		if (!status.equals("ok")) {
			// The receiver is cleared and the label reset so the screen does not keep an address
			// the server refused. The toast then asks the user to choose again.
			ConfirmOrderActivity.setReceiver(activity, null);
			ConfirmOrderActivity.getReceiverView(activity).setText(activity.getString(R.string.buy_address_no_choose));
			ErrorMessageParser parser = new ErrorMessageParser();
	        AppUtils.showToast(activity, parser.parse(response.message) + "\n更新收货人数据失败，请重新选择收货人", Toast.LENGTH_SHORT);
		}
		activity.progressDialog.cancel();
	}	
}
