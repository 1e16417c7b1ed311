/*
 * Per-row view cache for the cart list: the owning CartItemAdapter plus the image, text and button
 * views of one row, each null until assigned.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * View cache for one cart row.
 */
class CartItemHolder {
    CartItemHolder(CartItemAdapter owner) {
        this.owner = owner;
    }

    final CartItemAdapter owner;

    ImageView image;
    TextView title;
    TextView amount;
    TextView count;
    TextView numText;
    View decreaseView;
    View deleteView;
    View increaseView;
}
