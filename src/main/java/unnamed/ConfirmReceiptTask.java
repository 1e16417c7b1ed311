/*
 * Sends a trade-confirmation request off the UI thread and reports the outcome on
 * OrderDetailActivity. onPreExecute shows a loading message. doInBackground stores the response in
 * a field and returns its status. The result handler reads that field for the error text, so it
 * relies on the background step having set it.
 */
package unnamed;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.torvanix.tuan.function.order.OrderDetailActivity;

import java.util.List;

import org.apache.http.NameValuePair;

public class ConfirmReceiptTask extends AsyncTask<List<NameValuePair>, Void, String> {
	
	final OrderDetailActivity activity;
	
	public ConfirmReceiptTask(OrderDetailActivity context) {
		activity = context;
	}
	
	private ResultResponse response;

	@Override
	protected String doInBackground(List<NameValuePair>... params) {
		List<NameValuePair> nvps = params.length > 0 ? params[0] : null;		
        response = ApiClient.getInstance(activity).confirmTrade(nvps);     
        return response.status;
	}
	
	@Override
	protected void onCancelled() {
		activity.dismissLoading();
	}
	
	@Override
	protected void onPreExecute() {
		OrderDetailActivity.showLoadingMessage(activity, "正在处理订单...");
		super.onPreExecute();
	}
	
	@Override
	protected void onPostExecute(String result) {
		handleConfirmResult(result);
	}

	protected void handleConfirmResult(String status) {
		OrderDetailActivity.getLoadingDialog(activity).cancel();
		if (status.equals("ok")) {
			AppUtils.showMessage(activity, "确认成功");
			OrderDetailActivity.getConfirmView(activity).setVisibility(View.GONE);
			// The activity's own intent is returned with RESULT_OK, so the screen that started it
			// receives a success result.
			activity.setResult(Activity.RESULT_OK, activity.getIntent());
		} else {
			ErrorMessageParser parser = new ErrorMessageParser();
	        AppUtils.showToast(activity, parser.parse(response.message), Toast.LENGTH_SHORT);
		}
		// Runs after both branches, following the loading dialog cancel at the top.
		activity.dismissLoading();
	}	
}
