/*
 * Calls ExtrasActivity's showExtras with the user_shake title after the base setup, and adds no
 * behaviour of its own.
 */
package com.torvanix.tuan.function.game.shake;

import android.os.Bundle;

import com.torvanix.tuan.ExtrasActivity;
import com.torvanix.tuan.R;

/**
 * 摇现金
 */
public class ShakeRedActivity extends ExtrasActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    showExtras(R.string.user_shake);
  }
}
