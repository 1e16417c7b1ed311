/*
 * Shows the intent extras through the inherited showExtras, under the rebate detail title, once
 * the base onCreate has run.
 */
package com.torvanix.tuan.function.share;

import android.os.Bundle;

import com.torvanix.tuan.ExtrasActivity;
import com.torvanix.tuan.R;

/**
 * 返利详情: the uid, phone and role extras
 */
public class RebateDetailActivity extends ExtrasActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    showExtras(R.string.title_rebate_detail);
  }
}
