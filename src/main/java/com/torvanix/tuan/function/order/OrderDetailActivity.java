/*
 * Loads one order and shows its fields, plus the pay and confirm actions allowed by the order's
 * status. onCreate builds a loading dialog that cannot be cancelled and wires the pay, deal-info,
 * deal-about and confirm clicks. It then starts LoadOrderDetailTask with the order id from the
 * intent. The static accessors let code outside the class read and replace the private dialog,
 * button and order. setOrderDetail must store an order before showOrderDetail, refreshOrderView or
 * a confirm click reads it.
 */
package com.torvanix.tuan.function.order;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torvanix.tuan.BaseActivity;
import com.torvanix.tuan.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.AppUtils;
import unnamed.AttrInfo;
import unnamed.ConfirmReceiptTask;
import unnamed.LoadOrderDetailTask;
import unnamed.Order;
import unnamed.OrderInfoClickListener;
import unnamed.OrderResendClickListener;
import unnamed.OrderSendClickListener;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseActivity {

	/**
	 * Null until setOrderDetail runs; showOrderDetail, refreshOrderView and the confirm click
	 * dereference it without a check.
	 */
	private Order order;
	private ProgressDialog loadingDialog;
	private Button confirmButton;

	public static ProgressDialog getLoadingDialog(OrderDetailActivity a) {
		return a.loadingDialog;
	}

	public static Button getConfirmView(OrderDetailActivity a) {
		return a.confirmButton;
	}

	public static Order getOrderDetail(OrderDetailActivity a) {
		return a.order;
	}

	public static void setOrderDetail(OrderDetailActivity a, Order order) {
		a.order = order;
	}

	/**
	 * Reuses the one dialog and only swaps its message; since it cannot be cancelled, it stays up
	 * until dismissLoading is called.
	 */
	public static void showLoadingMessage(OrderDetailActivity a, String msg) {
		a.loadingDialog.setMessage(msg);
		a.loadingDialog.show();
	}

	public void dismissLoading() {
		loadingDialog.dismiss();
	}

	/**
	 * String concatenation would print a null as "null", so every field passes through here and a
	 * missing value shows as nothing.
	 */
	private static String text(String s) {
		return s == null ? "" : s;
	}

	private static void setText(OrderDetailActivity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(text(s));
	}

	/** Shows a row's text, or hides the row when there is none. */
	private static void setRow(OrderDetailActivity a, int id, String s) {
		setText(a, id, s);
		// A null and an empty string both count as length 0 here, so either one hides the row.
		a.findViewById(id).setVisibility(text(s).length() == 0 ? View.GONE : View.VISIBLE);
	}

	public static void showOrderDetail(OrderDetailActivity a) {
		Order o = a.order;
		setText(a, R.id.order_id, "订单号：" + text(o.orderId));
		String time = text(o.buyTime);
		// An all-digit buyTime is taken as Unix seconds and turned into milliseconds, e.g.
		// "1400000000" becomes 1400000000000 before formatting; any other text, including "", is
		// shown unchanged.
		if (time.matches("\\d+")) {
			time = AppUtils.formatDate(Long.parseLong(time) * 1000, "yyyy-MM-dd HH:mm");
		}
		setText(a, R.id.order_time, "下单时间：" + time);
		// order_status_codes and order_status_names are parallel arrays, so the index of the
		// matching code picks the name. With no match, the raw status stays; a null status never
		// matches and shows as "".
		String[] codes = a.getResources().getStringArray(R.array.order_status_codes);
		String status = text(o.status);
		for (int i = 0; i < codes.length; i++) {
			if (codes[i].equals(o.status)) {
				status = a.getResources().getStringArray(R.array.order_status_names)[i];
			}
		}
		setText(a, R.id.order_status, "订单状态：" + status);
		setText(a, R.id.deal_name, o.product == null ? "" : o.product.name);
		setText(a, R.id.deal_price, "单价：￥" + text(o.productPrice));
		setText(a, R.id.deal_num, "数量：" + text(o.productNum));
		StringBuilder attrs = new StringBuilder();
		// attrs is iterated with no null check, so it must be a list; an empty list leaves the
		// builder empty, and setRow then hides the row. Entries read "name ￥price" and are joined
		// by two spaces.
		for (AttrInfo attr : o.attrs) {
			attrs.append(attrs.length() > 0 ? "  " : "").append(attr.name).append(" ￥")
					.append(AppUtils.trimTrailingZeros(String.valueOf(attr.price)));
		}
		setRow(a, R.id.deal_attrs, attrs.toString());
		setText(a, R.id.express_price, "运费：￥" + text(o.expressPrice));
		setText(a, R.id.total_price, "总价：￥" + text(o.totalPrice));
		setText(a, R.id.pay_money, "应付：￥" + text(o.payMoney));
		// The whole consignee block is hidden when the order has no consignee, and shown again
		// otherwise.
		if (o.consignee == null) {
			a.findViewById(R.id.consignee_info).setVisibility(View.GONE);
		} else {
			a.findViewById(R.id.consignee_info).setVisibility(View.VISIBLE);
			setText(a, R.id.consignee_name, text(o.consignee.name) + "  " + text(o.consignee.phone));
			// Commas in the region text become spaces before the street address is appended.
			setText(a, R.id.consignee_address, text(o.consignee.region).replace(",", " ") + " " + text(o.consignee.address));
		}
		// A non-empty expressName wins; otherwise the name of the express object is used, or ""
		// when that object is null too.
		String express = text(o.expressName).length() > 0 ? o.expressName : o.express == null ? "" : o.express.name;
		setRow(a, R.id.express_name, text(express).length() == 0 ? "" : "配送：" + express);
		setRow(a, R.id.ext_msg, text(o.extMsg).length() == 0 ? "" : "留言：" + o.extMsg);
		// A yungouNumbers value of "0" is treated the same as none, and the row is hidden.
		setRow(a, R.id.yungou_numbers, text(o.yungouNumbers).length() == 0 || "0".equals(o.yungouNumbers) ? ""
				: "云购号码：" + o.yungouNumbers);
	}

	public static void refreshOrderView(OrderDetailActivity a) {
		String status = a.order.status;
		// Comparing from the constant side keeps a null status safe; pay shows only for the two
		// unpaid states, and confirm shows only while goods await confirmation.
		a.findViewById(R.id.pay).setVisibility("WAIT_BUYER_PAY".equals(status) || "__CREATE__".equals(status)
				? View.VISIBLE : View.GONE);
		a.confirmButton.setVisibility("WAIT_BUYER_CONFIRM_GOODS".equals(status) ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.order_detail);
		setTitleText(R.string.order_detail_title);
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage("正在加载...");
		loadingDialog.setCancelable(false);
		findViewById(R.id.pay).setOnClickListener(new OrderInfoClickListener(this));
		findViewById(R.id.deal_info).setOnClickListener(new OrderSendClickListener(this));
		findViewById(R.id.deal_about).setOnClickListener(new OrderResendClickListener(this));
		confirmButton = (Button) findViewById(R.id.confirm);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// Uses the loaded order's id, not the intent extra, so the order must have loaded
				// before the button can be used.
				params.add(new BasicNameValuePair("orderid", order.orderId));
				new ConfirmReceiptTask(OrderDetailActivity.this).execute(params);
			}
		});
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// A missing extra gives a null order id, which is still sent as the parameter.
		params.add(new BasicNameValuePair("orderid", getIntent().getStringExtra("com.torvanix.tuan.intent.extra.ORDER")));
		new LoadOrderDetailTask(this).execute(params);
	}
}
