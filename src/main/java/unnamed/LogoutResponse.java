/*
 * Stores the logout status code from the response data, leaving it null when data is missing,
 * empty or not a map.
 */
package unnamed;

import java.util.HashMap;

/**
 *退出登录接口
 */
public class LogoutResponse extends ApiResponse {
    public Integer logoutStatus;

    @Override
    protected void parseResponse(HashMap<String, Object> resp) {
        if(!resp.containsKey("data") || !(resp.get("data") instanceof HashMap)) {
            return;
        }
        HashMap<String, Object> dataMap = (HashMap) resp.get("data");
        if(dataMap == null || dataMap.size() < 1) {
            return;
        }
        this.logoutStatus = (Integer)dataMap.get("logout");
    }
}
