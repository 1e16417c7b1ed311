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
		// totalItemCount counts the list's extra rows as well; the check pageCount!=0 avoids
		// paging before any page has loaded.
		if(fragment.orderList!=null && fragment.orderList.pageCount!=0&& totalItemCount>fragment.orderList.pageCount && (totalItemCount-(firstVisibleItem+visibleItemCount)==0))
			fragment.loadNextPage();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
