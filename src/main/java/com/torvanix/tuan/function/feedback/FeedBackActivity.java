/*
 * Calls ExtrasActivity's showExtras with the feedback title after the base setup, and adds no
 * behaviour of its own.
 */
package com.torvanix.tuan.function.feedback;

import android.os.Bundle;

import com.torvanix.tuan.ExtrasActivity;
import com.torvanix.tuan.R;

/**
 * 意见反馈
 */
public class FeedBackActivity extends ExtrasActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    showExtras(R.string.title_feedback);
  }
}
