// Part of the shop server stand-in: the delivery address and express actions.
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class AddressActions {

    static void register(final ShopServer s) {
        s.onUser("address_list", new ShopServer.Action() {
            public Object run(ShopServer.Request r) {
                List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> a : s.list("addresses")) {
                    if (r.uid().equals(a.get("owner"))) {
                        mine.add(0, a);
                    }
                }
                return ShopServer.map("list", mine);
            }
        });
        s.onUser("address_add", new ShopServer.Action() {
            public Object run(ShopServer.Request r) throws ShopServer.Fail {
                Map<String, Object> a = fields(r);
                a.put("id", s.nextId());
                a.put("owner", r.uid());
                a.put("region_loc", "");
                s.list("addresses").add(a);
                return ShopServer.map("address_id", a.get("id"));
            }
        });
        s.onUser("address_update", new ShopServer.Action() {
            public Object run(ShopServer.Request r) throws ShopServer.Fail {
                Map<String, Object> a = mine(s, r);
                a.putAll(fields(r));
                return null;
            }
        });
        s.onUser("address_delete", new ShopServer.Action() {
            public Object run(ShopServer.Request r) throws ShopServer.Fail {
                s.list("addresses").remove(mine(s, r));
                return null;
            }
        });
        s.onUser("express_list", new ShopServer.Action() {
            @SuppressWarnings("unchecked")
            public Object run(ShopServer.Request r) {
                List<Map<String, Object>> all = s.list("expresses");
                Map<String, Object> order = s.find("orders", "orderid", r.param("order", null));
                Map<String, Object> deal = order == null ? null : s.find("deals", "id", order.get("productid"));
                if (deal == null || deal.get("expresses") == null) {
                    return ShopServer.map("list", all);
                }
                List<Map<String, Object>> some = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> e : all) {
                    if (((List<Object>) deal.get("expresses")).contains(e.get("id"))) {
                        some.add(e);
                    }
                }
                return ShopServer.map("list", some);
            }
        });
    }

    /** The five fields of the form; name, phone, region and address are required. */
    private static Map<String, Object> fields(ShopServer.Request r) throws ShopServer.Fail {
        Map<String, Object> a = ShopServer.map("name", r.param("name", ""), "phone", r.param("phone", ""),
                "region", r.param("region", ""), "address", r.param("address", ""), "zip", r.param("zip", ""));
        for (String k : new String[] {"name", "phone", "region", "address"}) {
            if (((String) a.get(k)).length() == 0) {
                throw new ShopServer.Fail("address.param", "收货地址信息不完整");
            }
        }
        return a;
    }

    /** The user's address with the id parameter. */
    private static Map<String, Object> mine(ShopServer s, ShopServer.Request r) throws ShopServer.Fail {
        Map<String, Object> a = s.find("addresses", "id", r.param("id", null));
        if (a == null || !r.uid().equals(a.get("owner"))) {
            throw new ShopServer.Fail("address.notexist", "收货地址不存在");
        }
        return a;
    }
}
