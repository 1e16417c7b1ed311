/*
 * Parses a cart_list reply into a CartList: each entry of data.list becomes a CartItem, and
 * data.count supplies the page numbers and total. data starts as an empty list, so a reply without
 * data gives zero items and zero counters.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 购物车列表
 */
public class CartListResult extends ApiResponse {

    public CartList data = new CartList();

    /**
     * ValueParser is given empty strings and zero as defaults, and attribute groups are read by
     * the shared DealResult.parseAttrs.
     */
    private CartItem parseItem(HashMap<String, Object> map) {
        CartItem item = new CartItem();
        item.productId = ValueParser.toStr(map.get("productid"), "");
        item.title = ValueParser.toStr(map.get("name"), "");
        item.imageUrl = ValueParser.toStr(map.get("img"), "");
        item.price = ValueParser.toDouble(map.get("price"), 0.0);
        item.count = ValueParser.toInteger(map.get("num"), 0);
        item.minCount = ValueParser.toInteger(map.get("min"), 0);
        item.maxCount = ValueParser.toInteger(map.get("max"), 0);
        item.stock = ValueParser.toInteger(map.get("surplus"), 0);
        item.attrs = DealResult.parseAttrs(map.get("attrs"));
        return item;
    }

    @Override
    protected void parseResponse(HashMap<String, Object> resp) {
        if (!(resp.get("data") instanceof HashMap)) {
            return;
        }
        HashMap<String, Object> dataMap = (HashMap<String, Object>) resp.get("data");
        // Each list entry is cast straight to a map, so an entry that is not an object throws
        // ClassCastException.
        if (dataMap.get("list") instanceof ArrayList) {
            for (Object o : (ArrayList<Object>) dataMap.get("list")) {
                data.items.add(parseItem((HashMap<String, Object>) o));
            }
        }
        // Without a count object currentPage, totalPages and totalCount stay 0.
        if (dataMap.get("count") instanceof HashMap) {
            HashMap<String, Object> count = (HashMap<String, Object>) dataMap.get("count");
            data.currentPage = ValueParser.toInteger(count.get("pagenow"), 0);
            data.totalPages = ValueParser.toInteger(count.get("pageall"), 0);
            data.totalCount = ValueParser.toInteger(count.get("total"), 0);
        }
    }
}
