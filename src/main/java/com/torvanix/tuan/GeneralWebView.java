/*
 * Shows a web page in a WebView under the title bar, with both the title and the URL taken from
 * the intent extras.
 */
package com.torvanix.tuan;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import unnamed.ApiUrls;

/**
 * 网页: the shop's page for the URL the caller built, on the configured server.
 */
public class GeneralWebView extends BaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentLayout(R.layout.activity_web);
    setTitleText(getIntent().getStringExtra("com.torvanix.tuan.intent.extra.EXTRA_TITLE"));
    String url = getIntent().getStringExtra("com.torvanix.tuan.intent.extra.EXTRA_URL");
    // A URL under the fixed shop prefix keeps only the part after it and is rebased onto the
    // configured base URL, so prefix + "deal/5" becomes base + "deal/5"; any other URL loads as
    // given.
    if (url.startsWith("https://shop.example/")) {
      url = ApiUrls.getInstance(this).getBaseUrl() + url.substring("https://shop.example/".length());
    }
    WebView webView = (WebView) findViewById(R.id.webview);
    webView.getSettings().setJavaScriptEnabled(true);
    // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
    // another app.
    webView.setWebViewClient(new WebViewClient());
    webView.loadUrl(url);
  }
}
