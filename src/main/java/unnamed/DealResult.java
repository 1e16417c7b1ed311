/*
 * Parses a deal_detail reply into the Deal the purchase page uses, including its attribute groups.
 * The static parseAttrs is shared with CartListResult, so both read attrs the same way: a list of
 * groups, each with an id, a name and a list of options.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 团购详情(购买页)
 */
public class DealResult extends ApiResponse {

    /**
     * Stays null when data is missing or empty, so callers must check it after an ok status.
     */
    public Deal deal;

    private static AttrInfo parseAttr(HashMap<String, Object> map) {
        AttrInfo attr = new AttrInfo();
        attr.id = ValueParser.toStr(map.get("id"), "");
        attr.name = ValueParser.toStr(map.get("name"), "");
        attr.value = ValueParser.toStr(map.get("value"), "");
        attr.price = ValueParser.toDouble(map.get("price"), 0.0);
        // price is given 0.0 and perunit false as defaults.
        attr.perUnit = ValueParser.toBoolean(map.get("perunit"), false);
        return attr;
    }

    /** The option groups (attrs) of a deal or a cart row. */
    static ArrayList<DealKey> parseAttrs(Object attrs) {
        // A missing or non-list value gives an empty list, never null, so deals and cart rows
        // always have an attrs list.
        ArrayList<DealKey> keys = new ArrayList<DealKey>();
        if (attrs instanceof ArrayList) {
            for (Object o : (ArrayList<Object>) attrs) {
                HashMap<String, Object> k = (HashMap<String, Object>) o;
                DealKey key = new DealKey();
                key.id = ValueParser.toStr(k.get("id"), "");
                key.name = ValueParser.toStr(k.get("name"), "");
                // A group without a list keeps an empty attrList.
                if (k.get("list") instanceof ArrayList) {
                    for (Object a : (ArrayList<Object>) k.get("list")) {
                        key.attrList.add(parseAttr((HashMap<String, Object>) a));
                    }
                }
                keys.add(key);
            }
        }
        return keys;
    }

    @Override
    protected void parseResponse(HashMap<String, Object> resp) {
        if (!resp.containsKey("data") || !(resp.get("data") instanceof HashMap)) {
            return;
        }
        HashMap<String, Object> map = (HashMap<String, Object>) resp.get("data");
        if (map == null || map.size() < 1) {
            return;
        }
        Deal deal = new Deal();
        deal.id = ValueParser.toStr(map.get("id"), "");
        deal.name = ValueParser.toStr(map.get("name"), "");
        deal.type = ValueParser.toStr(map.get("type"), "");
        deal.img = ValueParser.toStr(map.get("img"), "");
        deal.intro = ValueParser.toStr(map.get("intro"), "");
        // price and nowprice are kept apart here, unlike the favourites parser, which copies
        // nowprice into both price and nowPrice.
        deal.price = ValueParser.toDouble(map.get("price"), 0.0);
        deal.nowPrice = ValueParser.toDouble(map.get("nowprice"), 0.0);
        deal.onceMin = ValueParser.toInteger(map.get("oncemin"), 0);
        // The discount rate is given 1.0 as its fallback, where the other numbers use 0.0 or 0.
        deal.discount.rate = ValueParser.toDouble(map.get("discount"), 1.0);
        deal.attrs = parseAttrs(map.get("attrs"));
        this.deal = deal;
    }
}
