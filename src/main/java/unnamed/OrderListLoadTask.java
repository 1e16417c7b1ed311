/*
 * Loads one page of orders and merges it into the fragment's list. A refresh or an empty list
 * replaces the list; otherwise the new items are appended and the paging fields are copied. It
 * then updates the adapter, shows the empty view, or shows a network or error toast.
 * onLoadFinished runs at the end of every result and on cancel.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.torvanix.tuan.R;

import java.util.List;

import org.apache.http.NameValuePair;

class OrderListLoadTask extends AsyncTask<List<NameValuePair>, Void, String> {
	private OrderListResponse response;

	final OrderListFragment fragment;

	OrderListLoadTask(OrderListFragment fragment){
		this.fragment = fragment;
	}
	@Override
	protected String doInBackground(List<NameValuePair>... params) {
		List<NameValuePair> p = params.length > 0 ? params[0] : null;
		response = ApiClient.getInstance(fragment.getActivity()).fetchOrderList(p);
		return response.status;
	}

	protected void onPostExecute(String status) {
		handleResult(status);
	}

	@Override
	protected void onCancelled() {
		fragment.onLoadFinished();
	}

	@Override
	protected void onPreExecute() {
		// Hides the empty view before each load so an earlier empty state doesn't stay on screen
		// during the new load.
		fragment.emptyView.setVisibility(View.GONE);
	}

	protected void handleResult(String status) {
		if (status.equals("ok")) {
			// For example, with page 1 of 3 loaded and no refresh, page 2's items are appended and
			// pageNow becomes 2. A refresh always replaces the list.
			if (fragment.orderList == null || fragment.orderList.items.size() < 1 || fragment.refreshing) {
				fragment.orderList = response.page;
			} else {
				fragment.orderList.pageNow = response.page.pageNow;
				fragment.orderList.perPage = response.page.perPage;
				fragment.orderList.paged = response.page.paged;
				fragment.orderList.pageAll = response.page.pageAll;
				fragment.orderList.total = response.page.total;
				fragment.orderList.items.addAll(response.page.items);
			}
			// An "ok" answer that leaves the list empty is handled as "server.nodata", so the
			// empty view appears.
			if (fragment.orderList.items.size() < 1) {
				status = "server.nodata";
			}
		}
		if (status.equals("ok")) {
			fragment.adapter.setOrders(fragment.orderList);
			fragment.adapter.notifyDataSetChanged();
		} else if (status.equals("server.nodata")) {
			// Only a refresh drops the list. A failed next-page load keeps the pages already
			// shown.
			if(fragment.refreshing)
				fragment.orderList = null;
			fragment.emptyView.setVisibility(View.VISIBLE);
		} else if (status.equals("server.netover")) {
			if(fragment.refreshing)
				fragment.orderList = null;
			AppUtils.showToastById(fragment.getActivity(), R.string.error_netover, Toast.LENGTH_SHORT);
		} else {
			// Any other status is shown through the error code parser.
			ErrorMessageParser parser = new ErrorMessageParser();
			AppUtils.showToast(fragment.getActivity(), parser.getMessage(response.errorCode), Toast.LENGTH_SHORT);
		}
		fragment.onLoadFinished();
	}
}
