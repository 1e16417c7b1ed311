/*
 * Converts dp to pixels; density 1.5 and n=3 give (int) 5.0 = 5.
 */
package unnamed;

import android.view.View;

public final class DensityUtil {

    public static int dp2px(final View view, int n) {
        return (int) (view.getResources().getDisplayMetrics().density * n + 0.5f);
    }
}
