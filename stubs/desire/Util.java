// Stand-in for the desire utility library's Util: tells whether external storage is mounted.
package desire;

import android.os.Environment;

public class Util {

    private static final Util INSTANCE = new Util();

    public static Util getInstance() {
        return INSTANCE;
    }

    public boolean hasSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
