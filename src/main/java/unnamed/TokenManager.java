package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.UUID;

/**
 * 客户端身份令牌 (tg_token): made here, bound to a user by the server at login
 */
public class TokenManager {

    private final Context context;

    private TokenManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * A new instance on every call; the token lives in the database, not in this object.
     */
    public static TokenManager getInstance(Context context) {
        return new TokenManager(context);
    }

    /** The stored token; a new one is made and stored when there is none. */
    public String getToken() {
        // The class lock stops two threads in this process from both finding no token and storing
        // different ones.
        synchronized (TokenManager.class) {
            return readOrMakeToken();
        }
    }

    private String readOrMakeToken() {
        TuanDbHelper helper = new TuanDbHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor c = db.rawQuery("SELECT token FROM tg_token WHERE tid=1", null);
        try {
            // A null token in row 1 counts as no token.
            if (c.moveToFirst() && c.getString(0) != null) {
                return c.getString(0);
            }
            // A random UUID without its four hyphens: 32 hex characters.
            String token = UUID.randomUUID().toString().replace("-", "");
            // Always row tid 1, so at most one token row is written here.
            db.execSQL("INSERT OR REPLACE INTO tg_token (tid,token) VALUES (1,?)", new Object[]{token});
            return token;
        } finally {
            c.close();
            helper.close();
        }
    }

    /** Drops the token and the stored account. */
    public void clear() {
        TuanDbHelper helper = new TuanDbHelper(context);
        helper.getWritableDatabase().execSQL("DELETE FROM tg_token");
        helper.close();
        // The stored account goes with the token, so no user stays bound to a dropped token.
        new UserInfoDao(context).clear();
    }
}
