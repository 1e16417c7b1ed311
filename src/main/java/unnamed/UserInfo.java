/*
 * Serializable logged-in user; fromMap builds one from a map keyed by tg_account column names.
 */
package unnamed;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 登录用户
 */
public class UserInfo implements Serializable {

    public String userId, nickname, balance, roleId, roleName;
    public Integer level;

    /** Reads the tg_account column names; null in, null out. */
    public static UserInfo fromMap(HashMap<String, Object> m) {
        if (m == null) {
            return null;
        }
        // The fallbacks passed to ValueParser are balance "0", the role fields "" and level 0,
        // while userId and nickname get null. Unlike UserInfoDao.getUserInfo, which leaves level
        // null for a NULL column, this path gives 0.
        UserInfo u = new UserInfo();
        u.userId = ValueParser.toStr(m.get("uid"), null);
        u.nickname = ValueParser.toStr(m.get("name"), null);
        u.balance = ValueParser.toStr(m.get("money"), "0");
        u.roleId = ValueParser.toStr(m.get("role_id"), "");
        u.roleName = ValueParser.toStr(m.get("role_type"), "");
        u.level = ValueParser.toInteger(m.get("level"), 0);
        return u;
    }
}
