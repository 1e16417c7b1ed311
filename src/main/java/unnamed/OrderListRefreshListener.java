/*
 * Handles pull-to-refresh: it updates this tab's count, reloads from the first page as a refresh,
 * and disables further pulls until onLoadFinished turns them back on.
 */
package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

final class OrderListRefreshListener implements OnRefreshListener<ListView> {

	final OrderListFragment fragment;
	
	OrderListRefreshListener(OrderListFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.activity.updateTabCount(fragment.index);
		fragment.refresh();
		fragment.listView.setPullToRefreshEnabled(false);
	}
}
