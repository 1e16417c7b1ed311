/*
 * One purchase record, all fields held as strings; Serializable.
 */
package unnamed;

import java.io.Serializable;

/**
 * 云购记录
 */
public class OrderItemInfo implements Serializable {

    public String orderId, productId, userId, buyTime, flag, overTime, beginTime, img, number;
}
