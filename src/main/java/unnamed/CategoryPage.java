/*
 * One page of payment methods with the paging counters total, perPage, pageAll and pageNow.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryPage implements Serializable {

    public ArrayList<CategoryInfo> items = new ArrayList<CategoryInfo>();
    public int total, perPage, pageAll, pageNow;
    public boolean paged;
}
