/*
 * Loads the payment channels available for a recharge order and shows them on
 * ConfirmRechargeOrderActivity. doInBackground builds the request from the activity's order id,
 * keeps the response in a field and returns its status. The result handler then either stores and
 * shows the pay types or toasts the parsed error. The loading message shown in onPreExecute is
 * dismissed on every path.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.torvanix.tuan.R;
import com.torvanix.tuan.function.order.ConfirmRechargeOrderActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 获取可用支付渠道
 *
 */
public class LoadRechargeOrderTask extends AsyncTask<Void, Void, String> {
	
	final ConfirmRechargeOrderActivity activity;
	
    public LoadRechargeOrderTask(ConfirmRechargeOrderActivity context) {
		activity = context;
	}

	private CategoryListResponse response;
	
	@Override
	protected String doInBackground(Void... param) {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();	    
		nvps.add(new BasicNameValuePair("listall", "4"));
		nvps.add(new BasicNameValuePair("order", ConfirmRechargeOrderActivity.getOrder(activity).orderId));
        response = ApiClient.getInstance(activity).fetchPaymentAll(nvps);     
        return response.status;
	}
	
	@Override
	protected void onPreExecute() {
		ConfirmRechargeOrderActivity.showLoadingMessage(activity, "正在获取订单信息");
	}
	
	@Override
	protected void onPostExecute(String result) {
		handleRechargeOrderResult(result);
	}
	
	protected void handleRechargeOrderResult(String status) {
		// An "ok" status with a null page still takes the error branch and toasts the response
		// message.
		if (status.equals("ok") 
				&& response.page != null) {	
			ConfirmRechargeOrderActivity.setPayTypes(activity, response.page);
     		int size = ConfirmRechargeOrderActivity.getPayTypes(activity).items.size();
     		// An empty list shows the tips view instead of the pay types.
     		if (size > 0) {     		     		
            	ConfirmRechargeOrderActivity.showPayTypes(activity);
        	} else {
        		activity.findViewById(R.id.tips).setVisibility(View.VISIBLE);
        	}
		} else {
			ErrorMessageParser parser = new ErrorMessageParser();
	        AppUtils.showToast(activity, parser.parse(response.message), Toast.LENGTH_SHORT);
		}
		// Runs after either branch, so the loading message closes whether or not channels arrived.
		activity.dismissLoading();
	}	
}
