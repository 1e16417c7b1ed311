/*
 * Fetches payment gateway data for the cart order in the background. Then, on the UI thread, it
 * starts the payment flow that matches the pay type selected on the cart confirm page. Each flow
 * uses the returned linkerText or, for wxapppay, the signing fields. A non-ok status shows the
 * server message or a fallback, and the loading view is hidden in every case.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.allinpay.appayassistex.APPayAssistEx;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.torvanix.tuan.function.cart.CartConfirmActivity;
import com.torvanix.tuan.payment.ICBCWebDialog;
import com.torvanix.tuan.payment.YeePayWebDialog;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 购物车订单的支付网关任务: asks for the order's pay link and hands it to the chosen SDK.
 */
public class OnlinePayTask extends AsyncTask<List<NameValuePair>, Void, String> {

    final CartConfirmActivity activity;

    private PayParams result;

    public OnlinePayTask(CartConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(List<NameValuePair>... params) {
        // result is kept in a field so onPostExecute can read the gateway fields after the
        // background call.
        result = ApiClient.getInstance(activity).fetchPaymentGateway(params[0]);
        return result.status;
    }

    @Override
    protected void onPostExecute(String status) {
        if (status.equals("ok")) {
            String code = CartConfirmActivity.getSelectedPayType(activity).code;
            // Both alipay codes share one path: pay runs on its own thread, and its reply is
            // passed back with runOnUiThread so onPayResult runs on the UI thread.
            if ("alipaymobile".equals(code) || "alipaymobile2".equals(code)) {
                new Thread() {
                    @Override
                    public void run() {
                        final String r = new PayTask(activity).pay(result.linkerText);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The payment counts as successful only if the reply contains this
                                // exact marker text; any other reply is reported as failed.
                                CartConfirmActivity.onPayResult(activity, r.contains("resultStatus={9000}"));
                            }
                        });
                    }
                }.start();
            } else if ("unionpaymobile".equals(code)) {
                UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null, result.linkerText, "01");
            } else if ("lianlianpay".equals(code)) {
                new LianLianPayTask().pay(result.linkerText, ServiceHolder.getInstance(activity).userId, 1, activity, false);
            } else if ("icbc".equals(code)) {
                // The web dialogs get the pay URL as an extra and open with request code 0, so
                // their result returns through the activity's onActivityResult.
                Intent intent = new Intent(activity, ICBCWebDialog.class);
                intent.putExtra("com.torvanix.tuan.intent.extra.EXTRA_URL", result.linkerText);
                activity.startActivityForResult(intent, 0);
            } else if ("tenpaywap".equals(code)) {
                // tenpaywap reuses YeePayWebDialog and gives it its own title text.
                Intent intent = new Intent(activity, YeePayWebDialog.class);
                intent.putExtra("com.torvanix.tuan.intent.extra.EXTRA_URL", result.linkerText);
                intent.putExtra("com.torvanix.tuan.intent.extra.EXTRA_TITLE", "财付通支付");
                activity.startActivityForResult(intent, 0);
            } else if ("allinpay".equals(code)) {
                APPayAssistEx.startPay(activity, result.linkerText, "01");
            } else if ("wxapppay".equals(code)) {
                // Every PayReq field is copied from the gateway response; none is computed here.
                PayReq req = new PayReq();
                req.appId = result.appId;
                req.partnerId = result.partnerId;
                req.prepayId = result.prepayId;
                req.packageValue = result.packageName;
                req.nonceStr = result.nonceStr;
                req.timeStamp = result.timestamp;
                req.sign = result.sign;
                activity.wxApi.sendReq(req);
            }
        } else {
            AppUtils.showToast(activity, new ErrorMessageParser().parse(result.message), Toast.LENGTH_SHORT);
        }
        // Runs for both statuses, and also for a pay code that matches no branch, in which case no
        // payment is started.
        activity.hideLoading();
    }
}
