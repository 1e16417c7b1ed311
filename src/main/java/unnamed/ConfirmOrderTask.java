/*
 * Sends order confirmation parameters. On success it turns the activity's selected options into
 * AttrInfo entries and opens the confirmation screen with the order, the deal, those entries and
 * the login phone. On failure it shows a toast. Progress is hidden on both paths.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.torvanix.tuan.R;
import com.torvanix.tuan.function.order.ConfirmOrderActivity;
import com.torvanix.tuan.function.order.SubmitOrderActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class ConfirmOrderTask extends AsyncTask<List<NameValuePair>, Void, String>{

	private OrderDetailResponse response;
	
	final SubmitOrderActivity activity;
	
	public ConfirmOrderTask(SubmitOrderActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected String doInBackground(List<NameValuePair>... params) {
		List<NameValuePair> p = params.length>0?params[0]:null;
		response = ApiClient.getInstance(activity).confirmOrder(p);
		return response.status;
	}

	@Override
	protected void onPostExecute(String status) {
		handleResult(status);
	}

	protected void handleResult(String status) {				
		// Both conditions are needed: an "ok" status with a null order falls to the else branch
		// and shows the message parsed from the error code.
		if(status.equals("ok") && response.order!=null){
			List<AttrInfo> types = new ArrayList<AttrInfo>();
			// Each selected entry maps a DealKey to a chosen option. Options whose id is "-1" are
			// skipped, so they never reach the confirmation screen.
			for(DealKey dealKey : SubmitOrderActivity.getSelectedItems(activity).keySet()){
				if(SubmitOrderActivity.getSelectedItems(activity).get(dealKey).id.equals("-1")){
					continue;
				}
				AttrInfo t = new AttrInfo();
				// The name joins the key name and the option name with a slash, for example key
				// "Color" and option "Red" give "Color/Red".
				t.name = dealKey.name + "/" + SubmitOrderActivity.getSelectedItems(activity).get(dealKey).name;
				t.id = SubmitOrderActivity.getSelectedItems(activity).get(dealKey).id;
				// Per-unit options are scaled by the discount rate, for example price 10 at rate
				// 0.8 gives 8. Other options keep their listed price.
				if(SubmitOrderActivity.getSelectedItems(activity).get(dealKey).perUnit){
					t.price = SubmitOrderActivity.getSelectedItems(activity).get(dealKey).price*SubmitOrderActivity.getDiscountInfo(activity).getRate();
				} else{
					t.price = SubmitOrderActivity.getSelectedItems(activity).get(dealKey).price;
				}
				types.add(t);
			}
			Intent intent = new Intent(activity, ConfirmOrderActivity.class);
			intent.putExtra("com.torvanix.tuan.intent.extra.ORDER", response.order);
			intent.putExtra("com.torvanix.tuan.intent.extra.EXTRA_DEAL", SubmitOrderActivity.getDeal(activity));
			// The cast selects the Serializable putExtra overload. It holds because types was
			// created as an ArrayList.
			intent.putExtra("com.torvanix.tuan.intent.extra.TYPE", (ArrayList<AttrInfo>) types);
			intent.putExtra("com.torvanix.tuan.intent.extra.ARG1", SubmitOrderActivity.getLoginPhone(activity));
			activity.startActivity(intent);
		} else{
			if(status.equals("server.netover")){
				AppUtils.showToastById(activity, R.string.error_netover, Toast.LENGTH_SHORT);
			} else{
				ErrorMessageParser parser = new ErrorMessageParser();
				AppUtils.showToast(activity, parser.getMessage(response.errorCode), Toast.LENGTH_SHORT);
			}
		}
		activity.hideProgress();
	}
}
