/*
 * Builds one Order from the response data, which is the order map itself. parseOrder copies scalar
 * fields through ValueParser with per-field defaults, then attaches nested parts: the product as a
 * Deal with tags and purchase notes, display attributes from attrs.dsp, the consignee address and
 * the express method. Each nested part is read only when its key holds the expected map or list
 * type, so an absent part is simply not set on the Order.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 订单详情
 */
public class OrderDetailResponse extends ApiResponse implements Serializable {

    /**
     * Stays null until a response with a non-empty data map has been parsed.
     */
    public Order order;

    /**
     * Default arguments differ by field: identifiers, invoice and expressname get an empty string;
     * buytime, paytype, productprice, totalprice, paymoney and yungou_numbers get "0"; most
     * status, refund and shipping fields get null, so those can end up null.
     */
    private Order parseOrder(HashMap<String, Object> map) {
        Order order = new Order();
        order.orderId = ValueParser.toStr(map.get("orderid"), "");
        order.productId = ValueParser.toStr(map.get("productid"), "");
        order.productNum = ValueParser.toStr(map.get("productnum"), "");
        order.userId = ValueParser.toStr(map.get("userid"), "");
        order.buyTime = ValueParser.toStr(map.get("buytime"), "0");
        order.payType = ValueParser.toStr(map.get("paytype"), "0");
        order.pay = ValueParser.toStr(map.get("pay"), null);
        order.payTime = ValueParser.toStr(map.get("paytime"), null);
        order.status = ValueParser.toStr(map.get("status"), null);
        order.refund = ValueParser.toStr(map.get("refund"), null);
        order.refundMoney = ValueParser.toStr(map.get("refundmoney"), null);
        order.refundStatus = ValueParser.toStr(map.get("refundstatus"), null);
        order.addressId = ValueParser.toStr(map.get("addressid"), null);
        order.expressType = ValueParser.toStr(map.get("expresstype"), null);
        order.invoice = ValueParser.toStr(map.get("invoice"), "");
        order.expressName = ValueParser.toStr(map.get("expressname"), "");
        order.expressTime = ValueParser.toStr(map.get("expresstime"), null);
        order.expressPrice = ValueParser.toStr(map.get("expressprice"), null);
        order.extMsg = ValueParser.toStr(map.get("extmsg"), null);
        order.extMsgReply = ValueParser.toStr(map.get("extmsg_reply"), null);
        order.productPrice = ValueParser.toStr(map.get("productprice"), "0");
        order.totalPrice = ValueParser.toStr(map.get("totalprice"), "0");
        order.payMoney = ValueParser.toStr(map.get("paymoney"), "0");
        order.process = ValueParser.toStr(map.get("process"), null);
        order.userName = ValueParser.toStr(map.get("username"), null);
        order.yungouNumbers = ValueParser.toStr(map.get("yungou_numbers"), "0");

        //product
        if (map.containsKey("product") && map.get("product") instanceof HashMap) {
            // The product gets the full Deal mapping, including tags and needknow, which the order
            // list parser leaves out.
            order.product = parseProduct((HashMap<String, Object>) map.get("product"));
        }
        //attrs
        if (map.containsKey("attrs") && map.get("attrs") instanceof HashMap) {
            HashMap<String, Object> attrsMap = (HashMap<String, Object>) map.get("attrs");
            // Attributes sit one level down, under attrs.dsp; an attrs map without a dsp list adds
            // nothing.
            if (attrsMap.containsKey("dsp") && attrsMap.get("dsp") instanceof ArrayList) {
                ArrayList<Object> list = (ArrayList<Object>) attrsMap.get("dsp");
                for (int i=0; i<list.size(); i++) {
                    // Each dsp element must be a map, or the cast fails.
                    AttrInfo attr = parseAttr((HashMap<String, Object>) list.get(i));
                    if (attr != null) {
                        order.attrs.add(attr);
                    }
                }
            }
        }
        //consignee
        if (map.containsKey("consignee") && map.get("consignee") instanceof HashMap) {
            // Consignee and express are read only by this detail parser, not by the list parser.
            order.consignee = parseConsignee((HashMap<String, Object>) map.get("consignee"));
        }
        //express
        if (map.containsKey("express") && map.get("express") instanceof HashMap) {
            order.express = parseExpress((HashMap<String, Object>) map.get("express"));
        }

        return order;
    }

    /**
     * Conversions are mixed: plain text fields use String.valueOf, so a missing key becomes the
     * text "null", while numeric fields go through ValueParser with zero defaults. favorite must
     * be a Boolean or absent.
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
        deal.content = String.valueOf(map.get("content"));
        // weight is read as an integer here, whereas the list parser in OrderListResponse reads it
        // as a double.
        deal.weight = ValueParser.toInteger(map.get("weight"), 0);
        deal.weightUnit = String.valueOf(map.get("weightunit"));
        deal.timeRemain = ValueParser.toLong(map.get("time_remain"), Long.valueOf(0));
        deal.gDistance = ValueParser.toStr(map.get("gdistance"), "0");
        deal.surplus = ValueParser.toInteger(map.get("surplus"), 0);
        deal.isCountdown = ValueParser.toStr(map.get("is_countdown"), "0");
        deal.cue = ValueParser.toStr(map.get("cue"), "");
        deal.yungou = ValueParser.toStr(map.get("yungou"), "0");

        //tags
        if (map.containsKey("tags") && map.get("tags") instanceof ArrayList) {
            ArrayList<Object> list = (ArrayList<Object>) map.get("tags");
            for (int i=0; i<list.size(); i++) {
                TagInfo tag = parseTag((HashMap<String, Object>) list.get(i));
                if (tag != null) {
                    deal.tags.add(tag);
                }
            }
        }
        //needknow
        if (map.containsKey("needknow") && map.get("needknow") instanceof HashMap) {
            HashMap<String, Object> needKnowMap = (HashMap<String, Object>) map.get("needknow");
            // Needs more than one key: a needknow map with exactly one entry is skipped, and
            // needKnow is not set.
            if (needKnowMap != null && needKnowMap.size() > 1) {
                deal.needKnow = parseNeedKnow(needKnowMap);
            }
        }
        return deal;
    }

    private AttrInfo parseAttr(HashMap<String, Object> map) {
        AttrInfo attr = new AttrInfo();
        attr.name = ValueParser.toStr(map.get("name"), null);

        // The price goes through its string form, so 12 and "12.5" both parse, while non-numeric
        // text throws NumberFormatException; without a price the field is not assigned.
        if (map.get("price") != null) {
            attr.price = Double.parseDouble(String.valueOf(map.get("price")));
        }
        return attr;
    }

    private TagInfo parseTag(HashMap<String, Object> map) {
        TagInfo tag = new TagInfo();
        tag.id = ValueParser.toStr(map.get("id"), null);
        tag.name = ValueParser.toStr(map.get("name"), null);
        tag.desc = ValueParser.toStr(map.get("desc"), null);
        return tag;
    }

    /**
     * Static and reads no instance state; every address field gets null as its default argument.
     */
    static AddressInfo parseConsignee(HashMap<String, Object> map) {
        AddressInfo address = new AddressInfo();
        address.id = ValueParser.toStr(map.get("id"), null);
        address.owner = ValueParser.toStr(map.get("owner"), null);
        address.name = ValueParser.toStr(map.get("name"), null);
        address.address = ValueParser.toStr(map.get("address"), null);
        address.phone = ValueParser.toStr(map.get("phone"), null);
        address.region = ValueParser.toStr(map.get("region"), null);
        address.zip = ValueParser.toStr(map.get("zip"), null);
        address.regionLoc = ValueParser.toStr(map.get("region_loc"), null);
        return address;
    }

    /**
     * Maps first-unit and continuation pricing: firstunit and continueunit become counts
     * defaulting to 0, and firstprice and continueprice become fees defaulting to 0.0.
     */
    static Express parseExpress(HashMap<String, Object> map) {
        Express express = new Express();
        express.id = ValueParser.toStr(map.get("id"), null);
        express.name = ValueParser.toStr(map.get("name"), null);
        express.firstCount = ValueParser.toInteger(map.get("firstunit"), 0);
        express.firstFee = ValueParser.toDouble(map.get("firstprice"), 0.0);
        express.stepCount = ValueParser.toInteger(map.get("continueunit"), 0);
        express.stepFee = ValueParser.toDouble(map.get("continueprice"), 0.0);
        express.detail = ValueParser.toStr(map.get("detail"), null);
        return express;
    }

    /**
     * Copies eight text notes, each with null as its default argument.
     */
    private NeedKnowInfo parseNeedKnow(HashMap<String, Object> map) {
        NeedKnowInfo needKnow = new NeedKnowInfo();
        needKnow.validDate = ValueParser.toStr(map.get("valid_date"), null);
        needKnow.useTime = ValueParser.toStr(map.get("usetime"), null);
        needKnow.unuseTime = ValueParser.toStr(map.get("unuse_time"), null);
        needKnow.reminder = ValueParser.toStr(map.get("reminder"), null);
        needKnow.sellerService = ValueParser.toStr(map.get("seller_service"), null);
        needKnow.distribution = ValueParser.toStr(map.get("distribution"), null);
        needKnow.afterSales = ValueParser.toStr(map.get("after_sales"), null);
        needKnow.special = ValueParser.toStr(map.get("special"), null);
        return needKnow;
    }

    @Override
    protected void parseResponse(HashMap<String, Object> resp) {
        // The instanceof test also rejects a null or list-valued data entry before the cast.
        if (!resp.containsKey("data") || !(resp.get("data") instanceof HashMap)) {
            return;
        }
        HashMap<String, Object> dataMap = (HashMap<String, Object>) resp.get("data");
        if (dataMap == null || dataMap.size() < 1) {
            return;
        }

        this.order = parseOrder(dataMap);
    }
}
