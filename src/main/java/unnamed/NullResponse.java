package unnamed;

import java.util.HashMap;

/**
 * 返回类型中不包含数据的
 */
public class NullResponse extends ApiResponse {
    /**
     * Nothing is parsed; subclass state stays at its defaults.
     */
    @Override
    protected void parseResponse(HashMap<String, Object> resp) {
    }
}
