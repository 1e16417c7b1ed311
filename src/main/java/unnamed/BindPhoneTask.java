/*
 * Runs the bind_phone request in the background with the list passed to execute; on the main
 * thread it then either shows the bound phone and closes the activity with RESULT_OK, or shows the
 * parsed server message.
 */
package unnamed;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.torvanix.tuan.R;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Binds the typed phone to the account; on success the screen closes with RESULT_OK.
 */
public class BindPhoneTask extends AsyncTask<List<NameValuePair>, Void, String> {

	private final Activity activity;
	/**
	 * Set in doInBackground and read in onPostExecute, which runs after it.
	 */
	private UserBindResponse response;

	public BindPhoneTask(Activity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(List<NameValuePair>... params) {
		// Only the first list passed to execute is sent.
		response = ApiClient.getInstance(activity).bindPhone(params[0]);
		return response.status;
	}

	@Override
	protected void onPostExecute(String status) {
		if ("ok".equals(status)) {
			AppUtils.showToast(activity, activity.getString(R.string.tel_bind_ok, response.userBind.phone), Toast.LENGTH_SHORT);
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		} else {
			// On failure the message, including the network-failure text set by ApiClient, goes
			// through ErrorMessageParser.parse.
			AppUtils.showToast(activity, new ErrorMessageParser().parse(response.message), Toast.LENGTH_SHORT);
		}
	}
}
