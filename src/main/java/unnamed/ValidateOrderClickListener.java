/*
 * Forwards a view click to SubmitOrderActivity.validateOrder, the same step LoginAndSubmitTask
 * runs after a login.
 */
package unnamed;

import android.view.View;

import com.torvanix.tuan.function.order.SubmitOrderActivity;

public class ValidateOrderClickListener implements View.OnClickListener {
	final SubmitOrderActivity activity;

	public ValidateOrderClickListener(SubmitOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {		
		SubmitOrderActivity.validateOrder(activity);
	}
}
