/*
 * Loads the saved addresses in the background and fills the address list page. On ok, the address
 * equal to the page's current one is flagged and stored as the selection. The response then
 * becomes both the page's shared data and the adapter's data, and the empty view shows when there
 * are no addresses.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.torvanix.tuan.function.adress.ConsigneeList;

/**
 * 载入收货地址列表，并勾选当前使用的地址。
 */
public class LoadConsigneesTask extends AsyncTask<Void, Void, String> {
	final ConsigneeList activity;
	final Context context;
	private ConsigneeData response;

	public LoadConsigneesTask(ConsigneeList activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	protected String doInBackground(Void... params) {
		response = ApiClient.getInstance(context).fetchAddressList();
		return response.status;
	}

	@Override
	protected void onPostExecute(String status) {
		ConsigneeList.getLoadingLayout(activity).setVisibility(View.GONE);
		if ("ok".equals(status)) {
			// indexOf uses AddressInfo's equals; -1 means the current address is not in the list,
			// so nothing is selected.
			int index = response.addresses.indexOf(ConsigneeList.getCurrentConsignee(activity));
			if (index != -1) {
				AddressInfo current = response.addresses.get(index);
				current.selected = true;
				ConsigneeList.setSelectedConsignee(activity, current);
			}
			ConsigneeList.setAddressData(activity, response);
			ConsigneeList.getAdapter(activity).setData(response);
			ConsigneeList.getAdapter(activity).notifyDataSetChanged();
			if (response.addresses.isEmpty()) {
				ConsigneeList.getEmptyView(activity).setVisibility(View.VISIBLE);
			}
		} else {
			// On failure the empty view is shown along with the message.
			AppUtils.showToast(context, new ErrorMessageParser().parse(response.message), Toast.LENGTH_SHORT);
			ConsigneeList.getEmptyView(activity).setVisibility(View.VISIBLE);
		}
	}
}
