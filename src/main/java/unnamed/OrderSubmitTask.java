/*
 * Confirms a trade through ApiClient.confirmTrade on a background thread, with the owner's
 * progress dialog shown while it runs. If the server answers "ok", it marks the order at index as
 * TRADE_FINISHED, shows a success message, calls the owner's listener and refreshes the adapter.
 * Otherwise it shows the parsed error message as a short toast.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.Toast;

import java.util.List;

import org.apache.http.NameValuePair;

class OrderSubmitTask extends AsyncTask<List<NameValuePair>, Void, String> {
	/**
	 * The full response is kept so that handleResult can read its message on failure.
	 */
	private ResultResponse result;
	final OrderListAdapter owner;
	/**
	 * Position of the order in the owner's list that is marked finished on success.
	 */
	private int index;

	public OrderSubmitTask(OrderListAdapter owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	@Override
	protected String doInBackground(List<NameValuePair>... params) {
		List<NameValuePair> postParam = null;
		// Only the first parameter list is posted; with none, null is passed to confirmTrade.
		if (params.length > 0) {
			postParam = params[0];
		}
		result = ApiClient.getInstance(owner.context).confirmTrade(postParam);
		return result.result;
	}

	@Override
	protected void onCancelled() {
		owner.progressDialog.cancel();
	}

	@Override
	protected void onPostExecute(String result) {
		handleResult(result);
	}

	@Override
	protected void onPreExecute() {
		owner.progressDialog.setMessage("正在处理订单...");
		owner.progressDialog.show();
		super.onPreExecute();
	}

	private void handleResult(String result) {
		// The dialog is closed first, on both the success and the failure path.
		owner.progressDialog.cancel();
		if (result.equals("ok")) {
			owner.getOrder(index).status = "TRADE_FINISHED";
			AppUtils.showMessage(owner.context, "确认成功");
			// The listener is called before the adapter refresh, so outside views learn of the
			// change first.
			owner.listener.onDataChanged();
			owner.notifyDataSetChanged();
		} else {
			ErrorMessageParser parser = new ErrorMessageParser();
			AppUtils.showToast(owner.context, parser.parse(this.result.message), Toast.LENGTH_SHORT);
		}
	}

}
