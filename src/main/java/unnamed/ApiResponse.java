package unnamed;

import java.util.HashMap;

/**
 * 接口响应: {"status":"ok","data":{...}} 或 {"status":"错误码","message":"..."}
 */
public abstract class ApiResponse {

    public String status, message, errorCode;

    protected abstract void parseResponse(HashMap<String, Object> resp);

    /** Reads the reply text; a status other than "ok" is also kept as errorCode. */
    public void parseJson(String text) {
        HashMap<String, Object> map = AppUtils.parseJsonToMap(text);
        // A reply without status is treated as server.nodata, which then also becomes the
        // errorCode.
        status = ValueParser.toStr(map.get("status"), "server.nodata");
        message = ValueParser.toStr(map.get("message"), null);
        if (!"ok".equals(status)) {
            errorCode = status;
        }
        // Subclasses parse the reply even when the status is not ok.
        parseResponse(map);
    }
}
