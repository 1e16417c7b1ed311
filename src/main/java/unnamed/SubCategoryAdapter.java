/*
 * Lists StreetInfo entries in category_child_item rows, checking the row whose id equals
 * selectedCode. The count is hidden and drawables are cleared on every row. Because the match is
 * by id, a selection still holds after setSubCategories replaces the list. Both setters only swap
 * state, so visible rows change on the next getView pass, for example after notifyDataSetChanged.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvanix.tuan.R;

import java.util.ArrayList;

public class SubCategoryAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<StreetInfo> subCategories;
	/**
	 * Compared with StreetInfo.id; it must be non-null, since getView calls equals on it.
	 */
	private String selectedCode;

	public SubCategoryAdapter(Context context,
			ArrayList<StreetInfo> subCategories, String selectedCode) {
		this.context = context;
		this.subCategories = subCategories;
		this.selectedCode = selectedCode;
	}

	public StreetInfo getSubCategory(int position) {
		return subCategories.get(position);
	}

	public void setSelectedCode(String selectedCode) {
		this.selectedCode = selectedCode;
	}

	public void setSubCategories(ArrayList<StreetInfo> subCategories) {
		this.subCategories = subCategories;
	}

	@Override
	public int getCount() {
		return subCategories.size();
	}

	@Override
	public Object getItem(int position) {
		return getSubCategory(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// New rows are inflated with their holder; recycled rows reuse the tag.
		if (convertView == null) {
			v = LayoutInflater.from(context).inflate(
					R.layout.category_child_item, null);
			SubCategoryViewHolder holder = new SubCategoryViewHolder(this);
			holder.name = (CheckedTextView) v.findViewById(R.id.name);
			holder.count = (TextView) v.findViewById(R.id.count);
			holder.hasChild = (ImageView) v.findViewById(R.id.haschild);
			v.setTag(holder);
		}
		SubCategoryViewHolder holder = (SubCategoryViewHolder) v.getTag();
		// Both branches set the check state for recycled rows. For example, selectedCode "12"
		// checks only the row whose id is "12".
		if (selectedCode.equals(subCategories.get(position).id)) {
			holder.name.setChecked(true);
		} else {
			holder.name.setChecked(false);
		}
		holder.name.setText(subCategories.get(position).name);
		// Clears any compound drawables from the name, and the count stays hidden but keeps its
		// space.
		holder.name.setCompoundDrawables(null, null, null, null);
		holder.count.setVisibility(View.INVISIBLE);
		return v;
	}
}
