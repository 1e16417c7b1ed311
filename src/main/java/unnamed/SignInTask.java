/*
 * Sends the sign-in parameters in the background and keeps the ResultResponse. On "ok" the
 * response text is set on MyActivity's alertDialog and shown; otherwise the parsed error message
 * appears as a toast.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.Toast;

import com.torvanix.tuan.MyActivity;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 每日签到: the server's text is shown in the user centre's dialog.
 */
public class SignInTask extends AsyncTask<List<NameValuePair>, Void, String> {

	/**
	 * Set in doInBackground and read in onPostExecute.
	 */
	private ResultResponse response;

	final MyActivity activity;

	public SignInTask(MyActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(List<NameValuePair>... params) {
		response = ApiClient.getInstance(activity).signIn(params[0]);
		return response.status;
	}

	protected void onPostExecute(String status) {
		if (status.equals("ok")) {
			activity.alertDialog.setMessage(response.result);
			activity.alertDialog.show();
		} else {
			AppUtils.showToast(activity, new ErrorMessageParser().parse(response.message), Toast.LENGTH_SHORT);
		}
	}
}
