/*
 * Loads the payment methods available for the order being confirmed, showing a loading message
 * before the request and hiding it after the reply. The request names the order and a product from
 * the cart. On success the activity stores the returned page and builds its pay types, then either
 * refreshes the choice list or, with none, disables confirm and shows a no-payment notice.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.torvanix.tuan.function.cart.CartConfirmActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OrderInfoTask extends AsyncTask<Void, Void, String> {

    final CartConfirmActivity activity;

    private  CategoryListResponse result;

    public OrderInfoTask(CartConfirmActivity activity) {
        this.activity = activity;
    }

    protected String fetchOrderInfo(Void... param) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("listall", "7"));
        // Only the first item of the cart list is sent; an empty item list throws here on the
        // background thread.
        params.add(new BasicNameValuePair("product_id", CartConfirmActivity.getCartList(activity).items.get(0).productId));
        params.add(new BasicNameValuePair("order",  activity.orderInfo.orderId));
        result = ApiClient.getInstance(activity).fetchPaymentAll(params);
        return result.status;
    }

    protected void showOrderInfo(String status) {
        // An ok status without a page is handled like an error and shows the server's message.
        if (status.equals("ok") && result.page != null) {
            CartConfirmActivity.setPayments(activity, result.page);
            CartConfirmActivity.initPayTypes(activity);
            if (CartConfirmActivity.getPayTypes(activity).items.size() > 0) {
                CartConfirmActivity.refreshPayTypes(activity);
            } else {
                // With zero pay types the confirm button is disabled so the order cannot go ahead
                // without a method.
                activity.confirmButton.setEnabled(false);
                CartConfirmActivity.getNoPayView(activity).setVisibility(View.VISIBLE);
                CartConfirmActivity.getNoPayView(activity).setText("暂无支付方式,如有疑问请联系官方客服");
            }
        } else {
            ErrorMessageParser errorParser = new ErrorMessageParser();
            AppUtils.showToast(activity, errorParser.parse(result.message), Toast.LENGTH_SHORT);
        }
        // Reached on both branches, so the loading dialog opened in onPreExecute always closes.
        activity.hideLoading();
    }

    @Override
    protected void onPreExecute() {
        CartConfirmActivity.showLoading(activity, "正在获取订单信息,请稍后...");
    }

    @Override protected String doInBackground(Void... param) {
        return fetchOrderInfo(param);
    }

    @Override
    protected void onPostExecute(String status) {
        showOrderInfo(status);
    }
}
