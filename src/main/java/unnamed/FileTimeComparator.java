/*
 * Orders files by last-modified time, oldest first, so ImageCacheManager can delete the oldest
 * cache entries first.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;

class FileTimeComparator implements Comparator {

    final ImageCacheManager owner;

    FileTimeComparator(ImageCacheManager manager) {
        owner = manager;
    }

    public int compareModified(File f1, File f2) {
        // Returns -1, 0 or 1 by comparing the timestamps, without subtracting the long values.
        return f1.lastModified() <= f2.lastModified() ? (f1.lastModified() != f2.lastModified() ? -1 : 0) : 1;
    }

    @Override
    public int compare(Object f1, Object f2) {
        return compareModified((File) f1, (File) f2);
    }
}
