/*
 * Caches one category_item row's views for CategoryAdapter, which stores it in the row tag.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

public class CategoryViewHolder {
    public CategoryViewHolder(CategoryAdapter owner) {
        this.owner = owner;
    }

    final CategoryAdapter owner;
    TextView name;
    TextView count;
    ImageView hasChild;
}
