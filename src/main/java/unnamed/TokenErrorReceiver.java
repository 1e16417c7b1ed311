package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torvanix.tuan.MyActivity;

/**
 * Token failure or a login elsewhere: the user centre shows the current state again.
 */
public class TokenErrorReceiver extends BroadcastReceiver {

	final MyActivity activity;

	public TokenErrorReceiver(MyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The collection is refreshed first, then the user info, both on the main thread.
		MyActivity.refreshCollection(activity);
		activity.refreshUserInfo();
	}
}
