/*
 * One cart row as read from cart_list: product, price, quantity with its min, max and stock
 * bounds, and its attribute groups.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 购物车商品
 */
public class CartItem implements Serializable {

    public String productId, title, imageUrl;
    public double price;
    public int count, minCount, maxCount, stock;
    public ArrayList<DealKey> attrs = new ArrayList<DealKey>();
}
