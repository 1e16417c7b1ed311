package unnamed;

import android.os.AsyncTask;
import android.widget.Toast;

import com.torvanix.tuan.function.order.ConfirmOrderActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 获取订单可用支付方式异步任务
 *
 */
public class LoadOrderTask extends AsyncTask<Void, Void, String> {
	
	final ConfirmOrderActivity activity;
	
    public LoadOrderTask(ConfirmOrderActivity context) {
		activity = context;
	}

	private CategoryListResponse response;
	
	@Override
	protected String doInBackground(Void... param) {
		// listall = 7 is sent as given; the recharge screen sends 4 to the same endpoint.
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();	    
		nvps.add(new BasicNameValuePair("listall", "7"));
		nvps.add(new BasicNameValuePair("product_id", ConfirmOrderActivity.getProduct(activity).id));
		nvps.add(new BasicNameValuePair("order", activity.order.orderId));
        response = ApiClient.getInstance(activity).fetchPaymentAll(nvps);     
        return response.status;
	}
	
	@Override
	protected void onPreExecute() {
		activity.progressDialog.setMessage("正在获取订单信息,请稍后...");
		activity.progressDialog.show();
	}
	
	@Override
	protected void onPostExecute(String result) {
		handleOrderResult(result);
	}

	protected void handleOrderResult(String status) {
		if (status.equals("ok") 
				&& response.page != null) {	
			ConfirmOrderActivity.setPayTypes(activity, response.page);

			// The "self" entry is found by equality on a new CategoryInfo, so this relies on
			// CategoryInfo.equals; its name is kept as the balance pay name before the entry is
			// removed from the list.
			int i = ConfirmOrderActivity.getPayTypes(activity).items.indexOf(new CategoryInfo("self"));
			if (i != -1) {
				ConfirmOrderActivity.setSelfPayName(activity, ConfirmOrderActivity.getPayTypes(activity).items.get(i).name);
			}
			ConfirmOrderActivity.getPayTypes(activity).items.remove(new CategoryInfo("self"));
			
			ConfirmOrderActivity.initPayTypes(activity);
     		     		     
        	if (ConfirmOrderActivity.getPayTypes(activity).items.size() > 0) {
        		ConfirmOrderActivity.showPayTypes(activity);
        	} else {
        		// With no pay types left there is nothing to pay with, so submitting is disabled.
        		activity.submitButton.setEnabled(false);
        	}
        	ConfirmOrderActivity.refreshPrice(activity);
		} else {
			ErrorMessageParser parser = new ErrorMessageParser();
	        AppUtils.showToast(activity, parser.parse(response.message), Toast.LENGTH_SHORT);
	        // The dialog is cancelled again after the branch; cancelling twice has no further
	        // effect.
	        activity.progressDialog.cancel();
		}
		activity.progressDialog.cancel();
	}	
}
