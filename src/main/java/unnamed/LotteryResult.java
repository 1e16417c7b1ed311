/*
 * A lottery result's text fields, Serializable for Java serialization.
 */
package unnamed;

import java.io.Serializable;

/**
 * 抽奖结果
 */
public class LotteryResult implements Serializable {

    public String result, flag, prizeNumber;
}
