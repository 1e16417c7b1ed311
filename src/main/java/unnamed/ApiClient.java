/*
 * Wraps each server endpoint in one method that names an endpoint code, builds a fresh response
 * object of the wanted type and hands both to request. request adds the stored token to the
 * endpoint URL, copies the name-value list into an ordered query map, fetches the reply text and
 * either lets the response parse the JSON or marks it with the network-failure status. The text is
 * returned directly by the fetch, so each call waits for the reply, and the shown callers such as
 * BindPhoneTask run it in doInBackground.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 接口调用: every request carries the token; the reply is parsed into the response type, and a
 * failed connection gives status server.netover.
 */
public class ApiClient {

    /**
     * Holds the application context, taken in the constructor, so a client built from an Activity
     * does not hold on to that Activity.
     */
    private final Context context;

    private ApiClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Builds a new client on every call; there is no shared instance and nothing is kept between
     * calls.
     */
    public static ApiClient getInstance(Context context) {
        return new ApiClient(context);
    }

    /** Stores the logged-in account locally. */
    public void saveAccount(UserInfo account) {
        // Delegates to UserInfoDao with the same application context; no request is made.
        new UserInfoDao(context).saveUserInfo(account);
    }

    /**
     * login only sends the pairs and returns the parsed reply; storing the account is left to
     * saveAccount.
     */
    public LoginResponse login(List<NameValuePair> params) {
        return request("login", params, new LoginResponse());
    }

    /**
     * Endpoints without parameters pass null, which request treats as an empty query.
     */
    public LoginResponse fetchLoginState() {
        return request("login_state", null, new LoginResponse());
    }

    public LogoutResponse logout() {
        return request("logout", null, new LogoutResponse());
    }

    public ResultResponse signIn(List<NameValuePair> params) {
        return request("sign_in", params, new ResultResponse());
    }

    public ResultResponse addFavorite(List<NameValuePair> params) {
        return request("favorite_add", params, new ResultResponse());
    }

    public CollectionListResponse fetchFavorites() {
        return request("favorite_list", null, new CollectionListResponse());
    }

    public AppConstantsResponse fetchAppConstants() {
        return request("app_constants", null, new AppConstantsResponse());
    }

    public ConsigneeData fetchAddressList() {
        return request("address_list", null, new ConsigneeData());
    }

    public AddressIdResponse addAddress(List<NameValuePair> params) {
        return request("address_add", params, new AddressIdResponse());
    }

    /**
     * address_update and address_delete replies are read into BlankResponse, so callers look only
     * at status and message.
     */
    public BlankResponse updateAddress(List<NameValuePair> params) {
        return request("address_update", params, new BlankResponse());
    }

    public BlankResponse deleteAddress(List<NameValuePair> params) {
        return request("address_delete", params, new BlankResponse());
    }

    public ExpressData fetchExpressList(List<NameValuePair> params) {
        return request("express_list", params, new ExpressData());
    }

    public OrderListResponse fetchOrderList(List<NameValuePair> params) {
        return request("order_list", params, new OrderListResponse());
    }

    public OrderDetailResponse fetchOrderDetail(List<NameValuePair> params) {
        return request("order_detail", params, new OrderDetailResponse());
    }

    public ResultResponse deleteOrder(List<NameValuePair> params) {
        return request("order_delete", params, new ResultResponse());
    }

    public ResultResponse confirmTrade(List<NameValuePair> params) {
        return request("order_confirm", params, new ResultResponse());
    }

    public CartListResult fetchCart(List<NameValuePair> params) {
        return request("cart_list", params, new CartListResult());
    }

    public ResultResponse addCart(List<NameValuePair> params) {
        return request("cart_add", params, new ResultResponse());
    }

    public ResultResponse removeCart(List<NameValuePair> params) {
        return request("cart_remove", params, new ResultResponse());
    }

    public OrderDetailResponse checkoutCart(List<NameValuePair> params) {
        return request("cart_checkout", params, new OrderDetailResponse());
    }

    public DealResult fetchDealDetail(List<NameValuePair> params) {
        return request("deal_detail", params, new DealResult());
    }

    public OrderDetailResponse confirmOrder(List<NameValuePair> params) {
        return request("order_create", params, new OrderDetailResponse());
    }

    /**
     * The single-value endpoints build their list with single, e.g. getOrderStatus("42") sends
     * order=42.
     */
    public LotteryResponse sendCode(String id) {
        return request("lottery_code", single("id", id), new LotteryResponse());
    }

    public ResultResponse sendVerifyCode(List<NameValuePair> params) {
        return request("sms_code", params, new ResultResponse());
    }

    /**
     * quick_login replies are parsed as order details, the same response type as cart_checkout and
     * order_create.
     */
    public OrderDetailResponse quickSignIn(List<NameValuePair> params) {
        return request("quick_login", params, new OrderDetailResponse());
    }

    public CategoryListResponse fetchPaymentAll(List<NameValuePair> params) {
        return request("payment_list", params, new CategoryListResponse());
    }

    public BlankResponse payRequest(List<NameValuePair> params) {
        return request("order_update", params, new BlankResponse());
    }

    public PayParams fetchPaymentGateway(List<NameValuePair> params) {
        return request("payment_link", params, new PayParams());
    }

    public CodOrderResponse fetchPaymentCod(List<NameValuePair> params) {
        return request("payment_cod", params, new CodOrderResponse());
    }

    public CodOrderResponse getOrderStatus(String orderId) {
        return request("order_status", single("order", orderId), new CodOrderResponse());
    }

    public BlankResponse putRecharge(List<NameValuePair> params) {
        return request("recharge_put", params, new BlankResponse());
    }

    public PayParams rechargeRequest(List<NameValuePair> params) {
        return request("recharge_link", params, new PayParams());
    }

    public PayOrderInfoResponse fetchPayOrderInfo(List<NameValuePair> params) {
        return request("kuaibill_order", params, new PayOrderInfoResponse());
    }

    public CategoryTreeResponse fetchCategories(List<NameValuePair> params) {
        return request("category_list", params, new CategoryTreeResponse());
    }

    public CityListResponse fetchCityData(List<NameValuePair> params) {
        return request("city_data", params, new CityListResponse());
    }

    public OrderItemListResponse fetchYungouList(List<NameValuePair> params) {
        return request("yungou_list", params, new OrderItemListResponse());
    }

    public UserBindResponse bindPhone(List<NameValuePair> params) {
        return request("bind_phone", params, new UserBindResponse());
    }

    /**
     * Builds a mutable one-element list; a null value is added as it is.
     */
    private static List<NameValuePair> single(String name, String value) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(name, value));
        return params;
    }

    /**
     * The caller supplies an empty response of the wanted type, which is filled in and returned,
     * so callers always get a non-null object and decide by its status.
     */
    private <T extends ApiResponse> T request(String code, List<NameValuePair> params, T response) {
        // The token is appended straight onto the URL after the code and appcode parameters, while
        // the other parameters go into the query map.
        String url = ApiUrls.getInstance(context).getApiUrl(code) + "&token=" + TokenManager.getInstance(context).getToken();
        // A LinkedHashMap keeps the parameters in list order; a repeated name keeps its first
        // position but takes the last value.
        Map<String, String> query = new LinkedHashMap<String, String>();
        if (params != null) {
            for (NameValuePair p : params) {
                query.put(p.getName(), p.getValue());
            }
        }
        // A null result is taken as a failed connection; the third argument is passed as null.
        String text = HttpHelper.getWithCallback(url, query, null);
        if (text == null) {
            // status and errorCode both become server.netover and message holds the text
            // ErrorMessageParser gives for that code, so callers can show it like any server
            // error.
            response.status = "server.netover";
            response.errorCode = response.status;
            response.message = new ErrorMessageParser().getMessage(response.status);
        } else {
            // Otherwise parseJson sets status, message and errorCode before the subclass reads its
            // data.
            response.parseJson(text);
        }
        return response;
    }
}
