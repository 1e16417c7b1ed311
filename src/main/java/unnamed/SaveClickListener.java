/*
 * Checks the consignee form of AddConsigneeActivity and, when every check passes, posts it on a
 * background task, then finishes the activity with the saved AddressInfo. The activity's type
 * picks the path. Type 3 sends the consignee id, calls updateAddress and returns result code 3.
 * Any other value calls addAddress, takes the new id from the response and returns code 2. The
 * saving dialog is shown before the request and dismissed when it returns.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.torvanix.tuan.function.adress.AddConsigneeActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 保存收货地址：检查表单后提交，新增(TYPE 2)或修改(TYPE 3)。
 */
public class SaveClickListener implements View.OnClickListener {
	final AddConsigneeActivity activity;

	public SaveClickListener(AddConsigneeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Values are trimmed, so " 李四 " is saved as "李四". They are final so the task below can use
		// them.
		final String name = AddConsigneeActivity.getNameEditText(activity).getText().toString().trim();
		final String phone = AddConsigneeActivity.getPhoneEditText(activity).getText().toString().trim();
		final String address = AddConsigneeActivity.getAddressEditText(activity).getText().toString().trim();
		final String zip = AddConsigneeActivity.getZipcodeEditText(activity).getText().toString().trim();
		String province = AddConsigneeActivity.getSelectedProvince(activity);
		String city = AddConsigneeActivity.getSelectedCity(activity);
		String district = AddConsigneeActivity.getSelectedDistrict(activity);
		// The checks run in this order and only the first failure is shown. For example, a blank
		// name with a valid phone reports the name.
		String message = null;
		if (name.length() == 0) {
			message = "请输入收货人姓名";
		} else if (!phone.matches("1\\d{10}")) {
			message = "请输入正确的手机号码";
		} else if (province == null || city == null || district == null) {
			message = "请选择所在地区";
		} else if (address.length() == 0) {
			message = "请输入详细地址";
		} else if (!zip.matches("\\d{6}")) {
			message = "请输入正确的邮政编码";
		}
		if (message != null) {
			AppUtils.showToast(activity, message, Toast.LENGTH_SHORT);
			return;
		}
		// The three names are joined with commas, e.g. "浙江省,宁波市,鄞州区", the form the server stores.
		final String region = province + "," + city + "," + district;
		final int type = AddConsigneeActivity.getType(activity);
		final String consigneeId = AddConsigneeActivity.getConsigneeId(activity);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("name", name));
		params.add(new BasicNameValuePair("phone", phone));
		params.add(new BasicNameValuePair("region", region));
		params.add(new BasicNameValuePair("address", address));
		params.add(new BasicNameValuePair("zip", zip));
		if (type == 3) {
			params.add(new BasicNameValuePair("id", consigneeId));
		}
		AddConsigneeActivity.getSavingDialog(activity).show();
		new AsyncTask<List<NameValuePair>, Void, ApiResponse>() {
			@Override
			protected ApiResponse doInBackground(List<NameValuePair>... p) {
				if (type == 3) {
					return ApiClient.getInstance(activity).updateAddress(p[0]);
				}
				return ApiClient.getInstance(activity).addAddress(p[0]);
			}

			@Override
			protected void onPostExecute(ApiResponse response) {
				AddConsigneeActivity.getSavingDialog(activity).dismiss();
				if ("ok".equals(response.status)) {
					AddressInfo info = new AddressInfo();
					// An added address has no id yet, so the id comes from the AddressIdResponse
					// that the add call returns.
					info.id = type == 3 ? consigneeId : ((AddressIdResponse) response).addressId;
					info.name = name;
					info.phone = phone;
					info.region = region;
					info.address = address;
					info.zip = zip;
					activity.setResult(type == 3 ? 3 : 2, new Intent().putExtra(
							"com.torvanix.tuan.intent.extra.EXTRA_CONSIGNEE", info));
					activity.finish();
				} else {
					// On failure the activity stays open with the form intact, so the user can
					// save again.
					AppUtils.showToast(activity, new ErrorMessageParser().parse(response.message), Toast.LENGTH_SHORT);
				}
			}
		}.execute(params);
	}
}
