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
		if (!(resp.get("data") instanceof HashMap)) {
			return;
		}
		HashMap<String, Object> data = (HashMap<String, Object>) resp.get("data");
		if (!(data.get("list") instanceof ArrayList)) {
			return;
		}
		for (Object item : (ArrayList<Object>) data.get("list")) {
			HashMap<String, Object> map = (HashMap<String, Object>) item;
			Express express = new Express();
			express.id = ValueParser.toStr(map.get("id"), null);
			express.name = ValueParser.toStr(map.get("name"), null);
			express.firstCount = ValueParser.toInteger(map.get("firstunit"), 0);
			express.firstFee = ValueParser.toDouble(map.get("firstprice"), 0.0);
			express.stepCount = ValueParser.toInteger(map.get("continueunit"), 0);
			express.stepFee = ValueParser.toDouble(map.get("continueprice"), 0.0);
			express.detail = ValueParser.toStr(map.get("detail"), null);
			expresses.add(express);
		}
	}
}
