/*
 * One page of purchase records with the counters total, perPage, pageAll and pageNow.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 云购记录分页
 */
public class OrderItemPage implements Serializable {

    public ArrayList<OrderItemInfo> list = new ArrayList<OrderItemInfo>();
    public int total, perPage, pageAll, pageNow;
    public boolean paged;
}
