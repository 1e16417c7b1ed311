/*
 * Completes a "self" or "cod" order. For "cod" it requests the cash-on-delivery payment; for any
 * other type it asks for the order's status. Both calls fill the same response field. Success
 * needs an "ok" status and an order in one of two trade states. A paid order opens the pay result
 * screen and finishes the activity; otherwise the parsed message is toasted.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.Toast;

import com.torvanix.tuan.function.order.ConfirmOrderActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SubmitDealOrderTask extends AsyncTask<Void, Void, String> {
	
	final ConfirmOrderActivity activity;
	
	SubmitDealOrderTask(ConfirmOrderActivity context) {
		activity = context;
	}
	
	private CodOrderResponse response;

	@Override
	protected String doInBackground(Void... params) {
		// The pay type is read from the activity here in the background and again in the result
		// handler, and the two branches rely on it not changing in between.
		if ("cod".equals(ConfirmOrderActivity.getPayType(activity))) {
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();	    
			nvps.add(new BasicNameValuePair("order", activity.order.orderId));
	        response = ApiClient.getInstance(activity).fetchPaymentCod(nvps);      
	        return response.status;
		}
		else {
	        response = ApiClient.getInstance(activity).getOrderStatus(activity.order.orderId);     
	        return response.status;
		}
	}
	
	@Override
	protected void onPostExecute(String result) {
		handleSubmitResult(result);
	}

	protected void handleSubmitResult(String status) {
		// Only these two trade states count as paid; a null order or status would throw here.
		if (status.equals("ok") && 
				(response.order.status.equals("TRADE_FINISHED") 
						|| response.order.status.equals("WAIT_SELLER_SEND_GOODS"))) {

			if ("cod".equals(ConfirmOrderActivity.getPayType(activity))) {
				// Cash on delivery passes 8 to openPayResult and leaves the local balance
				// unchanged; the balance path below passes 0.
				AppUtils.openPayResult(activity, activity.order, ConfirmOrderActivity.getProduct(activity), 8, null);
			}
			else {
		    	// The local balance is reduced by payMoney plus shipping. Example: balance 100,
		    	// pay 30, shipping 5 gives "65.0", because the result is stored through
		    	// doubleValue.
		    	BigDecimal balance = new BigDecimal(ServiceHolder.getInstance(activity).balance);
		    	BigDecimal cost = new BigDecimal(activity.order.payMoney).add(new BigDecimal(ConfirmOrderActivity.getShippingFee(activity)));
		    	ServiceHolder.getInstance(activity).balance = "" + balance.subtract(cost).doubleValue();
		    	// Saved right after the subtraction so the reduced balance persists in the stored
		    	// account.
		    	ApiClient.getInstance(activity).saveAccount(ServiceHolder.getInstance(activity));

				AppUtils.openPayResult(activity, activity.order, ConfirmOrderActivity.getProduct(activity), 0, null);
			}
			// The activity is finished once the result screen has been opened, and the dialog is
			// cancelled after that.
			activity.finish();
        	activity.progressDialog.cancel();
		} else {
			ErrorMessageParser parser = new ErrorMessageParser();
	        AppUtils.showToast(activity, parser.parse(response.message), Toast.LENGTH_SHORT);
	        activity.progressDialog.cancel();
		}
	}	
}
