/*
 * Fetches an order's details in the background. On success it stores them on OrderDetailActivity,
 * shows them and reveals the root layout. The response is held in a field between doInBackground
 * and the result handler. Every branch cancels the loading dialog shown in onPreExecute. The
 * "server.netover" status gets a fixed string resource, while any other failure gets the parsed
 * server message.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.torvanix.tuan.R;
import com.torvanix.tuan.function.order.OrderDetailActivity;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 订单详细异步任务
 *
 */
public class LoadOrderDetailTask extends AsyncTask<List<NameValuePair>, Void, String> {
	
	final OrderDetailActivity activity;
	
	public LoadOrderDetailTask(OrderDetailActivity c) {
		activity = c;
	}
	
	private OrderDetailResponse response;

	@Override
	protected String doInBackground(List<NameValuePair>... params) {
		List<NameValuePair> nvps = params.length > 0 ? params[0] : null;
        response = ApiClient.getInstance(activity).fetchOrderDetail(nvps);     
        return response.status;
	}
	
	@Override
	protected void onPreExecute() {
		OrderDetailActivity.getLoadingDialog(activity).show();
	}
	
	@Override
	protected void onPostExecute(String result) {
		handleOrderDetailResult(result);
	}

	protected void handleOrderDetailResult(String status) {
		if (status.equals("ok")) {
			OrderDetailActivity.setOrderDetail(activity, response.order);
			OrderDetailActivity.showOrderDetail(activity);
			// The root layout is made visible only on success, so a failed load leaves its
			// visibility as it was.
			activity.findViewById(R.id.layout_root).setVisibility(View.VISIBLE);
			OrderDetailActivity.refreshOrderView(activity);
			OrderDetailActivity.getLoadingDialog(activity).cancel();
		} else if (status.equals("server.netover")) {
			AppUtils.showToastById(activity, R.string.error_netover, Toast.LENGTH_SHORT);
			OrderDetailActivity.getLoadingDialog(activity).cancel();
 		} else {
			ErrorMessageParser parser = new ErrorMessageParser();
	        AppUtils.showToast(activity, parser.parse(response.message), Toast.LENGTH_SHORT);
	        OrderDetailActivity.getLoadingDialog(activity).cancel();
		}
	}	
}
