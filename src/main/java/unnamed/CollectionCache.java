package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 收藏缓存 (key "DataCache.collection"): items are offline favourites waiting to be sent
 */
public class CollectionCache implements Serializable {

    public List<Item> items = new ArrayList<Item>();
    /**
     * deals holds the favourites parsed from the favorite_list reply.
     */
    public List<Deal> deals = new ArrayList<Deal>();

    public static class Item implements Serializable {
        public String productId;
    }
}
