/*
 * Creates and upgrades the local SQLite database that holds the account, user profile and token
 * tables. onCreate runs every statement in CREATE_SQLS in list order. onUpgrade drops all three
 * tables and then calls onCreate, so any version change rebuilds the schema empty.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class TuanDbHelper extends SQLiteOpenHelper {

    //建表语句
    public static final ArrayList<String> CREATE_SQLS = new ArrayList<String>();

    static {
        // The square brackets quote the table name, which SQLite accepts as an identifier quote.
        CREATE_SQLS.add("CREATE TABLE [tg_account] (" +
                "uid integer NOT NULL PRIMARY KEY,"
                + "name varchar,"
                + "email varchar,"
                + "phone varchar,"
                + "lotteryphone varchar,"
                + "qq varchar,"
                + "money varchar,"
                + "role_id varchar,"
                + "role_type varchar,"
                + "level integer)");

        // Counters default to 0, so rows inserted without them read as zero; only gender and
        // mblog_num also reject an explicit NULL.
        CREATE_SQLS.add("CREATE TABLE [tg_userinfo_version_two] ("
                + "uid integer NOT NULL PRIMARY KEY,"
                + "nick varchar,"
                + "gender integer NOT NULL DEFAULT 0,"
                + "face varchar,"
                + "face_original varchar,"
                + "mblog_num integer NOT NULL DEFAULT 0,"
                + "follower_num integer DEFAULT 0,"
                + "fans_num integer DEFAULT 0,"
                + "topic_num integer DEFAULT 0,"
                + "signature text,"
                + "aboutme text, "
                + "province varchar,"
                + "city varchar,"
                + "dateline integer DEFAULT 0"
                + ")");

        CREATE_SQLS.add("CREATE TABLE [tg_token] ("
                + "tid integer NOT NULL PRIMARY KEY,"
                + "token varchar"
                + ")");
    }

    public TuanDbHelper(Context context) {
        // Sets the database file name and schema version 10. Raising the version makes
        // SQLiteOpenHelper call onUpgrade on the next open.
        super(context, "yangxiatuan.db.two", null, 10);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        int count = CREATE_SQLS.size();
        for (int i = 0; i < count; i++) {
            db.execSQL(CREATE_SQLS.get(i));
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        Log.w("TaskDBAdapter",
                "Upgrading from version " + oldVersion + " to " + newVersion
                        + ", which will destroy all old data");

        // All old rows are lost here, with no migration. IF EXISTS lets each drop succeed even
        // when that table is absent.
        db.execSQL("DROP TABLE IF  EXISTS tg_account");
        db.execSQL("DROP TABLE IF  EXISTS tg_userinfo_version_two");
        db.execSQL("DROP TABLE IF  EXISTS tg_token");
        // Recreating the tables after the drops leaves the database with the current schema and no
        // data.
        onCreate(db);
    }
}
