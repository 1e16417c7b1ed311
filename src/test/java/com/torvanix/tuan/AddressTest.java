/*
 * Robolectric tests drive the consignee list, the add and edit form and the express choice end to
 * end against a ShopServer started for each test with user 1 logged in. Every screen is opened the
 * way the app opens it, through an AppUtils call on a bare host activity, then built from the
 * intent the host recorded. Background loads are awaited by polling with TestSupport.waitFor.
 * Outcomes are read from result codes, serialized extras, toasts and rows stored on the server.
 * Results fed back with receiveResult show how the list merges them.
 */
package com.torvanix.tuan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.torvanix.tuan.function.adress.AddConsigneeActivity;
import com.torvanix.tuan.function.adress.ConsigneeList;
import com.torvanix.tuan.function.adress.ExpresesActivirty;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import server.ShopServer;
import unnamed.AddressInfo;
import unnamed.AppUtils;
import unnamed.Express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The delivery address actions and the express choice, against the server stand-in with user 1's two addresses. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    /**
     * Prefix shared by every intent extra key these screens use, e.g. EXTRA + "TYPE".
     */
    static final String EXTRA = "com.torvanix.tuan.intent.extra.";
    ShopServer server;
    /**
     * Bare activity that only starts screens for result, so its shadow holds the intent each
     * screen is built from.
     */
    Activity host;

    @Before
    public void setUp() throws Exception {
        // logIn works against the server, so the server starts first.
        server = TestSupport.startServer();
        TestSupport.logIn(server, "1");
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Only the id is set, which is enough for the list to tick the matching row: id "1" ticks row
     * 1 below.
     */
    private static AddressInfo address(String id) {
        AddressInfo a = new AddressInfo();
        a.id = id;
        return a;
    }

    /**
     * Returns once data_load is GONE, which the tests take as the end of the screen's load task.
     */
    private static void waitGone(final Activity a) throws Exception {
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return a.findViewById(R.id.data_load).getVisibility() == View.GONE;
            }
        });
    }

    /** Runs posted work and layout passes (spinner selections are reported after a layout). */
    private static void idle() {
        // Five passes of 50 ms each let chained selections settle, from province to city to
        // district.
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    private ConsigneeList openList(AddressInfo current) throws Exception {
        // Uses request code 0; getNextStartedActivityForResult below takes the intent this call
        // recorded on the host.
        AppUtils.openConsigneeList(host, current, 0);
        ConsigneeList list = Robolectric.buildActivity(ConsigneeList.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        waitGone(list);
        return list;
    }

    private static ListView listView(Activity a) {
        return (ListView) a.findViewById(R.id.list);
    }

    private static View row(Activity a, int i) {
        ListView lv = listView(a);
        // Builds a fresh row from the adapter on every call, so tick states come from current
        // data. That is why the tests call row again after a click instead of reusing an earlier
        // view.
        return lv.getAdapter().getView(i, null, lv);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static boolean ticked(View row, int id) {
        return ((CheckBox) row.findViewById(id)).isChecked();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static Object spinner(Activity a, int id) {
        return ((Spinner) a.findViewById(id)).getSelectedItem();
    }

    /** Opens the row's operations dialog by a long press and picks 编辑 (0) or 删除 (1). */
    private static void operate(ConsigneeList list, int pos, int which) {
        ListView lv = listView(list);
        lv.getOnItemLongClickListener().onItemLongClick(lv, row(list, pos), pos, pos);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The title check confirms that the latest dialog is the operations one before an item is
        // clicked.
        assertEquals("请选择操作", shadowOf(dialog).getTitle().toString());
        shadowOf(dialog).clickOnItem(which);
    }

    @Test
    public void listTicksCurrentAndUseReturnsCode2() throws Exception {
        // The current address is id "1", which sits on row 1, so only row 1 starts ticked.
        ConsigneeList list = openList(address("1"));
        assertEquals(2, listView(list).getCount());
        View first = row(list, 0);
        assertEquals("张三", text(first, R.id.consignee_name));
        assertEquals("浙江省 杭州市 西湖区", text(first, R.id.consignee_region));
        assertFalse(ticked(first, R.id.consignee_selected));
        assertTrue(ticked(row(list, 1), R.id.consignee_selected));

        listView(list).performItemClick(first, 0, 0);
        assertTrue(ticked(row(list, 0), R.id.consignee_selected));
        assertFalse(ticked(row(list, 1), R.id.consignee_selected));
        list.findViewById(R.id.use_address).performClick();
        assertEquals(2, shadowOf(list).getResultCode());
        // The full record for id "2" comes back, with address 文三路90号, not an id-only object.
        AddressInfo chosen = (AddressInfo) shadowOf(list).getResultIntent().getSerializableExtra(EXTRA + "EXTRA_CONSIGNEE");
        assertEquals("2", chosen.id);
        assertEquals("文三路90号", chosen.address);
        assertTrue(list.isFinishing());
    }

    @Test
    public void emptyListShowsTextAndBackCancels() throws Exception {
        // User 2 has no addresses, so the list shows its empty view.
        TestSupport.logIn(server, "2");
        ConsigneeList list = openList(null);
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty).getVisibility());
        assertEquals(0, listView(list).getCount());
        // With nothing selected, use only shows a toast; the screen finishes only through back,
        // with RESULT_CANCELED.
        list.findViewById(R.id.use_address).performClick();
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        list.onBackPressed();
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(list).getResultCode());
    }

    @Test
    public void addWithRegionGoesFirstAndSelected() throws Exception {
        ConsigneeList list = openList(address("1"));
        list.findViewById(R.id.add_address).performClick();
        Intent request = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(2, request.getIntExtra(EXTRA + "TYPE", 0));
        final AddConsigneeActivity add = Robolectric.buildActivity(AddConsigneeActivity.class, request).setup().get();
        idle();
        assertEquals("北京市", spinner(add, R.id.province));
        assertEquals("东城区", spinner(add, R.id.district));
        ((Spinner) add.findViewById(R.id.province)).setSelection(2);
        idle();
        assertEquals("杭州市", spinner(add, R.id.city));
        ((Spinner) add.findViewById(R.id.city)).setSelection(1);
        idle();
        ((Spinner) add.findViewById(R.id.district)).setSelection(1);
        idle();
        // The surrounding spaces check that the saved name is trimmed to 李四.
        type(add, R.id.name, " 李四 ");
        type(add, R.id.phone_number, "13900000009");
        type(add, R.id.address, "中山东路8号");
        type(add, R.id.zipcode, "315000");
        add.findViewById(R.id.save).performClick();
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return add.isFinishing();
            }
        });
        assertEquals(2, shadowOf(add).getResultCode());
        Intent data = shadowOf(add).getResultIntent();
        AddressInfo saved = (AddressInfo) data.getSerializableExtra(EXTRA + "EXTRA_CONSIGNEE");
        Map<String, Object> stored = server.find("addresses", "id", saved.id);
        assertEquals("浙江省,宁波市,鄞州区", stored.get("region"));
        assertEquals("李四", stored.get("name"));
        assertEquals("1", stored.get("owner"));

        // Feeding code 2 back puts the new address at row 0 and selects it. The old selection
        // moves from row 1 to row 2, now unticked.
        shadowOf(list).receiveResult(request, 2, data);
        assertEquals(3, listView(list).getCount());
        View first = row(list, 0);
        assertEquals("李四", text(first, R.id.consignee_name));
        assertTrue(ticked(first, R.id.consignee_selected));
        assertFalse(ticked(row(list, 2), R.id.consignee_selected));
        assertEquals(saved, ConsigneeList.getSelectedConsignee(list));
    }

    @Test
    public void formRefusalsSendNothing() throws Exception {
        AppUtils.openAddConsignee(host, null, 2);
        AddConsigneeActivity add = Robolectric.buildActivity(AddConsigneeActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).create().start().resume().get();
        View save = add.findViewById(R.id.save);
        type(add, R.id.phone_number, "13900000009");
        save.performClick();
        // A valid phone with an empty name still reports the name first, following the check
        // order.
        assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());
        type(add, R.id.name, "李四");
        // Ten digits starting with 2 fail the mobile pattern.
        type(add, R.id.phone_number, "2390000000");
        save.performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(add, R.id.phone_number, "13900000009");
        save.performClick();
        assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());
        assertFalse(AddConsigneeActivity.getSavingDialog(add).isShowing());
        assertFalse(add.isFinishing());
        // The server still holds user 1's two addresses, because no refusal sent a request.
        assertEquals(2, server.list("addresses").size());
    }

    @Test
    public void editIsPrefilledAndReplacedInPlace() throws Exception {
        ConsigneeList list = openList(address("2"));
        // Row 0 holds id "2", the current address; choice 0 is 编辑.
        operate(list, 0, 0);
        Intent request = shadowOf(list).getNextStartedActivityForResult().intent;
        // TYPE 3 means edit, so the save sends the id and updates the address in place.
        assertEquals(3, request.getIntExtra(EXTRA + "TYPE", 0));
        final AddConsigneeActivity edit = Robolectric.buildActivity(AddConsigneeActivity.class, request).setup().get();
        idle();
        assertEquals("文三路90号", ((EditText) edit.findViewById(R.id.address)).getText().toString());
        assertEquals("310012", ((EditText) edit.findViewById(R.id.zipcode)).getText().toString());
        assertEquals("浙江省", spinner(edit, R.id.province));
        assertEquals("杭州市", spinner(edit, R.id.city));
        assertEquals("西湖区", spinner(edit, R.id.district));
        type(edit, R.id.address, "文三路100号");
        edit.findViewById(R.id.save).performClick();
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return edit.isFinishing();
            }
        });
        assertEquals(3, shadowOf(edit).getResultCode());
        assertEquals("文三路100号", server.find("addresses", "id", "2").get("address"));

        // Code 3 replaces the row rather than adding one, so the count stays 2 and row 0 stays
        // ticked.
        shadowOf(list).receiveResult(request, 3, shadowOf(edit).getResultIntent());
        assertEquals(2, listView(list).getCount());
        View first = row(list, 0);
        assertEquals("文三路100号", text(first, R.id.consignee_address));
        assertTrue(ticked(first, R.id.consignee_selected));
        // Use must return the edited record, not the object that was selected before the edit.
        list.findViewById(R.id.use_address).performClick();
        AddressInfo chosen = (AddressInfo) shadowOf(list).getResultIntent().getSerializableExtra(EXTRA + "EXTRA_CONSIGNEE");
        assertEquals("文三路100号", chosen.address);
    }

    @Test
    public void editInAnotherProvinceSelectsItsFirstCityAndDistrict() throws Exception {
        ConsigneeList list = openList(address("2"));
        operate(list, 0, 0);
        AddConsigneeActivity edit = Robolectric.buildActivity(AddConsigneeActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        idle();
        ((Spinner) edit.findViewById(R.id.province)).setSelection(0);
        idle();
        assertEquals("北京市", spinner(edit, R.id.city));
        assertEquals("东城区", spinner(edit, R.id.district));
    }

    @Test
    public void deleteAfterConfirm() throws Exception {
        final ConsigneeList list = openList(address("1"));
        // Row 1 is id "1", the current address; choice 1 is 删除, which asks for confirmation first.
        operate(list, 1, 1);
        AlertDialog confirm = ConsigneeList.getDeleteDialog(list);
        assertEquals("确定删除该收货地址吗？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The delete runs in the background, so the test polls until the row is gone.
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return listView(list).getCount() == 1;
            }
        });
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("2", ConsigneeList.getAdapter(list).getConsignee(0).id);
        assertEquals(null, server.find("addresses", "id", "1"));
        // Deleting the selected address leaves no selection.
        assertEquals(null, ConsigneeList.getSelectedConsignee(list));
    }

    @Test
    public void failedDeleteKeepsRowAndShowsServerText() throws Exception {
        ConsigneeList list = openList(null);
        // Removing id "1" on the server first makes the delete fail, and the server's own text is
        // shown as the toast.
        server.list("addresses").remove(server.find("addresses", "id", "1"));
        operate(list, 1, 1);
        ConsigneeList.getDeleteDialog(list).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(TestSupport.toast("收货地址不存在"));
        assertEquals(2, listView(list).getCount());
    }

    @Test
    public void listOfflineShowsEmptyAndNetworkText() throws Exception {
        // With the server down the load fails, so the list shows the network text and its empty
        // view.
        server.stop();
        ConsigneeList list = openList(null);
        assertEquals("网络连接失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty).getVisibility());
        // Restarted so tearDown has a running server to stop.
        server = TestSupport.startServer();
    }

    @Test
    public void expressTicksGivenAndChooseReturnsCode6() throws Exception {
        // Deal 102 offers expresses 2 and 3, and order B1 is for that deal, so the screen lists
        // two rows.
        server.find("deals", "id", "102").put("expresses", Arrays.asList("2", "3"));
        server.list("orders").add(ShopServer.map("orderid", "B1", "productid", "102"));
        Express current = new Express();
        current.id = "3";
        // The current express, id "3", is on row 1, so that row starts ticked.
        AppUtils.openExpress(host, "B1", current);
        ExpresesActivirty screen = Robolectric.buildActivity(ExpresesActivirty.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        waitGone(screen);
        assertEquals(2, listView(screen).getCount());
        View first = row(screen, 0);
        assertEquals("圆通速递", text(first, R.id.express_name));
        assertEquals("首1 ￥8.0，续2 ￥3.0", text(first, R.id.express_fee));
        assertFalse(ticked(first, R.id.express_selected));
        assertTrue(ticked(row(screen, 1), R.id.express_selected));

        listView(screen).performItemClick(first, 0, 0);
        assertFalse(ticked(row(screen, 1), R.id.express_selected));
        screen.findViewById(R.id.use_express).performClick();
        assertEquals(6, shadowOf(screen).getResultCode());
        Express chosen = (Express) shadowOf(screen).getResultIntent().getSerializableExtra(EXTRA + "EXTRA_EXPRESS");
        assertEquals("2", chosen.id);
        assertTrue(chosen.selected);
    }

    @Test
    public void freightIsFirstFeeThenWholeSteps() {
        // The first 1 item costs 8, and every further 2 items, or part of 2, add 3.1.
        Express e = new Express();
        e.firstCount = 1;
        e.firstFee = 8;
        e.stepCount = 2;
        e.stepFee = 3.1;
        assertEquals(8.0, AppUtils.calcFreight(e, 1), 0.0);
        // 3 items leave 2 beyond the first, which make 1 step: 8 + 3.1 = 11.1.
        assertEquals(11.1, AppUtils.calcFreight(e, 3), 0.0);
        // 4 items leave 3 beyond the first, which round up to 2 steps: 8 + 6.2 = 14.2. 5 items
        // leave 4 beyond the first, also 2 steps.
        assertEquals(14.2, AppUtils.calcFreight(e, 4), 0.0);
        assertEquals(14.2, AppUtils.calcFreight(e, 5), 0.0);
    }
}
