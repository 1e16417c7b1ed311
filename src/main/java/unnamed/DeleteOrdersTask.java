/*
 * Deletes the fragment's selected orders on the server while showing the fragment's non-cancelable
 * progress dialog. On success it removes those ids from the local list, resets the selection,
 * redraws, and asks the tab activity to update this tab's count. On failure it shows the parsed
 * error. The parameters arrive as one "orderid" value built by the fragment's delete dialog.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.Toast;

import java.util.List;

import org.apache.http.NameValuePair;

class DeleteOrdersTask extends AsyncTask<List<NameValuePair>, Void, String>{
	private ResultResponse response;
	
	final OrderListFragment fragment;
	
	DeleteOrdersTask(OrderListFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	protected String doInBackground(List<NameValuePair>... params) {
		List<NameValuePair> p = params.length > 0 ? params[0] : null;
		response = ApiClient.getInstance(fragment.getActivity()).deleteOrder(p);
		return response.status;
	}

	protected void onPostExecute(String status) {
		handleResult(status);
	}

	@Override
	protected void onCancelled() {
		fragment.progressDialog.cancel();
	}

	@Override
	protected void onPreExecute() {
		fragment.progressDialog.setMessage("正在删除订单...");
		fragment.progressDialog.show();
		super.onPreExecute();
	}

	protected void handleResult(String status) {
		// The dialog is closed before branching, so it goes away on both success and failure.
		fragment.progressDialog.cancel();
		if (status.equals("ok")) {
			AppUtils.showMessage(fragment.getActivity(), "删除成功");
			for(String id : fragment.selectedIds){
				// Removal goes through new Order(id), so it relies on Order.equals
				// matching entries by order id.
				fragment.orderList.items.remove(new Order(id));
			}
			// setSelectMode clears selectedIds and resets the button label, while select mode
			// itself stays on.
			fragment.setSelectMode(true);
			fragment.adapter.notifyDataSetChanged();
			fragment.activity.updateTabCount(fragment.index);
		} else{
			ErrorMessageParser parser = new ErrorMessageParser();
			AppUtils.showToast(fragment.getActivity(), parser.getMessage(response.errorCode), Toast.LENGTH_SHORT);
		}
	}
}
