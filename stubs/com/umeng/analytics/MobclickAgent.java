// Stand-in for the Umeng analytics SDK: the app's two calls, with no analytics service behind them.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
