/*
 * Confirms a cart order before payment, showing the delivery address, one CartOrderItemView per
 * cart entry, the running total and a choice of payment type. onCreate reads the order and cart
 * from the intent, builds the rows, registers the pay result receiver and starts OrderInfoTask.
 * The confirm button stays disabled until refreshPayTypes checks the first type. The static
 * accessors expose private state to code handed the activity. A paid outcome, from
 * onActivityResult, the receiver or onPayResult, opens the result screen as type 9 and closes this
 * one.
 */
package com.torvanix.tuan.function.cart;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.torvanix.tuan.BaseActivity;
import com.torvanix.tuan.R;
import com.torvanix.tuan.common.views.CartOrderItemView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.AddressInfo;
import unnamed.AppUtils;
import unnamed.AttrInfo;
import unnamed.CartList;
import unnamed.CategoryInfo;
import unnamed.CategoryPage;
import unnamed.Order;
import unnamed.OrderInfoTask;
import unnamed.PayHost;
import unnamed.PayTypeClickListener;
import unnamed.PaymentDispatchTask;
import unnamed.PickerAdapter;
import unnamed.ToastOnClickListener;
import unnamed.UpdateReceiverTask;

/**
 * 购物车订单确认: 收货地址, 商品属性, 支付方式
 */
public class CartConfirmActivity extends BaseActivity implements PayHost {
    /**
     * Filled from the intent in onCreate; refreshTotal overwrites its payMoney with the rows' sum,
     * shipping excluded.
     */
    public Order orderInfo;
    public Button confirmButton;
    public IWXAPI wxApi = WXAPIFactory.createWXAPI(this, null);

    private CartList cartList;
    private AddressInfo consignee;
    private CategoryPage payTypes;
    private CategoryInfo selectedPayType;
    /**
     * Only matters for yeepay: mobile_debit shows the debit card label, and any other value shows
     * the credit card label.
     */
    private String paySite = "mobile_debit";
    /**
     * Rows in screen order; refreshTotal sums them and the confirm click gathers their options.
     */
    private List<CartOrderItemView> itemViews = new ArrayList<CartOrderItemView>();
    /**
     * Created in onCreate, so showLoading and hideLoading work only after that; it is not
     * cancelable, so the user cannot dismiss it while a request runs.
     */
    private ProgressDialog loading;

    private BroadcastReceiver wxReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Code 0 counts as paid. A missing code reads as -1 and, like any other value, leaves
            // the screen open.
            if (intent.getIntExtra("com.torvanix.tuan.intent.extra.CODE", -1) == 0) {
                goToResult(CartConfirmActivity.this, CartConfirmActivity.this, 9, null);
                finish();
            }
        }
    };

    public static CartList getCartList(CartConfirmActivity a) {
        return a.cartList;
    }

    public static TextView getAddressView(CartConfirmActivity a) {
        return (TextView) a.findViewById(R.id.address);
    }

    public static TextView getNoPayView(CartConfirmActivity a) {
        return (TextView) a.findViewById(R.id.no_pay);
    }

    public static void setConsignee(CartConfirmActivity a, AddressInfo consignee) {
        a.consignee = consignee;
    }

    public static String getPaySite(CartConfirmActivity a) {
        return a.paySite;
    }

    public static void setPaySite(CartConfirmActivity a, String site) {
        a.paySite = site;
    }

    public static CategoryPage getPayTypes(CartConfirmActivity a) {
        return a.payTypes;
    }

    public static void setPayments(CartConfirmActivity a, CategoryPage payTypes) {
        a.payTypes = payTypes;
    }

    public static CategoryInfo getSelectedPayType(CartConfirmActivity a) {
        return a.selectedPayType;
    }

    /**
     * A missing express price counts as "0", so refreshTotal always has a number to add.
     */
    public static String getShippingFee(CartConfirmActivity a) {
        return a.orderInfo.expressPrice != null ? a.orderInfo.expressPrice : "0";
    }

    /**
     * Before any type is chosen, the general pay notice is shown instead of a type's detail.
     */
    public static String getHintMessage(CartConfirmActivity a) {
        return a.selectedPayType != null ? a.selectedPayType.detail : a.getString(R.string.pay_notice);
    }

    public static void showLoading(CartConfirmActivity a, String message) {
        a.loading.setMessage(message);
        a.loading.show();
    }

    public void hideLoading() {
        loading.dismiss();
    }

    /**
     * payTypes must be set first. One radio is added per type. The listener returns on uncheck,
     * because checking a radio also fires for the one it replaces. For yeepay it also opens the
     * debit or credit dialog, whose answer goes to PayTypeClickListener, while the label is
     * refreshed at once with the current paySite.
     */
    public static void initPayTypes(final CartConfirmActivity a) {
        RadioGroup group = (RadioGroup) a.findViewById(R.id.pay_types);
        for (final CategoryInfo info : a.payTypes.items) {
            RadioButton radio = new RadioButton(a);
            radio.setText(info.name);
            radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!isChecked) {
                        return;
                    }
                    a.selectedPayType = info;
                    if ("yeepay".equals(info.code)) {
                        new AlertDialog.Builder(a).setTitle(R.string.card_type_title)
                                .setItems(new String[] {a.getString(R.string.card_debit), a.getString(R.string.card_credit)},
                                        new PayTypeClickListener(a)).show();
                    }
                    refreshPayView(a);
                }
            });
            group.addView(radio);
        }
    }

    public static void refreshPayTypes(CartConfirmActivity a) {
        RadioGroup group = (RadioGroup) a.findViewById(R.id.pay_types);
        ((RadioButton) group.getChildAt(0)).setChecked(true);
        group.setVisibility(View.VISIBLE);
        a.confirmButton.setEnabled(true);
    }

    public static void refreshPayView(CartConfirmActivity a) {
        // Example: a yeepay type with the default paySite shows its name followed by (储蓄卡).
        String text = a.selectedPayType.name;
        if ("yeepay".equals(a.selectedPayType.code)) {
            text += "mobile_debit".equals(a.paySite) ? " (储蓄卡)" : " (信用卡)";
        }
        ((TextView) a.findViewById(R.id.pay_info)).setText(text);
    }

    public static void goToResult(CartConfirmActivity a, Context c, int type, String phone) {
        // Passes the order and its product along with the type; 9 is what PayResultActivity shows
        // as paid online.
        AppUtils.openPayResult(c, a.orderInfo, a.orderInfo.product, type, phone);
    }

    public static void onPayResult(CartConfirmActivity a, boolean paid) {
        if (paid) {
            goToResult(a, a, 9, null);
            a.finish();
        } else {
            // An unpaid result only shows a toast, and the screen stays open.
            AppUtils.showToastById(a, R.string.pay_not_done, Toast.LENGTH_SHORT);
        }
    }

    /** 合计 = the rows' subtotals (with their options) plus the shipping fee. */
    public void refreshTotal() {
        // Example: rows of 29.7 and 10 with shipping "5" set payMoney to "39.7" and show 合计:
        // ￥44.7.
        BigDecimal sum = BigDecimal.ZERO;
        for (CartOrderItemView v : itemViews) {
            sum = sum.add(v.getSubtotal());
        }
        orderInfo.payMoney = sum.toPlainString();
        ((TextView) findViewById(R.id.total_price)).setText("合计: ￥"
                + AppUtils.trimTrailingZeros(sum.add(new BigDecimal(getShippingFee(this))).toPlainString()));
    }

    private void showConsignee() {
        // Commas in the region become spaces, so "A,B,C" shows as "A B C".
        getAddressView(this).setText(consignee.name + " " + consignee.phone + "\n" + consignee.region.replace(",", " ") + " "
                + consignee.address);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_cart_confirm);
        setTitleText(R.string.title_confirm_order);
        orderInfo = (Order) getIntent().getSerializableExtra("com.torvanix.tuan.intent.extra.ORDER");
        // The cart list is carried under the deal extra key.
        cartList = (CartList) getIntent().getSerializableExtra("com.torvanix.tuan.intent.extra.EXTRA_DEAL");
        loading = new ProgressDialog(this);
        loading.setCancelable(false);
        // An address already on the order is shown at once; otherwise confirm asks for one.
        if (orderInfo.consignee != null) {
            consignee = orderInfo.consignee;
            showConsignee();
        }
        getAddressView(this).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openConsigneeList(CartConfirmActivity.this, consignee, 0);
            }
        });
        LinearLayout orderItems = (LinearLayout) findViewById(R.id.order_items);
        PickerAdapter picker = new PickerAdapter(this, cartList);
        for (int i = 0; i < picker.getCount(); i++) {
            // Rows come from PickerAdapter with no view to recycle and are kept in itemViews for
            // totals and submission.
            CartOrderItemView v = (CartOrderItemView) picker.getView(i, null, orderItems);
            orderItems.addView(v);
            itemViews.add(v);
        }
        // Runs after every row is added, so the first total covers them all.
        refreshTotal();
        findViewById(R.id.pay_hint).setOnClickListener(new ToastOnClickListener(this));
        confirmButton = (Button) findViewById(R.id.confirm);
        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (consignee == null) {
                    AppUtils.showToastById(CartConfirmActivity.this, R.string.buy_address_no_choose, Toast.LENGTH_SHORT);
                    return;
                }
                // Option ids from all rows are joined with commas, so ids 3 and 7 give "3,7"; with
                // no chosen options the string is empty.
                StringBuilder attrs = new StringBuilder();
                for (CartOrderItemView item : itemViews) {
                    for (AttrInfo attr : CartOrderItemView.getSelectedAttrs(item).values()) {
                        attrs.append(attrs.length() > 0 ? "," : "").append(attr.id);
                    }
                }
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("order", orderInfo.orderId));
                // selectedPayType is set by now, since the button is enabled only after
                // refreshPayTypes checks a radio.
                params.add(new BasicNameValuePair("paytype", selectedPayType.code));
                params.add(new BasicNameValuePair("address", consignee.id));
                params.add(new BasicNameValuePair("attrs", attrs.toString()));
                showLoading(CartConfirmActivity.this, "正在提交订单,请稍后...");
                new PaymentDispatchTask(CartConfirmActivity.this).execute(params);
            }
        });
        // Paired with the unregister in onDestroy.
        registerReceiver(wxReceiver, new IntentFilter("com.torvanix.tuan.action.ACTION_WXPAY_RESULT"));
        new OrderInfoTask(this).execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data is ignored, whatever its code.
        if (data == null) {
            return;
        }
        // Result code 2 carrying a consignee replaces the address, shows it and sends it for this
        // order through UpdateReceiverTask.
        if (resultCode == 2 && data.hasExtra("com.torvanix.tuan.intent.extra.EXTRA_CONSIGNEE")) {
            consignee = (AddressInfo) data.getSerializableExtra("com.torvanix.tuan.intent.extra.EXTRA_CONSIGNEE");
            showConsignee();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("order", orderInfo.orderId));
            params.add(new BasicNameValuePair("address", consignee.id));
            new UpdateReceiverTask(this).execute(params);
        } else if (data.hasExtra("pay_result")) {
            // Only the exact string success counts as paid.
            onPayResult(this, "success".equals(data.getStringExtra("pay_result")));
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(wxReceiver);
        super.onDestroy();
    }
}
