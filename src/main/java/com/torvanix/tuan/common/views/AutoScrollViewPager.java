/*
 * A ViewPager that pages itself on a timer. startAutoScroll posts message 0 to the handler after
 * the interval, and scrollOnce advances one page with wrap-around. The static getters hand the
 * scroller, both factors and the interval to code that is given the pager. Each send through
 * sendScrollMessage first drops any pending message 0, and detaching from the window cancels it.
 */
package com.torvanix.tuan.common.views;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

import java.lang.reflect.Field;

import unnamed.AdjustableScroller;
import unnamed.AutoScrollHandler;

/**
 * 自动滚动的ViewPager: one page every interval, wrapping to the first; an automatic move
 * animates autoScrollFactor times slower than a swipe.
 */
public class AutoScrollViewPager extends ViewPager {

    private long interval = 3000;
    private double autoScrollFactor = 2.0;
    private double swipeScrollFactor = 1.0;
    private AdjustableScroller scroller;
    private final Handler handler = new AutoScrollHandler(this);

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScroller();
    }

    // ViewPager keeps its Scroller private, so the adjustable one is put in by reflection
    private void setScroller() {
        try {
            Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);
            // Reusing ViewPager's own interpolator keeps the stock easing. If either field cannot
            // be found or set, the exception is printed and the stock scroller stays in place.
            scroller = new AdjustableScroller(getContext(), (Interpolator) interpolator.get(null));
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startAutoScroll() {
        sendScrollMessage(this, interval);
    }

    public void stopAutoScroll() {
        handler.removeMessages(0);
    }

    public void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        // With fewer than two pages there is nothing to move to. With 3 pages, page 2 goes to (2 +
        // 1) % 3 = 0.
        if (adapter != null && adapter.getCount() >= 2) {
            setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoScroll();
        super.onDetachedFromWindow();
    }

    public static AdjustableScroller getScroller(AutoScrollViewPager pager) {
        return pager.scroller;
    }

    public static double getAutoScrollFactor(AutoScrollViewPager pager) {
        return pager.autoScrollFactor;
    }

    public static double getSwipeScrollFactor(AutoScrollViewPager pager) {
        return pager.swipeScrollFactor;
    }

    public static long getInterval(AutoScrollViewPager pager) {
        return pager.interval;
    }

    public static void sendScrollMessage(AutoScrollViewPager pager, long delay) {
        pager.handler.removeMessages(0);
        pager.handler.sendEmptyMessageDelayed(0, delay);
    }
}
