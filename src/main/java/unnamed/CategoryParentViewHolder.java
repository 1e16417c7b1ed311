/*
 * Caches the views of one category_item row so that CategoryParentAdapter can rebind recycled
 * rows.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

public class CategoryParentViewHolder {
    public CategoryParentViewHolder(CategoryParentAdapter owner) {
        this.owner = owner;
    }

    final CategoryParentAdapter owner;
    TextView name;
    TextView count;
    ImageView hasChild;
}
