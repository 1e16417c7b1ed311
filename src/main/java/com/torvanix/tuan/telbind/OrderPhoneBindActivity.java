package com.torvanix.tuan.telbind;

/**
 * 绑定手机号 (from an order): the same binding as TelBingActivity.
 */
public class OrderPhoneBindActivity extends TelBingActivity {
}
