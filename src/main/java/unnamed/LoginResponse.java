/*
 * Reads the login result from the response data: a status code, the account built by
 * UserInfo.fromMap, and four counters kept as strings.
 */
package unnamed;

import java.util.HashMap;

/**
 *登录接口
 */
public class LoginResponse extends ApiResponse {

    public Integer loginStatus;
    public UserInfo account;
    public String favoriteCount, couponCount, paidOrderCount, lotteryCount;

    @Override
    protected void parseResponse(HashMap<String, Object> resp) {
        if(!resp.containsKey("data") || !(resp.get("data") instanceof HashMap)) {
            return;
        }
        HashMap<String, Object> dataMap = (HashMap) resp.get("data");
        if(dataMap == null || dataMap.size() < 1) {
            return;
        }
        // login must be an Integer or absent; a value of any other type fails the cast.
        this.loginStatus = (Integer)dataMap.get("login");
        this.account = UserInfo.fromMap((HashMap) dataMap.get("account"));
        // The counters are stored as strings whatever their wire type, each with "0" as the
        // default argument.
        this.favoriteCount = ValueParser.toStr(dataMap.get("favorite_count"), "0");
        this.couponCount = ValueParser.toStr(dataMap.get("coupon_count"), "0");
        this.paidOrderCount = ValueParser.toStr(dataMap.get("paid_order_count"), "0");
        this.lotteryCount = ValueParser.toStr(dataMap.get("lottery_count"), "0");

    }
}
