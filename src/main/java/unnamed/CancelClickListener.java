/*
 * Cancel handler for the address-delete confirmation; it dismisses the dialog that ConsigneeList
 * keeps for the activity, ignoring the dialog and button passed in.
 */
package unnamed;

import android.content.DialogInterface;

import com.torvanix.tuan.function.adress.ConsigneeList;

/**
 * 取消删除收货地址。
 */
public class CancelClickListener implements DialogInterface.OnClickListener {
	final ConsigneeList activity;

	public CancelClickListener(ConsigneeList activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ConsigneeList.getDeleteDialog(activity).dismiss();
	}
}
