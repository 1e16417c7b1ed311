/*
 * Lists the user's favourite deals. When an account is held, LoadTask fetches them through
 * ApiClient; otherwise the locally cached collection is read. Both sources end in show, which
 * wraps the cache in a DealListAdapter. A tap maps the row back to its deal through that adapter
 * and opens the detail screen.
 */
package com.torvanix.tuan.collection;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.torvanix.tuan.BaseActivity;
import com.torvanix.tuan.R;

import unnamed.ApiClient;
import unnamed.AppUtils;
import unnamed.CollectionCache;
import unnamed.CollectionListResponse;
import unnamed.DataCacheManager;
import unnamed.Deal;
import unnamed.DealListAdapter;
import unnamed.ErrorMessageParser;
import unnamed.ServiceHolder;

/**
 * 我的收藏: the server's favourites when logged in, the local cache otherwise.
 */
public class CollectionListActivity extends BaseActivity {
  private ListView listView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentLayout(R.layout.activity_collection_list);
    setTitleText(R.string.title_collection);
    listView = (ListView) findViewById(R.id.list);
    // The empty view stands in for the list whenever the adapter has no rows.
    listView.setEmptyView(findViewById(R.id.empty));
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Deal deal = ((DealListAdapter) parent.getAdapter()).getDeal(position);
        AppUtils.openDealDetail(CollectionListActivity.this, deal, deal.id);
      }
    });
    if (ServiceHolder.hasInstance(this)) {
      new LoadTask().execute();
    } else {
      CollectionCache cache = (CollectionCache) DataCacheManager.getInstance(this).get("DataCache.collection");
      // When nothing is cached yet, an empty CollectionCache is shown, so the list still gets an
      // adapter.
      show(cache == null ? new CollectionCache() : cache);
    }
  }

  private void show(CollectionCache cache) {
    listView.setAdapter(new DealListAdapter(this, cache));
  }

  private class LoadTask extends AsyncTask<Void, Void, CollectionListResponse> {

    @Override
    protected CollectionListResponse doInBackground(Void... params) {
      return ApiClient.getInstance(CollectionListActivity.this).fetchFavorites();
    }

    @Override
    protected void onPostExecute(CollectionListResponse r) {
      if (r.status.equals("ok")) {
        show(r.cache);
      } else {
        // On a failed fetch, only the message is shown and no adapter is set.
        AppUtils.showToast(CollectionListActivity.this, new ErrorMessageParser().parse(r.message), Toast.LENGTH_SHORT);
      }
    }
  }
}
