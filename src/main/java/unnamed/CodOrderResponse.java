/*
 * Reads an order id and status from the data object of a payment_cod or order_status reply; order
 * stays null when data is missing or empty.
 */
package unnamed;

import java.util.HashMap;

/**
 * 订单状态: orderid, status
 */
public class CodOrderResponse extends ApiResponse {
    public Order order;

    @Override
    protected void parseResponse(HashMap<String, Object> resp) {
        if(!resp.containsKey("data") || !(resp.get("data") instanceof HashMap)) {
            return;
        }
        HashMap<String, Object> dataMap = (HashMap) resp.get("data");
        // An empty data object leaves order null, so callers must check it even after an ok
        // status.
        if(dataMap == null || dataMap.size() < 1) {
            return;
        }
        this.order = new Order(ValueParser.toStr(dataMap.get("orderid"), ""));
        this.order.status = ValueParser.toStr(dataMap.get("status"), null);
    }
}
