/*
 * Lists search history strings followed by one footer row from clear_search_history_list_footer,
 * so the count is the history size plus one. There are two view types so that the list recycles
 * history rows and the footer separately. For example, with 3 entries the count is 4: positions 0
 * to 2 are history rows and position 3 is the footer. setHistory only swaps the list reference.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvanix.tuan.R;

import java.util.ArrayList;

public class SearchHistoryAdapter extends BaseAdapter {
	private final int typeHistory = 0;
	private final int typeFooter = 1;
	/**
	 * Returned by getViewTypeCount; every value from getItemViewType must lie in 0..typeCount-1.
	 */
	private final int typeCount = 2;

	private Context context;
	private ArrayList<String> history;

	public SearchHistoryAdapter(Context context, ArrayList<String> history) {
		this.context = context;
		this.history = history;
	}

	public void setHistory(ArrayList<String> history) {
		this.history = history;
	}

	@Override
	public int getCount() {
		return history.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return history.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		int type = typeHistory;
		// The position equal to the history size is the footer; with empty history the single row
		// at position 0 is the footer.
		if (position == history.size()) {
			type = typeFooter;
		}
		return type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		int type = getItemViewType(position);
		// Because recycling is per view type, a reused footer needs no binding and a reused
		// history row already has its holder.
		if (v == null) {
			switch (type) {
			case typeHistory:
				v = LayoutInflater.from(context).inflate(
						R.layout.search_history_list_item, null);
				SearchHistoryViewHolder holder = new SearchHistoryViewHolder(this);
				holder.historyText = (TextView) v.findViewById(R.id.history);
				v.setTag(holder);
				break;
			case typeFooter:
				v = LayoutInflater.from(context).inflate(
						R.layout.clear_search_history_list_footer, null);
				break;

			}
		}

		// Only history rows are bound; the footer has no data to set.
		switch (type) {
		case typeHistory:
			SearchHistoryViewHolder holder = (SearchHistoryViewHolder) v.getTag();
			holder.historyText.setText(history.get(position));
			break;
		}
		return v;
	}

	@Override
	public int getViewTypeCount() {
		return typeCount;
	}
}
