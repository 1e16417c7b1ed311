/*
 * The purchase notice texts, one string per section.
 */
package unnamed;

import java.io.Serializable;

/**
 * 购买须知
 */
public class NeedKnowInfo implements Serializable {

    public String validDate, useTime, unuseTime, reminder, sellerService, distribution, afterSales, special;
}
