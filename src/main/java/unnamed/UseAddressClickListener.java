/*
 * On click, returns the selected consignee from ConsigneeList with result code 2 and finishes.
 * With nothing selected it shows a toast and stays open.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.torvanix.tuan.function.adress.ConsigneeList;

import java.util.ArrayList;

/**
 * 使用选中的收货地址，返回结果码2。
 */
public class UseAddressClickListener implements View.OnClickListener {
	final ConsigneeList activity;

	public UseAddressClickListener(ConsigneeList activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AddressInfo selected = ConsigneeList.getSelectedConsignee(activity);
		if (selected == null) {
			AppUtils.showToast(activity, "请选择收货地址", Toast.LENGTH_SHORT);
			return;
		}
		// 修改后列表中是新的对象，取列表中的那一个。
		ArrayList<AddressInfo> addresses = ConsigneeList.getAddressData(activity).addresses;
		// Returns the list element equal to the selection, so the result carries any edited
		// fields, as the edit test checks with 文三路100号.
		AddressInfo consignee = addresses.get(addresses.indexOf(selected));
		activity.setResult(2, new Intent().putExtra("com.torvanix.tuan.intent.extra.EXTRA_CONSIGNEE", consignee));
		activity.finish();
	}
}
