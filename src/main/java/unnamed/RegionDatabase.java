/*
 * Builds a province, city and district lookup database once from a raw text resource, with one
 * insert per seed line. After that it hands out a read handle through open() and getDatabase().
 * getDatabase returns null until open() has run.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torvanix.tuan.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 省市区数据库，首次打开时由res/raw/region_seed.txt建立，名称按GBK存放。
 */
public class RegionDatabase extends SQLiteOpenHelper {
	/**
	 * Kept because SQLiteOpenHelper calls onCreate later, on the first open, and onCreate needs
	 * this to reach the raw resource.
	 */
	private final Context context;
	private SQLiteDatabase db;

	public RegionDatabase(Context context) {
		super(context, "region.db", null, 1);
		this.context = context;
	}

	public void open() {
		db = getReadableDatabase();
	}

	public SQLiteDatabase getDatabase() {
		return db;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Each table holds a code, a parent code and a name, and the name is stored as encoded
		// bytes.
		db.execSQL("CREATE TABLE province (code TEXT, pcode TEXT, name BLOB)");
		db.execSQL("CREATE TABLE city (code TEXT, pcode TEXT, name BLOB)");
		db.execSQL("CREATE TABLE district (code TEXT, pcode TEXT, name BLOB)");
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					context.getResources().openRawResource(R.raw.region_seed), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				String[] f = line.split(",");
				// Only these three words ever reach the SQL text, so the concatenated table name
				// is always one of the tables created above. Lines with any other first field are
				// skipped.
				if (f[0].equals("province") || f[0].equals("city") || f[0].equals("district")) {
					// A line "city,X,Y,Z" splits into [city, X, Y, Z] and inserts code X, parent
					// code Y and the GBK bytes of Z into city.
					db.execSQL("INSERT INTO " + f[0] + " (code, pcode, name) VALUES (?, ?, ?)",
							new Object[] { f[1], f[2], f[3].getBytes("GBK") });
				}
			}
			reader.close();
		} catch (IOException e) {
			// onCreate cannot declare IOException, so a read failure leaves as an unchecked
			// exception through the call that opened the database.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 只有版本1，没有需要升级的数据
	}
}
