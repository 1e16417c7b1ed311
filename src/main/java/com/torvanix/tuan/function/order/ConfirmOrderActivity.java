/*
 * Confirms and pays an order passed in the ORDER extra for the product in EXTRA_DEAL. onCreate
 * shows the product, its type lines, unit price and phone, and offers consignee and express rows
 * only for "stuff" products. It then registers the WX pay-result receiver, prices the order and
 * starts LoadOrderTask. The chosen address, express, pay type and card site live in fields that
 * the static accessors expose to outside code. refreshPrice and updatePayView recompute the total
 * and the pay label from those fields. Payment outcomes arrive as a Handler message or as a
 * pay_result extra in onActivityResult.
 */
package com.torvanix.tuan.function.order;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.torvanix.tuan.BaseActivity;
import com.torvanix.tuan.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.AddressInfo;
import unnamed.AppUtils;
import unnamed.AttrInfo;
import unnamed.CardTypeClickListener;
import unnamed.CategoryInfo;
import unnamed.CategoryPage;
import unnamed.Deal;
import unnamed.Express;
import unnamed.LoadOrderTask;
import unnamed.Order;
import unnamed.PayChannelTask;
import unnamed.PayHost;
import unnamed.ReceiverAddressTask;
import unnamed.ServiceHolder;
import unnamed.ShowInfoClickListener;
import unnamed.WxPayResultReceiver;

/**
 * 确认订单: 收货地址, 配送方式, 支付方式, 确认支付
 */
public class ConfirmOrderActivity extends BaseActivity implements PayHost {

    /**
     * These four are public fields. The private ones below are reached only through the static
     * accessors.
     */
    public Order order;
    public ProgressDialog progressDialog;
    public Button submitButton;
    public IWXAPI wxApi;

    private Deal product;
    private AddressInfo receiver;
    private Express express;
    /**
     * Freight for the chosen express. It stays 0.0 until setExpress runs, so until then
     * refreshPrice totals payMoney alone.
     */
    private double shippingFee;
    private CategoryPage payTypes;
    /**
     * Code of the chosen pay type. It is null until a radio button is checked or refreshPrice
     * picks "self", and submit sends it as "" while it is null.
     */
    private String payType;
    /**
     * Starts as pay_notice and is replaced by the checked type's detail or by pay_notice_self.
     */
    private String notice;
    /**
     * Label for paying from the balance. While it is null, refreshPrice never selects "self".
     */
    private String selfPayName;
    /**
     * Card type picked for yeepay; updatePayView turns it into the label suffix.
     */
    private String selectedSite;
    private WxPayResultReceiver wxReceiver;

    /**
     * Message 0 carries a result string. A string containing resultStatus={9000} opens the pay
     * result screen and finishes, {8000} toasts pay_confirming, and anything else toasts
     * pay_not_done. Other what values are ignored.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                String result = (String) msg.obj;
                if (result.contains("resultStatus={9000}")) {
                    AppUtils.openPayResult(ConfirmOrderActivity.this, order, product, 9, null);
                    finish();
                } else if (result.contains("resultStatus={8000}")) {
                    AppUtils.showToastById(ConfirmOrderActivity.this, R.string.pay_confirming, Toast.LENGTH_SHORT);
                } else {
                    AppUtils.showToastById(ConfirmOrderActivity.this, R.string.pay_not_done, Toast.LENGTH_SHORT);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_confirm_order);
        setTitleText(R.string.title_confirm_order);
        notice = getString(R.string.pay_notice);
        order = (Order) getIntent().getSerializableExtra("com.torvanix.tuan.intent.extra.ORDER");
        product = (Deal) getIntent().getSerializableExtra("com.torvanix.tuan.intent.extra.EXTRA_DEAL");
        ArrayList<AttrInfo> types = (ArrayList<AttrInfo>) getIntent().getSerializableExtra("com.torvanix.tuan.intent.extra.TYPE");
        String phone = getIntent().getStringExtra("com.torvanix.tuan.intent.extra.ARG1");
        progressDialog = new ProgressDialog(this);
        wxApi = WXAPIFactory.createWXAPI(this, null);
        wxReceiver = new WxPayResultReceiver(this);
        // Registered here and unregistered in onDestroy. The two must stay paired, because
        // unregisterReceiver throws for a receiver that is not registered.
        registerReceiver(wxReceiver, new IntentFilter("com.torvanix.tuan.action.ACTION_WXPAY_RESULT"));

        ((TextView) findViewById(R.id.product_name)).setText(product.name);
        // Builds one "name ￥price" line per type, joined by newlines with none leading. A null
        // list leaves the view empty.
        StringBuilder typeText = new StringBuilder();
        if (types != null) {
            for (AttrInfo t : types) {
                typeText.append(typeText.length() > 0 ? "\n" : "").append(t.name).append(" ￥")
                        .append(AppUtils.trimTrailingZeros(String.valueOf(t.price)));
            }
        }
        ((TextView) findViewById(R.id.order_types)).setText(typeText);
        ((TextView) findViewById(R.id.product_price)).setText("￥" + AppUtils.trimTrailingZeros(order.productPrice) + " x " + order.productNum);
        TextView phoneView = (TextView) findViewById(R.id.phone);
        // Without the ARG1 phone extra, the phone row is hidden.
        if (phone == null) {
            phoneView.setVisibility(View.GONE);
        } else {
            phoneView.setText(phone);
        }
        if (order.consignee != null) {
            setReceiver(this, order.consignee);
        }
        if (order.express != null) {
            setExpress(order.express);
        }
        // Only "stuff" products use a consignee and an express: their rows open the consignee list
        // and the express picker. Every other type hides both rows.
        if ("stuff".equals(product.type)) {
            findViewById(R.id.receiver_row).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    AppUtils.openConsigneeList(ConfirmOrderActivity.this, receiver, 0);
                }
            });
            findViewById(R.id.express_row).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    AppUtils.openExpress(ConfirmOrderActivity.this, order.orderId, express);
                }
            });
        } else {
            findViewById(R.id.receiver_row).setVisibility(View.GONE);
            findViewById(R.id.express_row).setVisibility(View.GONE);
        }
        findViewById(R.id.pay_info).setOnClickListener(new ShowInfoClickListener(this));
        submitButton = (Button) findViewById(R.id.submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                progressDialog.setMessage("正在提交订单...");
                progressDialog.show();
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("order", order.orderId));
                // An express id is added only once an express has been chosen; otherwise the
                // parameter is left out.
                params.add(new BasicNameValuePair("paytype", payType == null ? "" : payType));
                if (express != null) {
                    params.add(new BasicNameValuePair("express", express.id));
                }
                new PayChannelTask(ConfirmOrderActivity.this).execute(params);
            }
        });
        // The total is shown from the intent's order before LoadOrderTask starts.
        refreshPrice(this);
        new LoadOrderTask(this).execute();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(wxReceiver);
        super.onDestroy();
    }

    /**
     * Computes freight with AppUtils.calcFreight from the express and productNum parsed as a
     * double, so productNum must be numeric. It does not redraw the total; onActivityResult
     * follows it with refreshPrice, and onCreate calls refreshPrice later.
     */
    private void setExpress(Express chosen) {
        express = chosen;
        shippingFee = AppUtils.calcFreight(express, Double.parseDouble(order.productNum));
        ((TextView) findViewById(R.id.express)).setText(express.name + " 运费￥" + AppUtils.trimTrailingZeros(String.valueOf(shippingFee)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (resultCode == 2 && data.hasExtra("com.torvanix.tuan.intent.extra.EXTRA_CONSIGNEE")) {
            setReceiver(this, (AddressInfo) data.getSerializableExtra("com.torvanix.tuan.intent.extra.EXTRA_CONSIGNEE"));
            // The dialog is shown with whatever message it last held.
            progressDialog.show();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("order", order.orderId));
            params.add(new BasicNameValuePair("address", receiver.id));
            new ReceiverAddressTask(this).execute(params);
        } else if (resultCode == 6 && data.hasExtra("com.torvanix.tuan.intent.extra.EXTRA_EXPRESS")) {
            setExpress((Express) data.getSerializableExtra("com.torvanix.tuan.intent.extra.EXTRA_EXPRESS"));
            refreshPrice(this);
        } else if (data.hasExtra("pay_result")) {
            String result = data.getStringExtra("pay_result");
            if ("success".equalsIgnoreCase(result)) {
                AppUtils.openPayResult(this, order, product, 9, null);
                finish();
            } else if ("fail".equalsIgnoreCase(result)) {
                AppUtils.showToastById(this, R.string.pay_failed, Toast.LENGTH_SHORT);
            } else {
                AppUtils.showToastById(this, R.string.pay_cancelled, Toast.LENGTH_SHORT);
            }
        }
    }

    public void hideLoading() {
        progressDialog.cancel();
    }

    public static CategoryPage getPayTypes(ConfirmOrderActivity a) {
        return a.payTypes;
    }

    public static Handler getHandler(ConfirmOrderActivity a) {
        return a.handler;
    }

    /**
     * Returns ServiceHolder's userId and reads no field of the activity.
     */
    public static String getLianLianUserId(ConfirmOrderActivity a) {
        return ServiceHolder.getInstance(a).userId;
    }

    public static String getNotice(ConfirmOrderActivity a) {
        return a.notice;
    }

    public static String getPayType(ConfirmOrderActivity a) {
        return a.payType;
    }

    public static Deal getProduct(ConfirmOrderActivity a) {
        return a.product;
    }

    public static TextView getReceiverView(ConfirmOrderActivity a) {
        return (TextView) a.findViewById(R.id.receiver);
    }

    public static String getSelectedSite(ConfirmOrderActivity a) {
        return a.selectedSite;
    }

    public static double getShippingFee(ConfirmOrderActivity a) {
        return a.shippingFee;
    }

    public static void setPayTypes(ConfirmOrderActivity a, CategoryPage page) {
        a.payTypes = page;
    }

    public static void setSelfPayName(ConfirmOrderActivity a, String label) {
        a.selfPayName = label;
    }

    /**
     * A null address clears the field but leaves the old text in the view. Otherwise commas in
     * region become spaces: region "A,B" shows as "name phone A B address".
     */
    public static void setReceiver(ConfirmOrderActivity a, AddressInfo address) {
        a.receiver = address;
        if (address != null) {
            getReceiverView(a).setText(address.name + " " + address.phone + " " + address.region.replace(",", " ") + " " + address.address);
        }
    }

    public static void setCardType(ConfirmOrderActivity a, String site) {
        a.selectedSite = site;
    }

    public static void showPayTypes(ConfirmOrderActivity a) {
        a.findViewById(R.id.pay_list).setVisibility(View.VISIBLE);
    }

    /**
     * Adds one RadioButton per entry of payTypes, which setPayTypes must have set first. Checking
     * a button stores its code and detail as payType and notice, and unchecking does nothing. For
     * yeepay, a non-cancelable debit/credit dialog is opened and its choice goes to
     * CardTypeClickListener. The label is redrawn at once, so the card suffix appears only after a
     * later updatePayView.
     */
    public static void initPayTypes(final ConfirmOrderActivity a) {
        RadioGroup list = (RadioGroup) a.findViewById(R.id.pay_list);
        for (final CategoryInfo category : a.payTypes.items) {
            RadioButton button = new RadioButton(a);
            button.setText(category.name);
            button.setTag(category.code);
            button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!isChecked) {
                        return;
                    }
                    a.payType = category.code;
                    a.notice = category.detail;
                    if ("yeepay".equals(category.code)) {
                        new AlertDialog.Builder(a).setTitle(R.string.card_type_title).setCancelable(false)
                                .setItems(new String[] {a.getString(R.string.card_debit), a.getString(R.string.card_credit)},
                                        new CardTypeClickListener(a)).show();
                    }
                    updatePayView(a);
                }
            });
            list.addView(button);
        }
    }

    /**
     * Adds shippingFee to payMoney as BigDecimal. The fee goes through Double.toString, so 12.5
     * stays exactly 12.5, and payMoney "99.9" gives 112.4. "self" is auto-selected only when
     * selfPayName is set, no other type is chosen, and ServiceHolder's balance is at least the
     * total; the label is then redrawn.
     */
    public static void refreshPrice(ConfirmOrderActivity a) {
        BigDecimal total = new BigDecimal(a.order.payMoney).add(new BigDecimal(Double.toString(a.shippingFee)));
        ((TextView) a.findViewById(R.id.total_price)).setText("合计: ￥" + AppUtils.trimTrailingZeros(total.toPlainString()));
        if (a.selfPayName != null && (a.payType == null || "self".equals(a.payType))
                && new BigDecimal(ServiceHolder.getInstance(a).balance).compareTo(total) >= 0) {
            a.payType = "self";
            a.notice = a.getString(R.string.pay_notice_self);
        }
        updatePayView(a);
    }

    /**
     * For "self", the label is selfPayName. Otherwise it is the name of the pay type whose code
     * matches (the last match wins, and it stays empty if none match). For yeepay with a chosen
     * site, "mobile_debit" adds the 储蓄卡 suffix and any other site adds the 信用卡 one. payTypes must
     * be set whenever payType holds a code other than "self".
     */
    public static void updatePayView(ConfirmOrderActivity a) {
        String text = "";
        if ("self".equals(a.payType)) {
            text = a.selfPayName;
        } else if (a.payType != null) {
            for (CategoryInfo category : a.payTypes.items) {
                if (category.code.equals(a.payType)) {
                    text = category.name;
                }
            }
            if ("yeepay".equals(a.payType) && a.selectedSite != null) {
                text += a.selectedSite.equals("mobile_debit") ? " (储蓄卡)" : " (信用卡)";
            }
        }
        ((TextView) a.findViewById(R.id.pay_type)).setText(text);
    }
}
