/*
 * Password change screen that shows its title and lists each extra it was opened with.
 */
package com.torvanix.tuan.function.account;

import android.os.Bundle;

import com.torvanix.tuan.ExtrasActivity;
import com.torvanix.tuan.R;

/**
 * 修改密码
 */
public class UserModifyPassword extends ExtrasActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    showExtras(R.string.title_modify_password);
  }
}
