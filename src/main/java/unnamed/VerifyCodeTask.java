/*
 * Requests a verification code with the given parameters while showing progress. On "ok" it marks
 * the code as sent, disables sending, shows a long toast and sends an empty message 0 to the
 * activity's timer handler. A network failure shows a short toast. Other failures appear in the
 * activity's error dialog.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.torvanix.tuan.R;
import com.torvanix.tuan.function.order.SubmitOrderActivity;

import java.util.List;

import org.apache.http.NameValuePair;

public class VerifyCodeTask extends AsyncTask<List<NameValuePair>, Void, String>{

	private ResultResponse response;
	
	private Context context;
	
	final SubmitOrderActivity activity;
	
	public VerifyCodeTask(SubmitOrderActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	protected String doInBackground(List<NameValuePair>... params) {
		List<NameValuePair> p = params!=null?params[0]:null;
		response = ApiClient.getInstance(context).sendVerifyCode(p);
		return response.status;
	}
	
	@Override
	protected void onPostExecute(String status) {
		handleResult(status);
	}

	protected void handleResult(String status) {
		// Progress is hidden before any toast or dialog, on every path.
		activity.hideProgress();
		if(status.equals("ok")){
			SubmitOrderActivity.setCodeSent(activity, true);
			SubmitOrderActivity.setSendEnabled(activity, false);
			AppUtils.showToastById(context, R.string.pay_check_msg, Toast.LENGTH_LONG);
			SubmitOrderActivity.getTimerHandler(activity).sendEmptyMessage(0);
		} else if(status.equals("server.netover")){
			AppUtils.showToastById(context, R.string.error_netover, Toast.LENGTH_SHORT);
		} else{
			ErrorMessageParser parser = new ErrorMessageParser();
			// The error dialog is shared with the activity, so its title and message are set again
			// before each show.
			SubmitOrderActivity.getErrorDialog(activity).setTitle("获取验证码失败");
			SubmitOrderActivity.getErrorDialog(activity).setMessage(parser.getMessage(response.errorCode));
			SubmitOrderActivity.getErrorDialog(activity).show();
		}
	}

	@Override
	protected void onPreExecute() {
		SubmitOrderActivity.showProgress(activity, activity.getString(R.string.phonebinder_verify));
		super.onPreExecute();
	}

	@Override
	protected void onCancelled() {
		activity.hideProgress();
		super.onCancelled();
	}
}
