/*
 * Copies payment order details and signing fields from the response data into public fields, each
 * read with a default.
 */
package unnamed;

import java.util.HashMap;

/**
 *@synopsis 支付订单信息接口
 */
public class PayOrderInfoResponse extends ApiResponse {

    //订单详细信息
    public  String orderId;
    /**
     * Only the amount is numeric; every other value, including unit price and total, is kept as
     * text.
     */
    public Double amount;
    public  String merchantName;
    public  String productName;
    public  String unitPrice;
    public  String total;
    public  String merchantOrderTime;

    //订单信息
    public  String  querySign;
    public  String  orderSign;
    public  String  merchantId;
    public  String  partnerUserId;
    public  String mebCode;

    @Override
    protected void parseResponse(HashMap<String, Object> resp) {
        // Absent, non-map or empty data leaves every field null.
        if(!resp.containsKey("data") || !(resp.get("data") instanceof HashMap)) {
            return;
        }
        HashMap<String, Object> dataMap = (HashMap) resp.get("data");
        if(dataMap == null || dataMap.size() < 1) {
            return;
        }

        // Wire keys are camelCase except amt, which fills amount; text fields get an empty-string
        // default and amount gets 0.0.
        this.orderId = ValueParser.toStr(dataMap.get("orderId"), "");
        this.amount = ValueParser.toDouble(dataMap.get("amt"), 0.0);
        this.merchantName = ValueParser.toStr(dataMap.get("merchantName"), "");
        this.productName = ValueParser.toStr(dataMap.get("productName"), "");
        this.unitPrice = ValueParser.toStr(dataMap.get("unitPrice"), "");
        this.total = ValueParser.toStr(dataMap.get("total"), "");
        this.merchantOrderTime = ValueParser.toStr(dataMap.get("merchantOrderTime"), "");
        this.mebCode = ValueParser.toStr(dataMap.get("mebCode"), "");
        this.merchantId = ValueParser.toStr(dataMap.get("merchantId"), "");
        this.partnerUserId = ValueParser.toStr(dataMap.get("partnerUserId"), "");
        // orderSign and querySign are copied as received; nothing here checks them.
        this.orderSign = ValueParser.toStr(dataMap.get("orderSign"), "");
        this.querySign = ValueParser.toStr(dataMap.get("querySign"), "");
    }

}
