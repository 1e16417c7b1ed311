package unnamed;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Latch for the token-error handling: while one is in flight, further token errors are ignored.
 */
public class LoginStateTask extends AsyncTask<Void, Void, Void> {

	/**
	 * Static, so one latch is shared by every caller; false from onPreExecute until onPostExecute.
	 */
	public static boolean enabled = true;

	final Context context;

	public LoginStateTask(Context context) {
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		enabled = false;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// No work; the latch is held only for the round trip through the background thread.
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		enabled = true;
	}
}
