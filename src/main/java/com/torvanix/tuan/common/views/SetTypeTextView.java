/*
 * A plain TextView subclass that adds only the standard two-argument XML constructor.
 */
package com.torvanix.tuan.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 列表标题文字
 */
public class SetTypeTextView extends TextView {

    public SetTypeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
