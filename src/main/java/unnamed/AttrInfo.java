/*
 * One selectable option of a product attribute, with its extra price and a per-unit flag.
 */
package unnamed;

import java.io.Serializable;

/**
 * 商品属性
 */
public class AttrInfo implements Serializable {

    public String id, value, name;
    public boolean perUnit;
    public double price;
}
