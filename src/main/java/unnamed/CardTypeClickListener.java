/*
 * Maps a choice in a two-item dialog to a card type on ConfirmOrderActivity, then refreshes the
 * activity's pay view.
 */
package unnamed;

import android.content.DialogInterface;

import com.torvanix.tuan.function.order.ConfirmOrderActivity;

public class CardTypeClickListener implements DialogInterface.OnClickListener {

	final ConfirmOrderActivity activity;
	
	public CardTypeClickListener(ConfirmOrderActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dlg, int which) {
        switch(which)
        {
		case 0:
			ConfirmOrderActivity.setCardType(activity, "mobile_debit");
			break;
		case 1:
			ConfirmOrderActivity.setCardType(activity, "mobile_credit");
			break;
		// Any other position returns here, so neither the card type nor the pay view changes.
		default:
			return;
        }
        ConfirmOrderActivity.updatePayView(activity);
    }

}
