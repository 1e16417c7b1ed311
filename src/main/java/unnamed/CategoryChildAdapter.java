/*
 * Binds Category items to category_child_item rows, where the name is a CheckedTextView checked
 * when the category code equals selectedCode. Because selection is matched by code rather than by
 * index, it still holds after setCategories replaces the list. setSelectedCode and setCategories
 * only swap state, so visible rows change only on the next getView pass, for example after
 * notifyDataSetChanged. The count is shown or removed according to mode.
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

public class CategoryChildAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Category> categories;
    /**
     * Must be non-null, since getView calls equals on it; a code that matches no item leaves every
     * row unchecked.
     */
    private String selectedCode;
    // the item count is shown only when mode is 0
    private int mode = 0;

    public CategoryChildAdapter(Context context,
                                ArrayList<Category> categories, String selectedCode, int mode) {
        this.context = context;
        this.categories = categories;
        this.selectedCode = selectedCode;
        this.mode = mode;
    }

    public Category getCategory(int position) {
        return categories.get(position);
    }

    public void setSelectedCode(String selectedCode) {
        this.selectedCode = selectedCode;
    }

    /**
     * Replaces the list reference; getCount and getView read the new list from then on.
     */
    public void setCategories(ArrayList<Category> categories) {
        this.categories = categories;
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
        // Views are inflated and looked up only for a new row; recycled rows reuse the holder from
        // their tag.
        if (convertView == null) {
            v = LayoutInflater.from(context).inflate(
                    R.layout.category_child_item, null);
            CategoryChildViewHolder holder = new CategoryChildViewHolder(this);
            holder.name = (CheckedTextView) v.findViewById(R.id.name);
            holder.count = (TextView) v.findViewById(R.id.count);
            holder.hasChild = (ImageView) v.findViewById(R.id.haschild);
            v.setTag(holder);
        }
        CategoryChildViewHolder holder = (CategoryChildViewHolder) v.getTag();
        // Both branches set the check state, because a recycled row may still be checked from
        // another item. For example, selectedCode "a1" checks only the row whose code is "a1".
        if (selectedCode.equals(getCategory(position).code)) {
            holder.name.setChecked(true);
        } else {
            holder.name.setChecked(false);
        }
        holder.name.setText(getCategory(position).name);

        // GONE removes the count's layout space, whereas INVISIBLE in the sibling adapters keeps
        // it.
        if (mode == 0) {
            holder.count.setVisibility(View.VISIBLE);
            holder.count.setText("" + getCategory(position).count);
        } else {
            holder.count.setVisibility(View.GONE);
        }

        return v;
    }
}
