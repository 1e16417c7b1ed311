/*
 * Reads payment parameters from data.linker, which arrives either as a map of signing fields or as
 * some other value. A map fills appId through nonceStr, and anything else is stored as linkerText.
 * Fields of the branch not taken stay null.
 */
package unnamed;

import java.util.HashMap;

/**
 *@synopsis 微信支付获取支付串
 */
public class PayParams extends ApiResponse {
    public String linkerText;
    // 微信
    public  String appId;
    public  String prepayId;
    public  String partnerId;
    public  String packageName;
    public  String nonceStr;
    public  String timestamp;
    public  String sign;

    @Override
    protected void parseResponse(HashMap<String, Object> resp) {
        if(!resp.containsKey("data") || !(resp.get("data") instanceof HashMap)) {
            return;
        }
        HashMap<String, Object> dataMap = (HashMap) resp.get("data");
        if(dataMap == null || dataMap.size() < 1) {
            return;
        }

        if(dataMap.containsKey("linker") && (dataMap.get("linker") instanceof HashMap)){
            HashMap<String, Object> linker = (HashMap) dataMap.get("linker");
            this.appId = ValueParser.toStr(linker.get("appid"), "");
            this.partnerId = ValueParser.toStr(linker.get("partnerid"), "");
            this.packageName = ValueParser.toStr(linker.get("package"), "");
            // Default arguments differ: appid, partnerid and package get an empty string, and
            // timestamp, prepayid, sign and noncestr get "0".
            this.timestamp = ValueParser.toStr(linker.get("timestamp"), "0");
            this.prepayId = ValueParser.toStr(linker.get("prepayid"), "0");
            this.sign = ValueParser.toStr(linker.get("sign"), "0");
            this.nonceStr = ValueParser.toStr(linker.get("noncestr"), "0");
        }
        else {
            // Also reached when linker is missing, so toStr then receives null with an
            // empty-string default.
            this.linkerText = ValueParser.toStr(dataMap.get("linker"), "");
        }
    }
}
