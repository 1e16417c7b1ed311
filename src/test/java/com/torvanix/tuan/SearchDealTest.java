/*
 * Exercises the search, result filter, yungou, phone binding, deal detail, album and image cache
 * code under Robolectric. Each test builds its activity directly from an intent, then reads views,
 * shared preferences, caches and the ShopServer's stored lists. setUp starts a server and loads
 * the default SharedPreferences, which tests both seed ("search_history") and repoint ("api_base"
 * set to an unreachable loopback port to make requests fail). tearDown stops the server and calls
 * ServiceHolder.clear(). Asynchronous screens are awaited with until, which polls until a list has
 * an adapter, or with TestSupport.waitFor.
 */
package com.torvanix.tuan;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.CheckedTextView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvanix.tuan.collection.CollectionListActivity;
import com.torvanix.tuan.common.views.AutoScrollViewPager;
import com.torvanix.tuan.function.album.DealAlbumActivity_;
import com.torvanix.tuan.function.deal.DealAbout;
import com.torvanix.tuan.function.deal.DealDetailActivity;
import com.torvanix.tuan.function.order.SubmitOrderActivity;
import com.torvanix.tuan.function.search.DealSearchActivity;
import com.torvanix.tuan.function.search.SearchListTabActivity;
import com.torvanix.tuan.function.yungou.MyYungouActivity;
import com.torvanix.tuan.telbind.TelBingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import server.ShopServer;
import unnamed.Category;
import unnamed.CollectionCache;
import unnamed.DataCacheManager;
import unnamed.Deal;
import unnamed.ServiceHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search history and filters, yungou, phone binding, the deal screen and album, the image cache trim. */
@RunWith(RobolectricTestRunner.class)
public class SearchDealTest {
    private static final String EXTRA = "com.torvanix.tuan.intent.extra.";
    private ShopServer server;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // The application's default preferences, where the tests seed or read "search_history",
        // "city_id" and "api_base".
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
        ServiceHolder.clear();
    }

    /**
     * Waits until the list has an adapter, which it gets even when it has no entries, as the
     * zero-count checks show.
     */
    private static void until(final ListView list) throws Exception {
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void tap(ListView list, int position) {
        // The position doubles as the row id, and no view is passed.
        list.performItemClick(null, position, position);
    }

    @Test
    public void searchHistoryMovesKeysToTopAndClears() {
        // History is one newline-separated string, newest first.
        prefs.edit().putString("search_history", "火锅\nT恤").commit();
        DealSearchActivity a = Robolectric.buildActivity(DealSearchActivity.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.history_list);
        // 3 rows: the two stored keys plus a last row that clears the history (tapped at position
        // 3 below).
        assertEquals(3, list.getAdapter().getCount());
        EditText input = (EditText) a.findViewById(R.id.search_input);
        // Input made only of spaces starts no search.
        input.setText("  ");
        a.findViewById(R.id.search_button).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());

        // The key is trimmed before the search starts and before it goes to the front of the
        // history.
        input.setText(" 抽奖 ");
        a.findViewById(R.id.search_button).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchListTabActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("抽奖", next.getStringExtra(EXTRA + "EXTRA_SEARCH_NAME"));
        assertEquals("抽奖\n火锅\nT恤", prefs.getString("search_history", null));

        // Tapping an existing key searches it and moves it to the front without duplicating it:
        // position 2 of "抽奖, 火锅, T恤" is T恤.
        tap(list, 2);
        assertEquals("T恤", shadowOf(a).getNextStartedActivity().getStringExtra(EXTRA + "EXTRA_SEARCH_NAME"));
        assertEquals("T恤\n抽奖\n火锅", prefs.getString("search_history", null));

        // Position 3 is the row after the three keys; tapping it empties the stored history and
        // leaves only that one row.
        tap(list, 3);
        assertEquals("", prefs.getString("search_history", null));
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void resultFiltersFillTabsAndUseCachedCityOffline() throws Exception {
        Intent intent = new Intent().putExtra(EXTRA + "EXTRA_SEARCH_NAME", "火锅");
        SearchListTabActivity a = Robolectric.buildActivity(SearchListTabActivity.class, intent).setup().get();
        ListView parent = (ListView) a.findViewById(R.id.parent_list);
        ListView child = (ListView) a.findViewById(R.id.child_list);
        until(parent);
        assertEquals("火锅", text(a, R.id.keyword));
        // 4 category entries, each with the number of matches for the keyword: the first real
        // category (position 1) has 1 match and position 2 has none.
        assertEquals(4, parent.getAdapter().getCount());
        Category food = (Category) parent.getAdapter().getItem(1);
        assertEquals("美食", food.name);
        assertEquals(1, food.count);
        assertEquals(0, ((Category) parent.getAdapter().getItem(2)).count);

        // The selected parent row turns white (0xFFFFFFFF) while the others stay grey
        // (0xFFF2F2F2), and the child list fills with its 2 subcategories.
        tap(parent, 1);
        assertEquals(0xFFFFFFFF, ((ColorDrawable) parent.getAdapter().getView(1, null, parent).getBackground()).getColor());
        assertEquals(0xFFF2F2F2, ((ColorDrawable) parent.getAdapter().getView(0, null, parent).getBackground()).getColor());
        assertEquals(2, child.getAdapter().getCount());
        // Choosing a child writes the child's name into the category tab and checks that child.
        tap(child, 0);
        assertEquals("火锅", text(a, R.id.tab_category));
        assertTrue(((CheckedTextView) child.getAdapter().getView(0, null, child).findViewById(R.id.name)).isChecked());

        // The region tab reuses the same parent and child lists, with its own entries.
        a.findViewById(R.id.tab_region).performClick();
        assertEquals(4, parent.getAdapter().getCount());
        tap(parent, 1);
        assertEquals(3, child.getAdapter().getCount());
        tap(child, 2);
        assertEquals("黄龙", text(a, R.id.tab_region));
        // A parent with no children is chosen directly, and the region tab shows the parent's own
        // name.
        tap(parent, 3);
        assertEquals(0, child.getAdapter().getCount());
        assertEquals("滨江区", text(a, R.id.tab_region));

        // Sorting has 5 options in the parent list and no child list at all.
        a.findViewById(R.id.tab_sort).performClick();
        assertEquals(5, parent.getAdapter().getCount());
        assertNull(child.getAdapter());
        tap(parent, 1);
        assertEquals("价格最低", text(a, R.id.tab_sort));
        // Loading the filters stored city id "1" in the preferences; it is used again in the
        // offline case below.
        assertEquals("1", prefs.getString("city_id", null));

        a = Robolectric.buildActivity(SearchListTabActivity.class,
                new Intent().putExtra(EXTRA + "EXTRA_SEARCH_NAME", "袋")).setup().get();
        parent = (ListView) a.findViewById(R.id.parent_list);
        until(parent);
        // Counts depend on the keyword: for 袋 the first entry has 1 match.
        assertEquals(1, ((Category) parent.getAdapter().getItem(0)).count);

        // Port 1 on loopback gives no answer, so every request from here on fails.
        prefs.edit().putString("api_base", "http://127.0.0.1:1/").commit();
        a = Robolectric.buildActivity(SearchListTabActivity.class, intent).setup().get();
        parent = (ListView) a.findViewById(R.id.parent_list);
        until(parent);
        // Categories come back empty with a network toast, yet the region tab still offers 4
        // entries built from the stored city.
        assertEquals(0, parent.getAdapter().getCount());
        assertEquals("网络连接失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.tab_region).performClick();
        assertEquals(4, parent.getAdapter().getCount());
    }

    @Test
    public void yungouRowsAndEmptyText() throws Exception {
        TestSupport.logIn(server, "1");
        MyYungouActivity a = Robolectric.buildActivity(MyYungouActivity.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.yungou_list);
        until(list);
        // User 1 has 2 yungou entries, each shown as product, code and then a newline.
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(list.getAdapter().getItem(0).toString().startsWith("商品103 云购码10000001\n"));
        assertFalse(a.findViewById(R.id.empty).isShown());

        TestSupport.logIn(server, "2");
        a = Robolectric.buildActivity(MyYungouActivity.class).setup().get();
        list = (ListView) a.findViewById(R.id.yungou_list);
        until(list);
        assertEquals(0, list.getAdapter().getCount());
        // User 2 has none, so the empty view is shown.
        assertTrue(a.findViewById(R.id.empty).isShown());
    }

    @Test
    public void phoneBindStoresPhoneOrShowsServerMessage() throws Exception {
        TestSupport.logIn(server, "1");
        final TelBingActivity a = Robolectric.buildActivity(TelBingActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.phone)).setText("12345");
        a.findViewById(R.id.bind).performClick();
        // The error toast appears only when the reply arrives, so the test waits for any toast
        // before reading it; the screen stays open.
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        prefs.edit().putString("api_base", "http://127.0.0.1:1/").commit();
        a.findViewById(R.id.bind).performClick();
        TestSupport.waitFor(TestSupport.toast("网络连接失败，请稍后重试"));
        // api_base is pointed back at the running server so the next bind can succeed.
        prefs.edit().putString("api_base", server.base()).commit();

        ((EditText) a.findViewById(R.id.phone)).setText("13912345678");
        a.findViewById(R.id.bind).performClick();
        // A successful bind finishes the screen with RESULT_OK and stores the number on user 1's
        // record.
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return a.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("手机 13912345678 绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13912345678", server.find("users", "uid", "1").get("phone"));
    }

    /**
     * Deal 101 with two images. The id matches the deal the server's orders refer to, and the
     * album test counts the two images.
     */
    private static Deal deal() {
        Deal deal = new Deal();
        deal.id = "101";
        deal.name = "双人火锅套餐";
        deal.price = 128;
        deal.nowPrice = 99;
        deal.img = "img/101.jpg";
        deal.imgs.addAll(Arrays.asList("img/101.jpg", "img/101b.jpg"));
        return deal;
    }

    /**
     * Each call consumes the next recorded start, so the calls must match the clicks in order.
     */
    private static String opens(Activity a, int button) {
        a.findViewById(button).performClick();
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void dealScreenButtonsAndFavourites() throws Exception {
        // The local favourites cache is removed so the count below starts from zero.
        DataCacheManager.getInstance(RuntimeEnvironment.getApplication()).remove("DataCache.collection");
        Intent intent = new Intent().putExtra(EXTRA + "EXTRA_DEAL", deal());
        DealDetailActivity a = Robolectric.buildActivity(DealDetailActivity.class, intent).setup().get();
        assertEquals("双人火锅套餐", text(a, R.id.deal_name));
        assertEquals("￥99", text(a, R.id.deal_price));
        assertEquals(SubmitOrderActivity.class.getName(), opens(a, R.id.buy_now));
        assertEquals(DealAlbumActivity_.class.getName(), opens(a, R.id.album));
        assertEquals(DealAbout.class.getName(), opens(a, R.id.about));

        // Two taps while logged out still leave exactly one local entry for deal 101.
        a.findViewById(R.id.favorite).performClick();
        a.findViewById(R.id.favorite).performClick();
        CollectionCache cache = (CollectionCache) DataCacheManager.getInstance(a).get("DataCache.collection");
        assertEquals(1, cache.items.size());
        assertEquals("101", cache.items.get(0).productId);
        // The favourites screen reads the same cache, and shows the price as "99" without the
        // currency sign.
        CollectionListActivity list = Robolectric.buildActivity(CollectionListActivity.class).setup().get();
        ListView lv = (ListView) list.findViewById(R.id.list);
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("双人火锅套餐", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("99", ((TextView) row.findViewById(R.id.price)).getText().toString());

        TestSupport.logIn(server, "1");
        // Once logged in, a tap also stores the favourite on the server as a uid and pid pair.
        a.findViewById(R.id.favorite).performClick();
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.list("favorites").contains(ShopServer.map("uid", "1", "pid", "101"));
            }
        });
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void albumPagesByItselfAndWraps() {
        Intent intent = new Intent().putExtra(EXTRA + "EXTRA_DEAL", deal());
        DealAlbumActivity_ a = Robolectric.buildActivity(DealAlbumActivity_.class, intent).setup().get();
        AutoScrollViewPager pager = (AutoScrollViewPager) a.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertNotNull(((ImageView) pager.getChildAt(0)).getDrawable());
        // An animated move sets the scroller's normal swipe duration, which is saved as the
        // baseline.
        pager.setCurrentItem(1, true);
        int swipe = AutoScrollViewPager.getScroller(pager).getDuration();
        assertTrue(swipe > 0);
        // A jump without animation back to page 0. After 3 s idle the pager has moved to page 1 by
        // itself with twice the swipe duration, and after 3 s more it wraps back to page 0.
        pager.setCurrentItem(0, false);
        shadowOf(a.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(1, pager.getCurrentItem());
        assertEquals(2 * swipe, AutoScrollViewPager.getScroller(pager).getDuration());
        shadowOf(a.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void imageCacheTrimsOldestJpgOverTheLimit() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File sd = Environment.getExternalStorageDirectory();
        ShadowStatFs.registerStats(sd, 100000, 100000, 100000);
        File dir = new File(sd, "tttuangou/ImgCach");
        dir.mkdirs();
        // 12 files of 1 MiB each: index 0 is old.tmp, and 1 to 11 are jpgs whose modification
        // times rise by 1 s, so 1.jpg is the oldest.
        File[] files = new File[12];
        for (int i = 0; i < files.length; i++) {
            files[i] = new File(dir, i == 0 ? "old.tmp" : i + ".jpg");
            RandomAccessFile f = new RandomAccessFile(files[i], "rw");
            f.setLength(1024 * 1024);
            f.close();
            files[i].setLastModified(1000000000000L + i * 1000);
        }
        ((TTtuangouApplication) RuntimeEnvironment.getApplication()).onCreate();
        for (int i = 0; i < files.length; i++) {
            assertEquals(i == 0 || i > 4, files[i].exists());
        }
        ((TTtuangouApplication) RuntimeEnvironment.getApplication()).onCreate();
        assertEquals(8, dir.listFiles().length);
    }
}
