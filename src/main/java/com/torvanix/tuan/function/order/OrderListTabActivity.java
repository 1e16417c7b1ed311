/*
 * Holds four order-list fragments in a ViewPager, one for each paid filter, and keeps every tab
 * title as its base title plus that filter's total. onCreate creates the fragments and sets the
 * adapter, then calls updateTabCount for each index. Each call fetches in the background and
 * rewrites titles[i], then tells the adapter. The edit button flips select mode on every fragment
 * that has a view. A RESULT_OK activity result refreshes those same fragments.
 */
package com.torvanix.tuan.function.order;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.torvanix.tuan.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.ApiClient;
import unnamed.OrderListFragment;
import unnamed.OrderListResponse;
import unnamed.OrderPagerAdapter;

/**
 * 我的订单：全部/未付款/已付款/退款四个标签页
 */
public class OrderListTabActivity extends FragmentActivity {

	public OrderListFragment[] fragments = new OrderListFragment[4];
	/**
	 * Indexed like fragments and titles, so position i in all three arrays means the same tab.
	 * order_tab_titles must have at least four entries.
	 */
	private static final String[] PAID = {"all", "no", "yes", "refund"};
	private String[] baseTitles;
	private String[] titles;
	private OrderPagerAdapter pagerAdapter;
	private boolean editMode = false;

	public static String[] getTabTitles(OrderListTabActivity a) {
		return a.titles;
	}

	/**
	 * Asks the tab's first page again only for its total, shown in the tab title as "(total)".
	 */
	public void updateTabCount(final int i) {
		new AsyncTask<Void, Void, OrderListResponse>() {
			@Override
			protected OrderListResponse doInBackground(Void... params) {
				List<NameValuePair> p = new ArrayList<NameValuePair>();
				// Only the paid filter is sent; the count comes from response.page.total, not from
				// the size of the list.
				p.add(new BasicNameValuePair("paid", PAID[i]));
				return ApiClient.getInstance(OrderListTabActivity.this).fetchOrderList(p);
			}

			@Override
			protected void onPostExecute(OrderListResponse response) {
				// Any status other than "ok" leaves the old title. The title is always rebuilt
				// from baseTitles, so a total of 12 gives base+"(12)" however often it runs.
				if ("ok".equals(response.status)) {
					titles[i] = baseTitles[i] + "(" + response.page.total + ")";
					pagerAdapter.notifyDataSetChanged();
				}
			}
		}.execute();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The fragments have no no-argument constructor, so no saved state is restored.
		super.onCreate(null);
		setContentView(R.layout.order_list_tab);
		baseTitles = getResources().getStringArray(R.array.order_tab_titles);
		// Cloned so that rewriting titles with counts never alters baseTitles, which each update
		// builds on.
		titles = baseTitles.clone();
		for (int i = 0; i < fragments.length; i++) {
			fragments[i] = new OrderListFragment(this, i);
		}
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		// A limit of 3 keeps all four pages created from any position, so the edit and refresh
		// loops can reach every fragment whose view exists.
		pager.setOffscreenPageLimit(3);
		pagerAdapter = new OrderPagerAdapter(this, getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);
		for (int i = 0; i < fragments.length; i++) {
			updateTabCount(i);
		}
		final Button edit = (Button) findViewById(R.id.edit);
		edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editMode = !editMode;
				edit.setText(editMode ? R.string.order_edit_done : R.string.edit);
				for (OrderListFragment f : fragments) {
					// A fragment whose view is not yet created is skipped, because setSelectMode
					// works on its view.
					if (f.getView() != null) {
						f.setSelectMode(editMode);
					}
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			for (OrderListFragment f : fragments) {
				// Fragments without a view are skipped for the same reason as in edit mode.
				if (f.getView() != null) {
					f.refresh();
				}
			}
		}
	}
}
