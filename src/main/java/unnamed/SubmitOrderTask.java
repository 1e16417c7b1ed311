/*
 * Completes an order whose pay type needs no outside payment step. For cod it calls the
 * cash-on-delivery endpoint, and otherwise it asks for the order's status. Success requires an ok
 * reply and an order state of TRADE_FINISHED or WAIT_SELLER_SEND_GOODS. It then opens the result
 * screen and finishes the activity; for non-cod codes it first deducts the payment from the stored
 * balance. Any other reply shows the parsed message and keeps the activity open.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.Toast;

import com.torvanix.tuan.function.cart.CartConfirmActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SubmitOrderTask extends AsyncTask<Void, Void, String> {

    final CartConfirmActivity activity;

    private CodOrderResponse result;

    SubmitOrderTask(CartConfirmActivity activity) {
        this.activity = activity;
    }

    protected String submitOrder(Void... params) {
        if ("cod".equals(CartConfirmActivity.getSelectedPayType(activity).code)) {
            List<NameValuePair> codParams = new ArrayList<NameValuePair>();
            codParams.add(new BasicNameValuePair("order", activity.orderInfo.orderId));
            result = ApiClient.getInstance(activity).fetchPaymentCod(codParams);
            return result.status;
        } else {
            result = ApiClient.getInstance(activity).getOrderStatus(activity.orderInfo.orderId);
            return result.status;
        }
    }

    protected void handleSubmitResult(String status) {
        // An ok reply with any other order state falls to the error branch, and result.order must
        // be present whenever the status is ok.
        if (status.equals("ok") &&
                (result.order.status.equals("TRADE_FINISHED") ||
                        result.order.status.equals("WAIT_SELLER_SEND_GOODS"))) {
            if ("cod".equals(CartConfirmActivity.getSelectedPayType(activity).code)) {
                CartConfirmActivity.goToResult(activity, activity, 8, null);
            } else {
                // New balance = old balance minus (payMoney plus shipping fee), computed in
                // BigDecimal and stored as the text of a double; e.g. 100.5 - (20 + 5) gives
                // "75.5". The updated holder is then passed to saveAccount.
                ServiceHolder.getInstance(activity).balance = ""
                        + new BigDecimal(ServiceHolder
                        .getInstance(activity).balance).subtract(
                        new BigDecimal(activity.orderInfo.payMoney)
                                .add(new BigDecimal(CartConfirmActivity.getShippingFee(activity)))
                )
                        .doubleValue();
                ApiClient.getInstance(activity)
                        .saveAccount(ServiceHolder.getInstance(activity));
                CartConfirmActivity.goToResult(activity, activity, 0, null);
            }
            activity.finish();
        } else {
            ErrorMessageParser errorParser = new ErrorMessageParser();
            AppUtils.showToast(activity, errorParser.parse(result.message), Toast.LENGTH_SHORT);
        }
        // Hidden on both branches.
        activity.hideLoading();
    }

    @Override
    protected String doInBackground(Void... params) {
        return submitOrder(params);
    }

    @Override
    protected void onPostExecute(String status) {
        handleSubmitResult(status);
    }

}
