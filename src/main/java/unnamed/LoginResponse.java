package unnamed;

import java.util.HashMap;

/**
 *登录接口
 */
public class LoginResponse extends ApiResponse {

    public Integer loginStatus;

    @Override
    protected void parseResponse(HashMap<String, Object> resp) {
        if(!resp.containsKey("data") || !(resp.get("data") instanceof HashMap)) {
            return;
        }
        HashMap<String, Object> dataMap = (HashMap) resp.get("data");
        if(dataMap == null || dataMap.size() < 1) {
            return;
        }
        // A direct cast: a "login" value that is not an Integer throws ClassCastException, and a
        // missing key leaves null.
        this.loginStatus = (Integer)dataMap.get("login");

    }
}
