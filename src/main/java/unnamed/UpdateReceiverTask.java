/*
 * Sends updated consignee data through the client's payRequest call on a background thread.
 * Success changes nothing on screen. On failure the chosen consignee is cleared, the address view
 * goes back to the not-chosen text, and a toast shows the server message plus a request to pick
 * the receiver again.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.Toast;

import com.torvanix.tuan.R;
import com.torvanix.tuan.function.cart.CartConfirmActivity;

import java.util.List;

import org.apache.http.NameValuePair;

public class UpdateReceiverTask extends AsyncTask<List<NameValuePair>, Void, String> {
    final CartConfirmActivity activity;

    private BlankResponse result;

    public UpdateReceiverTask(CartConfirmActivity activity) {
        this.activity = activity;
    }

    protected String updateReceiver(List<NameValuePair>... params) {
        List<NameValuePair> updateConsigneeParams = null;
        if (params.length > 0) {
            // With no argument list the client call gets null parameters.
            updateConsigneeParams = params[0];
        }

        // The same client call PaymentDispatchTask uses for payment carries these parameters.
        result = ApiClient.getInstance(activity)
                .payRequest(updateConsigneeParams);
        return result.status;
    }

    protected void handleReceiverResult(String status) {
        if (!status.equals("ok")) {
            // 前一个人清除
            CartConfirmActivity.setConsignee(activity, null);
            CartConfirmActivity.getAddressView(activity).setText(
                    activity.getString(R.string.buy_address_no_choose));
            ErrorMessageParser errorParser = new ErrorMessageParser();
            AppUtils.showToast(activity, errorParser.parse(result.message)
                    + "\n更新收货人数据失败，请重新选择收货人", Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected String doInBackground(List<NameValuePair>... params) {
        return updateReceiver(params);
    }

    @Override
    protected void onPostExecute(String status) {
        handleReceiverResult(status);
    }
}
