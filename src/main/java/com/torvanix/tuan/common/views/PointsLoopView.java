/*
 * Animates trailing dots after a fixed text, one step every 500 ms.
 */
package com.torvanix.tuan.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 循环显示省略点的文字，如"加载中..."
 */
public class PointsLoopView extends TextView implements Runnable {

    private String text = "";
    private int points = 0;

    public PointsLoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Keeps the base text so the loop appends dots to it rather than to its own output.
     */
    public void setText(String t) {
        text = t;
        super.setText(t);
    }

    public void startLoop() {
        removeCallbacks(this);
        postDelayed(this, 500);
    }

    @Override
    public void run() {
        // points cycles 1, 2, 3, 0, which shows text., text.., text... and then the text alone.
        points = (points + 1) % 4;
        super.setText(text + "...".substring(0, points));
        postDelayed(this, 500);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(this);
    }
}
