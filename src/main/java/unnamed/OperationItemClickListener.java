/*
 * Handles the address action menu: item 0 calls openAddConsignee with this address, item 1 calls
 * confirmDelete, and any other index does nothing.
 */
package unnamed;

import android.content.DialogInterface;

import com.torvanix.tuan.function.adress.ConsigneeList;

/**
 * 收货地址操作：0 编辑，1 删除。
 */
public class OperationItemClickListener implements DialogInterface.OnClickListener {
	final ConsigneeList activity;
	final AddressInfo consignee;

	public OperationItemClickListener(ConsigneeList activity, AddressInfo consignee) {
		this.activity = activity;
		this.consignee = consignee;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			AppUtils.openAddConsignee(activity, consignee, 3);
			break;
		case 1:
			ConsigneeList.confirmDelete(activity, consignee);
			break;
		}
	}
}
