/*
 * Fetches an order's pay information in the background while the pay button is disabled. When the
 * call returns, the button is enabled again and the host's loading view is hidden. An ok status
 * shows a long toast built from kuaibill_not_paid with the order id and the trimmed amount; any
 * other status shows the server message or a fallback.
 */
package unnamed;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.torvanix.tuan.R;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 快钱支付: 取订单支付信息; 没有快钱支付插件, 订单不能支付
 */
public class KuaiBillPayTask extends AsyncTask<List<NameValuePair>, Void, String> {

    final Activity activity;
    final View payButton;
    final String orderId;
    PayOrderInfoResponse result;

    /** activity is a PayHost (ConfirmOrderActivity or CartConfirmActivity). */
    public KuaiBillPayTask(Activity activity, View payButton, String orderId) {
        this.activity = activity;
        this.payButton = payButton;
        this.orderId = orderId;
    }

    @Override
    protected void onPreExecute() {
        payButton.setEnabled(false);
    }

    @Override
    protected String doInBackground(List<NameValuePair>... params) {
        // With no parameter list passed, the request is made with null parameters.
        result = ApiClient.getInstance(activity).fetchPayOrderInfo(params.length > 0 ? params[0] : null);
        return result.status;
    }

    @Override
    protected void onPostExecute(String status) {
        payButton.setEnabled(true);
        ((PayHost) activity).hideLoading();
        if (status.equals("ok")) {
            AppUtils.showToast(activity, activity.getString(R.string.kuaibill_not_paid, orderId,
                    AppUtils.trimTrailingZeros(String.valueOf(result.amount))), Toast.LENGTH_LONG);
        } else {
            AppUtils.showToast(activity, new ErrorMessageParser().parse(result.message), Toast.LENGTH_SHORT);
        }
    }
}
