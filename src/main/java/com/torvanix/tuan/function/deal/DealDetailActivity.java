/*
 * Shows a deal passed in the EXTRA_DEAL extra with its name and now-price, and routes its four
 * buttons through one onClick. Buy, album and details hand the deal to AppUtils helpers. Favourite
 * posts to the server through addFavorite when ServiceHolder has an instance. Otherwise it adds
 * the deal once to the CollectionCache kept in DataCacheManager under "DataCache.collection", and
 * keeps the cache's item list and deal list growing together.
 */
package com.torvanix.tuan.function.deal;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.torvanix.tuan.BaseActivity;
import com.torvanix.tuan.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.ApiClient;
import unnamed.AppUtils;
import unnamed.CollectionCache;
import unnamed.DataCacheManager;
import unnamed.Deal;
import unnamed.ErrorMessageParser;
import unnamed.ResultResponse;
import unnamed.ServiceHolder;

/**
 * 团购详情: name and price, and the ways on (buy, album, details, favourite).
 */
public class DealDetailActivity extends BaseActivity implements OnClickListener {

	private Deal deal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_deal_detail);
		setTitleText(R.string.deal_detail);
		// The deal must be in the intent; onCreate and every click read it without a null check.
		deal = (Deal) getIntent().getSerializableExtra("com.torvanix.tuan.intent.extra.EXTRA_DEAL");
		((TextView) findViewById(R.id.deal_name)).setText(deal.name);
		((TextView) findViewById(R.id.deal_price)).setText(
				getString(R.string.deal_price, AppUtils.trimTrailingZeros("" + deal.nowPrice)));
		findViewById(R.id.buy_now).setOnClickListener(this);
		findViewById(R.id.album).setOnClickListener(this);
		findViewById(R.id.about).setOnClickListener(this);
		findViewById(R.id.favorite).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buy_now:
			AppUtils.openSubmitOrder(this, deal);
			break;
		case R.id.album:
			AppUtils.openDealAlbum(this, deal);
			break;
		case R.id.about:
			AppUtils.openDealAbout(this, deal, deal.id);
			break;
		case R.id.favorite:
			if (ServiceHolder.hasInstance(this)) {
				addFavorite();
			} else {
				// 未登录: kept locally and sent after the next login
				CollectionCache cache = (CollectionCache) DataCacheManager.getInstance(this).get("DataCache.collection");
				if (cache == null) {
					cache = new CollectionCache();
				}
				// Checks every cached item, with no early exit, for a productId equal to the deal
				// id. A match skips the add, so the deal is stored only once, but the favorite_ok
				// toast still shows.
				boolean cached = false;
				for (CollectionCache.Item i : cache.items) {
					cached |= deal.id.equals(i.productId);
				}
				if (!cached) {
					if (deal.title == null) {
						// 订单里的商品: the list row reads title, image and the current price
						deal.title = deal.name;
						deal.image = deal.img;
						deal.originalPrice = deal.price;
						deal.price = deal.nowPrice;
					}
					// The item and the deal are appended together so the two lists stay
					// index-aligned. The whole cache is then put back under the same key, and a
					// cache created above is stored only here.
					CollectionCache.Item item = new CollectionCache.Item();
					item.productId = deal.id;
					cache.items.add(item);
					cache.deals.add(deal);
					DataCacheManager.getInstance(this).put("DataCache.collection", cache);
				}
				AppUtils.showToastById(this, R.string.favorite_ok, Toast.LENGTH_SHORT);
			}
			break;
		}
	}

	private void addFavorite() {
		// Sends the deal id as pid off the main thread. It toasts favorite_ok on an ok status, and
		// otherwise toasts the parsed server message.
		new AsyncTask<Void, Void, ResultResponse>() {
			@Override
			protected ResultResponse doInBackground(Void... params) {
				List<NameValuePair> pid = new ArrayList<NameValuePair>();
				pid.add(new BasicNameValuePair("pid", deal.id));
				return ApiClient.getInstance(DealDetailActivity.this).addFavorite(pid);
			}

			@Override
			protected void onPostExecute(ResultResponse response) {
				if ("ok".equals(response.status)) {
					AppUtils.showToastById(DealDetailActivity.this, R.string.favorite_ok, Toast.LENGTH_SHORT);
				} else {
					AppUtils.showToast(DealDetailActivity.this, new ErrorMessageParser().parse(response.message),
							Toast.LENGTH_SHORT);
				}
			}
		}.execute();
	}
}
