/*
 * On a long press, opens the edit and delete choices for the pressed address; the two labels are
 * built once and then kept on the activity.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.torvanix.tuan.R;
import com.torvanix.tuan.function.adress.ConsigneeList;

/**
 * 长按收货地址：弹出编辑、删除操作。
 */
public class ConsigneeItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final ConsigneeList activity;

	public ConsigneeItemLongClickListener(ConsigneeList activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// The labels are created on the first long press and reused afterwards.
		if (ConsigneeList.getOperations(activity) == null) {
			ConsigneeList.setOperations(activity, new String[] { activity.getString(R.string.edit),
					activity.getString(R.string.delete) });
		}
		ConsigneeList.openOperations(activity, ConsigneeList.getAdapter(activity).getConsignee(position),
				ConsigneeList.getOperations(activity));
		// Returning true consumes the long press, so no normal item click follows it.
		return true;
	}
}
