/*
 * Reads a user-binding result from the response data into a UserBindInfo; the binding fields sit
 * directly in data, not in a nested object.
 */
package unnamed;

import java.util.HashMap;

/**
 * 用户绑定结果
 */
public class UserBindResponse extends ApiResponse {
    /**
     * Stays null when data is absent, empty or not a map.
     */
    public UserBindInfo userBind;


    /**
     * All six fields are stored as text, each with an empty-string default argument.
     */
    private UserBindInfo parseUserBind(HashMap<String, Object> map) {
        UserBindInfo info = new UserBindInfo();
        info.pid = ValueParser.toStr(map.get("pid"), "");
        info.uid = ValueParser.toStr(map.get("uid"), "");
        info.phone = ValueParser.toStr(map.get("phone"), "");
        info.number = ValueParser.toStr(map.get("number"), "");
        info.username = ValueParser.toStr(map.get("username"), "");
        info.result = ValueParser.toStr(map.get("result"),"");

        return info;
    }

    @Override
    protected void parseResponse(HashMap<String, Object> resp) {
        if (!resp.containsKey("data") || !(resp.get("data") instanceof HashMap)) {
            return;
        }
        HashMap<String, Object> dataMap = (HashMap<String, Object>) resp.get("data");
        if (dataMap == null || dataMap.size() < 1) {
            return;
        }
        this.userBind = this.parseUserBind(dataMap);
    }
}
