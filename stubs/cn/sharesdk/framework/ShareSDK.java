// Stand-in for the ShareSDK social-sharing SDK: the app's one call, with no sharing service behind it.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void stopSDK(Context context) {
    }
}
