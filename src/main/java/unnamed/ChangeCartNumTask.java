/*
 * Sends a cart quantity change on a background thread and, on success, mirrors it in the cart list
 * held by CartListActivity before refreshing the adapter. The background step keeps the whole
 * response in result so the UI-thread handler can read its message on failure. The stored position
 * is used as given, so it refers to whatever item sits at that index when the reply arrives.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.torvanix.tuan.R;
import com.torvanix.tuan.function.cart.CartListActivity;

import java.util.List;

import org.apache.http.NameValuePair;

public class ChangeCartNumTask extends AsyncTask<List<NameValuePair>, Void, String> {

    final CartListActivity activity;

    private Context context;
    private int position;
    private int newCount;
    private ResultResponse result;

    public ChangeCartNumTask(CartListActivity activity, Context context, int position, int newCount) {
        this.activity = activity;
        this.context = context;
        this.position = position;
        this.newCount = newCount;
    }

    protected String updateCount(List<NameValuePair>... params) {
        List<NameValuePair> cartParams = null;
        // With no argument list the API call gets null parameters.
        if (params.length > 0) {
            cartParams = params[0];
        }

        result = ApiClient.getInstance(context).addCart(cartParams);
        return result.status;
    }

    protected  void handleUpdateResult(String status) {
        // Hidden before any branch, so every reply clears the loading indicator.
        activity.hideLoading();
        if (status.equals("ok")) {
            // newCount为0时数量加一，否则直接设为newCount
            if (newCount == 0) {
                CartListActivity.getCartList(activity).items.get(position).count ++;
            } else {
                CartListActivity.getCartList(activity).items.get(position).count = newCount;
            }

            // Notifying after the change rebinds every row, so counts and button states follow the
            // new value.
            CartListActivity.getAdapter(activity).setData(CartListActivity.getCartList(activity));
            CartListActivity.getAdapter(activity).notifyDataSetChanged();

        } else if (status.equals("server.netover")) {
            // This status gets a fixed string resource instead of the server's message.
            AppUtils.showToastById(context, R.string.error_netover, Toast.LENGTH_SHORT);
        } else {
            ErrorMessageParser errorParser = new ErrorMessageParser();
            AppUtils.showToast(context, errorParser.parse(result.message), Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected String doInBackground(List<NameValuePair>... params) {
        return updateCount(params);
    }

    @Override
    protected void onPostExecute(String status) {
        handleUpdateResult(status);
    }
}
