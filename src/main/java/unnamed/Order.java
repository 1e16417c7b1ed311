/*
 * An order with its product, attributes, address and delivery method, mostly held as strings.
 * Equality and hash use only orderId, so new Order("A") equals any order whose orderId is "A", and
 * two orders with null ids are equal.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订单
 */
public class Order implements Serializable {

    public String orderId, productId, productNum, userId, buyTime, payType, pay, payTime, status, refund,
            refundMoney, refundStatus, addressId, expressType, invoice, expressName, expressTime, expressPrice,
            extMsg, extMsgReply, productPrice, comment, totalPrice, payMoney, process, userName, yungouNumbers;
    public Deal product;
    public ArrayList<AttrInfo> attrs = new ArrayList<AttrInfo>();
    public AddressInfo consignee;
    public Express express;

    public Order() {
    }

    /**
     * Builds an order that carries only its id, which is all equality looks at.
     */
    public Order(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Order && (orderId == null ? ((Order) o).orderId == null : orderId.equals(((Order) o).orderId));
    }

    @Override
    public int hashCode() {
        return orderId == null ? 0 : orderId.hashCode();
    }
}
