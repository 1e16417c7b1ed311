/*
 * Holds the PointsLoopView of one row built by OrderListAdapter, together with that adapter.
 */
package unnamed;

import com.torvanix.tuan.common.views.PointsLoopView;

public class OrderPointsHolder {
	public OrderPointsHolder(OrderListAdapter owner) {
		this.owner = owner;
	}

	final OrderListAdapter owner;
	PointsLoopView pointsView;
}
