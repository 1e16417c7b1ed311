/*
 * Makes the tapped address the selected one: the activity refreshes its selection, the tapped
 * address is marked and stored as the activity's selected consignee, and the list is redrawn.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.torvanix.tuan.function.adress.ConsigneeList;

/**
 * 点击收货地址：勾选该地址。
 */
public class ConsigneeItemClickListener implements AdapterView.OnItemClickListener {
	final ConsigneeList activity;

	public ConsigneeItemClickListener(ConsigneeList activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Called first, so the tapped address is marked only after whatever refreshSelection
		// changes.
		ConsigneeList.refreshSelection(activity);
		AddressInfo consignee = ConsigneeList.getAdapter(activity).getConsignee(position);
		consignee.selected = true;
		ConsigneeList.setSelectedConsignee(activity, consignee);
		ConsigneeList.getAdapter(activity).notifyDataSetChanged();
	}
}
