package unnamed;

/**
 * 服务端开关 (app_constants); the cart flags stay null until the server has answered
 */
public class AppConfig {

    public static String cartFlag, cartExtraFlag;
    /**
     * These flags read "1" until the server sends a value.
     */
    public static String scoreFlag = "1", shakeFlag = "1", sellerFeaturesFlag = "1", sellerReceiptFlag = "1";
}
