/*
 * Forwards a view click to SubmitOrderActivity.submitOrder for the activity given at construction.
 */
package unnamed;

import android.view.View;

import com.torvanix.tuan.function.order.SubmitOrderActivity;

public class SubmitOrderClickListener implements View.OnClickListener {
final SubmitOrderActivity activity;
	
	public SubmitOrderClickListener(SubmitOrderActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		SubmitOrderActivity.submitOrder(activity);
	}
}
