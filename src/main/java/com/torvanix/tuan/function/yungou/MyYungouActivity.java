/*
 * Lists the user's 云购 records as plain text rows. onCreate starts YungouListTask, and its result
 * reaches showItems. showItems formats each record into a row and puts the rows into a simple list
 * adapter, with the empty view shown when there are none.
 */
package com.torvanix.tuan.function.yungou;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.torvanix.tuan.BaseActivity;
import com.torvanix.tuan.R;

import java.util.ArrayList;

import unnamed.AppUtils;
import unnamed.OrderItemInfo;
import unnamed.YungouListTask;

/**
 * 我的云购: one row per record (product, 云购码, time)
 */
public class MyYungouActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_my_yungou);
		setTitleText(R.string.my_yungou);
		new YungouListTask(this).execute();
	}

	public void showItems(ArrayList<OrderItemInfo> items) {
		ArrayList<String> rows = new ArrayList<String>();
		for (OrderItemInfo item : items) {
			// buyTime must be decimal Unix seconds; it is multiplied by 1000 for milliseconds,
			// e.g. "1400000000" becomes 1400000000000. Text that is not a number throws
			// NumberFormatException.
			rows.add(getString(R.string.yungou_row, item.productId, item.number,
					AppUtils.formatDate(Long.parseLong(item.buyTime) * 1000, "yyyy-MM-dd HH:mm")));
		}
		ListView list = (ListView) findViewById(R.id.yungou_list);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		list.setEmptyView(findViewById(R.id.empty));
	}
}
