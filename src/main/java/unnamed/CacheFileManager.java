/*
 * Builds file paths under one base folder, which is a fixed app folder on external storage when it
 * is mounted and otherwise the parent of the app's internal cache directory. getSubDir joins a
 * subfolder to that base and creates it on each call. The path getters then join a file name to
 * either the cache folder or the citydata folder. A single instance is kept in a static field and
 * holds the first Context it was given.
 */
package unnamed;

import android.content.Context;

import desire.FileUtil;
import desire.MD5Util;

import java.io.File;

public class CacheFileManager {

    public static final String FOLDER_CACHE = "cache";
    public static final String CACHE_CITY = "citydata";

    public Context context;

    private static CacheFileManager instance;

    private CacheFileManager(Context context) {
        this.context = context;
    }

    public static CacheFileManager getInstance(Context context) {
        // Later calls return the first instance and ignore their own Context argument.
        if (null == instance) {
            instance = new CacheFileManager(context);
        }
        return instance;
    }

    //获得城市数据缓存目录
    private File getCityDataDir() {
        return getSubDir(CACHE_CITY);
    }


    /**
     * 获取基本路径，有sd卡用sd卡，无用cache替代
     */
    public File getBaseDir() {
        String cachePath;
        if (AppUtils.isExternalStorageMounted()) {
            cachePath = AppUtils.getExternalStoragePath() + File.separator + "tttuangou";
        } else {
            // The parent of getCacheDir is the app's private data directory, so subfolders sit
            // beside its cache folder.
            cachePath = context.getCacheDir().getParent();
        }
        return new File(cachePath);
    }

    /**
     * 获取基本路径下的某个文件夹，不存在自动创建
     */
    public File getSubDir(String subpath) {
        File file = null;
        File baseDir = getBaseDir();
        if (baseDir != null) {
            file = new File(baseDir.getAbsoluteFile() + File.separator + subpath);
        }
        FileUtil.createDir(file);
        return file;
    }

    public File getCacheDir() {
        return getSubDir(FOLDER_CACHE);
    }

    public String getCacheFilePath(String name) {
        String path = getCacheDir() != null ? getCacheDir().getAbsolutePath() : "";
        // The file is named by MD5Util.md5 of the name, so equal names always map to the same
        // file.
        String md5 = MD5Util.md5(name);
        return path + File.separator + md5;
    }

    public String getCityDataFilePath(String name) {
        // Unlike getCacheFilePath, the name is used as given, without hashing.
        return getCityDataDir().getAbsolutePath() + File.separator + name;
    }

}
