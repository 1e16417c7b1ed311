/*
 * Keeps detached views for reuse, in one SparseArray per view type keyed by position, so a pager
 * adapter can hand them back as convertView. addScrapView stores a view when its page is removed,
 * and getScrapView takes one out, preferring a view saved for the same position. setViewTypeCount
 * must run before the other calls, because it creates the scrap arrays. moveToScrap moves any
 * active views into scrap and then trims each array.
 */
package unnamed;

import android.os.Build;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;

public class ViewRecycler {
    /**
     * Number of scrap arrays; 1 selects the single-array path in the getters and setters.
     */
    private int viewTypeCount;

    /**
     * One array per type; the index is the view type and the key is the position where the view
     * was last shown.
     */
    private SparseArray<View>[] scrapViews;
    /**
     * The same object as scrapViews[0], used when there is only one view type.
     */
    private SparseArray<View> currentScrap;

    /**
     * Views currently in use by slot, with their types in the parallel array; the length also
     * bounds how many scrap views trimScrap keeps per type.
     */
    private View[] activeViews = new View[0];
    private int[] activeViewTypes = new int[0];

    /**
     * Returns and removes a view saved for this exact position if there is one; otherwise it
     * removes and returns the entry with the largest key. For example, with keys {2,5,7}, asking
     * for 5 gives the view at 5, and asking for 4 gives the view at 7. An empty array gives null.
     */
    static View getFromArray(SparseArray<View> scrap, int position) {
        int size = scrap.size();
        if (size > 0) {
            // See if we still have a view for this position.
            for (int i=0; i<size; i++) {
                int fromPosition = scrap.keyAt(i);
                View view = scrap.get(fromPosition);
                if (fromPosition == position) {
                    scrap.remove(fromPosition);
                    return view;
                }
            }
            // No exact match: take the last entry, since SparseArray keeps keys in ascending
            // order.
            int index = size-1;
            View r = scrap.valueAt(index);
            scrap.remove(scrap.keyAt(index));
            return r;
        } else {
            return null;
        }
    }

    /**
     * Cuts each type's scrap down to at most activeViews.length entries, dropping the highest keys
     * first. For example, with 3 scrap views and 1 active slot, the 2 views with the largest keys
     * are removed.
     */
    private void trimScrap() {
        final int activeFragments = activeViews.length;
        final int typeCount = viewTypeCount;
        final SparseArray<View>[] scrapViews = this.scrapViews;
        for (int i=0; i<typeCount; i++) {
            final SparseArray<View> scrap = scrapViews[i];
            final int scrapCount = scrap.size();
            final int extraCount = scrapCount - activeFragments;
            if (extraCount > 0) {
                // Trimming down to the right size, removing from the end
                int index = scrapCount-1;
                for (int j=0; j<extraCount; j++) {
                    scrap.remove(scrap.keyAt(index));
                    index--;
                }
            }
        }
    }

    /**
     * With one type the type argument is ignored; otherwise a type outside 0..viewTypeCount-1
     * gives null instead of a view.
     */
    View getScrapView(int position, int type) {
        if (viewTypeCount == 1) {
            return getFromArray(currentScrap, position);
        } else {
            if (type >= 0 && type < scrapViews.length) {
                return getFromArray(scrapViews[type], position);
            }
        }
        return null;
    }

    /**
     * Empties every active slot from last to first, filing each view under its recorded type and
     * keyed by its slot index, then trims.
     */
    void moveToScrap() {
        int i;
        View[] activeViews = this.activeViews;
        int[] activeViewTypes = this.activeViewTypes;
        final int typeCount = viewTypeCount;
        final SparseArray<View>[] scrapViews = this.scrapViews;
        SparseArray<View> scrap;
        SparseArray<View> singleScrap = currentScrap;

        final boolean multipleScrap = (typeCount > 1);

        for (i=activeViews.length-1; i>=0; i--) {
            final View victim = activeViews[i];
            if (victim != null) {
                final int whichScrap = activeViewTypes[i];
                activeViews[i] = null;
                // Clearing the slot and marking its type ignored keeps the view from being moved
                // again on a later call.
                activeViewTypes[i] = AdapterView.ITEM_VIEW_TYPE_IGNORE;

                // Views of a negative type, such as ITEM_VIEW_TYPE_IGNORE, are dropped instead of
                // scrapped.
                if (isValidType(whichScrap)) {
                    if (multipleScrap) {
                        scrap = scrapViews[whichScrap];
                    } else {
                        scrap = singleScrap;
                    }
                    scrap.put(i, victim);
                    // setAccessibilityDelegate exists only from API 14, so older versions skip the
                    // reset.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        victim.setAccessibilityDelegate(null);
                    }
                }
            }
        }

        trimScrap();
    }

    @SuppressWarnings("unchecked")
    public void setViewTypeCount(int viewTypeCount) {
        // Rejects a count below 1, since at least one scrap array is needed.
        if (viewTypeCount < 1) {
            throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
        }
        //noinspection unchecked
        SparseArray<View>[] scrapViews = new SparseArray[viewTypeCount];
        for (int i=0; i<viewTypeCount; i++) {
            scrapViews[i] = new SparseArray<View>();
        }
        this.viewTypeCount = viewTypeCount;
        // Replacing the arrays discards any views scrapped under the old count.
        currentScrap = scrapViews[0];
        this.scrapViews = scrapViews;
    }

    /**
     * A view stored at a position that already has one replaces it. With several types, type must
     * lie in 0..viewTypeCount-1, or the array access throws.
     */
    void addScrapView(final View v, final int position, final int type) {
        if (viewTypeCount == 1) {
            currentScrap.put(position, v);
        } else {
            scrapViews[type].put(position, v);
        }
        // Clears any accessibility delegate so the recycled view does not keep it, on API 14 and
        // later where the call exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            v.setAccessibilityDelegate(null);
        }
    }


    /**
     * Only views of a non-negative type are kept for reuse.
     */
    protected boolean isValidType(int type) {
        return type >= 0;
    }
}
