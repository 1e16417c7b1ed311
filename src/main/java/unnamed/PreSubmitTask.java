/*
 * Sends the quick sign-in parameters. If the server answers "ok" with an order, it hands off to
 * LoginAndSubmitTask, which hides the progress itself. Otherwise it hides the progress and shows
 * the parsed error.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.Toast;

import com.torvanix.tuan.function.order.SubmitOrderActivity;

import java.util.List;

import org.apache.http.NameValuePair;

public class PreSubmitTask extends AsyncTask<List<NameValuePair>, Void, String>{

	private OrderDetailResponse response;
	
	final SubmitOrderActivity activity;
	
	public PreSubmitTask(SubmitOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(List<NameValuePair>... params) {
		// Only the first parameter list is used.
		List<NameValuePair> p = params!=null?params[0]:null;
		response = ApiClient.getInstance(activity).quickSignIn(p);
		return response.status;
	}
	
	@Override
	protected void onPostExecute(String status) {
		handleResult(status);
	}

	protected void handleResult(String status) {
		// Progress is left showing on this path because LoginAndSubmitTask hides it when it
		// finishes.
		if(status.equals("ok") && response.order!=null){
			new LoginAndSubmitTask(activity).execute();
		} else{
			activity.hideProgress();
			ErrorMessageParser parser = new ErrorMessageParser();
			AppUtils.showToast(activity, parser.getMessage(response.errorCode), Toast.LENGTH_SHORT);
		}
	}
}
