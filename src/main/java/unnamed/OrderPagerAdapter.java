/*
 * Supplies the order tabs. Each fragment comes from the activity's fragments array and gets an
 * "arg" filter chosen by its position. Titles come from the activity's tab titles, and the tab
 * count equals the number of titles.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.torvanix.tuan.function.order.OrderListTabActivity;

public class OrderPagerAdapter extends FragmentPagerAdapter {

	final OrderListTabActivity activity;
	
	public OrderPagerAdapter(OrderListTabActivity activity ,FragmentManager fragmentManager) {
		super(fragmentManager);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return OrderListTabActivity.getTabTitles(activity).length;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment f = activity.fragments[position];
		Bundle args = new Bundle();
		// Positions 0 to 3 map to "all", "no", "yes" and "refund", which OrderListFragment sends
		// as "paid". Any other position gets an empty bundle, so its fragment sends no filter.
		switch (position) {
		case 0:
			args.putString("arg", "all");
			break;
		case 1:
			args.putString("arg", "no");
			break;
		case 2:
			args.putString("arg", "yes");
			break;
		case 3:
			args.putString("arg", "refund");
			break;
		}
		f.setArguments(args);
		return f;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		CharSequence pageTitle = "";
		// Positions 0 to 3 take the title at that index, wrapped by the title count. Any other
		// position gets an empty title.
		switch (position) {
		case 0:
			pageTitle = OrderListTabActivity.getTabTitles(activity)[position % OrderListTabActivity.getTabTitles(activity).length];
			break;
		case 1:
			pageTitle = OrderListTabActivity.getTabTitles(activity)[position % OrderListTabActivity.getTabTitles(activity).length];
			break;
		case 2:
			pageTitle = OrderListTabActivity.getTabTitles(activity)[position % OrderListTabActivity.getTabTitles(activity).length];
			break;
		case 3:
			pageTitle = OrderListTabActivity.getTabTitles(activity)[position % OrderListTabActivity.getTabTitles(activity).length];
			break;
		}
		return pageTitle;
	}
}
