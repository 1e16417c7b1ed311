/*
 * Registration screen that shows its title and lists each extra it was opened with.
 */
package com.torvanix.tuan;

import android.os.Bundle;

/**
 * 注册
 */
public class RegisterActivity extends ExtrasActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    showExtras(R.string.title_register);
  }
}
