/*
 * Shows the name of each SortOption in a sort_item row. Rows are recycled through a SortViewHolder
 * kept in the view tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvanix.tuan.R;

import java.util.ArrayList;

public class SortAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<SortOption> sorts;

	public SortAdapter(Context context, ArrayList<SortOption> sorts) {
		this.context = context;
		this.sorts = sorts;
	}

	public SortOption getSort(int position) {
		return sorts.get(position);
	}

	@Override
	public int getCount() {
		return sorts.size();
	}

	@Override
	public Object getItem(int position) {
		return getSort(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it changes if the sort list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// Inflate and look up the view only when there is no recycled row; otherwise the holder
		// comes from the tag.
		if (convertView == null) {
			v = LayoutInflater.from(context).inflate(R.layout.sort_item, null);
			SortViewHolder holder = new SortViewHolder(this);
			holder.name = (TextView) v.findViewById(R.id.name);
			v.setTag(holder);
		}
		SortViewHolder holder = (SortViewHolder) v.getTag();
		holder.name.setText(getSort(position).name);
		return v;
	}
}
