/*
 * Sends a favorite_add request in the background and, on success, writes the returned result into
 * the activity's favourite count view; otherwise it shows the parsed error message.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.Toast;

import com.torvanix.tuan.MyActivity;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Sends one offline favourite; the reply is the new favourite count.
 */
public class CollectionItemTask extends AsyncTask<List<NameValuePair>, Void, String> {

	private ResultResponse response;

	final MyActivity activity;

	public CollectionItemTask(MyActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(List<NameValuePair>... params) {
		response = ApiClient.getInstance(activity).addFavorite(params[0]);
		return response.status;
	}

	/**
	 * Runs on the main thread, so the activity's view may be changed here.
	 */
	protected void onPostExecute(String status) {
		if (status.equals("ok")) {
			activity.favoriteCount.setText(response.result);
		} else {
			AppUtils.showToast(activity, new ErrorMessageParser().parse(response.message), Toast.LENGTH_SHORT);
		}
	}
}
