/*
 * Builds the favourites list from a favorite_list reply: each entry of data.list becomes a Deal
 * appended to cache.deals, while cache.items stays empty. A reply without data or list leaves both
 * lists empty.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 收藏列表
 */
public class CollectionListResponse extends ApiResponse {

    public CollectionCache cache = new CollectionCache();

    @Override
    protected void parseResponse(HashMap<String, Object> resp) {
        if (!(resp.get("data") instanceof HashMap)) {
            return;
        }
        HashMap<String, Object> dataMap = (HashMap) resp.get("data");
        if (!(dataMap.get("list") instanceof ArrayList)) {
            return;
        }
        for (Object o : (ArrayList) dataMap.get("list")) {
            HashMap<String, Object> m = (HashMap) o;
            Deal deal = new Deal();
            // A missing id stays null, while name and intro are given an empty string as default.
            deal.id = ValueParser.toStr(m.get("id"), null);
            deal.name = ValueParser.toStr(m.get("name"), "");
            // name and title hold the same text, as do image and img and price and nowPrice, so
            // screens reading either field see it.
            deal.title = deal.name;
            deal.image = ValueParser.toStr(m.get("img"), null);
            deal.img = deal.image;
            deal.intro = ValueParser.toStr(m.get("intro"), "");
            if (m.get("imgs") instanceof ArrayList) {
                for (Object i : (ArrayList) m.get("imgs")) {
                    // String.valueOf turns a null image entry into the text "null".
                    deal.imgs.add(String.valueOf(i));
                }
            }
            deal.brand = ValueParser.toStr(m.get("sellername"), "");
            deal.price = ValueParser.toDouble(m.get("nowprice"), 0d);
            deal.nowPrice = deal.price;
            // originalPrice comes from the price key while price comes from nowprice.
            deal.originalPrice = ValueParser.toDouble(m.get("price"), 0d);
            deal.cloudBuy = ValueParser.toStr(m.get("yungou"), null);
            deal.cashback = ValueParser.toDouble(m.get("cashback"), 0d);
            deal.vipLevel = ValueParser.toInteger(m.get("viplevel"), 0);
            deal.distance = ValueParser.toStr(m.get("distance"), null);
            deal.soldCount = ValueParser.toInteger(m.get("sells_count"), 0);
            if (m.get("discounts") instanceof ArrayList) {
                // Only the amount of each discount is read, and each entry is cast straight to a
                // map.
                for (Object d : (ArrayList) m.get("discounts")) {
                    DiscountInfo info = new DiscountInfo();
                    info.amount = ValueParser.toDouble(((HashMap) d).get("amount"), 0d);
                    deal.discounts.add(info);
                }
            }
            cache.deals.add(deal);
        }
    }
}
