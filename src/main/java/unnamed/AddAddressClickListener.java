/*
 * Opens the add-address screen from the address list when the add button is clicked, passing no
 * existing address and the value 2.
 */
package unnamed;

import android.view.View;

import com.torvanix.tuan.function.adress.ConsigneeList;

/**
 * 新增收货地址
 */
public class AddAddressClickListener implements View.OnClickListener {
	final ConsigneeList activity;

	public AddAddressClickListener(ConsigneeList activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AppUtils.openAddConsignee(activity, null, 2);
	}
}
