/*
 * Reads the Deal from the EXTRA_DEAL extra and shows its name and intro in two text views. The
 * extra must be present, because deal is used without a null check.
 */
package com.torvanix.tuan.function.deal;

import android.os.Bundle;
import android.widget.TextView;

import com.torvanix.tuan.BaseActivity;
import com.torvanix.tuan.R;

import unnamed.Deal;

/**
 * 商品详情: the deal's name and intro
 */
public class DealAbout extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_deal_about);
		setTitleText(R.string.deal_about_title);
		Deal deal = (Deal) getIntent().getSerializableExtra("com.torvanix.tuan.intent.extra.EXTRA_DEAL");
		((TextView) findViewById(R.id.deal_name)).setText(deal.name);
		((TextView) findViewById(R.id.deal_intro)).setText(deal.intro);
	}
}
