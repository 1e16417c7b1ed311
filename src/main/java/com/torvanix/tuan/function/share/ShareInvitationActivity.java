/*
 * Shows the intent extras through the inherited showExtras, under the share invitation title, once
 * the base onCreate has run.
 */
package com.torvanix.tuan.function.share;

import android.os.Bundle;

import com.torvanix.tuan.ExtrasActivity;
import com.torvanix.tuan.R;

/**
 * 邀请好友
 */
public class ShareInvitationActivity extends ExtrasActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    showExtras(R.string.title_share_invitation);
  }
}
