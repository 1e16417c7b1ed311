/*
 * About screen that shows its title and lists each extra it was opened with.
 */
package com.torvanix.tuan;

import android.os.Bundle;

/**
 * 关于我们
 */
public class AboutActivity extends ExtrasActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    showExtras(R.string.title_about);
  }
}
