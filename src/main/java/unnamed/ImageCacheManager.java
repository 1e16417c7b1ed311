/*
 * Trims an image cache folder on external storage when the manager is constructed. trimCacheDir
 * lists the folder, and if storage is mounted, porcess sums the sizes of the .jpg files. When that
 * total exceeds 10485760 bytes or free space is under 10 MB, it deletes the oldest entries, using
 * FileTimeComparator for the age order.
 */
package unnamed;

import android.os.Environment;
import android.os.StatFs;

import desire.Util;

import java.io.File;
import java.util.Arrays;

public class ImageCacheManager {

    public ImageCacheManager() {
        trimCacheDir(getImageCachePath());
    }

    // 调整缓存目录
    private boolean trimCacheDir(String path) {
        boolean result = false;
        File folder = new File(path);
        File[] files = folder.listFiles();
        // listFiles returns null for a missing folder or one that is not a directory, and that
        // case counts as success.
        if (files == null) {
            return true;
        }
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            porcess(files);
            // Returns true only when more than 10 MB is still free after trimming.
            result = getAvailableSizeMb() > 10;
        }
        return result;
    }

    private void porcess(File[] files) {
        int dirSize = 0;
        for (int i = 0; i < files.length; i++) {
            if (files[i].getName().contains(".jpg")) {
                dirSize += files[i].length();
            }
        }
        if (10485760 < dirSize
                || 10 > getAvailableSizeMb()) {
            // Picks about 40% of the entries plus one: with 10 files, 0.4*10+1 = 5.0 gives 5, and
            // with 7 files, 3.8 truncates to 3.
            int removeCount = (int) ((0.4 * files.length) + 1.0);
            Arrays.sort(files, new FileTimeComparator(this));
            for (int i = 0; i < removeCount && i < files.length; i++) {
                // Non-.jpg files among the oldest entries count toward removeCount but are kept.
                if (files[i].getName().contains(".jpg")) {
                    files[i].delete();
                }
            }
        }
    }

    // 获取sd卡可用空间(MB)
    private int getAvailableSizeMb() {
        Util.getInstance().hasSDCard();
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        double availableBlocks = stat.getAvailableBlocks();
        // Free bytes are divided by 1048576 and truncated to whole megabytes.
        return (int) (availableBlocks * stat.getBlockSize() / 1.048576E06);
    }

    // 获取sd卡目录
    private String getSdCardPath() {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();
        }
        if (sdDir != null) {
            return sdDir.toString();
        } else {
            // When storage is not mounted, the result is empty, so getImageCachePath starts with
            // the separator.
            return "";
        }
    }

    // 获取图片缓存目录
    public String getImageCachePath() {
        return getSdCardPath() + File.separator + "tttuangou" + File.separator + "ImgCach";
    }

}
