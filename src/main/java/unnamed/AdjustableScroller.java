/*
 * Scroller whose startScroll multiplies each requested duration by a settable scale before passing
 * it on, so one scroll request can be made slower or faster.
 */
package unnamed;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 可调整滚动时长的Scroller
 */
public class AdjustableScroller extends Scroller {
	private double durationScale = 1.0;

	public AdjustableScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	public void setDurationScale(double scale) {
		durationScale = scale;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// The product is truncated to int; with scale 1.5, a 250 ms request runs for 375 ms.
		super.startScroll(startX, startY, dx, dy, (int) (duration * durationScale));
	}
}
