/*
 * Caches one UserInfo in a static field and loads it lazily from UserInfoDao on the first request.
 * setInstance replaces it, and clear makes the next request reload it.
 */
package unnamed;

import android.content.Context;

public class ServiceHolder {

    private static UserInfo instance;

    public static UserInfo getInstance(Context mContext) {
        if (instance == null) {
            instance = new UserInfoDao(mContext).getUserInfo();
        }
        return instance;
    }

    public static void clear() {
        instance = null;
    }

    public static void setInstance(UserInfo userInfo) {
        instance = userInfo;
    }

    public static boolean hasInstance(Context mContext) {
        // This also triggers a load, so it returns false only when loading gives null.
        return getInstance(mContext) != null;
    }
}
