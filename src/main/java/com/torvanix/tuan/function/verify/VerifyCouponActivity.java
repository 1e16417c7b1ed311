/*
 * Shows the intent extras through the inherited showExtras, under the verify coupon title, once
 * the base onCreate has run.
 */
package com.torvanix.tuan.function.verify;

import android.os.Bundle;

import com.torvanix.tuan.ExtrasActivity;
import com.torvanix.tuan.R;

/**
 * 验证优惠券
 */
public class VerifyCouponActivity extends ExtrasActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    showExtras(R.string.title_verify_coupon);
  }
}
