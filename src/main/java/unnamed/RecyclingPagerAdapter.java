package unnamed;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

/**
 * Pager adapter that reuses destroyed page views through a ViewRecycler, like a list adapter.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {
    private final ViewRecycler recycler;

    public RecyclingPagerAdapter() {
        this(new ViewRecycler());
    }

    /**
     * getViewTypeCount is called from the constructor, so subclass overrides run before subclass
     * fields are set.
     */
    RecyclingPagerAdapter(ViewRecycler viewRecycler) {
        recycler = viewRecycler;
        recycler.setViewTypeCount(getViewTypeCount());
    }

    public int getViewTypeCount() {
        return 1;
    }

    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Return a View that displays the given page
     *
     * @param position    The page to display
     * @param convertView The old view to initialize, or null if a new view should be created
     * @param container The containing ViewGroup into which the returned view will be added and which may be used as a parent when creating a new view
     * @return A view that displays the given entry
     */
    public abstract View getView(int position, View convertView, ViewGroup container);

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        final View view = (View) object;
        container.removeView(view);

        // Views whose type is ITEM_VIEW_TYPE_IGNORE are dropped, not scrapped.
        final int viewType = getItemViewType(position);

        if (viewType != AdapterView.ITEM_VIEW_TYPE_IGNORE) {
            recycler.addScrapView(view, position, viewType);
        }
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        final int viewType = getItemViewType(position);
        final View scrapView;
        if (viewType != AdapterView.ITEM_VIEW_TYPE_IGNORE) {
            
            scrapView = recycler.getScrapView(position, viewType);
        } else {
            scrapView = null;
        }
        // getView receives either a scrapped view of the same type or null and must fill it
        // completely.
        View view = getView(position, scrapView, container);

        container.addView(view);

        return view;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // Pages are their own keys because instantiateItem returns the view itself.
        return view == object;
    }

    @Override
    public void notifyDataSetChanged() {
        recycler.moveToScrap();
        super.notifyDataSetChanged();
    }
}
