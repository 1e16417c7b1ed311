/*
 * Offers three filters for a search result: category, region and sort. All three share one parent
 * list and one child list, and index picks which adapter pair is shown. The sort options come from
 * a resource in onCreate. Categories and regions arrive through showFilters with the data loaded
 * by SearchFilterTask. Tab clicks are wired only there, so tabs do nothing until the filters
 * arrive. Item clicks mark the selection and write the chosen name into that tab's label.
 */
package com.torvanix.tuan.function.search;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.torvanix.tuan.BaseActivity;
import com.torvanix.tuan.R;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.Category;
import unnamed.CategoryAdapter;
import unnamed.CategoryChildAdapter;
import unnamed.CategoryParentAdapter;
import unnamed.City;
import unnamed.IndexChangeListener;
import unnamed.RegionInfo;
import unnamed.SearchFilterTask;
import unnamed.SortAdapter;
import unnamed.SortOption;
import unnamed.StreetInfo;
import unnamed.SubCategoryAdapter;

/**
 * 搜索结果的筛选: tabs 分类 / 区域 / 排序, each filling a parent list and a child list.
 */
public class SearchListTabActivity extends BaseActivity implements OnClickListener, OnItemClickListener,
		IndexChangeListener {

	private TextView[] tabs;
	private ListView parentList;
	private ListView childList;
	/**
	 * The current tab: 0 is category, 1 is region, and any other value is sort.
	 */
	private int index;
	private CategoryAdapter categoryAdapter;
	private CategoryChildAdapter categoryChildAdapter;
	private CategoryParentAdapter regionAdapter;
	private SubCategoryAdapter streetAdapter;
	private SortAdapter sortAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_search_list);
		setTitleText(R.string.search_result);
		String key = getIntent().getStringExtra("com.torvanix.tuan.intent.extra.EXTRA_SEARCH_NAME");
		((TextView) findViewById(R.id.keyword)).setText(key);
		tabs = new TextView[] { (TextView) findViewById(R.id.tab_category), (TextView) findViewById(R.id.tab_region),
				(TextView) findViewById(R.id.tab_sort) };
		parentList = (ListView) findViewById(R.id.parent_list);
		childList = (ListView) findViewById(R.id.child_list);
		parentList.setOnItemClickListener(this);
		childList.setOnItemClickListener(this);
		ArrayList<SortOption> sorts = new ArrayList<SortOption>();
		for (String name : getResources().getStringArray(R.array.sort_options)) {
			SortOption sort = new SortOption();
			sort.name = name;
			sorts.add(sort);
		}
		sortAdapter = new SortAdapter(this, sorts);
		// The keyword goes to SearchFilterTask; categories and regions come back through
		// showFilters.
		new SearchFilterTask(this).execute(key);
	}

	public void showFilters(ArrayList<Category> categories, City city) {
		categoryAdapter = new CategoryAdapter(this, categories, 0, 0);
		// The child adapters start empty and are filled when a parent row is clicked.
		categoryChildAdapter = new CategoryChildAdapter(this, new ArrayList<Category>(), "", 0);
		regionAdapter = new CategoryParentAdapter(this, city.regions, 0);
		streetAdapter = new SubCategoryAdapter(this, new ArrayList<StreetInfo>(), "");
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}
		// Opens on the category tab once the data is there.
		onIndexChanged(0);
	}

	@Override
	public void onClick(View v) {
		// Only the tabs get this listener, so the index is always 0, 1 or 2.
		onIndexChanged(Arrays.asList(tabs).indexOf(v));
	}

	@Override
	public void onIndexChanged(int index) {
		this.index = index;
		if (index == 0) {
			parentList.setAdapter(categoryAdapter);
			childList.setAdapter(categoryChildAdapter);
		} else if (index == 1) {
			parentList.setAdapter(regionAdapter);
			childList.setAdapter(streetAdapter);
		} else {
			parentList.setAdapter(sortAdapter);
			// Sort has no second level, so the child list is left without an adapter.
			childList.setAdapter(null);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> list, View view, int position, long id) {
		// Child clicks go by tab: category children in tab 0 and streets otherwise. Sort has no
		// child adapter, so it never gets a child click. Parent clicks go by index.
		if (list == childList && index == 0) {
			Category category = categoryChildAdapter.getCategory(position);
			categoryChildAdapter.setSelectedCode(category.code);
			categoryChildAdapter.notifyDataSetChanged();
			tabs[0].setText(category.name);
		} else if (list == childList) {
			StreetInfo street = streetAdapter.getSubCategory(position);
			streetAdapter.setSelectedCode(street.id);
			streetAdapter.notifyDataSetChanged();
			tabs[1].setText(street.name);
		} else if (index == 0) {
			categoryAdapter.setSelected(position);
			categoryAdapter.notifyDataSetChanged();
			Category category = categoryAdapter.getCategory(position);
			// A category with children fills the child list and waits for a child choice before
			// renaming the tab. A category without children clears the list and takes the
			// category's name at once.
			boolean hasChildren = category.children != null && category.children.size() > 0;
			categoryChildAdapter.setCategories(hasChildren ? category.children : new ArrayList<Category>());
			categoryChildAdapter.notifyDataSetChanged();
			if (!hasChildren) {
				tabs[0].setText(category.name);
			}
		} else if (index == 1) {
			regionAdapter.setSelected(position);
			regionAdapter.notifyDataSetChanged();
			RegionInfo region = regionAdapter.getCategory(position);
			// region.streets must be a list; when it is empty, the region's own name labels the
			// tab.
			streetAdapter.setSubCategories(region.streets);
			streetAdapter.notifyDataSetChanged();
			if (region.streets.size() == 0) {
				tabs[1].setText(region.name);
			}
		} else {
			tabs[2].setText(sortAdapter.getSort(position).name);
		}
	}
}
