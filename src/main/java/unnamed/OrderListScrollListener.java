package unnamed;

import android.widget.AbsListView;

/**
 * Loads the next page when the last row becomes visible.
 */
class OrderListScrollListener implements AbsListView.OnScrollListener {
	final OrderListFragment fragment;
	
	OrderListScrollListener(OrderListFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Pages only while pages remain (pageNow<pageAll); both are 0 until
		// a page has loaded, so nothing is asked for before that.
		if(fragment.orderList!=null && fragment.orderList.pageNow<fragment.orderList.pageAll && (totalItemCount-(firstVisibleItem+visibleItemCount)==0))
			fragment.loadNextPage();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
