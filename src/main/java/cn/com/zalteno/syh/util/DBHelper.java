package cn.com.zalteno.syh.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite helper of the local database: the logged-in member (localuser) and the order numbers
 * made while logged out (localorder, column 1 = order_sn).
 */
public class DBHelper extends SQLiteOpenHelper {

	public DBHelper(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS localuser (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_name TEXT, user_key TEXT, reg_id TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS localorder (_id INTEGER PRIMARY KEY AUTOINCREMENT, order_sn TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS localuser");
		db.execSQL("DROP TABLE IF EXISTS localorder");
		onCreate(db);
	}
}
