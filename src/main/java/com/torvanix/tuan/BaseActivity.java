package com.torvanix.tuan;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 带标题栏的页面基类
 */
public class BaseActivity extends Activity {

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    /** Puts the layout under the title bar; the whole view is set at once. */
    protected void setContentLayout(int layoutId) {
        View root = getLayoutInflater().inflate(R.layout.activity_base, null);
        // attachToRoot is true, so the page is added into content_container under the title bar.
        getLayoutInflater().inflate(layoutId, (ViewGroup) root.findViewById(R.id.content_container), true);
        setContentView(root);
    }

    protected void setTitleText(int resId) {
        setTitleText(getString(resId));
    }

    protected void setTitleText(CharSequence title) {
        ((TextView) findViewById(R.id.title_text)).setText(title);
    }

    /** Code 4 is the back key: the screen closes. */
    protected void onFinishCode(int code) {
        if (code == 4) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through onFinishCode, so a subclass that overrides it sees back as code 4.
        onFinishCode(4);
    }
}
