/*
 * Records the province chosen in the address form's spinner and loads that province's cities.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.torvanix.tuan.function.adress.AddConsigneeActivity;

/**
 * 选择省份
 */
public class ProvinceItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final AddConsigneeActivity activity;

	public ProvinceItemSelectedListener(AddConsigneeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// position indexes getProvinces, so that list must match the spinner's order; the name is
		// stored, and the code drives loadCities, so each new selection reloads the cities.
		Region region = AddConsigneeActivity.getProvinces(activity).get(position);
		AddConsigneeActivity.setSelectedProvince(activity, region.getName());
		activity.loadCities(region.getCode());
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// 保留上一次的选择
	}
}
