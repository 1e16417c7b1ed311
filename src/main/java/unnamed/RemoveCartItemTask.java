/*
 * Sends a remove-from-cart request on a background thread and, on success, applies it to
 * CartListActivity's list. Action "1" lowers the item's count by one, and any other action removes
 * the item. Loading is hidden first on every reply, and the adapter is refreshed only on success.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.torvanix.tuan.R;
import com.torvanix.tuan.function.cart.CartListActivity;

import java.util.List;

import org.apache.http.NameValuePair;

public class RemoveCartItemTask extends AsyncTask<List<NameValuePair>, Void, String> {

    final CartListActivity activity;

    private Context context;
    private int position;
    private String action;

    private ResultResponse result;

    public RemoveCartItemTask(CartListActivity activity, Context context, int position, String action) {
        this.activity = activity;
        this.context = context;
        this.position = position;
        this.action = action;
    }

    protected String removeItem(List<NameValuePair>... params) {
        List<NameValuePair> removeParams = null;
        if (params.length > 0) {
            removeParams = params[0];
        }

        // The client and the toasts use the context given to the constructor rather than the
        // activity.
        result = ApiClient.getInstance(context).removeCart(removeParams);
        return result.status;
    }

    protected void handleRemoveResult(String status) {
        activity.hideLoading();
        if (status.equals("ok")) {
            // 如果是1,就是-1，删除item就是删除
            if (action.equals("1")) {
                CartListActivity.getCartList(activity).items.get(position).count --;
            } else {
                // Removal shifts later items down; e.g. removing position 2 of 5 moves old
                // positions 3 and 4 to 2 and 3, and the notify below rebinds rows so their tags
                // hold the new positions.
                CartListActivity.getCartList(activity).items.remove(position);
            }

            CartListActivity.getAdapter(activity).setData(CartListActivity.getCartList(activity));
            CartListActivity.getAdapter(activity).notifyDataSetChanged();

        } else if (status.equals("server.netover")) {
            AppUtils.showToastById(context, R.string.error_netover, Toast.LENGTH_SHORT);
        } else {
            ErrorMessageParser errorParser = new ErrorMessageParser();
            AppUtils.showToast(context, errorParser.parse(result.message), Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected String doInBackground(List<NameValuePair>... params) {
        return removeItem(params);
    }

    @Override
    protected void onPostExecute(String status) {
        handleRemoveResult(status);
    }

}
