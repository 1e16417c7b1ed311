/*
 * Binds a list of Category items to category_item rows, painting the row at selectedIndex in the
 * selected color and every other row in the default color. Each row shows an arrow when its
 * category has children. It hides the count when the category code is "countdown" or when mode is
 * 1. Rows are recycled through a CategoryViewHolder kept in each view's tag. setSelected only
 * stores the index, so rows repaint on the next getView pass, for example after
 * notifyDataSetChanged.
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

public class CategoryAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Row index painted as selected; a value outside 0..size-1 leaves every row in the default
	 * color.
	 */
	private int selectedIndex;
	private ArrayList<Category> categories;
	/**
	 * When 1, the count is hidden on every row; any other value leaves it to the per-category
	 * check.
	 */
	private int mode;

	public CategoryAdapter(Context context, ArrayList<Category> categories, int selectedIndex, int mode) {
		this.context = context;
		this.selectedIndex = selectedIndex;
		this.categories = categories;
		this.mode = mode;
	}

	public void setSelected(int position) {
		selectedIndex = position;
	}

	public Category getCategory(int position) {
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
		// The id is the position itself, so ids are not stable if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// Inflate and look up views only for a new row; a recycled row already carries its holder,
		// which is read back below.
		if (convertView == null) {
			v = LayoutInflater.from(context).inflate(R.layout.category_item, null);
			CategoryViewHolder holder = new CategoryViewHolder(this);
			holder.name = (TextView) v.findViewById(R.id.name);
			holder.count = (TextView) v.findViewById(R.id.count);
			holder.hasChild = (ImageView) v.findViewById(R.id.haschild);
			v.setTag(holder);
		}

		// Both branches set the background, because a recycled row may still carry the other
		// color.
		if (position == selectedIndex) {
			v.setBackgroundResource(R.color.popwin_selected);
		} else {
			v.setBackgroundResource(R.color.popwin_default);
		}

		CategoryViewHolder holder = (CategoryViewHolder) v.getTag();
		holder.name.setText(categories.get(position).name);
		holder.count.setText("" + getCategory(position).count);

		// A null children list is treated the same as an empty one: no arrow.
		if (getCategory(position).children != null && getCategory(position).children.size() > 0) {
			holder.hasChild.setVisibility(View.VISIBLE);
		} else {
			holder.hasChild.setVisibility(View.INVISIBLE);
		}
		
		// code must be non-null here; for example, code "countdown" with mode 0 still hides the
		// count.
		if (getCategory(position).code.equals("countdown") || (mode == 1)) {
			holder.count.setVisibility(View.INVISIBLE);
		} else {
			holder.count.setVisibility(View.VISIBLE);
		}

		return v;
	}
}
