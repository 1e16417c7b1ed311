package com.torvanix.tuan;

import android.os.Bundle;

/**
 * 抽奖结果: the result, flag and prize number extras
 */
public class PrizeResultActivity extends ExtrasActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Shows the result, flag and prize number extras, one per line.
    showExtras(R.string.title_prize_result);
  }
}
