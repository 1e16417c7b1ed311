/*
 * Sends the payment request for the current order on a background thread, then picks a follow-up
 * task from the selected pay type's code. A group of online codes starts OnlinePayTask asking for
 * the raw link, while self and cod start SubmitOrderTask. Three single codes start
 * KuaiBillPayTask, YeePayTask with the site chosen through PayTypeClickListener, or OnlinePayTask
 * without the link flag. A failed request shows the parsed server message and hides the loading
 * indicator. On success this task does not hide it.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.Toast;

import com.torvanix.tuan.function.cart.CartConfirmActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PaymentDispatchTask extends AsyncTask<List<NameValuePair>, Void, String> {

    private BlankResponse result;

    final CartConfirmActivity activity;
    public PaymentDispatchTask(CartConfirmActivity activity){
        this.activity = activity;
    }

    protected String requestPayment(List<NameValuePair>... params) {
        List<NameValuePair> payParams = null;
        // With no argument list the API call gets null parameters.
        if (params.length > 0) {
            payParams = params[0];
        }

        result = ApiClient.getInstance(activity).payRequest(payParams);
        return result.status;
    }

    protected void dispatchPayment(String status) {
        if (status.equals("ok")) {
            // These codes all share one flow that asks for the raw order link; a null selected pay
            // type matches no branch.
            if ((CartConfirmActivity.getSelectedPayType(activity) != null && ("alipaymobile".equals(CartConfirmActivity.getSelectedPayType(activity).code)
                    || "unionpaymobile".equals(CartConfirmActivity.getSelectedPayType(activity).code)
                    || "lianlianpay".equals(CartConfirmActivity.getSelectedPayType(activity).code) // lianlianpay
                    || "allinpay".equals(CartConfirmActivity.getSelectedPayType(activity).code) // allinpay
                    || "alipaymobile2".equals(CartConfirmActivity.getSelectedPayType(activity).code)
                    || "tenpaywap".equals(CartConfirmActivity.getSelectedPayType(activity).code)
                    || "wxapppay".equals(CartConfirmActivity.getSelectedPayType(activity).code))))
            {

                List<NameValuePair> orderParams = new ArrayList<NameValuePair>();
                orderParams.add(new BasicNameValuePair("order", activity.orderInfo.orderId));
                // The raw link flag is sent only on this branch; the last branch sends the order
                // id alone.
                orderParams.add(new BasicNameValuePair("linker", "raw"));
                new OnlinePayTask(activity)
                        .execute(orderParams);

            } else if (CartConfirmActivity.getSelectedPayType(activity) != null && ("self".equals(CartConfirmActivity.getSelectedPayType(activity).code) || "cod".equals(CartConfirmActivity.getSelectedPayType(activity).code))) {
                // Both codes land here, and SubmitOrderTask tells them apart by code again.
                new SubmitOrderTask(activity).execute();
            } else if (CartConfirmActivity.getSelectedPayType(activity) != null && "kuaibillmobile".equals(CartConfirmActivity.getSelectedPayType(activity).code)) {
                List<NameValuePair> kuaipayParams = new ArrayList<NameValuePair>();
                kuaipayParams.add(new BasicNameValuePair("order", activity.orderInfo.orderId));
                // The confirm button and order id are passed to the task directly, besides the
                // order parameter.
                new KuaiBillPayTask(activity, activity.confirmButton, activity.orderInfo.orderId)
                        .execute(kuaipayParams);
            } else if (CartConfirmActivity.getSelectedPayType(activity) != null && "yeepay".equals(CartConfirmActivity.getSelectedPayType(activity).code)) {
                List<NameValuePair> yeePayParams = new ArrayList<NameValuePair>();
                yeePayParams.add(new BasicNameValuePair("order", activity.orderInfo.orderId));
                // The pay site must already be set before this branch, since it is compared with
                // equals just below.
                yeePayParams.add(new BasicNameValuePair("site", CartConfirmActivity.getPaySite(activity)));
                // The credit-card label is the default, and only the debit site code switches it;
                // e.g. choosing item 0 in PayTypeClickListener sets mobile_debit and so the debit
                // label.
                String payName = "易宝信用卡支付";
                if (CartConfirmActivity.getPaySite(activity).equals("mobile_debit")) {
                    payName = "易宝储蓄卡支付";
                }
                new YeePayTask(activity, payName)
                        .execute(yeePayParams);
            }  else if (CartConfirmActivity.getSelectedPayType(activity) != null && "icbc".equals(CartConfirmActivity.getSelectedPayType(activity).code)) {
                List<NameValuePair> icbcParams = new ArrayList<NameValuePair>();
                icbcParams.add(new BasicNameValuePair("order", activity.orderInfo.orderId));
                new OnlinePayTask(activity)
                        .execute(icbcParams);

            }
        } else {
            ErrorMessageParser errorParser = new ErrorMessageParser();
            AppUtils.showToast(activity, errorParser.parse(result.message), Toast.LENGTH_SHORT);
            activity.hideLoading();
        }

    }

    @Override
    protected String doInBackground(List<NameValuePair>... params) {
        return requestPayment(params);
    }

    @Override
    protected void onPostExecute(String status) {
        dispatchPayment(status);
    }
}
