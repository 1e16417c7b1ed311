/*
 * Asks the server to send a code for one deal in the background, then on the UI thread opens the
 * prize result screen or shows an error toast. The first execute argument is the deal id. The
 * response is kept in a field so the UI-thread handler can read the result fields and error code,
 * although doInBackground returns only the status. The activity's progress is hidden after every
 * handled result and on cancel.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.torvanix.tuan.R;
import com.torvanix.tuan.function.order.SubmitOrderActivity;

/**
 * Asks the server to send a code for a deal and shows the prize result that comes back.
 */
public class CodeSendTask extends AsyncTask<String, Void, String>{

	/**
	 * Written by doInBackground on the worker thread and read by handleResult; AsyncTask runs
	 * doInBackground to completion before onPostExecute.
	 */
	private LotteryResponse response;
	
	private Context context;
	
	final SubmitOrderActivity activity;
	
	public CodeSendTask(SubmitOrderActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	protected String doInBackground(String... param) {
		// With no argument, the request is sent with a null deal id.
		String dealId = param.length>0?param[0]:null;
		response = ApiClient.getInstance(context).sendCode(dealId);
		return response.status;
	}

	@Override
	protected void onPostExecute(String status) {
		handleResult(status);
	}

	@Override
	protected void onPreExecute() {
		SubmitOrderActivity.startCountdown(activity);
	}

	protected void handleResult(String status) {
		if(status.equals("ok")){
			AppUtils.openPrizeResult(context, response.result.result, response.result.flag, response.result.prizeNumber, 2);
		} else{
			// Only "server.netover" gets the fixed network string; any other failure status is
			// turned into text from the response's error code.
			if(status.equals("server.netover")){
				AppUtils.showToastById(context, R.string.error_netover, Toast.LENGTH_SHORT);
			} else{
				ErrorMessageParser parser = new ErrorMessageParser();
				AppUtils.showToast(activity, parser.getMessage(response.errorCode), Toast.LENGTH_SHORT);
			}
		}
		activity.hideProgress();
	}

	@Override
	protected void onCancelled() {
		activity.hideProgress();
	}
}
