/*
 * On click, opens the deal-detail screen for the product and product id of the order detail held
 * by OrderDetailActivity. The detail must already be set.
 */
package unnamed;

import android.view.View;

import com.torvanix.tuan.function.order.OrderDetailActivity;

public class OrderSendClickListener implements View.OnClickListener {
	
	final OrderDetailActivity activity;
	
	public OrderSendClickListener(OrderDetailActivity context) {
		activity = context;
	}

	@Override
	public void onClick(View view) {
		AppUtils.openDealDetail(activity, OrderDetailActivity.getOrderDetail(activity).product, OrderDetailActivity.getOrderDetail(activity).productId);
	}
}
