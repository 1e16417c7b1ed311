/*
 * Forwards a click on any dialog button, whatever its which value, to
 * SubmitOrderActivity.submitOrder for the held activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.torvanix.tuan.function.order.SubmitOrderActivity;

public class SubmitOrderDialogListener implements DialogInterface.OnClickListener {
	
	final SubmitOrderActivity activity;
	
	public SubmitOrderDialogListener(SubmitOrderActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		SubmitOrderActivity.submitOrder(activity);
	}
}
