/*
 * Drives the order list tabs and the order detail screen under Robolectric against a ShopServer
 * started before each test with user 1 logged in. Each test checks tab titles, adapter rows,
 * toasts and the server's stored order records. Most tests begin with openTabs, which builds
 * OrderListTabActivity and blocks in waitLoaded until all four tab fragments have finished
 * loading. The helpers list, row and ids then read a tab's inner ListView, shifting positions by
 * one for the pull-to-refresh header. Detail tests go through openDetail, which keeps the
 * started-for-result intent in detailIntent so a result can later be handed back to the tabs.
 * Asynchronous effects are always awaited with TestSupport.waitFor polling.
 */
package com.torvanix.tuan;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvanix.tuan.function.deal.DealDetailActivity;
import com.torvanix.tuan.function.order.ConfirmOrderActivity;
import com.torvanix.tuan.function.order.OrderDetailActivity;
import com.torvanix.tuan.function.order.OrderListTabActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import server.ShopServer;
import unnamed.Deal;
import unnamed.Order;
import unnamed.OrderList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.torvanix.tuan.TestSupport.pull;
import static com.torvanix.tuan.TestSupport.toast;
import static com.torvanix.tuan.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

/** The order list tabs and the order detail screen, against the server stand-in with user 1's seeded orders. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {
    /**
     * Prefix joined with a key name to form the intent extra keys the screens read, for example
     * EXTRA + "ORDER" or EXTRA + "DEALID".
     */
    static final String EXTRA = "com.torvanix.tuan.intent.extra.";
    ShopServer server;
    OrderListTabActivity tabs;
    /**
     * Set by openDetail and reused by rowOpensDetailAndConfirmsReceipt, so the tabs receive the
     * result under the same request intent that opened the detail.
     */
    Intent detailIntent;

    @Before
    public void setUp() throws Exception {
        // A new server is started here before every test and stopped in tearDown.
        server = TestSupport.startServer();
        // Tests that need another account call logIn again before opening any screen, as
        // tabWithoutOrdersShowsNotice does with user 2.
        TestSupport.logIn(server, "1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void openTabs() throws Exception {
        // setup() takes the activity through create, start and resume so the fragments have views,
        // but their data arrives asynchronously, hence the wait.
        tabs = Robolectric.buildActivity(OrderListTabActivity.class).setup().get();
        waitLoaded();
    }

    /** Waits until every tab's loading view is gone and its title shows a count. */
    private void waitLoaded() throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The four indexes are the tabs whose titles are compared in
                // userCentreOpensTabsWithCountsAndFirstPages. A title without "(" has no count
                // yet, so this never returns true when loading fails;
                // listWithoutServerShowsNetworkError therefore waits on the loading view alone.
                for (int i = 0; i < 4; i++) {
                    View v = tabs.fragments[i].getView();
                    if (v == null || v.findViewById(R.id.data_load).getVisibility() != View.GONE
                            || !OrderListTabActivity.getTabTitles(tabs)[i].contains("(")) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    private ListView list(int tab) {
        // The fragment's order_list is a PullToRefreshListView. Its inner ListView is the one
        // whose adapter puts the pull header at position 0.
        return ((PullToRefreshListView) tabs.fragments[tab].getView().findViewById(R.id.order_list)).getRefreshableView();
    }

    /** Row i (below the pull header) of a tab, as the adapter makes it. */
    private View row(int tab, int i) {
        ListView lv = list(tab);
        // Builds a fresh row from the adapter instead of reading the one on screen, so callers see
        // current data but must call row again after any change.
        return lv.getAdapter().getView(i + 1, null, lv);
    }

    private String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private List<String> ids(int tab) {
        List<String> ids = new ArrayList<String>();
        ListView lv = list(tab);
        // Starts at 1 to skip the pull header and stops at the first null item, where the footers
        // begin. On a first page of 10 orders, positions 1 to 10 give ids and position 11 ends the
        // loop.
        for (int i = 1; i < lv.getCount() && lv.getAdapter().getItem(i) != null; i++) {
            ids.add(((Order) lv.getAdapter().getItem(i)).orderId);
        }
        return ids;
    }

    private Map<String, Object> stored(String id) {
        // Returns null once the order is gone from the server's "orders" list, which the delete
        // tests assert.
        return server.find("orders", "orderid", id);
    }

    @Test
    public void userCentreOpensTabsWithCountsAndFirstPages() throws Exception {
        // Follows the real path from the user centre: tapping the order container must start
        // OrderListTabActivity, and the tabs are then built from that very intent.
        MyActivity_ my = TestSupport.startApp();
        my.orderContainer.performClick();
        Intent next = shadowOf(my).getNextStartedActivity();
        assertEquals(OrderListTabActivity.class.getName(), next.getComponent().getClassName());
        tabs = Robolectric.buildActivity(OrderListTabActivity.class, next).setup().get();
        waitLoaded();
        String[] titles = OrderListTabActivity.getTabTitles(tabs);
        // The all-orders count 12 equals unpaid 3 plus paid 9; the refund tab counts its 1 order
        // separately.
        assertEquals("全部(12) 未付款(3) 已付款(9) 退款(1)", titles[0] + " " + titles[1] + " " + titles[2] + " " + titles[3]);
        // The pager's first child holds the tab titles; its child at index 1 must show the same
        // text as the first tab title.
        ViewGroup strip = (ViewGroup) ((ViewGroup) tabs.findViewById(R.id.pager)).getChildAt(0);
        assertEquals("全部(12)", ((TextView) strip.getChildAt(1)).getText().toString());
        // 13 = 1 pull header + 10 rows + 1 more footer + 1 pull footer, so the first page holds 10
        // orders.
        assertEquals(13, list(0).getAdapter().getCount()); // pull header, 10 rows, more footer, pull footer
        assertEquals("[12, 9, 7]", ids(1).toString());
        // On the refund tab the status field shows the refunded amount instead of an order state.
        View refund = row(3, 0);
        assertEquals("双人火锅套餐", text(refund, R.id.title));
        assertEquals("订单号:3  数量:1", text(refund, R.id.subtitle));
        assertEquals("退款金额:￥99.00", text(refund, R.id.status));
        // List rows show the price without decimals, unlike the detail screen's two-decimal unit
        // price.
        assertEquals("￥99", text(row(0, 0), R.id.price));
    }

    @Test
    public void tabWithoutOrdersShowsNotice() throws Exception {
        TestSupport.logIn(server, "2");
        openTabs();
        assertEquals("已付款(0)", OrderListTabActivity.getTabTitles(tabs)[2]);
        View empty = tabs.fragments[2].getView().findViewById(R.id.empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("您还没有该订单", text(empty, R.id.notice));
    }

    @Test
    public void footerAppendsNextPageOnceAndStopsAtLast() throws Exception {
        openTabs();
        ListView lv = list(0);
        // Position 10 sits near the end of the first page, so the more footer at position 11 comes
        // into view and page 2 is requested.
        lv.setSelection(10); // the footer comes into view
        // A slow reply: while page 2 is in flight the footer's dots re-lay the list every 500 ms.
        synchronized (server) {
            // Pumps the main looper in 100 ms steps for 1800 ms while the lock is held, covering
            // several of the footer's 500 ms updates.
            idle(1800);
        }
        // Page 2 brings the last 2 orders, so all 12 ids are present.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ids(0).size() >= 12;
            }
        });
        // Scrolls to the end again and idles for a second, giving the list the chance to ask for a
        // page that doesn't exist.
        lv.setSelection(12);
        idle(1000);
        assertEquals("[12, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1]", ids(0).toString());
        // 14 = 1 pull header + 12 rows + 1 pull footer; the more footer is gone.
        assertEquals(14, lv.getAdapter().getCount()); // no more footer after the last page
        // The fragment's orderList field is read by reflection to see which page was last loaded.
        Field page = tabs.fragments[0].getClass().getDeclaredField("orderList");
        page.setAccessible(true);
        assertEquals(2, ((OrderList) page.get(tabs.fragments[0])).pageNow); // nothing asked past the end
    }

    /**
     * Each 100 ms step advances the main looper's clock and then sleeps 30 ms of real time so
     * background replies can be posted. For ms = 1000 that is 10 steps and about 300 ms of wall
     * time.
     */
    private void idle(int ms) throws Exception {
        for (int t = 0; t < ms; t += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(30);
        }
    }

    @Test
    public void pullRefreshReloadsFirstPageAndCount() throws Exception {
        openTabs();
        // Order 12 is removed on the server only, so the new title and first id can only come from
        // a fresh first-page request.
        server.list("orders").remove(stored("12"));
        pull(tabs.fragments[0].getView().findViewById(R.id.order_list));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "全部(11)".equals(OrderListTabActivity.getTabTitles(tabs)[0]) && "11".equals(ids(0).get(0));
            }
        });
    }

    @Test
    public void editSelectsUnpaidAndDeletes() throws Exception {
        openTabs();
        final Button edit = (Button) tabs.findViewById(R.id.edit);
        // Edit mode covers every tab at once: the button's label switches, and tab 1's delete
        // button shows as well as tab 0's.
        edit.performClick();
        assertEquals("完成", edit.getText().toString());
        ListView lv = list(0);
        Button delete = (Button) tabs.fragments[0].getView().findViewById(R.id.delete);
        assertEquals(View.VISIBLE, tabs.fragments[1].getView().findViewById(R.id.delete).getVisibility());
        // Item-click positions include the pull header, so position 1 is row 0.
        lv.performItemClick(null, 1, 1); // order 12, unpaid
        lv.performItemClick(null, 2, 2); // order 11, paid: not selectable
        lv.performItemClick(null, 4, 4); // order 9, __CREATE__
        lv.performItemClick(null, 11, 11); // the footer: selects nothing
        // Only the two unpaid orders, 12 and 9, were selected, and the delete label shows that
        // count.
        assertEquals("删除(2)", delete.getText().toString());
        // A paid row hides its checkbox with INVISIBLE, not GONE, so it still takes up its place
        // in the layout.
        assertEquals(View.INVISIBLE, row(0, 1).findViewById(R.id.check).getVisibility());
        assertTrue(((CheckBox) row(0, 0).findViewById(R.id.check)).isChecked());
        delete.performClick();
        // Deletion is confirmed through the dialog's negative button, not the positive one.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(toast("删除成功"));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // 12 orders minus the 2 deleted ones leaves 10.
                return "全部(10)".equals(OrderListTabActivity.getTabTitles(tabs)[0]);
            }
        });
        assertNull(stored("12"));
        assertNull(stored("9"));
        assertFalse(ids(0).contains("12") || ids(0).contains("9"));
        // After deletion the selection is empty, so the label loses its count.
        assertEquals("删除", delete.getText().toString());
        edit.performClick();
        // Leaving edit mode hides the delete button again.
        assertEquals(View.GONE, delete.getVisibility());
    }

    @Test
    public void deleteRefusedByServerChangesNothing() throws Exception {
        openTabs();
        ((Button) tabs.findViewById(R.id.edit)).performClick();
        // On the unpaid tab (12, 9, 7), position 1 is order 12.
        list(1).performItemClick(null, 1, 1); // order 12
        // The client still lists order 12 as unpaid, but the server sees it as paid and must
        // refuse the deletion.
        stored("12").put("status", "WAIT_SELLER_SEND_GOODS"); // paid meanwhile
        tabs.fragments[1].getView().findViewById(R.id.delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(toast("只能删除未付款的订单"));
        assertTrue(ids(1).contains("12"));
        // 13 stored orders: user 1's 12 plus order 13, which belongs to someone else (see
        // detailOfAnotherUsersOrderFails).
        assertEquals(13, server.list("orders").size());
    }

    @Test
    public void rowConfirmsReceipt() throws Exception {
        openTabs();
        // Row 1 of the all tab is order 11, which has a visible action button for confirming
        // receipt.
        View button = row(0, 1).findViewById(R.id.action); // order 11
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        waitFor(toast("确认成功"));
        assertEquals("TRADE_FINISHED", stored("11").get("status"));
        // Polls through row so that each check builds a new view from the updated data.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "已完成".equals(text(row(0, 1), R.id.status));
            }
        });
        assertEquals(View.GONE, row(0, 1).findViewById(R.id.action).getVisibility());
    }

    @Test
    public void rowConfirmRefusedShowsMessage() throws Exception {
        openTabs();
        View button = row(0, 1).findViewById(R.id.action);
        // The stored status changes after the row was built, so the button is still visible, but
        // the server turns the request down.
        stored("11").put("status", "TRADE_FINISHED");
        button.performClick();
        waitFor(toast("该订单不能确认收货"));
    }

    private OrderDetailActivity openDetail(int tab, int position) throws Exception {
        // The click only records an activity start for result; the intent is captured and then
        // built into a real OrderDetailActivity.
        list(tab).performItemClick(null, position, position);
        detailIntent = shadowOf(tabs).getNextStartedActivityForResult().intent;
        final OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class, detailIntent).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // layout_root becomes visible only after the detail has loaded; when loading fails
                // it stays GONE.
                return d.findViewById(R.id.layout_root).getVisibility() == View.VISIBLE;
            }
        });
        return d;
    }

    @Test
    public void rowOpensDetailAndConfirmsReceipt() throws Exception {
        openTabs();
        // Position 7 is row 6 of the all tab, listed newest first from 12 down, which is order 6.
        OrderDetailActivity d = openDetail(0, 7); // order 6: shipped, two attrs, message
        View root = d.findViewById(R.id.layout_root);
        assertEquals("订单号：6", text(root, R.id.order_id));
        assertEquals("订单状态：待收货", text(root, R.id.order_status));
        assertEquals("纯棉T恤", text(root, R.id.deal_name));
        assertEquals("单价：￥54.00", text(root, R.id.deal_price));
        assertEquals("XL ￥5  礼盒 ￥10", text(root, R.id.deal_attrs));
        assertEquals("配送：顺丰速运 SF1000001", text(root, R.id.express_name));
        assertEquals("留言：请周末送货", text(root, R.id.ext_msg));
        assertEquals("张三  13800000001", text(root, R.id.consignee_name));
        // A shipped order shows no pay button, only the confirm button used below.
        assertEquals(View.GONE, root.findViewById(R.id.pay).getVisibility());
        View confirm = root.findViewById(R.id.confirm);
        confirm.performClick();
        waitFor(toast("确认成功"));
        assertEquals(View.GONE, confirm.getVisibility());
        assertEquals("TRADE_FINISHED", stored("6").get("status"));
        // The detail screen reports RESULT_OK after confirming, and the tabs are then handed that
        // result for the same intent so they reload.
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        shadowOf(tabs).receiveResult(detailIntent, Activity.RESULT_OK, null);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "已完成".equals(text(row(2, 3), R.id.status)); // paid tab: 11, 10, 8, 6 ...
            }
        });
    }

    @Test
    public void detailPayAndProductOpenTheirScreens() throws Exception {
        openTabs();
        // On the unpaid tab (12, 9, 7), position 3 is order 7.
        OrderDetailActivity d = openDetail(1, 3); // order 7, unpaid ticket
        assertEquals(View.VISIBLE, d.findViewById(R.id.pay).getVisibility());
        d.findViewById(R.id.pay).performClick();
        Intent pay = shadowOf(d).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), pay.getComponent().getClassName());
        // The pay screen receives the Order and its Deal as serializable extras.
        assertEquals("7", ((Order) pay.getSerializableExtra(EXTRA + "ORDER")).orderId);
        assertEquals("双人火锅套餐", ((Deal) pay.getSerializableExtra(EXTRA + "EXTRA_DEAL")).name);
        d.findViewById(R.id.deal_info).performClick();
        Intent deal = shadowOf(d).getNextStartedActivity();
        assertEquals(DealDetailActivity.class.getName(), deal.getComponent().getClassName());
        assertEquals("101", deal.getStringExtra(EXTRA + "DEALID"));
    }

    @Test
    public void detailOfAnotherUsersOrderFails() throws Exception {
        // Opened directly with a string order id and no tabs. Order 13 is not user 1's, so the
        // load fails.
        final OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra(EXTRA + "ORDER", "13")).setup().get();
        waitFor(toast("订单不存在"));
        assertEquals(View.GONE, d.findViewById(R.id.layout_root).getVisibility());
    }

    @Test
    public void listWithoutServerShowsNetworkError() throws Exception {
        // The server is stopped before the tabs are built, so every request fails.
        server.stop();
        tabs = Robolectric.buildActivity(OrderListTabActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits on tab 0's loading view alone, since waitLoaded would never finish without
                // counts.
                return tabs.fragments[0].getView().findViewById(R.id.data_load).getVisibility() == View.GONE;
            }
        });
        waitFor(toast(tabs.getString(R.string.error_netover)));
        // After a failure the title stays bare, with no count.
        assertEquals("全部", OrderListTabActivity.getTabTitles(tabs)[0]);
    }
}
