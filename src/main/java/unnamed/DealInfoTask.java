/*
 * Fetches deal details for the order submission screen, asking the server for a fixed list of
 * fields. On success it stores the deal on the activity, shows the logged-in or logged-out view,
 * and refreshes the price and address views. Progress is shown before the request and hidden after
 * the result or on cancel.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.torvanix.tuan.function.order.SubmitOrderActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DealInfoTask extends AsyncTask<String, Void, String> {

	private DealResult response;
	
	private Context context;
	
	final SubmitOrderActivity activity;
	
	public DealInfoTask(SubmitOrderActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	protected String doInBackground(String... params) {
		// The request is made only when no deal is held yet. A new task starts with a null
		// response, so its first run always fetches.
		if (response == null || response.deal == null) {
			List<NameValuePair> qparams = new ArrayList<NameValuePair>();
			// The value is the comma-separated list of field names the server should return in the
			// deal.
			qparams.add(new BasicNameValuePair("rps-fields", "id,category,city,city_place_region,cuts,yungou,city_place_street,oncemin,oncemax,name,flag,"
					+ "price,nowprice,img,imgs,intro,cue,tags,begintime,overtime,time_remain,type,discount,sells_count,postcomment,succ_buyers,surplus,gdistance,"
					+ "favorite,time_remain,is_countdown,sellername,sellerphone,selleraddress,postcomment,weight,weightunit,entity"));
			// Without an argument no id parameter is sent.
			if (params.length > 0) {
				qparams.add(new BasicNameValuePair("id", params[0]));
			}
			response = ApiClient.getInstance(context).fetchDealDetail(qparams);
		}
		return response.status;
	}

	@Override
	protected void onPostExecute(String status) {
		handleResult(status);
	}

	protected void handleResult(String status) {				
		if(status.equals("ok")){
			SubmitOrderActivity.setDeal(activity, response.deal);
			// The view is chosen by whether ServiceHolder has an instance. The price and address
			// views are refreshed either way, after the deal has been set.
			if (!ServiceHolder.hasInstance(activity)) {
				SubmitOrderActivity.showLoggedOutView(activity);
			} else{
				SubmitOrderActivity.showLoggedInView(activity);
			}
			SubmitOrderActivity.updatePriceView(activity);
			SubmitOrderActivity.updateAddressView(activity);
		} else{
			// This branch has no separate "server.netover" case, so a network failure is also
			// shown through the error code parser.
			ErrorMessageParser parser = new ErrorMessageParser();
			AppUtils.showToast(context, parser.getMessage(response.errorCode), Toast.LENGTH_SHORT);
		}
		activity.hideProgress();
	}

	@Override
	protected void onPreExecute() {
		SubmitOrderActivity.showProgress(activity, "正在获取购买信息");
	}

	@Override
	protected void onCancelled() {
		activity.hideProgress();
	}
}
