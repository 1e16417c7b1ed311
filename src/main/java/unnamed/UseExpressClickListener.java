/*
 * On click, returns the express selected in ExpresesActivirty under EXTRA_EXPRESS with result code
 * 6 and finishes. With none selected it shows a toast and stays open.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.torvanix.tuan.function.adress.ExpresesActivirty;

/**
 * 使用选中的配送方式，返回结果码6。
 */
public class UseExpressClickListener implements View.OnClickListener {
	final ExpresesActivirty activity;

	public UseExpressClickListener(ExpresesActivirty activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Express selected = ExpresesActivirty.getSelectedExpress(activity);
		if (selected == null) {
			AppUtils.showToast(activity, "请选择配送方式", Toast.LENGTH_SHORT);
			return;
		}
		// The selection object itself is returned; the express test finds its selected flag true.
		activity.setResult(6, new Intent().putExtra("com.torvanix.tuan.intent.extra.EXTRA_EXPRESS", selected));
		activity.finish();
	}
}
