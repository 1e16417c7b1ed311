/*
 * One page of orders; OrderListAdapter adds a loading row while pageNow is below pageAll.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订单列表的一页
 */
public class OrderList implements Serializable {

    public ArrayList<Order> items = new ArrayList<Order>();
    public int total, perPage, pageAll, pageNow;
    public boolean paged;
}
