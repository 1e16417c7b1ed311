/*
 * Parses nothing: the response's contents are never copied into this object.
 */
package unnamed;

import java.util.HashMap;

/**
 * 没有data的响应
 * 无任何返回对象
 */
public class BlankResponse extends ApiResponse {
    @Override
    protected void parseResponse(HashMap<String, Object> resp) {
    }
}
