/*
 * Shows RegionInfo entries in category_item rows, the same layout CategoryAdapter uses,
 * highlighting the row at selectedIndex. On every row the count is hidden and drawables are
 * cleared from the name. An arrow appears when the region has streets. Rows are recycled through a
 * CategoryParentViewHolder in the view tag. setSelected only stores the index; rows repaint on the
 * next getView pass.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvanix.tuan.R;

import java.util.ArrayList;

public class CategoryParentAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<RegionInfo> categories;
	/**
	 * Index painted as selected; any value outside 0..size-1 leaves all rows in the default color.
	 */
	private int selectedIndex;

	public CategoryParentAdapter(Context context,
			ArrayList<RegionInfo> categories, int selectedIndex) {
		this.context = context;
		this.categories = categories;
		this.selectedIndex = selectedIndex;
	}

	public void setSelected(int position) {
		selectedIndex = position;
	}

	public RegionInfo getCategory(int position) {
		return categories.get(position);
	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public Object getItem(int position) {
		return getCategory(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// A new row is inflated and its holder attached only when there is nothing to recycle.
		if (convertView == null) {
			v = LayoutInflater.from(context).inflate(R.layout.category_item,
					null);
			CategoryParentViewHolder holder = new CategoryParentViewHolder(this);
			holder.name = (TextView) v.findViewById(R.id.name);
			holder.count = (TextView) v.findViewById(R.id.count);
			holder.hasChild = (ImageView) v.findViewById(R.id.haschild);
			v.setTag(holder);
		}

		// Both colors are set explicitly, because a recycled row may carry the other one.
		if (position == selectedIndex) {
			v.setBackgroundResource(R.color.popwin_selected);
		} else {
			v.setBackgroundResource(R.color.popwin_default);
		}

		CategoryParentViewHolder holder = (CategoryParentViewHolder) v.getTag();
		holder.name.setText(categories.get(position).name);
		// Removes all four compound drawables from the name, so the row shows text only.
		holder.name.setCompoundDrawables(null, null, null, null);
		// INVISIBLE hides the count but keeps its space in the row.
		holder.count.setVisibility(View.INVISIBLE);

		// streets must not be null here, unlike in CategoryAdapter, which checks for null first.
		if (getCategory(position).streets.size() == 0) {
			holder.hasChild.setVisibility(View.INVISIBLE);
		} else {
			holder.hasChild.setVisibility(View.VISIBLE);
		}

		return v;
	}
}
