/*
 * Keeps past search keys newest first in the default shared preferences, as one string joined by
 * newlines. The history is loaded in onCreate and backs the adapter's list. Both the search button
 * and a tap on an entry go through search, which moves the key to the front, saves and opens the
 * result list. A tap on the position just past the last entry clears the history instead.
 */
package com.torvanix.tuan.function.search;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;

import com.torvanix.tuan.BaseActivity;
import com.torvanix.tuan.R;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.AppUtils;
import unnamed.SearchHistoryAdapter;

/**
 * 搜索: past keys (newest first, prefs search_history) and a footer that clears them
 */
public class DealSearchActivity extends BaseActivity implements OnClickListener, OnItemClickListener {

	private ArrayList<String> history = new ArrayList<String>();
	private SearchHistoryAdapter adapter;
	private EditText input;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_deal_search);
		setTitleText(R.string.search);
		String saved = PreferenceManager.getDefaultSharedPreferences(this).getString("search_history", "");
		// Guards the empty case because "".split("\n") returns one empty element, which would show
		// as a blank entry.
		if (saved.length() > 0) {
			history.addAll(Arrays.asList(saved.split("\n")));
		}
		adapter = new SearchHistoryAdapter(this, history);
		ListView list = (ListView) findViewById(R.id.history_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		input = (EditText) findViewById(R.id.search_input);
		findViewById(R.id.search_button).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Trimmed, and a blank key is ignored.
		String key = input.getText().toString().trim();
		if (key.length() == 0) {
			return;
		}
		search(key);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position equal to history.size() is the row after the last entry, used to clear;
		// clearing is saved at once.
		if (position == history.size()) {
			history.clear();
			saveHistory();
			adapter.notifyDataSetChanged();
		} else {
			search(history.get(position));
		}
	}

	private void search(String key) {
		// Removing before adding keeps each key once; searching b in [a, b, c] gives [b, a, c].
		history.remove(key);
		history.add(0, key);
		saveHistory();
		adapter.notifyDataSetChanged();
		AppUtils.openSearchList(this, key);
	}

	private void saveHistory() {
		// Saved after every change, so the stored string always matches the list.
		PreferenceManager.getDefaultSharedPreferences(this).edit()
				.putString("search_history", TextUtils.join("\n", history)).commit();
	}
}
