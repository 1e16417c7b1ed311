/*
 * Reads a lottery result from the response data into a LotteryResult holding result, flag and
 * prize number.
 */
package unnamed;

import java.util.HashMap;

/**
 * 开奖结果: result, flag, prizenumber
 */
public class LotteryResponse extends ApiResponse {
    public LotteryResult result;
    
    /**
     * The fields are read straight from the data map rather than from a nested object, and each
     * must be a String or absent.
     */
    private LotteryResult parseResult(HashMap<String, Object> map) {
        LotteryResult lottery = new LotteryResult();
        lottery.result = (String) map.get("result");
        lottery.flag = (String) map.get("flag");
        lottery.prizeNumber = (String) map.get("prizenumber");
        return lottery;
    }
    
    @Override
    protected void parseResponse(HashMap<String, Object> resp) {
        if(!resp.containsKey("data") || !(resp.get("data") instanceof HashMap)) {
            return;
        }
        HashMap<String, Object> dataMap = (HashMap) resp.get("data");
        if(dataMap == null || dataMap.size() < 1) {
            return;
        }
        this.result = this.parseResult(dataMap);
    }
}
