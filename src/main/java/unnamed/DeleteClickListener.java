/*
 * Deletes one saved address after the user confirms in a dialog. The click builds an "id"
 * parameter, the request runs on a background thread, and the result is applied on the UI thread
 * to the list page's shared address data, selection, adapter and empty view. A failed delete
 * leaves the list unchanged and only shows the server's message or a fallback text.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.torvanix.tuan.function.adress.ConsigneeList;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 确认删除收货地址。
 */
public class DeleteClickListener implements DialogInterface.OnClickListener {
	final ConsigneeList activity;
	final AddressInfo consignee;

	public DeleteClickListener(ConsigneeList activity, AddressInfo consignee) {
		this.activity = activity;
		this.consignee = consignee;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("id", consignee.id));
		// The network call runs off the UI thread, and onPostExecute then updates the views on the
		// UI thread.
		new AsyncTask<List<NameValuePair>, Void, BlankResponse>() {
			@Override
			protected BlankResponse doInBackground(List<NameValuePair>... p) {
				return ApiClient.getInstance(activity).deleteAddress(p[0]);
			}

			@Override
			protected void onPostExecute(BlankResponse response) {
				if ("ok".equals(response.status)) {
					ConsigneeData data = ConsigneeList.getAddressData(activity);
					data.addresses.remove(consignee);
					// If the deleted address was the selected one, the selection is cleared so the
					// page does not keep pointing at it.
					if (consignee.equals(ConsigneeList.getSelectedConsignee(activity))) {
						ConsigneeList.setSelectedConsignee(activity, null);
					}
					ConsigneeList.getAdapter(activity).setData(data);
					ConsigneeList.getAdapter(activity).notifyDataSetChanged();
					if (data.addresses.isEmpty()) {
						ConsigneeList.getEmptyView(activity).setVisibility(View.VISIBLE);
					}
					AppUtils.showToast(activity, "删除成功", Toast.LENGTH_SHORT);
				} else {
					AppUtils.showToast(activity, new ErrorMessageParser().parse(response.message), Toast.LENGTH_SHORT);
				}
			}
		}.execute(params);
	}
}
