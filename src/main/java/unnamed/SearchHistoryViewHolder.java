/*
 * Caches the text view of one search history row for SearchHistoryAdapter.
 */
package unnamed;

import android.widget.TextView;

class SearchHistoryViewHolder {
	SearchHistoryViewHolder(SearchHistoryAdapter owner) {
		this.owner = owner;
	}

	final SearchHistoryAdapter owner;
	TextView historyText;
}
