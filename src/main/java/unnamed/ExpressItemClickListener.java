/*
 * Marks the tapped delivery method as the chosen one.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.torvanix.tuan.function.adress.ExpresesActivirty;

/**
 * 点击配送方式：勾选该方式。
 */
public class ExpressItemClickListener implements AdapterView.OnItemClickListener {
	final ExpresesActivirty activity;

	public ExpressItemClickListener(ExpresesActivirty activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// refreshSelection runs before the tapped entry is flagged; the entry is then stored as
		// the selection and notifyDataSetChanged redraws every row's checkbox.
		ExpresesActivirty.refreshSelection(activity);
		Express express = ExpresesActivirty.getAdapter(activity).getExpress(position);
		express.selected = true;
		ExpresesActivirty.setSelectedExpress(activity, express);
		ExpresesActivirty.getAdapter(activity).notifyDataSetChanged();
	}
}
