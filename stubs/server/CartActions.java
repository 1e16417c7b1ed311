// Part of the shop server stand-in: the cart actions (list, add, remove, checkout to one order).
package server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class CartActions {

    static void register(final ShopServer s) {
        s.onUser("cart_list", new ShopServer.Action() {
            public Object run(ShopServer.Request r) {
                List<Object> list = new ArrayList<Object>();
                for (Map<String, Object> row : rows(s, r.uid())) {
                    Map<String, Object> deal = s.find("deals", "id", row.get("pid"));
                    list.add(ShopServer.map("productid", deal.get("id"), "name", deal.get("name"), "img", deal.get("img"),
                            "price", deal.get("nowprice"), "num", row.get("num"), "min", deal.get("oncemin"),
                            "max", deal.get("oncemax"), "surplus", deal.get("surplus"), "attrs", deal.get("attrs")));
                }
                return ShopServer.page(r, list);
            }
        });
        s.onUser("cart_add", new ShopServer.Action() {
            public Object run(ShopServer.Request r) throws ShopServer.Fail {
                String pid = r.param("pid", "");
                Map<String, Object> deal = s.find("deals", "id", pid);
                if (deal == null) {
                    throw new ShopServer.Fail("cart.notfound", "商品不存在");
                }
                Map<String, Object> row = row(s, r.uid(), pid);
                int n = r.params.containsKey("num") ? Integer.parseInt(r.param("num", "0"))
                        : (row == null ? 0 : num(row)) + 1;
                int max = ((Number) deal.get("oncemax")).intValue();
                if (n < Math.max(((Number) deal.get("oncemin")).intValue(), 1) || (max > 0 && n > max)
                        || n > ((Number) deal.get("surplus")).intValue()) {
                    throw new ShopServer.Fail("cart.num", "购买数量超出限制");
                }
                if (row == null) {
                    row = ShopServer.map("uid", r.uid(), "pid", pid);
                    s.list("carts").add(row);
                }
                row.put("num", n);
                return null;
            }
        });
        s.onUser("cart_remove", new ShopServer.Action() {
            public Object run(ShopServer.Request r) throws ShopServer.Fail {
                Map<String, Object> row = row(s, r.uid(), r.param("pid", ""));
                if (row == null) {
                    throw new ShopServer.Fail("cart.notfound", "购物车中没有该商品");
                }
                if ("1".equals(r.param("action", ""))) {
                    Map<String, Object> deal = s.find("deals", "id", row.get("pid"));
                    if (num(row) - 1 < Math.max(((Number) deal.get("oncemin")).intValue(), 1)) {
                        throw new ShopServer.Fail("cart.num", "购买数量超出限制");
                    }
                    row.put("num", num(row) - 1);
                } else {
                    s.list("carts").remove(row);
                }
                return null;
            }
        });
        s.onUser("cart_checkout", new ShopServer.Action() {
            public Object run(ShopServer.Request r) throws ShopServer.Fail {
                List<String> pids = Arrays.asList(r.param("pids", "").split(","));
                List<Object> lines = new ArrayList<Object>();
                BigDecimal total = BigDecimal.ZERO;
                int count = 0;
                String first = null;
                for (Iterator<Map<String, Object>> it = s.list("carts").iterator(); it.hasNext(); ) {
                    Map<String, Object> row = it.next();
                    if (!r.uid().equals(row.get("uid")) || !pids.contains(row.get("pid"))) {
                        continue;
                    }
                    String price = String.valueOf(s.find("deals", "id", row.get("pid")).get("nowprice"));
                    lines.add(ShopServer.map("pid", row.get("pid"), "n", String.valueOf(num(row)), "price", price));
                    total = total.add(new BigDecimal(price).multiply(new BigDecimal(num(row))));
                    count += num(row);
                    if (first == null) {
                        first = (String) row.get("pid");
                    }
                    it.remove();
                }
                if (lines.isEmpty()) {
                    throw new ShopServer.Fail("cart.empty", "购物车为空");
                }
                String address = "";
                for (Map<String, Object> a : s.list("addresses")) {
                    if (r.uid().equals(a.get("owner"))) {
                        address = (String) a.get("id");
                        break;
                    }
                }
                String money = total.toPlainString();
                return OrderActions.orderData(s, OrderActions.newOrder(s, r, "productid", first,
                        "productnum", String.valueOf(count), "addressid", address,
                        "expressprice", String.valueOf(s.state.get("cart_express_price")),
                        "productprice", ((Map<?, ?>) lines.get(0)).get("price"), "totalprice", money, "paymoney", money,
                        "attrs", new ArrayList<Object>(), "lines", lines));
            }
        });
    }

    /** The user's cart rows, in the order they were added. */
    static List<Map<String, Object>> rows(ShopServer s, String uid) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : s.list("carts")) {
            if (uid.equals(row.get("uid"))) {
                rows.add(row);
            }
        }
        return rows;
    }

    static Map<String, Object> row(ShopServer s, String uid, String pid) {
        for (Map<String, Object> row : rows(s, uid)) {
            if (pid.equals(row.get("pid"))) {
                return row;
            }
        }
        return null;
    }

    static int num(Map<String, Object> row) {
        return ((Number) row.get("num")).intValue();
    }
}
