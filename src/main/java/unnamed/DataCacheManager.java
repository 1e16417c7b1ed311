/*
 * Stores and loads one Java-serialized object per key in the file whose path CacheFileManager
 * gives for that key. get, put and remove each open or delete that file directly, so a new put
 * replaces the earlier object and nothing is held in memory.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 数据缓存: one serialized object per key, in the file CacheFileManager names for it
 */
public class DataCacheManager {

    private final Context context;

    private DataCacheManager(Context context) {
        // Application context only, so a manager built from an Activity does not hold on to it.
        this.context = context.getApplicationContext();
    }

    public static DataCacheManager getInstance(Context context) {
        return new DataCacheManager(context);
    }

    private File file(String key) {
        return new File(CacheFileManager.getInstance(context).getCacheFilePath(key));
    }

    /** The stored object, or null when the file is missing or unreadable. */
    public Object get(String key) {
        // Any failure, including a missing file or a stored class that no longer matches, gives
        // null, so callers cannot tell absence from a read error.
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file(key)));
            try {
                return in.readObject();
            } finally {
                // Closing in finally releases the file even when readObject throws.
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Write errors are printed and swallowed; the caller gets no signal of failure.
     */
    public void put(String key, Serializable value) {
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)));
            try {
                out.writeObject(value);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void remove(String key) {
        // The boolean result is ignored, so removing a missing key does nothing.
        file(key).delete();
    }
}
