/*
 * Parses a paged list of order items: each map in data.list becomes an OrderItemInfo appended to
 * page.list, and data.count fills the page totals. Nothing outside data is examined.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 只分析data部分
 */
public class OrderItemListResponse extends ApiResponse implements Serializable {
    /**
     * Created together with the response, so parsed items are added to it in place; an absent list
     * or count leaves it as constructed.
     */
    public OrderItemPage page = new OrderItemPage();
    
    /**
     * Every field is a direct String cast: values must be strings or absent, and a numeric value
     * throws ClassCastException.
     */
    private OrderItemInfo parseOrderItem(HashMap<String, Object> map) {
        OrderItemInfo item = new OrderItemInfo();
        item.orderId = (String) map.get("orderid");
        item.productId = (String) map.get("productid");
        item.userId = (String) map.get("userid");
        item.buyTime = (String) map.get("buytime");
        item.flag = (String) map.get("flag");
        item.overTime = (String) map.get("overtime");
        item.beginTime = (String) map.get("begintime");
        item.img = (String) map.get("img");
        item.number = (String) map.get("number");
        
        return item;
    }
    
    @Override
    protected void parseResponse(HashMap<String, Object> resp) {
        if(!resp.containsKey("data") || !(resp.get("data") instanceof HashMap)) {
            return;
        }
        HashMap<String, Object> dataMap = (HashMap) resp.get("data");
        if(dataMap == null || dataMap.size() < 1) {
            return;
        }

        if(dataMap.containsKey("list") && dataMap.get("list") instanceof ArrayList) {
            ArrayList<Object> list = (ArrayList<Object>)dataMap.get("list");
            for(int i=0; i<list.size(); ++i) {
                OrderItemInfo item = this.parseOrderItem((HashMap<String, Object>)list.get(i));
                if(item != null) {
                    this.page.list.add(item);
                }
            }
        }
        if(dataMap.containsKey("count") && dataMap.get("count") instanceof HashMap) {
            HashMap<String, Object> count = (HashMap<String, Object>) dataMap.get("count");
            // total accepts an Integer or a digit string such as "40"; any other value, including
            // a missing total, makes the cast or parseInt throw.
            if(count.get("total") instanceof Integer) {
                this.page.total = (Integer) count.get("total");
            } else {
                this.page.total = Integer.parseInt((String)count.get("total"));
            }

            // The remaining count fields are cast directly and must be Integer and Boolean values
            // or absent.
            this.page.perPage = (Integer) count.get("perpage");
            this.page.pageAll = (Integer) count.get("pageall");
            this.page.pageNow = (Integer) count.get("pagenow");
            this.page.paged = (Boolean) count.get("paged");
        }
    }
}
