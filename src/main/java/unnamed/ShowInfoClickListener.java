package unnamed;

import android.view.View;
import android.widget.Toast;

import com.torvanix.tuan.function.order.ConfirmOrderActivity;

public class ShowInfoClickListener implements View.OnClickListener {

	final ConfirmOrderActivity activity;
	
	public ShowInfoClickListener(ConfirmOrderActivity context) {
		activity = context;
	}

	@Override
	public void onClick(View v) {
  		// Shows the activity's notice text as a short toast.
  		AppUtils.showToast(activity, ConfirmOrderActivity.getNotice(activity), Toast.LENGTH_SHORT);
 	}
}
