/*
 * Fetches the login state in the background. When the status is "ok" and an account is present, it
 * makes that account current through ServiceHolder and ApiClient.saveAccount. It then fills
 * MyActivity's balance line and count views before revealing them. Any other reply, including "ok"
 * without an account, shows the parsed message as a toast.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.Toast;

import com.torvanix.tuan.MyActivity;
import com.torvanix.tuan.R;

/**
 * Loads the account and its counts into the user centre.
 */
public class UserInfoTask extends AsyncTask<Void, Void, String> {

	private LoginResponse response;

	final MyActivity activity;

	public UserInfoTask(MyActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(Void... params) {
		response = ApiClient.getInstance(activity).fetchLoginState();
		return response.status;
	}

	protected void onPostExecute(String status) {
		if (status.equals("ok") && response.account != null) {
			ServiceHolder.setInstance(response.account);
			ApiClient.getInstance(activity).saveAccount(response.account);
			// The trimmed amount is formatted into account_balance, then passed again as the part
			// of that text to highlight.
			String money = AppUtils.trimTrailingZeros(response.account.balance);
			AppUtils.highlightText(activity, activity.balance,
					String.format(activity.getString(R.string.account_balance), money), money);
			activity.couponCount.setText(response.couponCount);
			activity.favoriteCount.setText(response.favoriteCount);
			activity.paidOrderCount.setText(response.paidOrderCount);
			activity.lotteryCount.setText(response.lotteryCount);
			MyActivity.showCountViewsFor(activity);
		} else {
			AppUtils.showToast(activity, new ErrorMessageParser().parse(response.message), Toast.LENGTH_SHORT);
		}
	}
}
