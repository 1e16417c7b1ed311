/*
 * A named attribute group with its options in attrList, read by DealResult.parseAttrs.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商品属性分组
 */
public class DealKey implements Serializable {

    public String id, name;
    public ArrayList<AttrInfo> attrList = new ArrayList<AttrInfo>();
}
