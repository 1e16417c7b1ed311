/*
 * Parses an address_list reply: each entry of data.list becomes an AddressInfo through
 * OrderDetailResponse.parseConsignee and is appended to addresses, which stays empty when data or
 * list is missing.
 */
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
			addresses.add(OrderDetailResponse.parseConsignee((HashMap<String, Object>) item));
		}
	}
}
