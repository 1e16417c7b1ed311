/*
 * Caches the views of one category_child_item row so that SubCategoryAdapter can rebind recycled
 * rows.
 */
package unnamed;

import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

public class SubCategoryViewHolder {
    public SubCategoryViewHolder(SubCategoryAdapter owner) {
        this.owner = owner;
    }

    final SubCategoryAdapter owner;
    CheckedTextView name;
    TextView count;
    ImageView hasChild;
}
