/*
 * Calls ExtrasActivity's showExtras with the my-coupon title after the base setup, and adds no
 * behaviour of its own.
 */
package com.torvanix.tuan.function.coupon;

import android.os.Bundle;

import com.torvanix.tuan.ExtrasActivity;
import com.torvanix.tuan.R;

/**
 * 我的优惠券
 */
public class MyCouponListActivity extends ExtrasActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    showExtras(R.string.title_my_coupon);
  }
}
