/*
 * Cart rows from one or more loaded pages, plus the server's page counters and total.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 购物车列表(一页或已加载的几页)
 */
public class CartList implements Serializable {

    public ArrayList<CartItem> items = new ArrayList<CartItem>();
    public int currentPage, totalPages, totalCount;
}
