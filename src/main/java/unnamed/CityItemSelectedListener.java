/*
 * When a city is picked in the address form's spinner, records its name on the
 * AddConsigneeActivity and loads that city's districts by its code.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.torvanix.tuan.function.adress.AddConsigneeActivity;

/**
 * 选择城市
 */
public class CityItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final AddConsigneeActivity activity;

	public CityItemSelectedListener(AddConsigneeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the activity's city list, so that list must match the spinner's entries
		// one to one.
		Region region = AddConsigneeActivity.getCities(activity).get(position);
		AddConsigneeActivity.setSelectedCity(activity, region.getName());
		activity.loadDistricts(region.getCode());
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// 保留上一次的选择
	}
}
