/*
 * Shows the signed-in user's nickname and balance and offers logout. The account is read from
 * ServiceHolder. Logout runs LogoutTask off the main thread, and on success the stored token and
 * the held account are cleared before the screen returns.
 */
package com.torvanix.tuan;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import unnamed.ApiClient;
import unnamed.AppUtils;
import unnamed.ErrorMessageParser;
import unnamed.LogoutResponse;
import unnamed.ServiceHolder;
import unnamed.TokenManager;
import unnamed.UserInfo;

/**
 * 我的账户: plain back answers 5 (the centre refreshes), a logout answers RESULT_OK.
 */
public class MyAccountActivity extends BaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentLayout(R.layout.activity_my_account);
    setTitleText(R.string.title_my_account);
    // This is set first so that leaving by back, which only calls finish, hands 5 to the caller; a
    // successful logout replaces it with RESULT_OK.
    setResult(5);
    // An account must already be held here; its balance goes through trimTrailingZeros before it
    // is formatted into account_balance.
    UserInfo account = ServiceHolder.getInstance(this);
    ((TextView) findViewById(R.id.account_name)).setText(account.nickname);
    ((TextView) findViewById(R.id.account_balance)).setText(
        String.format(getString(R.string.account_balance), AppUtils.trimTrailingZeros(account.balance)));
    findViewById(R.id.account_logout).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        new LogoutTask().execute();
      }
    });
  }

  private class LogoutTask extends AsyncTask<Void, Void, LogoutResponse> {

    @Override
    protected LogoutResponse doInBackground(Void... params) {
      return ApiClient.getInstance(MyAccountActivity.this).logout();
    }

    @Override
    protected void onPostExecute(LogoutResponse r) {
      // Only status ok together with logoutStatus 1 counts; anything else keeps the session and
      // shows the parsed message.
      if (r.status.equals("ok") && r.logoutStatus != null && r.logoutStatus == 1) {
        TokenManager.getInstance(MyAccountActivity.this).clear();
        ServiceHolder.clear();
        setResult(RESULT_OK);
        finish();
      } else {
        AppUtils.showToast(MyAccountActivity.this, new ErrorMessageParser().parse(r.message), Toast.LENGTH_SHORT);
      }
    }
  }
}
