/*
 * Keeps string settings as key and value rows in the app_settings table of a shared SQLite file,
 * with at most one row per key. The nested helper opens the file and makes the table, and the
 * outer class holds that helper and its open database in mDbHelper and mDb. createSetting,
 * updateSetting and both selectValue overloads open and close a connection around their work.
 * Every other reader and writer uses mDb and expects open() to have been called. The select
 * methods read from the fetch cursors, copy out strings and close the cursors, giving an empty
 * string or an empty list when nothing is found.
 */
package sqllite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SettingsTable {

	public static final String KEY_ROWID = "_id";

	/**
	 * Name of the column that holds setting names; UNIQUE in DATABASE_CREATE, so each key is
	 * stored at most once.
	 */
	public static final String KEY_COL = "key";

	public static final String KEY_VALUE = "value";
	
	public static final String KEY_SET_VERSION = "set_version";
	
	public static final String KEY_SET_HINDI = "SetHindi";

	public static final String KEY_SET_RESTRICTED = "SetRestricted";
	
	public static final String KEY_SET_RANDOM = "SetRandom";

	public static final String KEY_SET_CATEGORY = "SetCategory";
	
	public static final String KEY_SET_PICSMS = "SetPicSMS";
	
	public static final String KEY_SET_UPGRADE = "set_upgrade";

	public static final String KEY_SET_SCREEN_INCHS = "SetScreenInchs";
	
	public static final String KEY_SET_RESET_DATA_RSS = "resetDataRSS";
	
	public static final String KEY_SMS_NOTIFICATION = "SMSNotification";

	public static final String KEY_SET_HOME_CATEGORY_JOKES = "set_linear_category_jokes";
	public static final String KEY_SET_TOP_MENU_NAME_JOKES = "set_top_menu_name_jokes";
	public static final String KEY_SET_TOP_MENU_SELECTED_JOKES = "set_top_menu_selected_jokes";
	
	public static final String KEY_SET_HOME_CATEGORY_VIDEOS = "set_linear_category_videos";
	public static final String KEY_SET_TOP_MENU_NAME_VIDEOS = "set_top_menu_name_videos";
	public static final String KEY_SET_TOP_MENU_SELECTED_VIDEOS = "set_top_menu_selected_video";
	
	public static final String KEY_SET_HOME_CATEGORY_SMS = "set_linear_category_sms";
	public static final String KEY_SET_TOP_MENU_NAME_SMS = "set_top_menu_name_sms";
	public static final String KEY_SET_TOP_MENU_SELECTED_SMS = "set_top_menu_selected_sms";
	
	public static final String KEY_SET_HOME_CATEGORY_VISUALS = "set_linear_category_visuals";
	public static final String KEY_SET_TOP_MENU_NAME_VISUALS = "set_top_menu_name_visuals";
	public static final String KEY_SET_TOP_MENU_SELECTED_VISUALS = "set_top_menu_selected_visuals";
	
	public static final String KEY_SET_TOP_MENU_SELECTED_ = "set_top_menu_selected_";
	
	public static final String KEY_SET_START_TAB = "set_start_tab";
	public static final String KEY_SET_START_URL = "set_start_url";
	
	public static final String KEY_GUID = "guid";

	public static final String KEY_COLS_W = "cols_w";
	public static final String KEY_COLS_M = "cols_m";

	public static final String KEY_THUMB_WIDTH_W = "thumb_width_w";
	public static final String KEY_THUMB_HEIGHT_W = "thumb_height_w";

	public static final String KEY_THUMB_WIDTH_M = "thumb_width_m";
	public static final String KEY_THUMB_HEIGHT_M = "thumb_height_m";

	public static final String KEY_SCREEN_WIDTH="screen_width";
	public static final String KEY_SCREEN_HEIGHT="screen_height";
	
	
	


	private static final String TAG = "SettingsTable";

	/**
	 * Each open() replaces these. close() closes the database that helper opened, so mDb stays
	 * closed until the next open().
	 */
	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;


	private static final String DATABASE_NAME = "santabanta_bollywood_database";

	private static final String DATABASE_TABLE = "app_settings";
	
	/**
	 * Every helper on this file passes this number, and SQLiteOpenHelper records it per file. Only
	 * the helper that first opens the file at a higher number runs its onUpgrade.
	 */
	private static final int DATABASE_VERSION = 3;

	/**
	 * Because of UNIQUE(key), inserting a key that is already stored fails, so an existing setting
	 * has to be changed through an update. The if not exists clause lets onOpen run this statement
	 * on every open.
	 */
	private static final String DATABASE_CREATE =
			"create table if not exists "+ DATABASE_TABLE +" (" +KEY_ROWID +" integer primary key autoincrement, "+ KEY_COL
			+ " text not null, "+ KEY_VALUE +" text not null, UNIQUE(" + KEY_COL + "));";
	
	/**
	 * Made only in onCreate. If another table's helper created the file, this table comes from
	 * onOpen without the index.
	 */
	private static final String DATABASE_INDEX="Create Index "+  DATABASE_TABLE+"_key_idx ON "+ DATABASE_TABLE+"(key);";
			

	private final Context mCtx;

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

	

		@Override
		public void onCreate(SQLiteDatabase db) {

			Log.i(TAG, "Creating DataBase: " + DATABASE_CREATE);
			db.execSQL(DATABASE_CREATE);
			db.execSQL(DATABASE_INDEX);

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
					+ newVersion + ", which will destroy all old data");
			// Only app_settings is dropped and rebuilt, which loses every stored setting. Dropping
			// the table also removes its key index, so onCreate can make the index again.
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
			onCreate(db);
		}

		/**
		 * The file is shared with the like and favourite tables, and only the helper that makes it
		 * runs its onCreate, so each open makes this table when it is still missing.
		 */
		@Override
		public void onOpen(SQLiteDatabase db) {
			db.execSQL(DATABASE_CREATE);
		}
	}  

	public SettingsTable (Context ctx) {
		this.mCtx = ctx;
	}

	public SettingsTable open() throws SQLException {
		Log.i(TAG, "OPening DataBase Connection....");
		mDbHelper = new DatabaseHelper(mCtx);
		// getWritableDatabase runs onCreate, onUpgrade or onOpen as needed, so the table exists
		// once this returns.
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		mDbHelper.close();
	}


	// Variants ending in '_' use the connection already opened by the caller.
	public long createSetting_(String key, String value) {
	

		Log.i(TAG, "Inserting record...");
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_COL, key);
		initialValues.put(KEY_VALUE, value);

		long l = mDb.insert(DATABASE_TABLE, null, initialValues);
	
		return l;

	}
	
	/**
	 * Does the same insert inside its own open and close. mDb is closed afterwards, so a caller
	 * that opened earlier must call open() again before any underscore variant.
	 */
	public long createSetting(String key, String value) {
		
		this.open();

		Log.i(TAG, "Inserting record...");
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_COL, key);
		initialValues.put(KEY_VALUE, value);

		long l = mDb.insert(DATABASE_TABLE, null, initialValues);
		
	
		this.close();
		return l;

	}

	/**
	 * Replaces the value of the row with this key. Returns true when a row changed, and false when
	 * the key is not stored; in that case nothing is inserted.
	 */
	public boolean updateSetting_(String key, String value) {
	

		Log.i(TAG, "Updating record...");
		ContentValues args = new ContentValues();
		args.put(KEY_VALUE, value);
		boolean rtn;
		// String.valueOf turns a null key into the text null, so the bind argument is never null.
		if (mDb.update(DATABASE_TABLE, args, KEY_COL + "=?", new String[] { String.valueOf(key) }) >0){
			rtn=  true;
		}
		else{
			rtn= false;
		}
		
		return rtn;
	}

	public boolean updateSetting(String key, String value) {

		Log.i(TAG, "Updating record...");
		this.open();
		
		ContentValues args = new ContentValues();
		args.put(KEY_VALUE, value);
		boolean rtn;
		if (mDb.update(DATABASE_TABLE, args, KEY_COL + "=?", new String[] { String.valueOf(key) }) >0){
			rtn=  true;
		}
		else{
			rtn= false;
		}
		
		this.close();
		return rtn;
	}
	

	/**
	 * Returns true when the row for this key was removed; needs mDb open.
	 */
	public boolean deleteRow(String key) {
		return mDb.delete(DATABASE_TABLE, KEY_COL + "=?", new String[] { String.valueOf(key) }) > 0;
	}

	/**
	 * Has no ORDER BY, so rows come in whatever order SQLite returns them. selectAll closes this
	 * cursor.
	 */
	public Cursor fetchAll() {
		return mDb.query(DATABASE_TABLE, new String[] { KEY_ROWID, KEY_COL,
				KEY_VALUE},
				null, 
				null, 
				null, 
				null, 
				null);

	}

	/**
	 * The cursor covers the rows for one key in row id order; with a unique key it holds zero or
	 * one row.
	 */
	public Cursor fetchAll(String key) {
		return mDb.query(DATABASE_TABLE, new String[] { KEY_ROWID, KEY_COL,
				KEY_VALUE},
				KEY_COL+ "=?", 
				new String[] { String.valueOf(key) }, 
				null, 
				null, 
				KEY_ROWID+" Asc");

	}
	
	
	
	/**
	 * Order is appended after the row id in the ORDER BY text, so Desc gives _id Desc. It is not a
	 * bound argument, and text that is not a valid sort direction makes the query fail.
	 */
	public Cursor fetchAllSMS(String key, String Order) {
		return mDb.query(DATABASE_TABLE, new String[] { KEY_ROWID, KEY_COL,
				KEY_VALUE},
				KEY_COL+ "=?", 
				new String[] { String.valueOf(key) }, 
				null, 
				null, 
				KEY_ROWID+" "+Order);

	}


	/**
	 * Runs a distinct query for the value column of one key and moves the cursor to its first row.
	 * The HasRow methods read its count, where zero means the key is absent.
	 */
	public Cursor fetchSETTING(String key) throws SQLException {

		String[] col = { KEY_VALUE };
		Cursor mCursor =
				mDb.query(true, DATABASE_TABLE, col,
						KEY_COL + "=?", new String[] { String.valueOf(key) },
						null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * col is used as the projected column name, so it must name a column of the table, such as
	 * value. The cursor is moved to its first row before it is returned.
	 */
	public Cursor fetchValue(String key, String col) throws SQLException {

		String[] colm = { col };
		Cursor mCursor =
				mDb.query(true, DATABASE_TABLE, colm,
						KEY_COL + "=?", new String[] { String.valueOf(key) },
						null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	

	/**
	 * Makes one map per row, keyed by the key and value column names. An empty table gives an
	 * empty list.
	 */
	public List<HashMap<Object, Object>> selectAll() {
		String cursor_key, cursor_value;
		List<HashMap<Object, Object>> list = new ArrayList<HashMap<Object, Object>>();
		Cursor cursor = this.fetchAll();
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					HashMap<Object, Object> cols = new HashMap<Object, Object>();
					cursor_key = this.Value(cursor, KEY_COL);
					cursor_value = this.Value(cursor, KEY_VALUE);
					

					cols.put(KEY_COL, cursor_key);
					cols.put(KEY_VALUE, cursor_value);

					list.add(cols);
				} while (cursor.moveToNext());
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return list;
	}
	/**
	 * Reads column col of the row with this key on the caller's connection. Returns an empty
	 * string when no row matches or any exception is thrown, because the catch discards it.
	 */
	public String selectValue_(String key, String col) {
		String value = "";
		try {
			Cursor cursor = this.fetchValue(key, col);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						value = this.Value(cursor, col);
					} while (cursor.moveToNext());
				}
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
		}catch(Exception e){}
		return value;
	}
	
	/**
	 * Reads the value column. The loop keeps the last row it reads, which with unique keys is the
	 * only one.
	 */
	public String selectValue_(String key) {
		String col=KEY_VALUE;
		String value = "";
		try {
			Cursor cursor = this.fetchValue(key, col);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						value = this.Value(cursor, col);
					} while (cursor.moveToNext());
				}
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
		}catch(Exception e){}
		return value;
	}

	/**
	 * Wraps the read in its own open() and close(). mDb is closed afterwards, so any underscore
	 * call that follows needs a fresh open().
	 */
	public String selectValue(String key) {
		String col=KEY_VALUE;
		String value = "";
		try {
			this.open();
			Cursor cursor = this.fetchValue(key, col);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						value = this.Value(cursor, col);
					} while (cursor.moveToNext());
				}
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
			this.close();
		}catch(Exception e){}
		return value;
	}

	/**
	 * Same as selectValue(key), but reads column col, which must be a column of the table.
	 */
	public String selectValue(String key, String col) {
		String value = "";
		try {
			this.open();
			Cursor cursor = this.fetchValue(key, col);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						value = this.Value(cursor, col);
					} while (cursor.moveToNext());
				}
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
			this.close();
		}catch(Exception e){}
		return value;
	}

	/**
	 * The column must be in the cursor's projection; otherwise getColumnIndex gives -1 and
	 * getString throws.
	 */
	private String Value( Cursor cursor, String Column) {
		return cursor.getString ( cursor.getColumnIndex(Column));

	}

	
	/**
	 * Logs a different marker at error level for each branch. Returns false when mDb is missing or
	 * closed, or when the count query gives no row, and true when sqlite_master lists a table
	 * named app_settings.
	 */
	public boolean isTableExists() {
		boolean isExists=false;
		 
		  if (DATABASE_TABLE == null || mDb == null || !mDb.isOpen()) {
		      Log.e("isTableExists","1");
		  }else{
		  Cursor cursor = mDb.rawQuery( "SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?", new String[] {"table", DATABASE_TABLE});
		  if (!cursor.moveToFirst()) {
		     Log.e("isTableExists","2");
		  } else {
		     Log.e("isTableExists","3");
		     int count = cursor.getInt(0);
		     cursor.close();

		     isExists = (count > 0);
		   }
		  }
		  return isExists;
		 }
	
	
	public void CreateTable()
	{
		
		// Only the table is made here, not the key index.
		if(!this.isTableExists())
		{
		mDb.execSQL(DATABASE_CREATE);
		}

		
	}
	
	public void DropTable() {
		// The next open() makes an empty table again through onOpen.
		mDb.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
	}
	
	/**
	 * Returns false when the table check fails, which includes a missing or closed mDb, or when no
	 * row has this key.
	 */
	public boolean HasRow_(String key)
	{
		boolean chk=false;
		if(!this.isTableExists())
		{
			return chk;
		}
		else
		{
		Cursor cursor = fetchSETTING(key);
		chk= (cursor.getCount()>0);
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return chk;
		}
		
	}
	
	/**
	 * Like HasRow_, this uses mDb as it stands and does not open or close a connection itself.
	 */
	public boolean HasRow(String key)
	{
		boolean chk=false;
		
		if(!this.isTableExists())
		{
			return chk;
		}
		else
		{
		Cursor cursor = fetchSETTING(key);
		chk= (cursor.getCount()>0);
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return chk;
		}
		
	}
}
