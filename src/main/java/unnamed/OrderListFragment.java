/*
 * Shows one tab of orders in a pull-to-refresh list. OrderListLoadTask fetches the pages, and a
 * further page is appended when the user scrolls to the end. The "arg" argument becomes the "paid"
 * filter for every load. In select mode, taps toggle orders that are waiting for payment or just
 * created, and the delete button sends them through DeleteOrdersTask. Outside select mode, a tap
 * opens the order's detail screen. The tasks and listeners read and write the package-private
 * fields directly, so those fields are shared state.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvanix.tuan.R;
import com.torvanix.tuan.function.order.OrderDetailActivity;
import com.torvanix.tuan.function.order.OrderListTabActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OrderListFragment extends Fragment implements DataChangeListener{

	/**
	 * Replaced or appended by OrderListLoadTask. It is set to null when a refresh returns no data
	 * or a network error, which is why the scroll listener checks for null.
	 */
	OrderList orderList;
	PullToRefreshListView listView;
	OrderListAdapter adapter;
	LinearLayout emptyView;
	private OrderListLoadTask loadTask;
	private LinearLayout dataLoadView;
	/**
	 * True while the current load should replace the list rather than append to it. onLoadFinished
	 * ends the pull animation only in that case, then resets the flag.
	 */
	boolean refreshing = false;
	private String type;
	private SharedPreferences prefs;
	Button deleteButton;
	boolean selectMode = false;
	/**
	 * Ids of the orders toggled in select mode. The list is handed to the adapter after each
	 * change and joined into the delete request.
	 */
	List<String> selectedIds = new ArrayList<String>();
	ProgressDialog progressDialog;
	/**
	 * The tab position, passed to updateTabCount after a delete and on pull-to-refresh.
	 */
	int index;
	OrderListTabActivity activity;
	
	public OrderListFragment(OrderListTabActivity activity, int index) {
		this.index = index;
		this.activity = activity;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// reload uses the adapter and views that onCreateView has already created, so it runs here
		// and not earlier.
		reload();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.order_list, container, false);
		
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		listView = (PullToRefreshListView) v.findViewById(R.id.order_list);
		listView.setOnScrollListener(new OrderListScrollListener(OrderListFragment.this));
		listView.setOnRefreshListener(new OrderListRefreshListener(this));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(selectMode){
					// Positions are one-based here because the pull-to-refresh list puts a header
					// row at position 0, so item i is at position i+1.
					// A footer position past the last order selects nothing.
					if(position<=orderList.items.size()&&(orderList.items.get(position-1).status.equals("WAIT_BUYER_PAY")||orderList.items.get(position-1).status.equals("__CREATE__"))){
						if(position<=orderList.items.size()){
							// A second tap on a selected order removes it, so each id appears at
							// most once.
							if(selectedIds.contains(orderList.items.get(position-1).orderId)){
								selectedIds.remove(orderList.items.get(position-1).orderId);
							}else{
								selectedIds.add(orderList.items.get(position-1).orderId);
							}
						}
						// The label shows the selection count, for example three orders give
						// "删除(3)".
						deleteButton.setText("删除("+selectedIds.size()+")");
						adapter.setSelectedIds(selectedIds);
						adapter.notifyDataSetChanged();					
					}				
				}else{
					// Positions past the last order do nothing. Otherwise the detail screen gets
					// the order id and is started for a result with request code 0.
					if(position<=orderList.items.size()){
						Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
						intent.putExtra("com.torvanix.tuan.intent.extra.ORDER", orderList.items.get(position-1).orderId);
						getActivity().startActivityForResult(intent, 0);
					}
				}
				
			}
		});
		
		progressDialog = new ProgressDialog(getActivity());
		// The dialog can't be dismissed by the user; DeleteOrdersTask closes it when the request
		// ends or is cancelled.
		progressDialog.setCancelable(false);
		
		Bundle args = getArguments();
		// Arguments must already be set, as OrderPagerAdapter.getItem does; a missing "arg" leaves
		// type null, so no paid filter is sent.
		type = args.getString("arg");

		orderList = new OrderList();
		adapter = new OrderListAdapter(getActivity(), orderList, type);
		adapter.setListener(this);
		listView.setAdapter(adapter);
		deleteButton = (Button) v.findViewById(R.id.delete);
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The confirmation dialog appears only when at least one order is selected.
				if(selectedIds.size()>0){
					new AlertDialog.Builder(getActivity()).setMessage("确定删除"+selectedIds.size()+"个订单?").setCancelable(false)
					.setPositiveButton("取消", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).setNegativeButton("删除", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							DeleteOrdersTask task = new DeleteOrdersTask(OrderListFragment.this);
							List<NameValuePair> params = new ArrayList<NameValuePair>();
							StringBuilder b = new StringBuilder();
							if(selectedIds.size()>0){
								for(String id : selectedIds){
									b.append(id+"|");
								}
							}
							// The ids are joined with "|" and the trailing separator is cut off,
							// for example ids 11 and 12 give "11|12".
							params.add(new BasicNameValuePair("orderid", b.substring(0,b.length()-1)));
							task.execute(params);
						}
					}).show();
				}
			}
		});
		dataLoadView = (LinearLayout) v.findViewById(R.id.data_load);
		dataLoadView.setVisibility(View.VISIBLE);
		emptyView = (LinearLayout) v.findViewById(R.id.empty);
		((TextView)v.findViewById(R.id.notice)).setText("您还没有该订单");
		
		return v;
	}
	
	private void reload(){
		// The adapter is cleared and the loading view is shown before the first page is requested
		// as a refresh.
		adapter.setOrders(new OrderList());
		adapter.notifyDataSetChanged();
		dataLoadView.setVisibility(View.VISIBLE);
		loadOrders(true, null);
	}

	public void loadNextPage() {
		// Calls are ignored while the previous load is pending or running, so repeated scroll
		// events at the list end don't start parallel loads.
		if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
			return;
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// This requests the page after the current one, for example page 3 after page 2.
		params.add(new BasicNameValuePair("page", (orderList.pageNow + 1) + ""));
		loadOrders(false, params);
	}
	
	public void setDeleteVisibility(int visibility){
		deleteButton.setVisibility(visibility);
	}
	
	/**
	 * The selection and the button label are reset whichever mode is set.
	 */
	public void setSelectMode(boolean selectMode) {
		this.selectMode = selectMode;
		setDeleteVisibility(selectMode?View.VISIBLE:View.GONE);
		selectedIds.clear();
		deleteButton.setText("删除");
		adapter.setSelectedIds(selectedIds);
		adapter.setSelectMode(selectMode);
		adapter.notifyDataSetChanged();
	}

	public void loadOrders(boolean refresh, List<NameValuePair> params) {
		// The flag is set before the task starts because handleResult reads it to choose between
		// replacing and appending.
		refreshing = refresh;
		loadTask = new OrderListLoadTask(this);

		List<NameValuePair> ps = new ArrayList<NameValuePair>();
		if (params != null)
			ps.addAll(params);
		// The values "all", "no", "yes" and "refund" come from the pager adapter.
		if (type != null)
			ps.add(new BasicNameValuePair("paid", type));

		loadTask.execute(ps);
	}

	public void refresh() {
		loadOrders(true, null);
	}

	/**
	 * Runs after every load result and on cancel. It turns pull-to-refresh back on after the
	 * refresh listener disabled it, applies the no-picture setting and hides the loading view.
	 */
	protected void onLoadFinished() {
		if (refreshing)
			listView.onRefreshComplete();
		adapter.setNoImage(prefs.getBoolean("com.torvanix.tuan.intent.setting.SETTING_3G_NO_PIC", false));
		adapter.notifyDataSetChanged();
		refreshing = false;
		listView.setPullToRefreshEnabled(true);
		dataLoadView.setVisibility(View.GONE);
		listView.invalidate();
	}

	@Override
	public void onDataChanged() {
		loadOrders(true, null);
	}

}
