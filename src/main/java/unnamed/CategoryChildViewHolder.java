/*
 * Caches the views of one category_child_item row so that CategoryChildAdapter can rebind a
 * recycled row without repeating lookups.
 */
package unnamed;

import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

public class CategoryChildViewHolder {
    public CategoryChildViewHolder(CategoryChildAdapter owner) {
        this.owner = owner;
    }

    final CategoryChildAdapter owner;
    CheckedTextView name;
    TextView count;
    ImageView hasChild;
}
