/*
 * Caches the name view of one sort_item row for SortAdapter.
 */
package unnamed;

import android.widget.TextView;

public class SortViewHolder {
	public SortViewHolder(SortAdapter owner) {
		this.owner = owner;
	}

	final SortAdapter owner;
	TextView name;
}
