/*
 * Maps a choice in the pay-site dialog to a site code on CartConfirmActivity: item 0 picks debit,
 * item 1 credit, then the pay view is refreshed. Any other index returns early and leaves both
 * unchanged.
 */
package unnamed;

import android.content.DialogInterface;

import com.torvanix.tuan.function.cart.CartConfirmActivity;

public class PayTypeClickListener implements DialogInterface.OnClickListener {

    final CartConfirmActivity activity;

    public PayTypeClickListener(CartConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                CartConfirmActivity.setPaySite(activity, "mobile_debit");
                break;

            case 1:
                CartConfirmActivity.setPaySite(activity, "mobile_credit");
                break;

            default:
                return;
        }
        CartConfirmActivity.refreshPayView(activity);
    }
}
