/*
 * Prize list screen that shows its title and lists each extra it was opened with.
 */
package com.torvanix.tuan;

import android.os.Bundle;

/**
 * 我的抽奖
 */
public class PrizeListActivity extends ExtrasActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    showExtras(R.string.title_prize_list);
  }
}
