/*
 * Fetches the user's yungou record page in the background with null parameters. On "ok" it passes
 * page.list to MyYungouActivity.showItems; otherwise it shows the parsed server message as a
 * toast.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.Toast;

import com.torvanix.tuan.function.yungou.MyYungouActivity;

/**
 * Loads the user's yungou records into MyYungouActivity.
 */
public class YungouListTask extends AsyncTask<Void, Void, String> {

	private final MyYungouActivity activity;
	/**
	 * Kept from doInBackground for onPostExecute.
	 */
	private OrderItemListResponse response;

	public YungouListTask(MyYungouActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(Void... params) {
		response = ApiClient.getInstance(activity).fetchYungouList(null);
		return response.status;
	}

	@Override
	protected void onPostExecute(String status) {
		if ("ok".equals(status)) {
			activity.showItems(response.page.list);
		} else {
			AppUtils.showToast(activity, new ErrorMessageParser().parse(response.message), Toast.LENGTH_SHORT);
		}
	}
}
