// Part of the shop server stand-in: the search filter, city, yungou and phone binding actions.
package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

class SearchActions {

    static void register(final ShopServer s) {
        s.on("category_list", new ShopServer.Action() {
            public Object run(ShopServer.Request r) {
                String keyword = r.param("keyword", "");
                List<Object> list = new ArrayList<Object>();
                for (Map<String, Object> top : s.list("categories")) {
                    List<String> codes = new ArrayList<String>();
                    codes.add((String) top.get("code"));
                    List<Object> children = new ArrayList<Object>();
                    for (Object o : (List<?>) top.get("children")) {
                        Map<?, ?> child = (Map<?, ?>) o;
                        codes.add((String) child.get("code"));
                        children.add(ShopServer.map("name", child.get("name"), "code", child.get("code"),
                                "count", count(s, keyword, (String) child.get("code"))));
                    }
                    int n = count(s, keyword, codes.toArray(new String[0]));
                    list.add(ShopServer.map("name", top.get("name"), "code", top.get("code"), "count", n,
                            "children", children));
                }
                list.add(0, ShopServer.map("name", "全部分类", "code", "all", "count", count(s, keyword),
                        "children", new ArrayList<Object>()));
                return ShopServer.map("list", list);
            }
        });
        s.on("city_data", new ShopServer.Action() {
            public Object run(ShopServer.Request r) {
                Map<String, Object> city = s.find("cities", "cityid", r.param("cityid", ""));
                List<Object> citys = new ArrayList<Object>();
                citys.add(city != null ? city : s.list("cities").get(0));
                return ShopServer.map("citys", citys);
            }
        });
        s.onUser("yungou_list", new ShopServer.Action() {
            public Object run(ShopServer.Request r) {
                List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> row : s.list("yungou")) {
                    if (r.uid().equals(row.get("userid"))) {
                        rows.add(row);
                    }
                }
                return ShopServer.page(r, rows);
            }
        });
        s.onUser("bind_phone", new ShopServer.Action() {
            public Object run(ShopServer.Request r) throws ShopServer.Fail {
                String phone = r.param("phone", "");
                if (!phone.matches("^1\\d{10}$")) {
                    throw new ShopServer.Fail("phone.invalid", "手机号码格式不正确");
                }
                r.user.put("phone", phone);
                return ShopServer.map("pid", "", "uid", r.uid(), "phone", phone, "number", "",
                        "username", r.user.get("name"), "result", "1");
            }
        });
    }

    /** Deals whose category is one of codes (any category when none is given) and whose name contains keyword. */
    static int count(ShopServer s, String keyword, String... codes) {
        int n = 0;
        for (Map<String, Object> deal : s.list("deals")) {
            if ((codes.length == 0 || Arrays.asList(codes).contains(deal.get("category")))
                    && ((String) deal.get("name")).contains(keyword)) {
                n++;
            }
        }
        return n;
    }
}
