package com.torvanix.tuan.citylist;

import android.os.Bundle;

import com.torvanix.tuan.BaseActivity;
import com.torvanix.tuan.R;

/**
 * 城市列表 (bare: the city data has no list of cities)
 */
public class CityListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the title bar layout is set, so the page below the title stays empty.
		setContentView(R.layout.activity_base);
		setTitleText(R.string.city_list);
	}
}
