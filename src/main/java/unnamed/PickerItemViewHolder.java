/*
 * Caches the image, name, count and price views of one PickerAdapter row.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class PickerItemViewHolder {
    PickerItemViewHolder(PickerAdapter owner) {
        this.owner = owner;
    }

    final PickerAdapter owner;

    ImageView image;
    TextView name;
    TextView count;
    TextView price;
}
