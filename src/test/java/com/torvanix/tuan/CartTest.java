/*
 * Robolectric tests for the cart, run against a ShopServer that setUp starts fresh and then signs
 * user 1 into. The server's cart holds 12 items: the list loads 10 per page behind a header row
 * and fetches more on scroll. 去结算 turns the first 10 into one order and leaves 2 in the cart.
 * Helpers map item positions to list rows, read cart numbers from the server, and build the list
 * and confirm screens. Because loads and payments finish asynchronously, each step polls with
 * waitFor before checking the server's stored data, the screen, or the next started Intent.
 */
package com.torvanix.tuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.torvanix.tuan.TestSupport.pull;
import static com.torvanix.tuan.TestSupport.toast;
import static com.torvanix.tuan.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvanix.tuan.function.adress.ConsigneeList;
import com.torvanix.tuan.function.cart.CartConfirmActivity;
import com.torvanix.tuan.function.cart.CartListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import server.ShopServer;
import unnamed.AddressInfo;
import unnamed.ServiceHolder;
import unnamed.UserInfoDao;

/** The cart: its list and row actions, 去结算, and paying the cart order. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    /**
     * The server for the current test, replaced in setUp and stopped in tearDown.
     */
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // Every test here starts signed in as user 1.
        TestSupport.logIn(server, "1");
    }

    @After
    public void tearDown() {
        server.stop();
        ServiceHolder.clear();
    }

    /**
     * The ListView inside the pull-to-refresh wrapper, which holds both the header and the item
     * rows.
     */
    private static ListView list(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.cart_list)).getRefreshableView();
    }

    /** Row of item p (after the header row). */
    private static View row(Activity a, int p) {
        // ListView children are only the rows on screen. Position p + 1 skips the header, and
        // subtracting the first visible position turns that into a child index. For p = 0 at the
        // top that is child 1.
        return list(a).getChildAt(p + 1 - list(a).getFirstVisiblePosition());
    }

    /**
     * Reads the quantity shown in item p's row.
     */
    private static int count(Activity a, int p) {
        return Integer.parseInt(((TextView) row(a, p).findViewById(R.id.goods_num)).getText().toString());
    }

    /**
     * The quantity the server stores for a product id, read from the first cart entry with that
     * pid.
     */
    private int serverNum(String pid) {
        for (Map<String, Object> m : server.list("carts")) {
            if (pid.equals(m.get("pid"))) {
                return ((Number) m.get("num")).intValue();
            }
        }
        // -1 means no cart entry has the pid, for example after the item is deleted.
        return -1;
    }

    /**
     * A null intent builds the screen with no extras. The wait lasts until the cart list has
     * arrived from the server.
     */
    private static CartListActivity openCart(Intent intent) throws Exception {
        final CartListActivity a = Robolectric.buildActivity(CartListActivity.class, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return CartListActivity.getCartList(a) != null;
            }
        });
        return a;
    }

    /** 去结算, then the confirm screen it opens. */
    private CartConfirmActivity checkout() throws Exception {
        // Opens the cart, clicks 去结算, and waits for the cart screen to finish, because it closes
        // after launching the confirm screen.
        final CartListActivity cart = openCart(null);
        cart.findViewById(R.id.checkout).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return cart.isFinishing();
            }
        });
        Intent i = shadowOf(cart).getNextStartedActivity();
        final CartConfirmActivity c = Robolectric.buildActivity(CartConfirmActivity.class, i).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The confirm screen is usable only after its pay types have loaded.
                return CartConfirmActivity.getPayTypes(c) != null;
            }
        });
        return c;
    }

    /**
     * The server's live row for the order the confirm screen is showing.
     */
    private Map<String, Object> order(CartConfirmActivity c) {
        return server.find("orders", "orderid", c.orderInfo.orderId);
    }

    /**
     * Clicks every radio button whose text equals name. If none matches, nothing is selected.
     */
    private static void choosePay(CartConfirmActivity c, String name) {
        RadioGroup g = (RadioGroup) c.findViewById(R.id.pay_types);
        for (int i = 0; i < g.getChildCount(); i++) {
            if (name.equals(((RadioButton) g.getChildAt(i)).getText().toString())) {
                g.getChildAt(i).performClick();
            }
        }
    }

    @Test
    public void userCentreOpensTheCartWithRowsPagingAndPull() throws Exception {
        // Starts from the user centre, so the test also covers the cart entry point.
        MyActivity_ my = TestSupport.startApp();
        my.cartContainer.performClick();
        Intent intent = shadowOf(my).getNextStartedActivity();
        assertEquals(CartListActivity.class.getName(), intent.getComponent().getClassName());
        final CartListActivity a = openCart(intent);
        assertTrue(a.findViewById(R.id.checkout).isEnabled());
        // The first page holds 10 items. The adapter counts 11 because of the header row.
        assertEquals(10, CartListActivity.getCartList(a).items.size());
        assertEquals(11, CartListActivity.getAdapter(a).getCount());
        View first = row(a, 0);
        assertEquals("纯棉T恤", ((TextView) first.findViewById(R.id.title)).getText().toString());
        assertEquals("单价: ￥39", ((TextView) first.findViewById(R.id.amount)).getText().toString());
        // The first row is 2 T-shirts at 39 each, so the subtotal is 39 × 2 = 78.0.
        assertEquals("小计: ￥78.0", ((TextView) first.findViewById(R.id.count)).getText().toString());

        // Scrolling past the end loads the next page, which brings the total to 12 items.
        list(a).setSelection(CartListActivity.getAdapter(a).getCount());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return CartListActivity.getCartList(a).items.size() == 12;
            }
        });

        // Puts row 1 500 pixels down, then waits until the header sits at the very top, so the
        // pull below starts from the top of the list.
        list(a).setSelectionFromTop(1, 500);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list(a).getFirstVisiblePosition() == 0 && list(a).getChildAt(0).getTop() == 0;
            }
        });
        pull(a.findViewById(R.id.cart_list));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return CartListActivity.getCartList(a).items.size() == 10;
            }
        });
        // Pulling reloads the cart from its first page, so the list goes back to 10 items and 11
        // adapter rows.
        assertEquals(11, CartListActivity.getAdapter(a).getCount());
    }

    @Test
    public void emptyCartShowsNoticeAndNoCheckout() throws Exception {
        // Empties the server's cart before the screen opens, so the first load comes back with
        // nothing.
        server.list("carts").clear();
        CartListActivity a = openCart(null);
        assertEquals(View.VISIBLE, a.findViewById(R.id.empty).getVisibility());
        assertFalse(a.findViewById(R.id.checkout).isEnabled());
    }

    @Test
    public void plusMinusAndDeleteChangeServerAndScreen() throws Exception {
        final CartListActivity a = openCart(null);
        // Plus on row 0 raises the T-shirt from 2 to 3 both on screen and on the server, and minus
        // brings it back to 2.
        row(a, 0).findViewById(R.id.increase_goods_num).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return count(a, 0) == 3;
            }
        });
        assertEquals(3, serverNum("102"));
        row(a, 0).findViewById(R.id.decrease_goods_num).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return count(a, 0) == 2;
            }
        });
        assertEquals(2, serverNum("102"));
        // Deleting removes the item from the server, and the list shifts up so the second item
        // becomes row 0.
        row(a, 0).findViewById(R.id.del_cart).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return CartListActivity.getCartList(a).items.size() == 9;
            }
        });
        assertEquals(-1, serverNum("102"));
        assertEquals("抽纸10包", ((TextView) row(a, 0).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void quantityDialogKeepsLimitsAndRefusesZero() throws Exception {
        final CartListActivity a = openCart(null);
        // Tapping the quantity opens a dialog. For this item the limit is 3, starting at 1.
        row(a, 1).findViewById(R.id.goods_num).performClick(); // 抽纸10包: 1, at most 3
        Dialog d = ShadowDialog.getLatestDialog();
        EditText num = (EditText) d.findViewById(R.id.goods_num);
        View plus = d.findViewById(R.id.increase_goods_num);
        // Two clicks take 1 to 3. At the limit the plus button turns disabled.
        plus.performClick();
        plus.performClick();
        assertEquals("3", num.getText().toString());
        assertFalse(plus.isEnabled());
        // A third click is ignored at the limit, so the value stays 3.
        plus.performClick();
        assertEquals("3", num.getText().toString());
        // Zero is refused with a toast and the dialog stays open. A valid 2 then goes to the
        // server and the list.
        num.setText("0");
        d.findViewById(R.id.submit).performClick();
        assertEquals("请输入正确的数量", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        num.setText("2");
        d.findViewById(R.id.submit).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return count(a, 1) == 2;
            }
        });
        assertEquals(2, serverNum("201"));
    }

    @Test
    public void checkoutMakesOneOrderAndOpensTheConfirmScreen() throws Exception {
        // Counts orders first, so the test can show that checkout adds exactly one.
        int ordersBefore = server.list("orders").size();
        CartConfirmActivity c = checkout();
        assertEquals(ordersBefore + 1, server.list("orders").size());
        Map<String, Object> order = order(c);
        assertEquals(10, ((List<?>) order.get("lines")).size());
        // Of the 12 items on the server, the 10 loaded went into the order and 2 stay in the cart.
        assertEquals(2, server.list("carts").size());
        assertEquals(10, ((LinearLayout) c.findViewById(R.id.order_items)).getChildCount());
        assertEquals(10, CartConfirmActivity.getCartList(c).items.size());
        // The confirm screen fills in the user's saved address on its own, starting with the name
        // and phone.
        assertTrue(((TextView) c.findViewById(R.id.address)).getText().toString().startsWith("张三 13800000001"));
        assertEquals(View.VISIBLE, c.findViewById(R.id.pay_types).getVisibility());
        assertTrue(c.confirmButton.isEnabled());
    }

    @Test
    public void anOptionChangesTheRowPriceAndTotal() throws Exception {
        CartConfirmActivity c = checkout();
        View tshirt = ((LinearLayout) c.findViewById(R.id.order_items)).getChildAt(0);
        assertEquals("￥88", ((TextView) tshirt.findViewById(R.id.price)).getText().toString());
        // Before any option is chosen, the T-shirt line shows 88 and payMoney is 467.8.
        assertEquals("467.8", c.orderInfo.payMoney);
        ((Spinner) tshirt.findViewById(R.id.attr_spinner)).setSelection(1); // XL: 5 a piece, 2 pieces
        // Runs the main looper so the spinner's selection handler updates the prices before they
        // are checked.
        ShadowLooper.idleMainLooper();
        // XL adds 5 a piece on 2 pieces, so 10 more: the line goes from 88 to 98 and payMoney from
        // 467.8 to 477.8.
        assertEquals("￥98", ((TextView) tshirt.findViewById(R.id.price)).getText().toString());
        assertEquals("477.8", c.orderInfo.payMoney);
        // The total shown is 10 more than payMoney, so 477.8 shows as 487.8.
        assertEquals("合计: ￥487.8", ((TextView) c.findViewById(R.id.total_price)).getText().toString());
    }

    @Test
    public void choosingAnAddressUpdatesTheOrder() throws Exception {
        final CartConfirmActivity c = checkout();
        c.findViewById(R.id.address).performClick();
        Intent open = shadowOf(c).getNextStartedActivity();
        assertEquals(ConsigneeList.class.getName(), open.getComponent().getClassName());
        AddressInfo a = new AddressInfo();
        a.id = "2";
        a.name = "张三";
        a.phone = "13800000001";
        a.region = "浙江省,杭州市,西湖区";
        a.address = "文三路90号";
        // Returning an address with result code 2 updates the text at once, then sends it to the
        // server, checked by polling the order row.
        shadowOf(c).receiveResult(open, 2, new Intent().putExtra("com.torvanix.tuan.intent.extra.EXTRA_CONSIGNEE", a));
        assertEquals("张三 13800000001\n浙江省 杭州市 西湖区 文三路90号",
                ((TextView) c.findViewById(R.id.address)).getText().toString());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "2".equals(order(c).get("addressid"));
            }
        });
    }

    @Test
    public void balancePayPaysOnServerAndCutsStoredBalance() throws Exception {
        // Raises the server balance so it covers the order, then signs in again after the change;
        // setUp's login ran before it.
        server.find("users", "uid", "1").put("money", "1000.00");
        TestSupport.logIn(server, "1");
        final CartConfirmActivity c = checkout();
        choosePay(c, "账户余额");
        c.confirmButton.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return c.isFinishing();
            }
        });
        Map<String, Object> order = order(c);
        assertEquals("WAIT_SELLER_SEND_GOODS", order.get("status"));
        // With no option chosen the total is 467.8 + 10 = 477.8, and 1000.00 − 477.8 = 522.20.
        assertEquals("522.20", server.find("users", "uid", "1").get("money"));
        assertEquals("522.2", new UserInfoDao(c).getUserInfo().balance);
        Intent result = shadowOf(c).getNextStartedActivity();
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(0, result.getIntExtra("com.torvanix.tuan.intent.extra.TYPE", -1));
        // The result screen gets type 0 and the same order the confirm screen held.
        assertEquals(c.orderInfo, result.getSerializableExtra("com.torvanix.tuan.intent.extra.ORDER"));
    }

    @Test
    public void cashOnDeliveryOpensResultEight() throws Exception {
        final CartConfirmActivity c = checkout();
        // Cash on delivery marks the order for shipping with no payment, closes the screen, and
        // opens the result screen with type 8.
        choosePay(c, "货到付款");
        c.confirmButton.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return c.isFinishing();
            }
        });
        assertEquals("WAIT_SELLER_SEND_GOODS", order(c).get("status"));
        assertEquals(8, shadowOf(c).getNextStartedActivity().getIntExtra("com.torvanix.tuan.intent.extra.TYPE", -1));
    }

    @Test
    public void sdkThatDoesNotPayLeavesTheOrderOpen() throws Exception {
        final CartConfirmActivity c = checkout();
        choosePay(c, "支付宝");
        // Choosing a pay type also shows its name in the pay_info line.
        assertEquals("支付宝", ((TextView) c.findViewById(R.id.pay_info)).getText().toString());
        c.confirmButton.performClick();
        waitFor(toast("支付未完成"));
        // If the SDK does not pay, the screen stays open, the order stays waiting for payment, and
        // nothing is launched.
        assertFalse(c.isFinishing());
        assertEquals("WAIT_BUYER_PAY", order(c).get("status"));
        assertNull(shadowOf(c).getNextStartedActivity());
    }

    @Test
    public void noPayMethodsDisableConfirm() throws Exception {
        // With no payment methods on the server, the confirm button is disabled and a notice is
        // shown instead of the list.
        server.list("payments").clear();
        CartConfirmActivity c = checkout();
        assertFalse(c.confirmButton.isEnabled());
        assertEquals(View.VISIBLE, c.findViewById(R.id.no_pay).getVisibility());
        assertEquals("暂无支付方式,如有疑问请联系官方客服", ((TextView) c.findViewById(R.id.no_pay)).getText().toString());
    }

    @Test
    public void failedCheckoutReplyStaysWithAToast() throws Exception {
        CartListActivity a = openCart(null);
        // Empties the server's cart only after the screen has loaded it, so checkout is still
        // enabled and the refusal comes from the server.
        server.list("carts").clear();
        a.findViewById(R.id.checkout).performClick();
        // The refusal shows a toast and keeps the cart screen open without launching anything.
        waitFor(toast("购物车为空"));
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
