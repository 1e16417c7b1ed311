package unnamed;

import java.util.HashMap;

/**
 * 错误信息解析
 */
public class ErrorMessageParser {

    /**
     * Keys are server error codes; values are the texts getMessage returns.
     */
    private static final HashMap<String, String> MESSAGES = new HashMap<String, String>();

    static {
        MESSAGES.put("server.netover", "网络连接失败，请稍后重试");
        MESSAGES.put("server.nodata", "服务器未返回数据，请稍后重试");
        MESSAGES.put("sms.phone", "手机号码格式不正确");
        MESSAGES.put("sms.code", "验证码错误");
        MESSAGES.put("deal.notfound", "团购不存在");
        MESSAGES.put("lottery.deal", "该团购不是抽奖活动");
        MESSAGES.put("order.num", "购买数量超出限制");
        MESSAGES.put("order.attr", "商品属性不存在");
        MESSAGES.put("order.undeletable", "只能删除未付款的订单");
    }

    /** The server's text; a fixed fallback when it sent none. */
    public String parse(String message) {
        // Null and empty text both count as no message.
        return message == null || message.length() == 0 ? "操作失败，请稍后重试" : message;
    }

    /** The user's text for an error code; a code it does not know comes back as it is. */
    public String getMessage(String code) {
        String text = MESSAGES.get(code);
        return text == null ? code : text;
    }
}
