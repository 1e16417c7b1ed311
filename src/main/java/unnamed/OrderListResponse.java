/*
 * Parses a paged order list: each map in data.list becomes an Order with a reduced Deal and its
 * display attributes, appended to page.items, while data.count fills the paging totals. Compared
 * with the detail parser in OrderDetailResponse, most order fields here are direct String casts,
 * and consignee, express, tags and purchase notes are not read.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 订单列表
 */
public class OrderListResponse extends ApiResponse implements Serializable {

    /**
     * Initialized at construction so items and totals are filled in place; without a list or count
     * key it stays as constructed.
     */
    public OrderList page = new OrderList();

    /**
     * The direct casts require each of these values to be a String or absent, and a numeric value
     * throws ClassCastException. Only comment, totalprice and paymoney go through ValueParser,
     * with the defaults "0", "0.0" and "0.0".
     */
    private Order parseOrder(HashMap<String, Object> map) {
        Order order = new Order();
        order.orderId = (String) map.get("orderid");
        order.productId = (String) map.get("productid");
        order.productNum = (String) map.get("productnum");
        order.userId = (String) map.get("userid");
        order.buyTime = (String) map.get("buytime");
        order.payType = (String) map.get("paytype");
        order.pay = (String) map.get("pay");
        order.payTime = (String) map.get("paytime");
        order.refundMoney = (String) map.get("refundmoney");
        order.refundStatus = (String) map.get("refundstatus");
        order.status = (String) map.get("status");
        order.addressId = (String) map.get("addressid");
        order.expressType = (String) map.get("expresstype");
        order.invoice = (String) map.get("invoice");
        order.expressTime = (String) map.get("expresstime");
        order.expressPrice = (String) map.get("expressprice");
        order.extMsg = (String) map.get("extmsg");
        order.extMsgReply = (String) map.get("extmsg_reply");
        order.productPrice = (String) map.get("productprice");
        order.comment = ValueParser.toStr(map.get("comment"), "0");
        order.totalPrice = ValueParser.toStr(map.get("totalprice"), "0.0");
        order.payMoney = ValueParser.toStr(map.get("paymoney"), "0.0");
        order.process = (String) map.get("process");
        order.userName = (String) map.get("username");

        //product
        if (map.containsKey("product") && map.get("product") instanceof HashMap) {
            // Only the product map and attrs.dsp are read as nested parts; any other sub-object in
            // the order map is ignored.
            order.product = parseProduct((HashMap<String, Object>) map.get("product"));
        }
        //attrs
        if (map.containsKey("attrs") && map.get("attrs") instanceof HashMap) {
            HashMap<String, Object> attrsMap = (HashMap<String, Object>) map.get("attrs");
            if (attrsMap.containsKey("dsp") && attrsMap.get("dsp") instanceof ArrayList) {
                ArrayList<Object> list = (ArrayList<Object>) attrsMap.get("dsp");
                for (int i=0; i<list.size(); i++) {
                    // Each dsp element must be a map, and its AttrInfo is appended in list order.
                    AttrInfo attr = parseAttr((HashMap<String, Object>) list.get(i));
                    if (attr != null) {
                        order.attrs.add(attr);
                    }
                }
            }
        }

        return order;
    }

    /**
     * A reduced Deal: content, tags, needknow, cue and yungou are not set. Text fields use
     * String.valueOf, so an absent key becomes the text "null".
     */
    private Deal parseProduct(HashMap<String, Object> map) {
        Deal deal = new Deal();
        deal.id = String.valueOf(map.get("id"));
        deal.favorite = (Boolean) map.get("favorite");
        deal.name = String.valueOf(map.get("name"));
        deal.flag = String.valueOf(map.get("flag"));
        deal.price = ValueParser.toDouble(map.get("price"), 0.0);
        deal.nowPrice = ValueParser.toDouble(map.get("nowprice"), 0.0);
        deal.img = String.valueOf(map.get("img"));
        deal.intro = String.valueOf(map.get("intro"));
        deal.type = String.valueOf(map.get("type"));
        // weight is read as a double here, while the detail parser reads it as an integer.
        deal.weight = ValueParser.toDouble(map.get("weight"), 0.0);
        deal.weightUnit = String.valueOf(map.get("weightunit"));
        deal.timeRemain = ValueParser.toLong(map.get("time_remain"), Long.valueOf(0));
        deal.gDistance = ValueParser.toStr(map.get("gdistance"), "0");
        deal.surplus = ValueParser.toInteger(map.get("surplus"), 0);
        deal.isCountdown = ValueParser.toStr(map.get("is_countdown"), "0");

        return deal;
    }

    private AttrInfo parseAttr(HashMap<String, Object> map) {
        AttrInfo attr = new AttrInfo();
        attr.name = (String) map.get("name");
        // The price is parsed from its string form, so 9 and "9.90" both work, while non-numeric
        // text throws NumberFormatException.
        if (map.get("price") != null) {
            attr.price = Double.parseDouble(String.valueOf(map.get("price")));
        }
        return attr;
    }

    @Override
    protected void parseResponse(HashMap<String, Object> resp) {
        // The instanceof test screens out a null or non-map data value before the cast.
        if (!resp.containsKey("data") || !(resp.get("data") instanceof HashMap)) {
            return;
        }
        HashMap<String, Object> dataMap = (HashMap) resp.get("data");
        if (dataMap == null || dataMap.size() < 1) {
            return;
        }

        if (dataMap.containsKey("list") && dataMap.get("list") instanceof ArrayList) {
            ArrayList<Object> list = (ArrayList<Object>) dataMap.get("list");
            for (int i=0; i<list.size(); i++) {
                Order order = parseOrder((HashMap<String, Object>) list.get(i));
                if (order != null) {
                    this.page.items.add(order);
                }
            }
        }
        if (dataMap.containsKey("count") && dataMap.get("count") instanceof HashMap) {
            HashMap<String, Object> count = (HashMap<String, Object>) dataMap.get("count");
            // total may be an Integer or a digit string, e.g. "120" becomes 120; a missing total
            // reaches parseInt as null and throws NumberFormatException.
            if (count.get("total") instanceof Integer) {
                this.page.total = (Integer) count.get("total");
            } else {
                this.page.total = Integer.parseInt((String) count.get("total"));
            }
            // These must be Integer, Integer, Integer and Boolean, or absent, for the casts to
            // succeed.
            this.page.perPage = (Integer) count.get("perpage");
            this.page.pageAll = (Integer) count.get("pageall");
            this.page.pageNow = (Integer) count.get("pagenow");
            this.page.paged = (Boolean) count.get("paged");
        }
    }
}
