package unnamed;

import java.util.ArrayList;

/**
 * 商品分类 (children may be null)
 */
public class Category {

    public String name, code;
    public int count;
    /**
     * Null when no children array was sent, empty when an empty array was sent.
     */
    public ArrayList<Category> children;
}
