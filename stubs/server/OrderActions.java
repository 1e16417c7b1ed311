// Part of the shop server stand-in: the order list and order detail actions.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class OrderActions {

    /** A stored order as the order parsers read it: flat strings, product, attrs.dsp, consignee, express. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> orderData(ShopServer s, Map<String, Object> order) {
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        for (Map.Entry<String, Object> e : order.entrySet()) {
            if (e.getValue() instanceof String) {
                data.put(e.getKey(), e.getValue());
            }
        }
        Map<String, Object> deal = s.find("deals", "id", order.get("productid"));
        if (deal != null) {
            Map<String, Object> product = new LinkedHashMap<String, Object>();
            for (String k : new String[] {"id", "name", "flag", "price", "nowprice", "img", "intro", "type", "content",
                    "weight", "weightunit", "surplus"}) {
                product.put(k, deal.get(k));
            }
            product.put("favorite", Boolean.valueOf(AccountActions.favorites(s, (String) order.get("userid")).contains(deal.get("id"))));
            data.put("product", product);
        }
        List<Object> dsp = new ArrayList<Object>();
        if (order.get("attrs") instanceof List) {
            for (Map<String, Object> a : (List<Map<String, Object>>) order.get("attrs")) {
                dsp.add(ShopServer.map("name", a.get("name"), "price", String.valueOf(a.get("price"))));
            }
        }
        data.put("attrs", ShopServer.map("dsp", dsp));
        Map<String, Object> consignee = s.find("addresses", "id", order.get("addressid"));
        if (consignee != null) {
            data.put("consignee", consignee);
        }
        Map<String, Object> express = s.find("expresses", "id", order.get("expresstype"));
        if (express != null) {
            data.put("express", express);
        }
        return data;
    }

    /** A new unpaid order of the user's, stored; the given keys and values go over the defaults. */
    static Map<String, Object> newOrder(ShopServer s, ShopServer.Request r, Object... keysAndValues) {
        Map<String, Object> order = ShopServer.map("orderid", s.nextId(), "userid", r.uid(),
                "buytime", String.valueOf(System.currentTimeMillis() / 1000), "paytype", "", "pay", "0",
                "paytime", "", "status", "WAIT_BUYER_PAY", "refund", "0", "refundmoney", "0",
                "refundstatus", "0", "addressid", "", "expresstype", "", "invoice", "", "expressname", "",
                "expresstime", "", "expressprice", "0", "extmsg", "", "extmsg_reply", "", "comment", "",
                "process", "", "username", r.user.get("name"), "yungou_numbers", "0");
        order.putAll(ShopServer.map(keysAndValues));
        s.list("orders").add(order);
        return order;
    }

    /** The user's stored order with that id, or null. */
    static Map<String, Object> userOrder(ShopServer s, ShopServer.Request r, String id) {
        Map<String, Object> order = s.find("orders", "orderid", id);
        return order != null && r.uid().equals(order.get("userid")) ? order : null;
    }

    static void register(final ShopServer s) {
        s.onUser("order_list", new ShopServer.Action() {
            public Object run(ShopServer.Request r) {
                String paid = r.param("paid", "all");
                List<Object> mine = new ArrayList<Object>();
                List<Map<String, Object>> orders = s.list("orders");
                for (int i = orders.size() - 1; i >= 0; i--) {
                    Map<String, Object> o = orders.get(i);
                    if (!r.uid().equals(o.get("userid"))
                            || paid.equals("no") && !"0".equals(o.get("pay"))
                            || paid.equals("yes") && !"1".equals(o.get("pay"))
                            || paid.equals("refund") && "0".equals(o.get("refundstatus"))) {
                        continue;
                    }
                    mine.add(orderData(s, o));
                }
                return ShopServer.page(r, mine);
            }
        });
        s.onUser("order_detail", new ShopServer.Action() {
            public Object run(ShopServer.Request r) throws ShopServer.Fail {
                Map<String, Object> order = userOrder(s, r, r.param("orderid", ""));
                if (order == null) {
                    throw new ShopServer.Fail("order.notfound", "订单不存在");
                }
                return orderData(s, order);
            }
        });
        s.onUser("order_delete", new ShopServer.Action() {
            public Object run(ShopServer.Request r) throws ShopServer.Fail {
                List<Map<String, Object>> gone = new ArrayList<Map<String, Object>>();
                for (String id : r.param("orderid", "").split("\\|")) {
                    Map<String, Object> order = userOrder(s, r, id);
                    if (order == null || !"WAIT_BUYER_PAY".equals(order.get("status"))
                            && !"__CREATE__".equals(order.get("status"))) {
                        throw new ShopServer.Fail("order.undeletable", "只能删除未付款的订单");
                    }
                    gone.add(order);
                }
                s.list("orders").removeAll(gone);
                return ShopServer.map("result", "ok");
            }
        });
        s.onUser("order_confirm", new ShopServer.Action() {
            public Object run(ShopServer.Request r) throws ShopServer.Fail {
                Map<String, Object> order = userOrder(s, r, r.param("orderid", ""));
                if (order == null || !"WAIT_BUYER_CONFIRM_GOODS".equals(order.get("status"))) {
                    throw new ShopServer.Fail("order.unconfirmable", "该订单不能确认收货");
                }
                order.put("status", "TRADE_FINISHED");
                return ShopServer.map("result", "ok");
            }
        });
    }
}
