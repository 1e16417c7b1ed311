/*
 * Caches the views of one order row built by OrderListAdapter, including its action button, check
 * box, container and divider.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class OrderViewHolder {
	OrderViewHolder(OrderListAdapter owner) {
		this.owner = owner;
	}

	final OrderListAdapter owner;
	ImageView image;
	TextView title;
	TextView subtitle;
	TextView price;
	TextView status;
	Button actionButton;
	CheckBox checkBox;
	LinearLayout container;
	View divider;
}
