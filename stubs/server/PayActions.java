// Part of the shop server stand-in: the buying, paying and recharge actions.
// The stand-in never takes a payment itself: only the balance ("self") and cash on delivery change an order.
package server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

class PayActions {

    static final Random RANDOM = new Random();

    static void register(final ShopServer s) {
        s.on("deal_detail", new ShopServer.Action() {
            public Object run(ShopServer.Request r) throws ShopServer.Fail {
                return new LinkedHashMap<String, Object>(deal(s, r.param("id", "")));
            }
        });
        s.on("sms_code", new ShopServer.Action() {
            public Object run(ShopServer.Request r) throws ShopServer.Fail {
                String phone = r.param("phone", "");
                if (!phone.matches("\\d{11}")) {
                    throw new ShopServer.Fail("sms.phone", "手机号码格式不正确");
                }
                String code = String.valueOf(100000 + RANDOM.nextInt(900000));
                codes(s).put(phone, code);
                System.out.println("SMS to " + phone + ": 验证码 " + code);
                return ShopServer.map("result", "验证码已发送");
            }
        });
        s.on("quick_login", new ShopServer.Action() {
            public Object run(ShopServer.Request r) throws ShopServer.Fail {
                String phone = r.param("phone", "");
                if (!r.param("vcode", "").equals(codes(s).get(phone))) {
                    throw new ShopServer.Fail("sms.code", "验证码错误");
                }
                codes(s).remove(phone);
                Map<String, Object> user = s.find("users", "phone", phone);
                if (user == null) {
                    user = ShopServer.map("uid", s.nextId(), "name", phone, "password", "", "money", "0.00",
                            "role_id", "1", "role_type", "member", "level", 1, "phone", phone, "score", 0);
                    s.list("users").add(user);
                }
                s.tokens.put(r.token, (String) user.get("uid"));
                return ShopServer.map("uid", user.get("uid"), "phone", phone);
            }
        });
        s.onUser("order_create", new ShopServer.Action() {
            public Object run(ShopServer.Request r) throws ShopServer.Fail {
                Map<String, Object> deal = deal(s, r.param("id", ""));
                int num;
                try {
                    num = Integer.parseInt(r.param("num", ""));
                } catch (NumberFormatException e) {
                    num = 0;
                }
                int min = ((Number) deal.get("oncemin")).intValue();
                int max = ((Number) deal.get("oncemax")).intValue();
                if (num < Math.max(1, min) || (max > 0 && num > max) || num > ((Number) deal.get("surplus")).intValue()) {
                    throw new ShopServer.Fail("order.num", "购买数量超出限制");
                }
                BigDecimal unit = new BigDecimal(String.valueOf(deal.get("nowprice")));
                BigDecimal rate = new BigDecimal(String.valueOf(deal.get("discount")));
                List<Object> chosen = new ArrayList<Object>();
                for (String id : r.param("attrs", "").split(",")) {
                    if (id.length() == 0) {
                        continue;
                    }
                    Map<String, Object> attr = attr(deal, id);
                    if (attr == null) {
                        throw new ShopServer.Fail("order.attr", "商品属性不存在");
                    }
                    BigDecimal price = new BigDecimal(String.valueOf(attr.get("price")));
                    unit = unit.add(Boolean.TRUE.equals(attr.get("perunit")) ? price.multiply(rate) : price);
                    chosen.add(ShopServer.map("id", id, "name", attr.get("name"), "price", attr.get("price"),
                            "perunit", attr.get("perunit")));
                }
                String total = unit.multiply(new BigDecimal(num)).toPlainString();
                return OrderActions.orderData(s, OrderActions.newOrder(s, r, "productid", deal.get("id"),
                        "productnum", String.valueOf(num), "productprice", unit.toPlainString(), "totalprice", total,
                        "paymoney", total, "attrs", chosen));
            }
        });
        s.onUser("lottery_code", new ShopServer.Action() {
            public Object run(ShopServer.Request r) throws ShopServer.Fail {
                Map<String, Object> deal = deal(s, r.param("id", ""));
                if (!"prize".equals(deal.get("type"))) {
                    throw new ShopServer.Fail("lottery.deal", "该团购不是抽奖活动");
                }
                Map<String, Object> entry = null;
                int count = 0;
                for (Map<String, Object> e : s.list("lotteries")) {
                    if (deal.get("id").equals(e.get("pid"))) {
                        count++;
                        if (r.uid().equals(e.get("uid"))) {
                            entry = e;
                        }
                    }
                }
                if (entry == null) {
                    entry = ShopServer.map("uid", r.uid(), "pid", deal.get("id"),
                            "number", deal.get("id") + String.format("%04d", count + 1));
                    s.list("lotteries").add(entry);
                    System.out.println("SMS to " + r.user.get("phone") + ": 抽奖号码 " + entry.get("number"));
                }
                return ShopServer.map("result", "报名成功，抽奖号码已短信发送", "flag", "0", "prizenumber", entry.get("number"));
            }
        });
        s.onUser("payment_list", new ShopServer.Action() {
            public Object run(ShopServer.Request r) throws ShopServer.Fail {
                boolean recharge = "4".equals(r.param("listall", ""));
                List<Object> list = new ArrayList<Object>();
                for (Map<String, Object> p : s.list("payments")) {
                    if (!recharge || Boolean.TRUE.equals(p.get("recharge"))) {
                        list.add(ShopServer.map("id", p.get("id"), "name", p.get("name"), "detail", p.get("detail"),
                                "code", p.get("code")));
                    }
                }
                return ShopServer.map("list", list);
            }
        });
        s.onUser("order_update", new ShopServer.Action() {
            @SuppressWarnings("unchecked")
            public Object run(ShopServer.Request r) throws ShopServer.Fail {
                Map<String, Object> order = order(s, r);
                if (r.params.containsKey("address")) {
                    Map<String, Object> address = s.find("addresses", "id", r.params.get("address"));
                    if (address == null || !r.uid().equals(address.get("owner"))) {
                        throw new ShopServer.Fail("address.notexist", "收货地址不存在");
                    }
                    order.put("addressid", address.get("id"));
                }
                if (r.params.containsKey("express")) {
                    Map<String, Object> express = s.find("expresses", "id", r.params.get("express"));
                    if (express == null) {
                        throw new ShopServer.Fail("express.notexist", "配送方式不存在");
                    }
                    order.put("expresstype", express.get("id"));
                    order.put("expressname", express.get("name"));
                    order.put("expressprice", freight(express, Integer.parseInt((String) order.get("productnum"))));
                }
                if (r.params.containsKey("attrs") && order.get("lines") instanceof List) {
                    reprice(s, order, r.params.get("attrs"));
                }
                if (!r.params.containsKey("paytype")) {
                    return ShopServer.map();
                }
                String paytype = r.params.get("paytype");
                if (paytype.length() == 0) {
                    throw new ShopServer.Fail("pay.type", "请选择支付方式");
                }
                order.put("paytype", paytype);
                boolean cart = order.get("lines") instanceof List;
                boolean stuff = cart || "stuff".equals(s.find("deals", "id", order.get("productid")).get("type"));
                if (stuff && ("".equals(order.get("addressid")) || (!cart && "".equals(order.get("expresstype"))))) {
                    throw new ShopServer.Fail("order.address", "请选择收货地址和配送方式");
                }
                if ("self".equals(paytype)) {
                    BigDecimal total = new BigDecimal((String) order.get("paymoney"))
                            .add(new BigDecimal((String) order.get("expressprice")));
                    BigDecimal money = new BigDecimal(String.valueOf(r.user.get("money")));
                    if (money.compareTo(total) < 0) {
                        throw new ShopServer.Fail("pay.balance", "余额不足");
                    }
                    r.user.put("money", money.subtract(total).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
                    order.put("pay", "1");
                    order.put("paytime", String.valueOf(System.currentTimeMillis() / 1000));
                    order.put("status", stuff ? "WAIT_SELLER_SEND_GOODS" : "TRADE_FINISHED");
                }
                return ShopServer.map();
            }
        });
        s.onUser("payment_link", new ShopServer.Action() {
            public Object run(ShopServer.Request r) throws ShopServer.Fail {
                Map<String, Object> order = order(s, r);
                String paytype = (String) order.get("paytype");
                String id = (String) order.get("orderid");
                if ("wxapppay".equals(paytype)) {
                    String nonce = Integer.toHexString(RANDOM.nextInt());
                    String time = String.valueOf(System.currentTimeMillis() / 1000);
                    String sign = Integer.toHexString((id + amount(order) + nonce + time).hashCode());
                    return ShopServer.map("linker", ShopServer.map("appid", "wx_tuan", "partnerid", "tuan",
                            "prepayid", "wx" + id, "package", "Sign=WXPay", "noncestr", nonce, "timestamp", time,
                            "sign", sign));
                }
                if ("icbc".equals(paytype) || "tenpaywap".equals(paytype) || "yeepay".equals(paytype)) {
                    return ShopServer.map("linker", s.base() + "index.php?mod=api&code=pay_page&order=" + id
                            + ("yeepay".equals(paytype) ? "&site=" + r.param("site", "") : ""));
                }
                return ShopServer.map("linker", payText(id, amount(order)));
            }
        });
        s.onUser("kuaibill_order", new ShopServer.Action() {
            public Object run(ShopServer.Request r) throws ShopServer.Fail {
                Map<String, Object> order = order(s, r);
                Map<String, Object> deal = s.find("deals", "id", order.get("productid"));
                String id = (String) order.get("orderid");
                return ShopServer.map("orderId", id, "amt", amount(order), "merchantName", "团购",
                        "productName", deal.get("name"), "unitPrice", order.get("productprice"),
                        "total", amount(order), "merchantOrderTime", order.get("buytime"), "mebCode", r.uid(),
                        "merchantId", "tuan", "partnerUserId", r.uid(),
                        "orderSign", Integer.toHexString((id + amount(order)).hashCode()),
                        "querySign", Integer.toHexString(("query" + id).hashCode()));
            }
        });
        s.onUser("payment_cod", new ShopServer.Action() {
            public Object run(ShopServer.Request r) throws ShopServer.Fail {
                Map<String, Object> order = order(s, r);
                if (!"cod".equals(order.get("paytype"))) {
                    throw new ShopServer.Fail("pay.cod", "该订单不是货到付款");
                }
                order.put("status", "WAIT_SELLER_SEND_GOODS");
                return ShopServer.map("orderid", order.get("orderid"), "status", order.get("status"));
            }
        });
        s.onUser("order_status", new ShopServer.Action() {
            public Object run(ShopServer.Request r) throws ShopServer.Fail {
                Map<String, Object> order = order(s, r);
                return ShopServer.map("orderid", order.get("orderid"), "status", order.get("status"));
            }
        });
        s.onUser("recharge_put", new ShopServer.Action() {
            public Object run(ShopServer.Request r) throws ShopServer.Fail {
                Map<String, Object> recharge = recharge(s, r);
                if (recharge == null) {
                    recharge = ShopServer.map("orderid", r.param("order", ""), "uid", r.uid(), "status", "WAIT_BUYER_PAY");
                    s.list("recharges").add(recharge);
                }
                recharge.put("paytype", r.param("paytype", ""));
                recharge.put("money", r.param("money", ""));
                return ShopServer.map();
            }
        });
        s.onUser("recharge_link", new ShopServer.Action() {
            public Object run(ShopServer.Request r) throws ShopServer.Fail {
                Map<String, Object> recharge = recharge(s, r);
                if (recharge == null) {
                    throw new ShopServer.Fail("recharge.notfound", "充值订单不存在");
                }
                return ShopServer.map("linker", payText((String) recharge.get("orderid"), (String) recharge.get("money")));
            }
        });
    }

    static Map<String, Object> deal(ShopServer s, String id) throws ShopServer.Fail {
        Map<String, Object> deal = s.find("deals", "id", id);
        if (deal == null) {
            throw new ShopServer.Fail("deal.notfound", "团购不存在");
        }
        return deal;
    }

    /** The option with that id among the deal's attrs, or null. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> attr(Map<String, Object> deal, String id) {
        for (Map<String, Object> key : (List<Map<String, Object>>) deal.get("attrs")) {
            for (Map<String, Object> attr : (List<Map<String, Object>>) key.get("list")) {
                if (id.equals(attr.get("id"))) {
                    return attr;
                }
            }
        }
        return null;
    }

    static Map<String, Object> order(ShopServer s, ShopServer.Request r) throws ShopServer.Fail {
        Map<String, Object> order = OrderActions.userOrder(s, r, r.param("order", ""));
        if (order == null) {
            throw new ShopServer.Fail("order.notfound", "订单不存在");
        }
        return order;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> codes(ShopServer s) {
        if (!(s.state.get("sms_codes") instanceof Map)) {
            s.state.put("sms_codes", new LinkedHashMap<String, Object>());
        }
        return (Map<String, Object>) s.state.get("sms_codes");
    }

    static Map<String, Object> recharge(ShopServer s, ShopServer.Request r) {
        for (Map<String, Object> e : s.list("recharges")) {
            if (r.param("order", "").equals(e.get("orderid")) && r.uid().equals(e.get("uid"))) {
                return e;
            }
        }
        return null;
    }

    /** What the order costs: its money plus the freight. */
    static String amount(Map<String, Object> order) {
        return new BigDecimal((String) order.get("paymoney")).add(new BigDecimal((String) order.get("expressprice")))
                .toPlainString();
    }

    static String payText(String id, String amount) {
        return "partner=\"tuan\"&out_trade_no=\"" + id + "\"&subject=\"团购订单" + id + "\"&total_fee=\"" + amount + "\"";
    }

    /** The app's calcFreight rule: the first fee up to firstunit, then whole steps of continueunit. */
    static String freight(Map<String, Object> express, int num) {
        int first = Integer.parseInt(String.valueOf(express.get("firstunit")));
        int step = Integer.parseInt(String.valueOf(express.get("continueunit")));
        BigDecimal fee = new BigDecimal(String.valueOf(express.get("firstprice")));
        if (num > first) {
            int steps = (num - first + step - 1) / step;
            fee = fee.add(new BigDecimal(String.valueOf(express.get("continueprice"))).multiply(new BigDecimal(steps)));
        }
        return fee.toPlainString();
    }

    /** A cart order's money from its lines and the chosen options. */
    @SuppressWarnings("unchecked")
    static void reprice(ShopServer s, Map<String, Object> order, String attrs) throws ShopServer.Fail {
        List<Map<String, Object>> lines = (List<Map<String, Object>>) order.get("lines");
        BigDecimal money = BigDecimal.ZERO;
        for (Map<String, Object> line : lines) {
            money = money.add(new BigDecimal((String) line.get("price")).multiply(new BigDecimal((String) line.get("n"))));
        }
        List<Object> chosen = new ArrayList<Object>();
        for (String id : attrs.split(",")) {
            if (id.length() == 0) {
                continue;
            }
            Map<String, Object> attr = null;
            Map<String, Object> line = null;
            for (Map<String, Object> l : lines) {
                attr = attr(s.find("deals", "id", l.get("pid")), id);
                if (attr != null) {
                    line = l;
                    break;
                }
            }
            if (attr == null) {
                throw new ShopServer.Fail("order.attr", "商品属性不存在");
            }
            BigDecimal price = new BigDecimal(String.valueOf(attr.get("price")));
            money = money.add(Boolean.TRUE.equals(attr.get("perunit"))
                    ? price.multiply(new BigDecimal((String) line.get("n"))) : price);
            chosen.add(ShopServer.map("id", id, "name", attr.get("name"), "price", attr.get("price"),
                    "perunit", attr.get("perunit")));
        }
        order.put("attrs", chosen);
        order.put("paymoney", money.toPlainString());
        order.put("totalprice", money.toPlainString());
    }
}
