// Stand-in for the pull-to-refresh library (com.handmark.pulltorefresh): the members the app calls,
// under the short names it calls them by.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    protected final TextView headerView;
    protected final T refreshableView;
    private OnRefreshListener<T> refreshListener;
    private boolean pullEnabled = true;
    private boolean refreshing;
    private boolean dragging;
    private float startY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headerView = new TextView(context);
        headerView.setGravity(android.view.Gravity.CENTER);
        headerView.setText("下拉刷新");
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the content is scrolled to its top, so a downward drag is a pull. */
    protected abstract boolean isReadyForPull();

    /** Sets the refresh listener. */
    public void a(OnRefreshListener<T> listener) {
        refreshListener = listener;
    }

    /** Enables or disables pulling. */
    public void c(boolean enabled) {
        pullEnabled = enabled;
    }

    /** The refresh is complete: the header goes back to its resting text. */
    public void o() {
        refreshing = false;
        headerView.setText("下拉刷新");
    }

    private float threshold() {
        return 60 * getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pullEnabled && !refreshing && isReadyForPull()
                        && ev.getY() - startY > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragging = true;
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return false;
        }
        boolean past = ev.getY() - startY > threshold();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                headerView.setText(past ? "松开刷新" : "下拉刷新");
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (past && pullEnabled && !refreshing) {
                    refreshing = true;
                    headerView.setText("正在刷新...");
                    if (refreshListener != null) {
                        refreshListener.onRefresh(this);
                    }
                } else {
                    headerView.setText("下拉刷新");
                }
                break;
        }
        return true;
    }
}
