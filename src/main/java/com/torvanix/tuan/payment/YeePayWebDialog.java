package com.torvanix.tuan.payment;

import com.torvanix.tuan.GeneralWebView;

/**
 * 网页支付(易宝, 财付通): 在网页中打开支付地址
 */
public class YeePayWebDialog extends GeneralWebView {
}
