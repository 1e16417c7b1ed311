/*
 * Reads the address ID from the response's data map into a public field.
 */
package unnamed;

import java.util.HashMap;

/**
 * 返回地址ID的响应
 */
public class AddressIdResponse extends ApiResponse {
    public String addressId;
    
    @Override
    protected void parseResponse(HashMap<String, Object> resp) {
        HashMap<String, Object> data = (HashMap<String, Object>) resp.get("data");
        if (data == null || data.size() < 1) {
            return;
        }
        
        // String.valueOf accepts a numeric or text ID; a missing key yields the four-letter text
        // "null", not a null field.
        this.addressId = String.valueOf(data.get("address_id"));
    }
}
