/*
 * Shows the intent extras through the inherited showExtras, under the account title, once the base
 * onCreate has run.
 */
package com.torvanix.tuan.function.share;

import android.os.Bundle;

import com.torvanix.tuan.ExtrasActivity;
import com.torvanix.tuan.R;

/**
 * 账号管理
 */
public class ShareOuthActivity extends ExtrasActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    showExtras(R.string.title_share_outh);
  }
}
