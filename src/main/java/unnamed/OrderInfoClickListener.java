/*
 * On click, opens the order confirmation screen with the order detail held by OrderDetailActivity,
 * its product and its attributes. The detail must already be set when the view is clicked.
 */
package unnamed;

import android.view.View;

import com.torvanix.tuan.function.order.OrderDetailActivity;

public class OrderInfoClickListener implements View.OnClickListener {
	
	final OrderDetailActivity activity;
	
	public OrderInfoClickListener(OrderDetailActivity context) {
		activity = context;
	}

	@Override
	public void onClick(View view) {
		AppUtils.openConfirmOrder(activity, OrderDetailActivity.getOrderDetail(activity),
				OrderDetailActivity.getOrderDetail(activity).product, OrderDetailActivity.getOrderDetail(activity).attrs);
	}
}
