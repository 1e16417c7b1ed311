/*
 * Robolectric tests that drive the buying screens against a local ShopServer, which is started
 * fresh for each test. Each test signs in when it needs to, builds SubmitOrderActivity,
 * ConfirmOrderActivity or ConfirmRechargeOrderActivity with extras keyed under one shared prefix,
 * and clicks through the flow. It then checks both the screen text and the rows the server stored.
 * Screens load and pay asynchronously, so the helpers poll with waitFor until a view shows the
 * expected state. started() takes the next launched Intent off the activity's queue, so each call
 * sees a new one. PayTask.answer is static and shared by every test, so the one test that changes
 * it puts it back.
 */
package com.torvanix.tuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static com.torvanix.tuan.TestSupport.toast;
import static com.torvanix.tuan.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.torvanix.tuan.function.order.ConfirmOrderActivity;
import com.torvanix.tuan.function.order.ConfirmRechargeOrderActivity;
import com.torvanix.tuan.function.order.SubmitOrderActivity;
import com.torvanix.tuan.payment.ICBCWebDialog;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import server.ShopServer;
import unnamed.AddressInfo;
import unnamed.ApiClient;
import unnamed.AttrInfo;
import unnamed.Deal;
import unnamed.Express;
import unnamed.Order;
import unnamed.ServiceHolder;
import unnamed.UserInfoDao;

/** Buying a deal (signed in, signed out, prize), paying the order by each kind of method, and recharging. */
@RunWith(RobolectricTestRunner.class)
public class BuyPayTest {

    /**
     * Prefix shared by every intent extra key these tests read or write; the key name is appended
     * to it, as in EXTRA + "ORDER".
     */
    private static final String EXTRA = "com.torvanix.tuan.intent.extra.";
    /**
     * The server for the current test. setUp replaces it and tearDown stops it, so data the tests
     * change does not carry from one test to the next.
     */
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    /**
     * Stops this test's server and clears ServiceHolder, pairing with the new server that setUp
     * starts for each test.
     */
    @After
    public void tearDown() {
        server.stop();
        ServiceHolder.clear();
    }

    @Test
    public void signedInBuyFollowsOptionsAndQuantityAndOpensConfirm() throws Exception {
        TestSupport.logIn(server, "1");
        SubmitOrderActivity a = submitPage("102");
        // The second child of the attribute container is the size spinner. Selection 2 is XL,
        // which per the inline note adds 5 to the price.
        ViewGroup attrs = (ViewGroup) a.findViewById(R.id.attr_container);
        ((Spinner) attrs.getChildAt(1)).setSelection(2); // 尺码 XL +5
        ((EditText) a.findViewById(R.id.quantity)).setText("2");
        // Base price 39 plus 5 for XL gives the unit price of 44, and a quantity of 2 gives a
        // total of 44 × 2 = 88.
        waitText(a, R.id.unit_price, "44元");
        waitText(a, R.id.total_price, "88元");
        a.findViewById(R.id.submit).performClick();
        // Waits until submit has launched a screen, then takes that Intent, which carries the
        // created Order.
        Intent next = started(a);
        assertEquals(ConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
        Order order = (Order) next.getSerializableExtra(EXTRA + "ORDER");
        Map<String, Object> stored = server.find("orders", "orderid", order.orderId);
        assertEquals("1", stored.get("userid"));
        assertEquals("2", stored.get("productnum"));
        // The server stores prices as decimal strings, so 44 becomes "44.0" and 88 becomes "88.0".
        assertEquals("44.0", stored.get("productprice"));
        assertEquals("88.0", stored.get("paymoney"));
        // Builds the confirm screen from the exact Intent that submit produced, so the test covers
        // the hand-off between the two screens.
        ConfirmOrderActivity c = Robolectric.buildActivity(ConfirmOrderActivity.class, next).setup().get();
        assertEquals("纯棉T恤", text(c, R.id.product_name));
        assertEquals("尺码/XL ￥5", text(c, R.id.order_types));
        // The phone field stays hidden because this user is already signed in. Compare the
        // signed-out test, where the phone travels in ARG1.
        assertEquals(View.GONE, c.findViewById(R.id.phone).getVisibility());
        waitText(c, R.id.total_price, "合计: ￥88");
    }

    @Test
    public void signedOutNeedsCodeThenQuickSignInAndSubmits() throws Exception {
        // Deal 101 is opened with no login, so the page shows its signed-out view with phone and
        // code fields.
        SubmitOrderActivity a = submitPage("101");
        assertEquals(View.VISIBLE, a.findViewById(R.id.logged_out_view).getVisibility());
        a.findViewById(R.id.submit).performClick();
        // Submitting before any code has been requested is refused with an alert, before any
        // request goes to the server.
        assertEquals("请先获取验证码", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ((EditText) a.findViewById(R.id.phone)).setText("13900000009");
        a.findViewById(R.id.send_code).performClick();
        // After a code is sent, the button counts down from 60 and stays disabled while it counts.
        waitText(a, R.id.send_code, "重新发送(60)");
        assertFalse(a.findViewById(R.id.send_code).isEnabled());
        // Advancing the main looper by one second moves the countdown one step, from 60 to 59.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("重新发送(59)", text(a, R.id.send_code));

        ((EditText) a.findViewById(R.id.verify_code)).setText("1");
        // A wrong code gives a toast, and the server creates no account for the phone.
        a.findViewById(R.id.submit).performClick();
        waitFor(toast("验证码错误"));
        assertEquals(null, server.find("users", "phone", "13900000009"));

        // Reads the code the server actually issued, which it keeps per phone number in its
        // sms_codes state.
        String code = (String) ((Map<?, ?>) server.state.get("sms_codes")).get("13900000009");
        ((EditText) a.findViewById(R.id.verify_code)).setText(code);
        a.findViewById(R.id.submit).performClick();
        // A correct code signs the user in on the fly. The page then switches to its signed-in
        // view.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return a.findViewById(R.id.logged_in_view).getVisibility() == View.VISIBLE;
            }
        });
        Map<String, Object> user = server.find("users", "phone", "13900000009");
        // The new account's uid must also be saved on the device, through UserInfoDao.
        assertEquals(user.get("uid"), new UserInfoDao(a).getUserInfo().userId);
        // Signing in resets the code button from its countdown to the starting text.
        assertEquals("获取验证码", text(a, R.id.send_code));
        AlertDialog confirm = null;
        // Several dialogs may have been shown. This keeps the last one still showing whose message
        // asks to confirm the submit. If none matches, confirm stays null and the click below
        // fails.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && "已登录，确认提交订单？".equals(shadowOf((AlertDialog) d).getMessage())) {
                confirm = (AlertDialog) d;
            }
        }
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent next = started(a);
        // The phone used to sign in is handed to the confirm screen as ARG1.
        assertEquals("13900000009", next.getStringExtra(EXTRA + "ARG1"));
        Order order = (Order) next.getSerializableExtra(EXTRA + "ORDER");
        assertEquals(user.get("uid"), server.find("orders", "orderid", order.orderId).get("userid"));
    }

    @Test
    public void prizeDealOpensPrizeResultAndLocksSubmit() throws Exception {
        TestSupport.logIn(server, "1");
        SubmitOrderActivity a = submitPage("103");
        // Deal 103 is a prize deal. Submitting it opens PrizeResultActivity instead of the confirm
        // screen.
        a.findViewById(R.id.submit).performClick();
        Intent next = started(a);
        assertEquals(PrizeResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("报名成功，抽奖号码已短信发送", next.getStringExtra(EXTRA + "EXTRA_PRIZE_RESULT"));
        assertEquals("0", next.getStringExtra(EXTRA + "EXTRA_FLAG"));
        assertEquals("1030001", next.getStringExtra(EXTRA + "EXTRA_PRIZE_NUM"));
        // After a prize entry the submit button stays disabled, so the same deal cannot be entered
        // twice from this page.
        assertFalse(a.findViewById(R.id.submit).isEnabled());
    }

    @Test
    public void goodsReceiverAndExpressUpdateOrderThenBalancePays() throws Exception {
        TestSupport.logIn(server, "1");
        // Creates the order through ApiClient directly, so the test starts on the confirm screen
        // without going through SubmitOrderActivity.
        Order order = createOrder("102", "2", "");
        ConfirmOrderActivity c = confirmPage(order);
        // Waits until the default pay type, account balance, has loaded before the test touches
        // the rows.
        waitText(c, R.id.pay_type, "账户余额");
        c.findViewById(R.id.receiver_row).performClick();
        AddressInfo address = new AddressInfo();
        address.id = "1";
        address.name = "张三";
        address.phone = "13800000001";
        address.region = "北京市,北京市,东城区";
        address.address = "东直门南大街1号";
        // Returns a chosen address to the confirm screen with result code 2. The screen then
        // updates the order on the server asynchronously.
        shadowOf(c).receiveResult(shadowOf(c).getNextStartedActivity(), 2, new Intent().putExtra(EXTRA + "EXTRA_CONSIGNEE", address));
        final Map<String, Object> stored = server.find("orders", "orderid", order.orderId);
        // stored is the server's live row, so polling it shows the moment the addressid update
        // arrives.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "1".equals(stored.get("addressid"));
            }
        });
        // The region's comma-separated parts are shown joined by spaces after the name and phone.
        assertEquals("张三 13800000001 北京市 北京市 东城区 东直门南大街1号", text(c, R.id.receiver));
        c.findViewById(R.id.express_row).performClick();
        Express express = new Express();
        express.id = "1";
        express.name = "顺丰速运";
        express.firstCount = 1;
        express.firstFee = 12;
        express.stepCount = 1;
        express.stepFee = 2;
        // Returns an express choice with result code 6. The total updates at once, with no
        // waiting, to 92.
        shadowOf(c).receiveResult(shadowOf(c).getNextStartedActivity(), 6, new Intent().putExtra(EXTRA + "EXTRA_EXPRESS", express));
        assertEquals("合计: ￥92", text(c, R.id.total_price));
        c.findViewById(R.id.submit).performClick();
        Intent next = started(c);
        assertEquals(PayResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra(EXTRA + "TYPE", -1));
        // The user starts with 100.00, the balance the cash-on-delivery test checks is unchanged,
        // so paying 92 leaves 8.00 on the server.
        assertEquals("8.00", server.find("users", "uid", "1").get("money"));
        assertEquals("WAIT_SELLER_SEND_GOODS", stored.get("status"));
        assertEquals("1", stored.get("expresstype"));
        // The balance cached on the device is also cut to 8.0, in the shorter number format of the
        // client.
        assertEquals("8.0", new UserInfoDao(c).getUserInfo().balance);
    }

    @Test
    public void balanceShortOnServerIsRefused() throws Exception {
        TestSupport.logIn(server, "1");
        Order order = createOrder("101", "1", "");
        ConfirmOrderActivity c = confirmPage(order);
        waitText(c, R.id.pay_type, "账户余额");
        // Lowers the server balance after the page has loaded, so the client still offers balance
        // pay and the server is the one that refuses it.
        server.find("users", "uid", "1").put("money", "50.00");
        c.findViewById(R.id.submit).performClick();
        waitFor(toast("余额不足"));
        // A refused payment leaves both the order's pay flag and the user's money untouched.
        assertEquals("0", server.find("orders", "orderid", order.orderId).get("pay"));
        assertEquals("50.00", server.find("users", "uid", "1").get("money"));
    }

    @Test
    public void cashOnDeliveryOpensResultType8() throws Exception {
        TestSupport.logIn(server, "1");
        Order order = createOrder("101", "1", "");
        // Cash on delivery moves the order to waiting-for-shipment with no money taken, and opens
        // the result screen with type 8.
        ConfirmOrderActivity c = payWith(order, "cod");
        Intent next = started(c);
        assertEquals(8, next.getIntExtra(EXTRA + "TYPE", -1));
        assertEquals("WAIT_SELLER_SEND_GOODS", server.find("orders", "orderid", order.orderId).get("status"));
        assertEquals("100.00", server.find("users", "uid", "1").get("money"));
    }

    @Test
    public void sdkPaymentAnswersNotPaid() throws Exception {
        TestSupport.logIn(server, "1");
        Order order = createOrder("101", "1", "");
        ConfirmOrderActivity c = payWith(order, "alipaymobile");
        waitFor(toast("支付未完成"));
        // The default PayTask.answer reports the payment as not done, so no result screen opens
        // and the order stays unpaid.
        assertEquals(null, shadowOf(c).getNextStartedActivity());
        assertEquals("WAIT_BUYER_PAY", server.find("orders", "orderid", order.orderId).get("status"));
    }

    @Test
    public void sdkPaymentThatSucceedsOpensResultType9() throws Exception {
        TestSupport.logIn(server, "1");
        // PayTask.answer is a static field shared by all tests. The old value is saved here and
        // restored in finally, so later tests get the not-paid answer again.
        String before = PayTask.answer;
        PayTask.answer = "resultStatus={9000};memo={};result={}";
        try {
            Intent next = started(payWith(createOrder("101", "1", ""), "alipaymobile"));
            assertEquals(PayResultActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(9, next.getIntExtra(EXTRA + "TYPE", -1));
        } finally {
            PayTask.answer = before;
        }
    }

    @Test
    public void webGatewayOpensItsWebScreen() throws Exception {
        TestSupport.logIn(server, "1");
        Order order = createOrder("101", "1", "");
        ConfirmOrderActivity c = payWith(order, "icbc");
        Intent next = started(c);
        assertEquals(ICBCWebDialog.class.getName(), next.getComponent().getClassName());
        // The web gateway gets a pay page URL built from the server base and the order id.
        assertEquals(server.base() + "index.php?mod=api&code=pay_page&order=" + order.orderId,
                next.getStringExtra(EXTRA + "EXTRA_URL"));
    }

    @Test
    public void rechargeReachesAlipayAndIsNotPaid() throws Exception {
        TestSupport.logIn(server, "1");
        // The recharge screen needs the user signed in. Its order R100 for 50 comes from
        // rechargePage.
        ConfirmRechargeOrderActivity r = rechargePage();
        r.findViewById(R.id.submit).performClick();
        waitFor(toast("支付未完成"));
        // The submit records one recharge on the server, with the default pay type alipaymobile,
        // before the SDK answers not paid.
        Map<String, Object> recharge = server.list("recharges").get(0);
        assertEquals("R100", recharge.get("orderid"));
        assertEquals("alipaymobile", recharge.get("paytype"));
        assertEquals("50", recharge.get("money"));
        // A recharge that is not paid leaves the screen open.
        assertFalse(r.isFinishing());
    }

    @Test
    public void rechargeWithAnotherPayTypeClosesTheLoading() throws Exception {
        TestSupport.logIn(server, "1");
        // Marks cash on delivery as allowed for recharges, so it shows up in the recharge pay
        // list.
        server.find("payments", "code", "cod").put("recharge", true);
        ConfirmRechargeOrderActivity r = rechargePage();
        ((RadioButton) ((RadioGroup) r.findViewById(R.id.pay_list)).getChildAt(0)).setChecked(true); // 货到付款
        r.findViewById(R.id.submit).performClick();
        // With a pay type other than alipaymobile, the test waits for the latest dialog, the
        // loading one, to close.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        assertEquals("cod", server.list("recharges").get(0).get("paytype"));
    }

    /** The recharge screen for order R100 of 50, once its pay types are shown. */
    private ConfirmRechargeOrderActivity rechargePage() throws Exception {
        // The order carries only an id and an amount, which are all the recharge screen is given
        // here.
        Order order = new Order("R100");
        order.payMoney = "50";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmRechargeOrderActivity.class);
        final ConfirmRechargeOrderActivity r = Robolectric.buildActivity(ConfirmRechargeOrderActivity.class,
                intent.putExtra(EXTRA + "ORDER", order)).setup().get();
        // The pay list becomes visible only after the pay types have loaded, so tests can choose
        // from it straight away.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return r.findViewById(R.id.pay_list).getVisibility() == View.VISIBLE;
            }
        });
        return r;
    }

    /**
     * Opens the submit screen for a deal given only by its id, then waits until the deal name
     * appears, which shows the page has fetched the deal's details.
     */
    private SubmitOrderActivity submitPage(String dealId) throws Exception {
        Deal deal = new Deal();
        deal.id = dealId;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubmitOrderActivity.class);
        final SubmitOrderActivity a = Robolectric.buildActivity(SubmitOrderActivity.class,
                intent.putExtra(EXTRA + "EXTRA_DEAL", deal)).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(a, R.id.deal_name).length() > 0;
            }
        });
        return a;
    }

    /**
     * Creates an order on the server through ApiClient. id, num and attrs are sent as form pairs,
     * and an empty attrs means no options chosen. The test fails at once if no order comes back.
     */
    private Order createOrder(String id, String num, String attrs) {
        List<NameValuePair> p = new ArrayList<NameValuePair>();
        p.add(new BasicNameValuePair("id", id));
        p.add(new BasicNameValuePair("num", num));
        p.add(new BasicNameValuePair("attrs", attrs));
        Order order = ApiClient.getInstance(RuntimeEnvironment.getApplication()).confirmOrder(p).order;
        assertNotNull(order);
        return order;
    }

    /**
     * Opens the confirm screen for an order, then waits for its pay list to show.
     */
    private ConfirmOrderActivity confirmPage(Order order) throws Exception {
        // The deal comes from order.product. An empty AttrInfo list is passed under the TYPE key,
        // so the screen has no chosen options.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class)
                .putExtra(EXTRA + "ORDER", order).putExtra(EXTRA + "EXTRA_DEAL", order.product)
                .putExtra(EXTRA + "TYPE", new ArrayList<AttrInfo>());
        final ConfirmOrderActivity c = Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return c.findViewById(R.id.pay_list).getVisibility() == View.VISIBLE;
            }
        });
        return c;
    }

    /**
     * Pays an order by clicking the pay option whose view tag equals the payment code, then
     * submit. The result is left for the caller to check.
     */
    private ConfirmOrderActivity payWith(Order order, String code) throws Exception {
        ConfirmOrderActivity c = confirmPage(order);
        c.findViewById(R.id.pay_list).findViewWithTag(code).performClick();
        c.findViewById(R.id.submit).performClick();
        return c;
    }

    /**
     * Reads the current text of a TextView as a String.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Polls until the view's text equals expected, covering screens that fill their text after an
     * async load.
     */
    private static void waitText(final Activity a, final int id, final String expected) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return expected.equals(text(a, id));
            }
        });
    }

    /**
     * Peeks first so the polling does not use up the Intent, then takes it. A later call therefore
     * waits for the next launch.
     */
    private static Intent started(final Activity a) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(a).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(a).getNextStartedActivity();
    }
}
