// Stand-in for the desire utility library's FileUtil: the one call the app makes.
package desire;

import java.io.File;

public class FileUtil {

    public static void createDir(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
}
