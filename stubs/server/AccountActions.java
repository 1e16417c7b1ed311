// Part of the shop server stand-in: the account actions (login, session, user info, sign-in, favourites, app constants).
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class AccountActions {

    static void register(final ShopServer s) {
        s.on("login", new ShopServer.Action() {
            public Object run(ShopServer.Request r) throws ShopServer.Fail {
                String name = r.param("username", "");
                String password = r.param("password", "");
                if (name.length() == 0 || password.length() == 0) {
                    throw new ShopServer.Fail("login.empty", "请输入用户名和密码");
                }
                Map<String, Object> user = s.find("users", "name", name);
                if (user == null || !password.equals(user.get("password"))) {
                    throw new ShopServer.Fail("login.fail", "用户名或密码错误");
                }
                Iterator<Map.Entry<String, String>> it = s.tokens.entrySet().iterator();
                while (it.hasNext()) {
                    if (user.get("uid").equals(it.next().getValue())) {
                        it.remove();
                    }
                }
                s.tokens.put(r.token, (String) user.get("uid"));
                return ShopServer.map("login", 1, "account", account(user));
            }
        });
        s.onUser("login_state", new ShopServer.Action() {
            public Object run(ShopServer.Request r) {
                int paid = 0, coupons = 0, lotteries = 0;
                for (Map<String, Object> o : s.list("orders")) {
                    if (!r.uid().equals(o.get("userid"))) {
                        continue;
                    }
                    Map<String, Object> deal = s.find("deals", "id", o.get("productid"));
                    String type = deal == null ? "" : (String) deal.get("type");
                    if ("1".equals(o.get("pay"))) {
                        paid++;
                        if ("ticket".equals(type)) {
                            coupons++;
                        }
                    }
                }
                for (Map<String, Object> e : s.list("lotteries")) {
                    if (r.uid().equals(e.get("uid"))) {
                        lotteries++;
                    }
                }
                return ShopServer.map("login", 1, "account", account(r.user),
                        "favorite_count", String.valueOf(favorites(s, r.uid()).size()),
                        "coupon_count", String.valueOf(coupons), "paid_order_count", String.valueOf(paid),
                        "lottery_count", String.valueOf(lotteries));
            }
        });
        s.onUser("logout", new ShopServer.Action() {
            public Object run(ShopServer.Request r) {
                s.tokens.remove(r.token);
                return ShopServer.map("logout", 1);
            }
        });
        s.onUser("sign_in", new ShopServer.Action() {
            public Object run(ShopServer.Request r) {
                String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                if (today.equals(r.user.get("sign_date"))) {
                    return ShopServer.map("result", "今天已经签到过了，明天再来吧");
                }
                int score = ((Number) r.user.get("score")).intValue() + 5;
                r.user.put("score", score);
                r.user.put("sign_date", today);
                return ShopServer.map("result", "签到成功，积分+5，当前积分" + score);
            }
        });
        s.onUser("favorite_add", new ShopServer.Action() {
            public Object run(ShopServer.Request r) throws ShopServer.Fail {
                String pid = r.param("pid", null);
                if (s.find("deals", "id", pid) == null) {
                    throw new ShopServer.Fail("deal.none", "商品不存在");
                }
                if (!favorites(s, r.uid()).contains(pid)) {
                    s.list("favorites").add(ShopServer.map("uid", r.uid(), "pid", pid));
                }
                return ShopServer.map("result", String.valueOf(favorites(s, r.uid()).size()));
            }
        });
        s.onUser("favorite_list", new ShopServer.Action() {
            public Object run(ShopServer.Request r) {
                List<Map<String, Object>> deals = new ArrayList<Map<String, Object>>();
                for (String pid : favorites(s, r.uid())) {
                    deals.add(s.find("deals", "id", pid));
                }
                return ShopServer.map("list", deals);
            }
        });
        s.on("app_constants", new ShopServer.Action() {
            public Object run(ShopServer.Request r) {
                return s.state.get("app_constants");
            }
        });
    }

    static Map<String, Object> account(Map<String, Object> user) {
        return ShopServer.map("uid", user.get("uid"), "name", user.get("name"), "money", user.get("money"),
                "role_id", user.get("role_id"), "role_type", user.get("role_type"), "level", user.get("level"));
    }

    /** The pids the user has marked, oldest first. */
    static List<String> favorites(ShopServer s, String uid) {
        List<String> pids = new ArrayList<String>();
        for (Map<String, Object> f : s.list("favorites")) {
            if (uid.equals(f.get("uid"))) {
                pids.add((String) f.get("pid"));
            }
        }
        return pids;
    }
}
