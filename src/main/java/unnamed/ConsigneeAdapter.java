/*
 * List adapter over a ConsigneeData's addresses that fills one row per address with name, phone,
 * region and street and a checkbox showing the selected flag; the checkbox is visible only in mode
 * 0. setData swaps the backing data without notifying the list, so a refresh still needs
 * notifyDataSetChanged.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torvanix.tuan.R;

/**
 * 收货地址列表；模式0(选择)时显示勾选框。
 */
public class ConsigneeAdapter extends BaseAdapter {
	private Context context;
	private ConsigneeData data;
	/**
	 * 0 shows the selection checkbox; any other value hides it.
	 */
	private int mode;

	public ConsigneeAdapter(Context context, ConsigneeData data, int mode) {
		this.context = context;
		this.data = data;
		this.mode = mode;
	}

	public void setData(ConsigneeData data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		// data must be non-null; the count follows the list itself, with no copy.
		return data.addresses.size();
	}

	@Override
	public Object getItem(int position) {
		return getConsignee(position);
	}

	public AddressInfo getConsignee(int position) {
		return data.addresses.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// A recycled row is reused, and every view in it is set below, so no old values remain.
		if (v == null) {
			v = LayoutInflater.from(context).inflate(R.layout.item_consignee, parent, false);
		}
		// region must be non-null; its commas are shown as spaces, e.g. "A,B,C" becomes "A B C".
		AddressInfo consignee = getConsignee(position);
		((TextView) v.findViewById(R.id.consignee_name)).setText(consignee.name);
		((TextView) v.findViewById(R.id.consignee_phone)).setText(consignee.phone);
		((TextView) v.findViewById(R.id.consignee_region)).setText(consignee.region.replace(",", " "));
		((TextView) v.findViewById(R.id.consignee_address)).setText(consignee.address);
		CheckBox selected = (CheckBox) v.findViewById(R.id.consignee_selected);
		selected.setChecked(consignee.selected);
		// GONE rather than INVISIBLE, so the checkbox takes no space in other modes.
		selected.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
		return v;
	}
}
