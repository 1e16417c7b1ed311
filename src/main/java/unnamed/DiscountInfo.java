/*
 * A discount's name, amount and rate; rate is 1 unless set.
 */
package unnamed;

import java.io.Serializable;

/**
 * 折扣信息
 */
public class DiscountInfo implements Serializable {

    public String name;
    public double amount, rate = 1;

    public double getRate() {
        return rate;
    }
}
