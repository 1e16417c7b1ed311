/*
 * Stores data.result as text, or keeps the empty string when data is absent, empty or not a map.
 */
package unnamed;

import java.util.HashMap;

/**
 * 只返回result字段的接口
 */
public class ResultResponse extends ApiResponse {

    /**
     * Starts empty rather than null.
     */
    public String result = "";

    @Override
    protected void parseResponse(HashMap<String, Object> resp) {
        if(!resp.containsKey("data") || !(resp.get("data") instanceof HashMap)) {
            return;
        }
        HashMap<String, Object> dataMap = (HashMap) resp.get("data");
        if(dataMap == null || dataMap.size() < 1) {
            return;
        }

        this.result = ValueParser.toStr(dataMap.get("result"), "");
    }
}
