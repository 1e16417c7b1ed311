/*
 * Fetches the login state. When the server answers "ok" with an account, it stores the account
 * through ApiClient and ServiceHolder, broadcasts a login-ok action, validates the order, notifies
 * the activity, and starts a DealInfoTask for the current deal. PreSubmitTask starts this task
 * after a successful quick sign-in.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.torvanix.tuan.function.order.SubmitOrderActivity;

public class LoginAndSubmitTask extends AsyncTask<Void, Void, String> {

	private LoginResponse response;
	
	final SubmitOrderActivity activity;
	
	LoginAndSubmitTask(SubmitOrderActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected String doInBackground(Void... params) {
		response = ApiClient.getInstance(activity).fetchLoginState();
		return response.status;
	}

	protected void onPostExecute(String status) {
		handleResult(status);
	}

	protected void handleResult(String status) {
		// An "ok" status without an account goes to the error branch.
		if(status.equals("ok") && response.account !=null){
			ApiClient.getInstance(activity).saveAccount(response.account);
			ServiceHolder.setInstance(response.account);
			Intent intent = new Intent("com.torvanix.tuan.action.ACTION_LOGIN_OK");
			activity.sendBroadcast(intent);
			SubmitOrderActivity.validateOrder(activity);
			SubmitOrderActivity.onLoginSuccess(activity);
			// The deal reload starts after the account is stored, so its login check in
			// handleResult runs against the stored account.
			new DealInfoTask(activity, activity).execute(SubmitOrderActivity.getDeal(activity).id);
		} else{
			ErrorMessageParser parser = new ErrorMessageParser();
			AppUtils.showToast(activity, parser.getMessage(response.errorCode), Toast.LENGTH_SHORT);
		}
		activity.hideProgress();
	}
}
