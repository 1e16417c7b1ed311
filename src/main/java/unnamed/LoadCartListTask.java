/*
 * Fetches a page of the cart on a background thread and merges it into CartListActivity's list. A
 * first load or a pull refresh replaces the list, while a later page is appended after the items
 * already shown. On success it also enables the checkout button only when the cart is not empty,
 * and it refreshes the adapter. Every reply ends by telling the activity the refresh is complete,
 * and cancellation reports a cancelled refresh instead.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.Toast;

import com.torvanix.tuan.R;
import com.torvanix.tuan.function.cart.CartListActivity;

import java.util.List;

import org.apache.http.NameValuePair;

public class LoadCartListTask extends AsyncTask<List<NameValuePair>, Void, String>{
    final CartListActivity activity;

    private CartListResult result;

    public LoadCartListTask(CartListActivity activity)
    {
        this.activity = activity;
    }

    protected String loadCart(List<NameValuePair>... params) {
        List<NameValuePair> cartParams = null;
        // With no argument list the API call gets null parameters.
        if (params.length > 0)
            cartParams = params[0];

        result = ApiClient.getInstance(activity).fetchCart(cartParams);
        return result.status;
    }

    protected void handleCartResult(String status) {
        if (status.equals("ok")) {
            // Appends only when a nonempty list exists and no refresh is running. The response
            // object becomes the new list with the old items inserted in front, so its page
            // counters drive the adapter's footer; e.g. 10 shown plus a 10-item page 2 of 3 gives
            // 20 items and a footer row.
            if (CartListActivity.getCartList(activity) != null
                    && CartListActivity.getCartList(activity).items.size() >= 1 && !CartListActivity.isRefreshing(activity)) {
                CartList moreData = result.data;
                moreData.items.addAll(0, CartListActivity.getCartList(activity).items);
                CartListActivity.setCartList(activity, moreData);
            } else {
                CartListActivity.setCartList(activity, result.data);
            }
            // 有数据的话，开放结算入口，否则关闭
            if (CartListActivity.getCartList(activity).totalCount > 0) {
                CartListActivity.getCheckoutButton(activity).setEnabled(true);
            } else {
                CartListActivity.getCheckoutButton(activity).setEnabled(false);
            }
            CartListActivity.getAdapter(activity).setData(CartListActivity.getCartList(activity));
            CartListActivity.getAdapter(activity).notifyDataSetChanged();
        } else if (status.equals("server.netover")) {
            AppUtils.showToastById(activity, R.string.error_netover, Toast.LENGTH_SHORT);
        } else {
            ErrorMessageParser errorParser = new ErrorMessageParser();
            AppUtils.showToast(activity, errorParser.parse(result.message), Toast.LENGTH_SHORT);
        }
        // Reached on the success and both error paths.
        CartListActivity.completeRefresh(activity);
    }

    @Override
    protected String doInBackground(List<NameValuePair>... params) {
        return loadCart(params);
    }

    @Override
    protected void onCancelled() {
        CartListActivity.cancelRefresh(activity);
    }

    @Override
    protected void onPostExecute(String status) {
        handleCartResult(status);
    }
}
