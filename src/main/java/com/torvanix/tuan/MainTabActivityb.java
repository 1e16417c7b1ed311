package com.torvanix.tuan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.torvanix.tuan.service.GetAppConstantsService;

/**
 * 启动: fetches the app constants and opens the user centre, the one main tab there is.
 */
public class MainTabActivityb extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    startService(new Intent(this, GetAppConstantsService.class));
    Intent intent = new Intent(this, MyActivity_.class);
    // CLEAR_TOP drops screens above an existing user centre instead of stacking another copy.
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
    // This start screen closes, so back does not return to it.
    finish();
  }
}
