package com.torvanix.tuan;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torvanix.tuan.collection.CollectionListActivity;
import com.torvanix.tuan.function.coupon.MyCouponListActivity;
import com.torvanix.tuan.function.deal.DealDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import server.ShopServer;
import unnamed.AppUtils;
import unnamed.CollectionCache;
import unnamed.DataCacheManager;
import unnamed.Deal;
import unnamed.LoginStateTask;
import unnamed.Order;
import unnamed.ServiceHolder;
import unnamed.TokenManager;
import unnamed.UserInfoDao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.torvanix.tuan.TestSupport.toast;
import static com.torvanix.tuan.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

/** User centre: login, offline favourites, logout, sign-in, token failure, gated entries, exit, favourites list. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {
    /**
     * Key under which DataCacheManager holds favourites kept while logged out; cacheOffline writes
     * it and the login tests expect it to be gone once the favourites reach the server.
     */
    private static final String CACHE = "DataCache.collection";
    private ShopServer server;

    /**
     * Each test gets a fresh server; startServer also rewrites the api_base setting to the new
     * port, so no test can reach an earlier test's server.
     */
    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        LoginStateTask.enabled = true;
    }

    /**
     * ServiceHolder is static, so clearing it stops an account set by TestSupport.logIn from
     * leaking into the next test.
     */
    @After
    public void tearDown() {
        server.stop();
        ServiceHolder.clear();
    }

    /**
     * Checks only the view's own visibility flag, not its parents'; the tests use isShown instead
     * where the whole chain must be visible.
     */
    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Returns the intent the click started, or null if it started none; each call takes one intent
     * off the shadow's queue, so the order of calls matters.
     */
    private static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * A null intent builds the login screen as if opened on its own; the result of submitting
     * shows up later as a toast or as the activity finishing.
     */
    private static LoginActivity typeLogin(Intent intent, String name, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.login_username)).setText(name);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_submit).performClick();
        return login;
    }

    /**
     * Simulates a favourite marked while logged out: one item whose productId is the given pid,
     * stored where the app keeps its offline favourites.
     */
    private static void cacheOffline(String pid) {
        CollectionCache cache = new CollectionCache();
        CollectionCache.Item item = new CollectionCache.Item();
        item.productId = pid;
        cache.items.add(item);
        DataCacheManager.getInstance(RuntimeEnvironment.getApplication()).put(CACHE, cache);
    }

    @Test
    public void loginRejectsWrongAndEmptyInput() throws Exception {
        // Wrong password first, then empty fields, on two separate login screens; each toast must
        // match exactly.
        LoginActivity login = typeLogin(null, "张三", "bad");
        waitFor(toast("用户名或密码错误"));
        login = typeLogin(null, "", "");
        waitFor(toast("请输入用户名和密码"));
        // This is the second screen, the one with empty input; it must stay open.
        assertFalse(login.isFinishing());
        assertNull(new UserInfoDao(login).getUserInfo());
        // No token was bound on the server, so neither attempt logged in.
        assertTrue(server.tokens.isEmpty());
    }

    @Test
    public void loginStoresAccountAndSendsOfflineFavourites() throws Exception {
        cacheOffline("101");
        final MyActivity_ centre = TestSupport.startApp();
        // Before login the count comes from the offline cache alone: one item, so "1".
        assertEquals("1", centre.favoriteCount.getText().toString());
        assertTrue(shown(centre, R.id.has_not_login_container));

        // The same intent is passed back to receiveResult below, as the centre would match it to
        // its own request.
        Intent intent = click(centre, R.id.login);
        final LoginActivity login = typeLogin(intent, "张三", "123456");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The device token now maps to uid "1", the seeded user 张三.
        assertEquals("1", server.tokens.get(TokenManager.getInstance(login).getToken()));
        assertEquals("张三", new UserInfoDao(login).getUserInfo().nickname);

        // Stands in for the system handing the login result back to the centre.
        shadowOf(centre).receiveResult(intent, Activity.RESULT_OK, null);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The expected "2" is the seeded favourite 102 (see
                // favouritesFromServerWhenLoggedInElseFromCache) plus 101, uploaded from the
                // cache.
                return "2".equals(centre.favoriteCount.getText().toString()) && centre.favoriteCount.isShown();
            }
        });
        assertEquals("张三", centre.username.getText().toString());
        // Index 2 of getCompoundDrawables is the right-hand drawable.
        assertTrue(centre.username.getCompoundDrawables()[2] != null);
        assertEquals("账户余额：100元", centre.balance.getText().toString());
        assertTrue(server.find("favorites", "pid", "101") != null);
        // The cache entry is removed after its favourites are sent.
        assertNull(DataCacheManager.getInstance(centre).get(CACHE));
    }

    @Test
    public void loginElsewhereRefreshesTheCentre() throws Exception {
        // Offline favourite 103 plus the seeded 102 gives the "2" awaited below.
        cacheOffline("103");
        final MyActivity_ centre = TestSupport.startApp();
        TestSupport.logIn(server, "1");
        // No login screen is involved here: the session is set up directly, and the centre learns
        // of it only from this broadcast.
        centre.sendBroadcast(new Intent("com.torvanix.tuan.action.ACTION_LOGIN_OK"));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "2".equals(centre.favoriteCount.getText().toString()) && centre.favoriteCount.isShown();
            }
        });
        assertTrue(shown(centre, R.id.logined_container));
        assertNull(DataCacheManager.getInstance(centre).get(CACHE));
    }

    @Test
    public void accountBackRefreshesAndLogoutClearsIdentity() throws Exception {
        TestSupport.logIn(server, "1");
        final MyActivity_ centre = TestSupport.startApp();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return centre.paidOrderCount.isShown();
            }
        });
        // Counts come from the seeded orders: paid orders, and the paid ones of ticket-type deals
        // as coupons.
        assertEquals("9", centre.paidOrderCount.getText().toString());
        assertEquals("4", centre.couponCount.getText().toString());

        Intent intent = click(centre, R.id.logined_container);
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class, intent).setup().get();
        assertEquals("张三", ((TextView) account.findViewById(R.id.account_name)).getText().toString());
        account.onBackPressed();
        // Back from the account screen yields result code 5, which the centre treats as a request
        // to refresh.
        assertEquals(5, shadowOf(account).getResultCode());
        // Edits the server's user record in place; the balance shown after the refresh must drop
        // the trailing zero, so "80.50" reads as "80.5".
        server.find("users", "uid", "1").put("money", "80.50");
        shadowOf(centre).receiveResult(intent, 5, null);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "账户余额：80.5元".equals(centre.balance.getText().toString());
            }
        });

        // A second account screen built from the same intent, this time for logging out.
        final MyAccountActivity again = Robolectric.buildActivity(MyAccountActivity.class, intent).setup().get();
        // Read before logout so it can be compared with the token the device holds afterwards.
        String token = TokenManager.getInstance(again).getToken();
        again.findViewById(R.id.account_logout).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return again.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        assertNull(server.tokens.get(token));
        // Logout must also give the device a new token, not just unbind the old one.
        assertFalse(token.equals(TokenManager.getInstance(again).getToken()));
        assertNull(new UserInfoDao(again).getUserInfo());
        // With RESULT_OK the centre switches back to its logged-out layout at once; no wait is
        // needed.
        shadowOf(centre).receiveResult(intent, Activity.RESULT_OK, null);
        assertTrue(shown(centre, R.id.has_not_login_container));
        assertFalse(shown(centre, R.id.logined_container));
    }

    @Test
    public void signInTwiceGivesScoreOnce() throws Exception {
        TestSupport.logIn(server, "1");
        MyActivity_ centre = TestSupport.startApp();
        centre.findViewById(R.id.group_sign_container).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing();
            }
        });
        // The seeded score is 10; the server adds 5 on the first sign-in of the day.
        assertEquals("签到成功，积分+5，当前积分15", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Cancelling first means the wait below passes only once the second answer has opened a
        // dialog.
        centre.alertDialog.cancel();
        centre.findViewById(R.id.group_sign_container).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog().isShowing();
            }
        });
        assertEquals("今天已经签到过了，明天再来吧", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The second sign-in must leave the score unchanged.
        assertEquals(15, ((Number) server.find("users", "uid", "1").get("score")).intValue());
    }

    @Test
    public void tokenFailureLogsOut() throws Exception {
        TestSupport.logIn(server, "1");
        final MyActivity_ centre = TestSupport.startApp();
        // Dropping every server binding makes the device's token unknown, so the next user request
        // fails and the app must log out.
        server.tokens.clear();
        centre.findViewById(R.id.group_sign_container).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Also waits for LoginStateTask.enabled, which setUp set to true, to hold again.
                return shown(centre, R.id.has_not_login_container) && LoginStateTask.enabled;
            }
        });
        assertFalse(ServiceHolder.hasInstance(centre));
        assertNull(new UserInfoDao(centre).getUserInfo());
        assertFalse(shown(centre, R.id.logined_container));
    }

    @Test
    public void gatedEntriesNeedLoginAndSellersSeeTheirGroup() throws Exception {
        MyActivity_ centre = TestSupport.startApp();
        assertTrue(shown(centre, R.id.group_cart_container));
        // Logged out, the coupon entry leads to the login screen rather than the coupon list.
        assertEquals(LoginActivity.class.getName(), click(centre, R.id.coupon).getComponent().getClassName());

        TestSupport.logIn(server, "1");
        // Each startApp builds a fresh centre, so the layout reflects whoever is logged in at that
        // moment.
        centre = TestSupport.startApp();
        assertFalse(shown(centre, R.id.group_my_seller));
        assertEquals(MyCouponListActivity.class.getName(), click(centre, R.id.coupon).getComponent().getClassName());

        // Seeded user 2 is the one whose account makes the seller group appear.
        TestSupport.logIn(server, "2");
        centre = TestSupport.startApp();
        assertTrue(shown(centre, R.id.group_my_seller));
        Intent web = click(centre, R.id.seller_receipt);
        GeneralWebView page = Robolectric.buildActivity(GeneralWebView.class, web).setup().get();
        String url = shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        // The receipt page URL is the server base plus the app code and the device token.
        assertEquals(server.base() + "index.php?mod=wap&code=proceeds&appcode=APP_CODE_PLACEHOLDER&token="
                + TokenManager.getInstance(page).getToken(), url);
        // Without the api_base setting the page, token and all, goes to the shop over HTTPS.
        android.preference.PreferenceManager.getDefaultSharedPreferences(page).edit().remove("api_base").commit();
        page = Robolectric.buildActivity(GeneralWebView.class, web).setup().get();
        url = shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        // Passing the URL as the message shows the actual value if the check fails.
        assertTrue(url, url.startsWith("https://shop.example/"));
    }

    @Test
    public void twoBacksWithinTwoSecondsExit() throws Exception {
        MyActivity_ centre = TestSupport.startApp();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Both presses happen well within two seconds; the first only warns with a toast.
        centre.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(centre.isFinishing());
        centre.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // The second press finishes the centre.
        assertTrue(centre.isFinishing());
    }

    @Test
    public void favouritesFromServerWhenLoggedInElseFromCache() throws Exception {
        TestSupport.logIn(server, "1");
        // Built while logged in, so the list is loaded from the server.
        final CollectionListActivity list = Robolectric.buildActivity(CollectionListActivity.class).setup().get();
        final ListView view = (ListView) list.findViewById(R.id.list);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return view.getAdapter() != null && view.getAdapter().getCount() == 1;
            }
        });
        // Builds the row directly from the adapter so its text views can be read.
        View row = view.getAdapter().getView(0, null, view);
        assertEquals("纯棉T恤", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("39", ((TextView) row.findViewById(R.id.price)).getText().toString());
        view.performItemClick(row, 0, 0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(DealDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The seeded favourite is deal 102, and its id travels in the DEALID extra.
        assertEquals("102", detail.getStringExtra("com.torvanix.tuan.intent.extra.DEALID"));

        ServiceHolder.clear();
        // Clears both the in-memory account and the stored one so the next list is built as logged
        // out.
        new UserInfoDao(list).clear();
        CollectionListActivity empty = Robolectric.buildActivity(CollectionListActivity.class).setup().get();
        // With no account and no cache, the empty view is shown.
        assertTrue(shown(empty, R.id.empty));
        CollectionCache cache = new CollectionCache();
        Deal deal = new Deal();
        deal.id = "103";
        deal.title = "幸运抽奖：平板电脑";
        // The cached list is read from deals, not from the items that cacheOffline fills.
        cache.deals.add(deal);
        DataCacheManager.getInstance(list).put(CACHE, cache);
        CollectionListActivity cached = Robolectric.buildActivity(CollectionListActivity.class).setup().get();
        assertEquals(1, ((ListView) cached.findViewById(R.id.list)).getAdapter().getCount());
        assertFalse(shown(cached, R.id.empty));
    }

    @Test
    public void payResultShowsItsExtrasAndOpensTheOrder() throws Exception {
        Deal deal = new Deal();
        deal.name = "双人火锅套餐";
        Activity from = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // AboutActivity only serves as a starting activity; the order id "7", the deal name and
        // the phone number must all appear in the result text.
        AppUtils.openPayResult(from, new Order("7"), deal, 8, "13800000001");
        PayResultActivity pay = Robolectric.buildActivity(PayResultActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        assertEquals("货到付款下单成功\n订单号：7\n双人火锅套餐\n手机号：13800000001",
                ((TextView) pay.findViewById(R.id.extras_text)).getText().toString());
        pay.findViewById(R.id.view_order).performClick();
        // The first started intent carries the order id in the ORDER extra; the next one, checked
        // below, is MainTabActivityb.
        assertEquals("7", shadowOf(pay).getNextStartedActivity().getStringExtra("com.torvanix.tuan.intent.extra.ORDER"));
        assertEquals(MainTabActivityb.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        assertTrue(pay.isFinishing());
    }
}
