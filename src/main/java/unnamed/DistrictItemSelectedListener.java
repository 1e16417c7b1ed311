/*
 * Records the district chosen in the address form's district spinner, by name.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.torvanix.tuan.function.adress.AddConsigneeActivity;

/**
 * 选择区县
 */
public class DistrictItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final AddConsigneeActivity activity;

	public DistrictItemSelectedListener(AddConsigneeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// position indexes getDistricts, so that list must be in the spinner's order; only the
		// name is kept, not the code.
		Region region = AddConsigneeActivity.getDistricts(activity).get(position);
		AddConsigneeActivity.setSelectedDistrict(activity, region.getName());
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// 保留上一次的选择
	}
}
