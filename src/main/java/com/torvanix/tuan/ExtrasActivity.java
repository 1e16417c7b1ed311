package com.torvanix.tuan;

import android.os.Bundle;
import android.widget.TextView;

/**
 * A screen that shows only its title and the extras it was opened with, one per line.
 */
public class ExtrasActivity extends BaseActivity {

  protected void showExtras(int titleId) {
    setContentLayout(R.layout.activity_extras);
    setTitleText(titleId);
    StringBuilder text = new StringBuilder();
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      for (String key : extras.keySet()) {
        // Only the part after the last dot is shown. A key a.b.ARG1 prints as "ARG1：value". No
        // extras leaves the text empty.
        text.append(key.substring(key.lastIndexOf('.') + 1)).append("：").append(extras.get(key)).append('\n');
      }
    }
    ((TextView) findViewById(R.id.extras_text)).setText(text);
  }
}
