package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.torvanix.tuan.common.views.SetTypeTextView;

/**
 * View cache for one deal row.
 */
class DealViewHolder2 {
	DealViewHolder2(DealListAdapter2 owner) {
		this.owner = owner;
	}

	final DealListAdapter2 owner;
	ImageView image;
	TextView brand;
	TextView distance;
	SetTypeTextView title;
	TextView price;
	TextView originalPrice;
	TextView ps;
	TextView discount;
};
