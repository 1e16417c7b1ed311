/*
 * Loads an order's delivery methods in the background and fills the delivery page's list. The
 * method equal to the page's initial one is flagged and made the selection. On failure the server
 * message or a fallback is shown along with the empty view.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.torvanix.tuan.function.adress.ExpresesActivirty;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 载入订单可用的配送方式，并勾选传入的配送方式。
 */
public class LoadExpressesTask extends AsyncTask<List<NameValuePair>, Void, String> {
	final ExpresesActivirty activity;
	final Context context;
	private ExpressData response;

	public LoadExpressesTask(ExpresesActivirty activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	protected String doInBackground(List<NameValuePair>... params) {
		// params[0] is read directly, so execute must be given a parameter list.
		response = ApiClient.getInstance(context).fetchExpressList(params[0]);
		return response.status;
	}

	@Override
	protected void onPostExecute(String status) {
		ExpresesActivirty.getLoadingLayout(activity).setVisibility(View.GONE);
		if ("ok".equals(status)) {
			// indexOf compares by Express id; the match is flagged in the response's list before
			// that list is copied over, so its row shows checked.
			int index = response.expresses.indexOf(ExpresesActivirty.getInitialExpress(activity));
			if (index != -1) {
				Express initial = response.expresses.get(index);
				initial.selected = true;
				ExpresesActivirty.setSelectedExpress(activity, initial);
			}
			// 加入适配器持有的列表，而不是替换ExpressData对象。
			ExpresesActivirty.getExpressData(activity).expresses.addAll(response.expresses);
			ExpresesActivirty.getAdapter(activity).notifyDataSetChanged();
			if (response.expresses.isEmpty()) {
				ExpresesActivirty.getEmptyView(activity).setVisibility(View.VISIBLE);
			}
		} else {
			AppUtils.showToast(context, new ErrorMessageParser().parse(response.message), Toast.LENGTH_SHORT);
			ExpresesActivirty.getEmptyView(activity).setVisibility(View.VISIBLE);
		}
	}
}
