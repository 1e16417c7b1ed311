/*
 * Binds a phone number: tapping the bind button sends the typed number to BindPhoneTask.
 * OrderPhoneBindActivity reuses this screen unchanged.
 */
package com.torvanix.tuan.telbind;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.torvanix.tuan.BaseActivity;
import com.torvanix.tuan.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.BindPhoneTask;

/**
 * 手机绑定: the typed phone is bound to the account; the screen closes with RESULT_OK.
 */
public class TelBingActivity extends BaseActivity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_tel_bind);
		setTitleText(R.string.tel_bind);
		findViewById(R.id.bind).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Surrounding spaces are trimmed, but the number is not checked here, so an empty field is
		// sent as "".
		params.add(new BasicNameValuePair("phone", ((EditText) findViewById(R.id.phone)).getText().toString().trim()));
		// Each tap starts a new task, even if an earlier one is still running.
		new BindPhoneTask(this).execute(params);
	}
}
