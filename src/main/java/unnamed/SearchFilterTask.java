/*
 * Fetches the category tree for a search keyword and the current city's region data in the
 * background, then hands both to SearchListTabActivity.showFilters. The city id comes from the
 * default preferences. A good answer updates that id and serializes the City to a cache file named
 * by its id. Any other answer falls back to the cached file for the stored id, when that file
 * exists. Both results are kept in fields between the background step and the UI step.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.torvanix.tuan.function.search.SearchListTabActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Loads the category tree for the key and the city's regions; the city is cached per city id and
 * read back from that file when the server does not answer.
 */
public class SearchFilterTask extends AsyncTask<String, Void, String> {

	private final SearchListTabActivity activity;
	/**
	 * Filled in doInBackground and read by onPostExecute on the UI thread.
	 */
	private CategoryTreeResponse categories;
	private CityListResponse city;

	public SearchFilterTask(SearchListTabActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		List<NameValuePair> keyParams = new ArrayList<NameValuePair>();
		keyParams.add(new BasicNameValuePair("keyword", params[0]));
		categories = ApiClient.getInstance(activity).fetchCategories(keyParams);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		String id = prefs.getString("city_id", "");
		List<NameValuePair> cityParams = new ArrayList<NameValuePair>();
		cityParams.add(new BasicNameValuePair("cityid", id));
		city = ApiClient.getInstance(activity).fetchCityData(cityParams);
		// Cache errors are printed and swallowed, so the categories still reach the screen.
		try {
			if ("ok".equals(city.status)) {
				// The server's id replaces the stored one, so the next fallback reads the file
				// written here.
				prefs.edit().putString("city_id", city.city.cityId).commit();
				ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(
						CacheFileManager.getInstance(activity).getCityDataFilePath(city.city.cityId)));
				out.writeObject(city.city);
				out.close();
			} else {
				File file = new File(CacheFileManager.getInstance(activity).getCityDataFilePath(id));
				if (file.exists()) {
					ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
					city.city = (City) in.readObject();
					in.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only the category status decides the toast; a failed city load shows no message.
		return categories.status;
	}

	@Override
	protected void onPostExecute(String status) {
		activity.showFilters(categories.categories, city.city);
		if (!"ok".equals(status)) {
			AppUtils.showToast(activity, new ErrorMessageParser().getMessage(categories.errorCode), Toast.LENGTH_SHORT);
		}
	}
}
