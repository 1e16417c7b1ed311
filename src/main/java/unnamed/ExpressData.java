/*
 * Parses the delivery-method list response into expresses.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 配送方式列表，也是express_list的响应
 */
public class ExpressData extends ApiResponse {
	public ArrayList<Express> expresses = new ArrayList<Express>();

	@Override
	protected void parseResponse(HashMap<String, Object> resp) {
		// If data is not a map, or its list is not an array list, parsing stops and expresses
		// stays empty.
		if (!(resp.get("data") instanceof HashMap)) {
			return;
		}
		HashMap<String, Object> data = (HashMap<String, Object>) resp.get("data");
		if (!(data.get("list") instanceof ArrayList)) {
			return;
		}
		for (Object item : (ArrayList<Object>) data.get("list")) {
			expresses.add(OrderDetailResponse.parseExpress((HashMap<String, Object>) item));
		}
	}
}
