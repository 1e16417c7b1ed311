/*
 * Signs the user in with a username and password. Tapping submit packs both fields as form pairs
 * and hands them to LoginTask, which calls the API off the main thread. The reply comes back on
 * the main thread. On success the account is stored through ApiClient and placed in ServiceHolder
 * before the screen finishes; any other reply shows the server message as a toast.
 */
package com.torvanix.tuan;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.ApiClient;
import unnamed.AppUtils;
import unnamed.ErrorMessageParser;
import unnamed.LoginResponse;
import unnamed.ServiceHolder;

/**
 * 登录: on success the account is stored and the caller gets RESULT_OK.
 */
public class LoginActivity extends BaseActivity {

  /** A third-party login to sign out of on a token failure; none is set up in this app. */
  public static SocialLogin socialLogin;

  public interface SocialLogin {
    void logout(Context c);
  }

  private EditText usernameEdit;
  private EditText passwordEdit;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentLayout(R.layout.activity_login);
    setTitleText(R.string.user_login);
    usernameEdit = (EditText) findViewById(R.id.login_username);
    passwordEdit = (EditText) findViewById(R.id.login_password);
    findViewById(R.id.login_submit).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("username", usernameEdit.getText().toString()));
        params.add(new BasicNameValuePair("password", passwordEdit.getText().toString()));
        // Each tap starts a new task, so each submit sends its own request.
        new LoginTask().execute(params);
      }
    });
  }

  private class LoginTask extends AsyncTask<List<NameValuePair>, Void, LoginResponse> {

    @Override
    protected LoginResponse doInBackground(List<NameValuePair>... params) {
      return ApiClient.getInstance(LoginActivity.this).login(params[0]);
    }

    @Override
    protected void onPostExecute(LoginResponse r) {
      // Success needs status ok, a non-null loginStatus equal to 1, and an account. The null check
      // comes before the comparison because comparing a null boxed value with 1 would throw.
      if (r.status.equals("ok") && r.loginStatus != null && r.loginStatus == 1 && r.account != null) {
        ApiClient.getInstance(LoginActivity.this).saveAccount(r.account);
        ServiceHolder.setInstance(r.account);
        setResult(RESULT_OK);
        finish();
      } else {
        AppUtils.showToast(LoginActivity.this, new ErrorMessageParser().parse(r.message), Toast.LENGTH_SHORT);
      }
    }
  }
}
