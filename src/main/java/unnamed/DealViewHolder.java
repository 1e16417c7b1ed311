/*
 * Caches the views of one listitem_deal_white row built by DealListAdapter, including the
 * SetTypeTextView title.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.torvanix.tuan.common.views.SetTypeTextView;

class DealViewHolder {
	DealViewHolder(DealListAdapter owner) {
		this.owner = owner;
	}

	final DealListAdapter owner;
	ImageView image;
	TextView brand;
	TextView distance;
	SetTypeTextView title;
	TextView price;
	TextView originalPrice;
	TextView ps;
	TextView discount;
}
