/*
 * Confirms a finished payment. It reads the order, the deal, an optional phone number and the
 * payment type from the intent, writes a summary of order number, deal name and phone, and lets
 * the user jump to the order's detail.
 */
package com.torvanix.tuan;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import unnamed.AppUtils;
import unnamed.Deal;
import unnamed.Order;

/**
 * 支付结果: TYPE 0 balance, 8 cash on delivery, 9 paid online.
 */
public class PayResultActivity extends BaseActivity {
  private Order order;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentLayout(R.layout.activity_pay_result);
    setTitleText(R.string.title_pay_result);
    order = (Order) getIntent().getSerializableExtra("com.torvanix.tuan.intent.extra.ORDER");
    Deal deal = (Deal) getIntent().getSerializableExtra("com.torvanix.tuan.intent.extra.EXTRA_DEAL");
    String phone = getIntent().getStringExtra("com.torvanix.tuan.intent.extra.ARG1");
    int type = getIntent().getIntExtra("com.torvanix.tuan.intent.extra.TYPE", 0);
    // Types 8 and 9 pick their own message; every other value, including the default 0 when the
    // extra is missing, shows the balance message.
    String text = getString(type == 8 ? R.string.pay_result_cod : type == 9 ? R.string.pay_result_online
        : R.string.pay_result_balance);
    text += "\n订单号：" + order.orderId;
    text += "\n" + deal.name;
    if (phone != null) {
      text += "\n手机号：" + phone;
    }
    ((TextView) findViewById(R.id.extras_text)).setText(text);
    findViewById(R.id.view_order).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The result screen closes once the order detail is opened.
        AppUtils.openOrderDetail(PayResultActivity.this, order, true);
        finish();
      }
    });
  }
}
