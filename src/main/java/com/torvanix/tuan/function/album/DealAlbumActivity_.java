/*
 * Shows a deal's pictures in a self-scrolling pager. The deal comes from the intent. Its image
 * list is copied so that the single fallback image can be added. Each page loads its small-size
 * image through the shared image loader, with placeholder pictures for loading, empty and failed
 * URIs.
 */
package com.torvanix.tuan.function.album;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torvanix.tuan.BaseActivity;
import com.torvanix.tuan.R;
import com.torvanix.tuan.common.views.AutoScrollViewPager;

import java.util.ArrayList;

import unnamed.ApiUrls;
import unnamed.Deal;
import unnamed.RecyclingPagerAdapter;

/**
 * 团购相册: the deal's images (its img when it has no imgs), paging by themselves.
 */
public class DealAlbumActivity_ extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_deal_album);
		setTitleText(R.string.deal_album);
		Deal deal = (Deal) getIntent().getSerializableExtra("com.torvanix.tuan.intent.extra.EXTRA_DEAL");
		// The copy leaves the deal's own list unchanged when the fallback image is added.
		final ArrayList<String> imgs = new ArrayList<String>(deal.imgs);
		if (imgs.size() == 0) {
			imgs.add(deal.img);
		}
		final DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.defalut_image_square)
				.showImageForEmptyUri(R.drawable.list_thumbnail_none_m)
				.showImageOnFail(R.drawable.list_thumbnail_none_m).build();
		AutoScrollViewPager pager = (AutoScrollViewPager) findViewById(R.id.pager);
		pager.setAdapter(new RecyclingPagerAdapter() {
			@Override
			public int getCount() {
				return imgs.size();
			}

			@Override
			public View getView(int position, View convertView, ViewGroup container) {
				// A recycled page view is reused and only given a new image.
				ImageView image = convertView == null ? new ImageView(DealAlbumActivity_.this) : (ImageView) convertView;
				ImageLoader.getInstance().displayImage(
						ApiUrls.getInstance(DealAlbumActivity_.this).getImageSmallUrl(imgs.get(position)), image, options);
				return image;
			}
		});
		// Stopping needs no call here, since the pager cancels its timer when detached from the
		// window.
		pager.startAutoScroll();
	}
}
