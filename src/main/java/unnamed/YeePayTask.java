/*
 * Requests a payment gateway address in the background, then opens YeePayWebDialog on it for a
 * result, with the given title and request code 0. The host activity must implement PayHost, whose
 * hideLoading runs before either outcome. A failure shows the parsed message as a toast.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.torvanix.tuan.payment.YeePayWebDialog;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 易宝支付: 取支付地址, 在网页中支付
 */
public class YeePayTask extends AsyncTask<List<NameValuePair>, Void, String> {

    final Activity activity;
    final String title;
    PayParams result;

    /** activity is a PayHost (ConfirmOrderActivity or CartConfirmActivity). */
    public YeePayTask(Activity activity, String title) {
        this.activity = activity;
        this.title = title;
    }

    @Override
    protected String doInBackground(List<NameValuePair>... params) {
        // Parameters are optional: executing with none passes null to fetchPaymentGateway.
        result = ApiClient.getInstance(activity).fetchPaymentGateway(params.length > 0 ? params[0] : null);
        return result.status;
    }

    @Override
    protected void onPostExecute(String status) {
        ((PayHost) activity).hideLoading();
        if (status.equals("ok")) {
            Intent intent = new Intent(activity, YeePayWebDialog.class);
            // linkerText becomes the URL extra that the web dialog receives.
            intent.putExtra("com.torvanix.tuan.intent.extra.EXTRA_URL", result.linkerText);
            intent.putExtra("com.torvanix.tuan.intent.extra.EXTRA_TITLE", title);
            activity.startActivityForResult(intent, 0);
        } else {
            AppUtils.showToast(activity, new ErrorMessageParser().parse(result.message), Toast.LENGTH_SHORT);
        }
    }
}
