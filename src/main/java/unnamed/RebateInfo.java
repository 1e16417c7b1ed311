/*
 * A rebate entry's uid, phone and role as plain strings.
 */
package unnamed;

/**
 * 返利信息
 */
public class RebateInfo {

    public String uid, phone, role;
}
