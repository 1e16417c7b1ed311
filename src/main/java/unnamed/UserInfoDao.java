/*
 * Stores the local account in tg_account through TuanDbHelper. saveUserInfo replaces whatever rows
 * exist with one row, getUserInfo reads the first row back, and clear empties the table. Each
 * method closes the helper when it finishes, so every call opens the database anew.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 本地登录账户 (tg_account)
 */
public class UserInfoDao {

    private final TuanDbHelper helper;

    public UserInfoDao(Context context) {
        helper = new TuanDbHelper(context.getApplicationContext());
    }

    public UserInfo getUserInfo() {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT uid,name,money,role_id,role_type,level FROM tg_account LIMIT 1", null);
        try {
            // An empty table means no account is stored; the finally block still closes the cursor
            // and the helper.
            if (!c.moveToFirst()) {
                return null;
            }
            UserInfo u = new UserInfo();
            u.userId = c.getString(0);
            u.nickname = c.getString(1);
            u.balance = c.getString(2);
            u.roleId = c.getString(3);
            u.roleName = c.getString(4);
            // A NULL level stays null rather than becoming 0.
            u.level = c.isNull(5) ? null : c.getInt(5);
            return u;
        } finally {
            c.close();
            helper.close();
        }
    }

    public void saveUserInfo(UserInfo u) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // The delete and the insert share one transaction, so a failed insert rolls back the
        // delete and the previous account remains.
        db.beginTransaction();
        try {
            db.execSQL("DELETE FROM tg_account");
            db.execSQL("INSERT INTO tg_account (uid,name,money,role_id,role_type,level) VALUES (?,?,?,?,?,?)",
                    new Object[]{u.userId, u.nickname, u.balance, u.roleId, u.roleName, u.level});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            helper.close();
        }
    }

    public void clear() {
        helper.getWritableDatabase().execSQL("DELETE FROM tg_account");
        helper.close();
    }
}
