/*
 * Reports whether the mobile or Wi-Fi network is connected or connecting. Each method asks
 * ConnectivityManager for the NetworkInfo of that network type.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

public class NetworkUtil {

    private static String TAG = "NetWorkHelper";

    public static Uri CARRIERS_URI = Uri.parse("content://telephony/carriers");

    public static boolean isMobileConnected(Context ctx) {
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobNetInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // A device without this network type gets null info, which reads as not connected.
        return mobNetInfo != null && mobNetInfo.isConnectedOrConnecting();
    }

    public static boolean isWifiConnected(Context ctx) {
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // Connecting also counts as true, so a true result does not guarantee the link is usable
        // yet.
        return wifiNetInfo != null && wifiNetInfo.isConnectedOrConnecting();
    }

}
