/*
 * Lets the user choose attribute options and a quantity for a deal, shows the resulting prices,
 * and submits the order. A user who is not logged in first logs in by phone verification code.
 * onCreate reads the deal from the intent, builds the dialogs and listeners, and starts
 * DealInfoTask, whose result comes back through setDeal. setDeal builds one spinner per attribute
 * key, and each selection updates selectedItems and the prices. showLoggedInView and
 * showLoggedOutView swap the submit button's listener. validateOrder then either confirms, reports
 * a missing code, or starts PreSubmitTask, and submitOrder sends either CodeSendTask or
 * ConfirmOrderTask.
 */
package com.torvanix.tuan.function.order;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.torvanix.tuan.BaseActivity;
import com.torvanix.tuan.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.AppUtils;
import unnamed.AttrInfo;
import unnamed.CodeSendTask;
import unnamed.ConfirmOrderTask;
import unnamed.Deal;
import unnamed.DealInfoTask;
import unnamed.DealKey;
import unnamed.DiscountInfo;
import unnamed.PreSubmitTask;
import unnamed.ServiceHolder;
import unnamed.SubmitOrderClickListener;
import unnamed.SubmitOrderDialogListener;
import unnamed.ValidateOrderClickListener;
import unnamed.VerifyCodeTask;

/**
 * 提交订单: 选项, 数量, 价格; 未登录时手机验证码快捷登录
 */
public class SubmitOrderActivity extends BaseActivity {

    private Deal deal;
    private String loginPhone;
    /**
     * Set from outside through setCodeSent; the logged-out path of validateOrder needs it true,
     * and onLoginSuccess clears it.
     */
    private boolean codeSent;
    /**
     * Guards setDeal so spinners are added to the container only once, even if a later deal update
     * calls it again.
     */
    private boolean attrsShown;
    /**
     * Seconds left on the resend countdown; only the timer handler changes it.
     */
    private int remaining;
    private AlertDialog errorDialog;
    private AlertDialog confirmDialog;
    private ProgressDialog progressDialog;
    /**
     * Keeps each key in the order it was first put; putting the same key again replaces its choice
     * rather than adding one. That order sets the order of ids in submitOrder's attrs string.
     */
    private final Map<DealKey, AttrInfo> selectedItems = new LinkedHashMap<DealKey, AttrInfo>();
    private EditText quantity;
    private EditText phone;
    private EditText verifyCode;
    private Button sendCode;
    private Button submit;

    /**
     * Message 0 starts a countdown and message 1 is one tick. With 60, ticks show 60 down to 1
     * about a second apart, and the next tick re-enables both buttons. Submit is disabled in
     * startCountdown, and sendCode is enabled here.
     */
    private final Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                remaining = 60;
                sendEmptyMessage(1);
            } else if (msg.what == 1) {
                if (remaining > 0) {
                    sendCode.setText(getString(R.string.resend_code, remaining));
                    remaining--;
                    sendEmptyMessageDelayed(1, 1000);
                } else {
                    sendCode.setEnabled(true);
                    sendCode.setText(R.string.send_code);
                    submit.setEnabled(true);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_submit_order);
        setTitleText(R.string.submit_order);
        // Must be present, since onCreate reads deal.id right away.
        deal = (Deal) getIntent().getSerializableExtra("com.torvanix.tuan.intent.extra.EXTRA_DEAL");
        quantity = (EditText) findViewById(R.id.quantity);
        phone = (EditText) findViewById(R.id.phone);
        verifyCode = (EditText) findViewById(R.id.verify_code);
        sendCode = (Button) findViewById(R.id.send_code);
        submit = (Button) findViewById(R.id.submit);
        progressDialog = new ProgressDialog(this);
        errorDialog = new AlertDialog.Builder(this).setPositiveButton(R.string.ok, null).create();
        // OK is handled by SubmitOrderDialogListener; cancel just closes the dialog.
        confirmDialog = new AlertDialog.Builder(this).setMessage(R.string.confirm_submit)
                .setPositiveButton(R.string.ok, new SubmitOrderDialogListener(this))
                .setNegativeButton(R.string.dialog_btn_cancel, null).create();
        sendCode.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("phone", phone.getText().toString()));
                new VerifyCodeTask(SubmitOrderActivity.this, SubmitOrderActivity.this).execute(params);
            }
        });
        quantity.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Every edit, including the initial quantity set in setDeal, recomputes both prices.
            public void afterTextChanged(Editable s) {
                updatePriceView(SubmitOrderActivity.this);
            }
        });
        // Loads the full deal by id; the result comes back through setDeal.
        new DealInfoTask(this, this).execute(deal.id);
    }

    public static String getLoginPhone(SubmitOrderActivity a) {
        return a.loginPhone;
    }

    public static Deal getDeal(SubmitOrderActivity a) {
        return a.deal;
    }

    public static DiscountInfo getDiscountInfo(SubmitOrderActivity a) {
        return a.deal.discount;
    }

    public static AlertDialog getErrorDialog(SubmitOrderActivity a) {
        return a.errorDialog;
    }

    public static Map<DealKey, AttrInfo> getSelectedItems(SubmitOrderActivity a) {
        return a.selectedItems;
    }

    public static Handler getTimerHandler(SubmitOrderActivity a) {
        return a.timerHandler;
    }

    /**
     * Disables submit first; the handler's message 0 then resets remaining and starts ticking.
     */
    public static void startCountdown(SubmitOrderActivity a) {
        a.submit.setEnabled(false);
        a.timerHandler.sendEmptyMessage(0);
    }

    public static void setCodeSent(SubmitOrderActivity a, boolean sent) {
        a.codeSent = sent;
    }

    public static void setSendEnabled(SubmitOrderActivity a, boolean enabled) {
        a.sendCode.setEnabled(enabled);
    }

    public static void showProgress(SubmitOrderActivity a, String message) {
        a.progressDialog.setMessage(message);
        a.progressDialog.show();
    }

    public void hideProgress() {
        progressDialog.dismiss();
    }

    /**
     * The deal and its name are replaced on every call, but the spinners and the starting quantity
     * are built only on the first.
     */
    public static void setDeal(final SubmitOrderActivity a, Deal deal) {
        a.deal = deal;
        ((TextView) a.findViewById(R.id.deal_name)).setText(deal.name);
        if (a.attrsShown) {
            return;
        }
        a.attrsShown = true;
        LinearLayout container = (LinearLayout) a.findViewById(R.id.attr_container);
        for (final DealKey key : deal.attrs) {
            final List<AttrInfo> attrs = new ArrayList<AttrInfo>();
            AttrInfo none = new AttrInfo();
            // Each spinner's first entry is this "none" option with id "-1". Price and submit code
            // skip that id, so position 0 adds nothing and position n maps to attrList entry n-1.
            none.id = "-1";
            none.name = a.getString(R.string.attr_none);
            attrs.add(none);
            attrs.addAll(key.attrList);
            List<String> names = new ArrayList<String>();
            for (AttrInfo attr : attrs) {
                names.add(attr.name);
            }
            TextView label = new TextView(a);
            label.setText(key.name);
            container.addView(label);
            Spinner spinner = new Spinner(a);
            spinner.setAdapter(new ArrayAdapter<String>(a, android.R.layout.simple_spinner_item, names));
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Replaces the earlier choice for this key, then reprices.
                    a.selectedItems.put(key, attrs.get(position));
                    updatePriceView(a);
                }

                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            container.addView(spinner);
        }
        // The quantity starts at the deal's minimum but never below 1, e.g. an onceMin of 0 gives
        // 1 and an onceMin of 3 gives 3.
        a.quantity.setText(String.valueOf(Math.max(1, deal.onceMin)));
    }

    public static void showLoggedInView(SubmitOrderActivity a) {
        a.findViewById(R.id.logged_in_view).setVisibility(View.VISIBLE);
        a.findViewById(R.id.logged_out_view).setVisibility(View.GONE);
        ((TextView) a.findViewById(R.id.account_name)).setText(ServiceHolder.getInstance(a).nickname);
        a.submit.setText(R.string.submit_order);
        // From now on the submit button opens the confirm path instead of verification.
        a.submit.setOnClickListener(new SubmitOrderClickListener(a));
    }

    public static void showLoggedOutView(SubmitOrderActivity a) {
        a.findViewById(R.id.logged_in_view).setVisibility(View.GONE);
        a.findViewById(R.id.logged_out_view).setVisibility(View.VISIBLE);
        a.submit.setText(R.string.submit_verify);
        // The same button now starts code verification through validateOrder.
        a.submit.setOnClickListener(new ValidateOrderClickListener(a));
    }

    public static void updatePriceView(SubmitOrderActivity a) {
        // Building each BigDecimal from Double.toString keeps a decimal value such as 10.5 exact,
        // where new BigDecimal(double) would carry binary noise.
        BigDecimal unit = new BigDecimal(Double.toString(a.deal.nowPrice));
        for (AttrInfo attr : a.selectedItems.values()) {
            if (!attr.id.equals("-1")) {
                // Only perUnit attributes are scaled by the discount rate, so deal.discount must
                // exist when one is selected; others add their full price. For example, nowPrice
                // 10.5 plus a perUnit attribute of 2 at rate 0.8 gives a unit price of 12.10, and
                // a quantity of 3 gives 36.30 before trimming.
                double rate = attr.perUnit ? a.deal.discount.getRate() : 1;
                unit = unit.add(new BigDecimal(Double.toString(attr.price)).multiply(new BigDecimal(Double.toString(rate))));
            }
        }
        int num;
        try {
            num = Integer.parseInt(a.quantity.getText().toString());
        } catch (NumberFormatException e) {
            // Empty, non-numeric or out-of-int-range text counts as quantity 0, so the total shows
            // 0.
            num = 0;
        }
        ((TextView) a.findViewById(R.id.unit_price)).setText(AppUtils.trimTrailingZeros(unit.toPlainString()) + "元");
        ((TextView) a.findViewById(R.id.total_price)).setText(
                AppUtils.trimTrailingZeros(unit.multiply(new BigDecimal(num)).toPlainString()) + "元");
    }

    public static void updateAddressView(SubmitOrderActivity a) {
        // The address hint appears only for the "stuff" deal type.
        a.findViewById(R.id.address_hint).setVisibility("stuff".equals(a.deal.type) ? View.VISIBLE : View.GONE);
    }

    public static void validateOrder(SubmitOrderActivity a) {
        // A stored session skips verification and goes straight to confirmation.
        if (ServiceHolder.hasInstance(a)) {
            a.confirmDialog.show();
        } else if (!a.codeSent) {
            // A code must have been requested first; otherwise only the error dialog shows.
            a.errorDialog.setMessage(a.getString(R.string.error_need_code));
            a.errorDialog.show();
        } else {
            // Stored so that getLoginPhone returns exactly the phone that was verified.
            a.loginPhone = a.phone.getText().toString();
            showProgress(a, a.getString(R.string.verifying));
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("phone", a.loginPhone));
            params.add(new BasicNameValuePair("vcode", a.verifyCode.getText().toString()));
            new PreSubmitTask(a).execute(params);
        }
    }

    public static void submitOrder(SubmitOrderActivity a) {
        showProgress(a, a.getString(R.string.submitting));
        // Prize deals go to CodeSendTask with only the deal id; the quantity and attributes are
        // not sent.
        if ("prize".equals(a.deal.type)) {
            new CodeSendTask(a, a).execute(a.deal.id);
            return;
        }
        // Joins the chosen ids with commas and skips the "-1" none entries. For example, two
        // choices give "12,15", and none give "".
        StringBuilder attrs = new StringBuilder();
        for (AttrInfo attr : a.selectedItems.values()) {
            if (!attr.id.equals("-1")) {
                attrs.append(attrs.length() > 0 ? "," : "").append(attr.id);
            }
        }
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("id", a.deal.id));
        // The raw quantity text is sent, not the value updatePriceView parsed.
        params.add(new BasicNameValuePair("num", a.quantity.getText().toString()));
        params.add(new BasicNameValuePair("attrs", attrs.toString()));
        new ConfirmOrderTask(a).execute(params);
    }

    public static void onLoginSuccess(SubmitOrderActivity a) {
        // Drops any pending tick so the countdown stops and no longer changes the send button.
        a.timerHandler.removeMessages(1);
        a.sendCode.setText(R.string.send_code);
        a.sendCode.setEnabled(true);
        a.codeSent = false;
        a.verifyCode.setText("");
    }
}
