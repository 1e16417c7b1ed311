package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 收货地址列表，也是address_list的响应
 */
public class ConsigneeData extends ApiResponse {
	public ArrayList<AddressInfo> addresses = new ArrayList<AddressInfo>();

	@Override
	protected void parseResponse(HashMap<String, Object> resp) {
		if (!(resp.get("data") instanceof HashMap)) {
			return;
		}
		HashMap<String, Object> data = (HashMap<String, Object>) resp.get("data");
		if (!(data.get("list") instanceof ArrayList)) {
			return;
		}
		for (Object item : (ArrayList<Object>) data.get("list")) {
			HashMap<String, Object> map = (HashMap<String, Object>) item;
			AddressInfo address = new AddressInfo();
			address.id = ValueParser.toStr(map.get("id"), null);
			address.owner = ValueParser.toStr(map.get("owner"), null);
			address.name = ValueParser.toStr(map.get("name"), null);
			address.address = ValueParser.toStr(map.get("address"), null);
			address.phone = ValueParser.toStr(map.get("phone"), null);
			address.region = ValueParser.toStr(map.get("region"), null);
			address.zip = ValueParser.toStr(map.get("zip"), null);
			address.regionLoc = ValueParser.toStr(map.get("region_loc"), null);
			addresses.add(address);
		}
	}
}
