/*
 * Plain holder of six string fields for phone binding information.
 */
package unnamed;

/**
 * 手机绑定信息
 */
public class UserBindInfo {

    public String pid, uid, phone, number, username, result;
}
