/*
 * A deal product as filled by the favourites and deal-detail parsers; some values sit under two
 * names, such as name and title or image and img. favorite is a Boolean and may be null, while the
 * lists and discount start empty rather than null.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 团购商品
 */
public class Deal implements Serializable {

    public String id, name, title, brand, image, img, intro, content, cue, flag, type, weightUnit, gDistance,
            isCountdown, yungou, cloudBuy, distance;
    public Boolean favorite;
    public double price, nowPrice, originalPrice, cashback, weight;
    public int surplus, soldCount, vipLevel, onceMin;
    public long timeRemain;
    public NeedKnowInfo needKnow;
    public ArrayList<TagInfo> tags = new ArrayList<TagInfo>();
    public ArrayList<DiscountInfo> discounts = new ArrayList<DiscountInfo>();
    public ArrayList<DealKey> attrs = new ArrayList<DealKey>();
    public ArrayList<String> imgs = new ArrayList<String>();
    public DiscountInfo discount = new DiscountInfo();
}
