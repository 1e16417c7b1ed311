/*
 * Drives auto-scrolling: on message 0 it sets the auto-scroll duration scale, moves the pager once
 * and restores the swipe scale, so user drags keep their own speed. It then queues the next
 * message after the pager's interval; other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvanix.tuan.common.views.AutoScrollViewPager;

/**
 * 切换页面Handler
 */
public class AutoScrollHandler extends Handler {

	final AutoScrollViewPager pager;

	public AutoScrollHandler(AutoScrollViewPager pager) {
		this.pager = pager;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			// 自动滚动时使用自动滚动的时长系数
			AutoScrollViewPager.getScroller(pager).setDurationScale(AutoScrollViewPager.getAutoScrollFactor(pager));
			pager.scrollOnce();
			// 恢复手动滑动的时长系数
			AutoScrollViewPager.getScroller(pager).setDurationScale(AutoScrollViewPager.getSwipeScrollFactor(pager));
			// 安排下一次滚动
			AutoScrollViewPager.sendScrollMessage(pager,
					AutoScrollViewPager.getInterval(pager));
			break;
		default:
			break;
		}
	}
}
