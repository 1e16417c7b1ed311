/*
 * Pays a recharge order passed in the ORDER extra. onCreate shows the amount, wires submit to send
 * the order id, pay type and amount through RechargeSubmitTask, and starts LoadRechargeOrderTask.
 * Pay types arrive through setPayTypes; showPayTypes then builds one radio button per type and
 * checks the first, so a type is chosen as soon as the list appears. A Handler message 0 reports
 * the payment, and a success returns RESULT_OK to the caller.
 */
package com.torvanix.tuan.function.order;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.torvanix.tuan.BaseActivity;
import com.torvanix.tuan.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.AppUtils;
import unnamed.CategoryInfo;
import unnamed.CategoryPage;
import unnamed.LoadRechargeOrderTask;
import unnamed.Order;
import unnamed.RechargeSubmitTask;

/**
 * 账户充值: 选择充值方式并支付充值订单(ORDER: 订单号和金额)
 */
public class ConfirmRechargeOrderActivity extends BaseActivity {

    /**
     * Holds orderId and payMoney. payMoney is shown after "充值金额: ￥" and sent unchanged as the
     * money parameter.
     */
    private Order order;
    /**
     * Null until showPayTypes checks a button; the listener then keeps it set to the checked
     * type's code.
     */
    private String payType;
    private CategoryPage payTypes;
    private ProgressDialog loading;

    /**
     * A result containing resultStatus={9000} toasts recharge_ok, sets RESULT_OK and finishes. Any
     * other string only toasts pay_not_done and keeps the screen open, and messages other than 0
     * are ignored.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (((String) msg.obj).contains("resultStatus={9000}")) {
                    AppUtils.showToastById(ConfirmRechargeOrderActivity.this, R.string.recharge_ok, Toast.LENGTH_SHORT);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    AppUtils.showToastById(ConfirmRechargeOrderActivity.this, R.string.pay_not_done, Toast.LENGTH_SHORT);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_confirm_recharge);
        setTitleText(R.string.title_recharge);
        order = (Order) getIntent().getSerializableExtra("com.torvanix.tuan.intent.extra.ORDER");
        ((TextView) findViewById(R.id.recharge_amount)).setText("充值金额: ￥" + order.payMoney);
        loading = new ProgressDialog(this);
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showLoadingMessage(ConfirmRechargeOrderActivity.this, "正在提交充值订单");
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("order", order.orderId));
                // payType goes as it stands, and it is null if submit runs before showPayTypes has
                // checked a button.
                params.add(new BasicNameValuePair("paytype", payType));
                params.add(new BasicNameValuePair("money", order.payMoney));
                new RechargeSubmitTask(ConfirmRechargeOrderActivity.this).execute(params);
            }
        });
        new LoadRechargeOrderTask(this).execute();
    }

    public void dismissLoading() {
        loading.dismiss();
    }

    public static Handler getHandler(ConfirmRechargeOrderActivity a) {
        return a.handler;
    }

    public static Order getOrder(ConfirmRechargeOrderActivity a) {
        return a.order;
    }

    public static String getPayType(ConfirmRechargeOrderActivity a) {
        return a.payType;
    }

    public static CategoryPage getPayTypes(ConfirmRechargeOrderActivity a) {
        return a.payTypes;
    }

    public static void setPayTypes(ConfirmRechargeOrderActivity a, CategoryPage page) {
        a.payTypes = page;
    }

    /**
     * Static so the click listener and code outside the class can reuse the one dialog;
     * dismissLoading closes it.
     */
    public static void showLoadingMessage(ConfirmRechargeOrderActivity a, String message) {
        a.loading.setMessage(message);
        a.loading.show();
    }

    public static void showPayTypes(final ConfirmRechargeOrderActivity a) {
        RadioGroup list = (RadioGroup) a.findViewById(R.id.pay_list);
        // Unlike ConfirmOrderActivity, there is no tag, no notice and no card-type dialog here;
        // checking a button only records its code.
        for (final CategoryInfo category : a.payTypes.items) {
            RadioButton button = new RadioButton(a);
            button.setText(category.name);
            button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        a.payType = category.code;
                    }
                }
            });
            list.addView(button);
        }
        ((RadioButton) list.getChildAt(0)).setChecked(true);
        list.setVisibility(View.VISIBLE);
    }
}
