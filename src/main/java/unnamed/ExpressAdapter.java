/*
 * Shows delivery methods in a list, one reused row per entry with name, fee text, detail and a
 * checkbox mirroring each Express's selected flag.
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

import java.util.List;

/**
 * 配送方式列表
 */
public class ExpressAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference, so entries added to this list elsewhere show up after
	 * notifyDataSetChanged.
	 */
	private List<Express> expresses;

	public ExpressAdapter(Context context, List<Express> expresses) {
		this.context = context;
		this.expresses = expresses;
	}

	@Override
	public int getCount() {
		return expresses.size();
	}

	@Override
	public Object getItem(int position) {
		return getExpress(position);
	}

	public Express getExpress(int position) {
		return expresses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = LayoutInflater.from(context).inflate(R.layout.item_express, parent, false);
		}
		Express express = getExpress(position);
		((TextView) v.findViewById(R.id.express_name)).setText(express.name);
		((TextView) v.findViewById(R.id.express_fee)).setText("首" + express.firstCount + " ￥" + express.firstFee
				+ "，续" + express.stepCount + " ￥" + express.stepFee);
		((TextView) v.findViewById(R.id.express_detail)).setText(express.detail);
		((CheckBox) v.findViewById(R.id.express_selected)).setChecked(express.selected);
		return v;
	}
}
