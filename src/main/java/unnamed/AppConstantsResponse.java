/*
 * Copies the feature flags from the data object of an app_constants reply into the static fields
 * of AppConfig, where code anywhere in the app reads them.
 */
package unnamed;

import java.util.HashMap;

/**
 * 全局开关: the values are kept in AppConfig
 */
public class AppConstantsResponse extends ApiResponse {

    @Override
    protected void parseResponse(HashMap<String, Object> resp) {
        // A reply without a data object leaves every flag as it was.
        if (!(resp.get("data") instanceof HashMap)) {
            return;
        }
        HashMap<String, Object> dataMap = (HashMap) resp.get("data");
        // Each flag passes its current value to ValueParser.toStr as the fallback.
        AppConfig.cartFlag = ValueParser.toStr(dataMap.get("cart"), AppConfig.cartFlag);
        AppConfig.cartExtraFlag = ValueParser.toStr(dataMap.get("cart_extra"), AppConfig.cartExtraFlag);
        AppConfig.scoreFlag = ValueParser.toStr(dataMap.get("score"), AppConfig.scoreFlag);
        AppConfig.shakeFlag = ValueParser.toStr(dataMap.get("shake"), AppConfig.shakeFlag);
        AppConfig.sellerFeaturesFlag = ValueParser.toStr(dataMap.get("seller_features"), AppConfig.sellerFeaturesFlag);
        AppConfig.sellerReceiptFlag = ValueParser.toStr(dataMap.get("seller_receipt"), AppConfig.sellerReceiptFlag);
    }
}
