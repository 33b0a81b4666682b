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

/**
 * Database access helper for the key/value application settings table.
 */
public class BookmarkSettingsTable {

	/* Field names for the Table */
	/**
	 * Column name for the settings table row id
	 */
	public static final String KEY_ROWID = "_id";
	/**
	 * Column name for the setting key
	 */
	public static final String KEY_COL = "key";

	/**
	 * Column name for the setting value
	 */
	public static final String KEY_VALUE = "value";

	/**
	 * Setting key for the screen width
	 */
	public static final String KEY_SCREEN_WIDTH = "screen_width";

	/**
	 * Setting key for the screen height
	 */
	public static final String KEY_SCREEN_HEIGHT = "screen_height";

	/**
	 * Setting key for the content meaning
	 */
	public static final String KEY_CONTENT_MEANING = "content_meaning";

	/**
	 * Setting key for the English content meaning
	 */
	public static final String KEY_CONTENT_MEANING_ENGLISH = "content_meaning_english";
	
	/**
	 * Setting key for the column count (w)
	 */
	public static final String KEY_COLS_W = "cols_w";

	/**
	 * Setting key for the thumbnail width (w)
	 */
	public static final String KEY_THUMB_WIDTH_W = "thumb_width_w";

	/**
	 * Setting key for the thumbnail height (w)
	 */
	public static final String KEY_THUMB_HEIGHT_W = "thumb_height_w";

	/**
	 * Setting key for the column count (m)
	 */
	public static final String KEY_COLS_M = "cols_m";

	/**
	 * Setting key for the thumbnail width (m)
	 */
	public static final String KEY_THUMB_WIDTH_M = "thumb_width_m";

	/**
	 * Setting key for the thumbnail height (m)
	 */
	public static final String KEY_THUMB_HEIGHT_M = "thumb_height_m";

	/** Logging Tag */
	private static final String TAG = "BookmarkTable1";

	/** Database version */
	private static final int DATABASE_VERSION = 3;

	/**
	 * Database table name where settings data will be saved
	 */
	private static final String DATABASE_TABLE = "app_settings";

	/**
	 * Database name where settings data will be saved
	 */
	private static final String DATABASE_NAME = "hinduism_database";

	/**
	 * SQL Query to create the table
	 */
	private static final String DATABASE_CREATE = "create table if not exists "
			+ DATABASE_TABLE + " (_id integer primary key autoincrement, "
			+ KEY_COL + " text not null, " 
			+ KEY_VALUE + " text not null, UNIQUE("+KEY_COL+")" + ");";

	/**
	 * SQL Query to create the table index
	 */
	private static final String DATABASE_INDEX= "Create Index "+DATABASE_TABLE+"_key_idx"+" ON "+DATABASE_TABLE+"("+KEY_COL+");";


	/* Class globals */
	private final Context mCtx;
	/**
	 * Set only by open(). close() and every method that touches mDb assume open() has already run.
	 */
	private DatabaseHelper mDbHelper;
	/**
	 * Each open() replaces this, including the opens inside createSetting, updateSetting and
	 * selectValue. After close() it refers to a closed database.
	 */
	private SQLiteDatabase mDb;

	/**
	 * Inner private class to allow creation of database.
	 * 
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {

		/**
		 * Public constructor.
		 * 
		 * @param context
		 *            Context for the database
		 */
		DatabaseHelper(Context context) {
			// Version 3 is compared with the version stored in the file. A higher number here runs
			// onUpgrade, which drops the settings table.
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		/**
		 * Creates a new table in database.
		 * 
		 * @param db
		 *            Reference where table should be created
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			Log.i(TAG, "Creating DataBase: " + DATABASE_CREATE);
			// The table must exist before the index on it can be created. The index statement has
			// no "if not exists" guard, so running it twice on the same file fails.
			db.execSQL(DATABASE_CREATE);
			db.execSQL(DATABASE_INDEX);
		}

		/**
		 * Handles database version upgrade.
		 * 
		 * @param db
		 *            Database that needs to be updated
		 * @param oldVersion
		 *            Old database version
		 * @param newVersion
		 *            New database version
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
					+ newVersion + ", which will destroy all old data");
			// Every upgrade discards all stored settings, whatever oldVersion was. onCreate then
			// rebuilds an empty table.
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
			// Dropping the table also drops its index, so onCreate can make the index again
			// without a clash.
			onCreate(db);
		}

		/**
		 * The file is shared with BookmarkTable's bookmarks table, and only the helper that makes
		 * it runs its onCreate, so each open makes this table when it is still missing.
		 */
		@Override
		public void onOpen(SQLiteDatabase db) {
			// This runs after onCreate or onUpgrade as well, where "if not exists" makes it do
			// nothing. Only the table is made here, not its key index.
			db.execSQL(DATABASE_CREATE);
		}
	}

	/**
	 * Constructor - takes the context to allow the database to be
	 * opened/created
	 * 
	 * @param ctx
	 *            the Context within which to work
	 */
	public BookmarkSettingsTable(Context ctx) {
		this.mCtx = ctx;
	}

	/**
	 * Open the database. If it cannot be opened, try to create a new instance
	 * of the database. If it cannot be created, throw an exception to signal
	 * the failure
	 * 
	 * @return this 
	 * @throws SQLException
	 *             if the database could be neither opened or created
	 */
	public BookmarkSettingsTable open() throws SQLException {
		Log.i(TAG, "OPening DataBase Connection....");
		mDbHelper = new DatabaseHelper(mCtx);
		// A new helper is built on every call. If an earlier open() was never closed, its helper
		// is lost and is not closed here.
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	/**
	 * Close the database
	 */
	public void close() {
		// Throws NullPointerException if open() was never called, because mDbHelper is still null.
		mDbHelper.close();
	}


	/**
	 * Create a new setting using the given parameters on the already opened
	 * database. If the setting is successfully created return the new rowId,
	 * otherwise return -1 to indicate failure.
	 * 
	 * @param key
	 *            setting key
	 * @param value
	 *            setting value
	 * @return rowId or -1 if failed
	 */
	public long createSetting_(String key, String value) {
		Log.i(TAG, "Inserting record...");

		ContentValues initialValues = new ContentValues();
		// Both columns are NOT NULL, so a null key or value makes insert fail and return -1.
		initialValues.put(KEY_COL, key);
		initialValues.put(KEY_VALUE, value);


		// Because of UNIQUE(key), a second insert with an existing key returns -1 and leaves the
		// stored value as it was. Use updateSetting_ to change an existing key.
		return mDb.insert(DATABASE_TABLE, null, initialValues);
	}


	/**
	 * Create a new setting using the given parameters, opening and closing the
	 * database. If the setting is successfully created return the new rowId,
	 * otherwise return -1 to indicate failure.
	 * 
	 * @param key
	 *            setting key
	 * @param value
	 *            setting value
	 * @return rowId or -1 if failed
	 */
	public long createSetting(String key, String value) {

		// This opens and closes around one insert. The mDb left from any earlier open() is
		// replaced by a new connection.
		this.open();
		Log.i(TAG, "Inserting record...");

		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_COL, key);
		initialValues.put(KEY_VALUE, value);

		// If insert throws, close() below is skipped and the helper stays open.
		long v = mDb.insert(DATABASE_TABLE, null, initialValues);

		// After this close, methods that need an open database, such as createSetting_, need
		// open() again.
		this.close();

		return v;
	}


	/**
	 * Update the value of the setting with the given key on the already
	 * opened database.
	 * 
	 * @param key
	 *            setting key
	 * @param value
	 *            new value
	 * 
	 * @return true if the setting was successfully updated, false otherwise
	 */
	public boolean updateSetting_(String key, String value) {

		ContentValues args = new ContentValues();
		// Only the value column changes. The key and _id stay as they are.
		args.put(KEY_VALUE, value);

		boolean rtn=false;


		// update returns the number of rows changed. Because key is unique this is 0 or 1, and 0
		// means the key was missing, not that the value was the same.
		if(mDb.update(DATABASE_TABLE, args, KEY_COL + "=?", new String[] {String.valueOf(key)})>0){
			rtn=true;
		}

		return rtn;
	}

	/**
	 * Update the value of the setting with the given key, opening and closing
	 * the database.
	 * 
	 * @param key
	 *            setting key
	 * @param value
	 *            new value
	 * 
	 * @return true if the setting was successfully updated, false otherwise
	 */
	public boolean updateSetting(String key, String value) {

		// This works before any open(), and the object is closed again when it returns.
		this.open();
		ContentValues args = new ContentValues();
		args.put(KEY_VALUE, value);

		boolean rtn=false;


		// As in updateSetting_: 0 rows means no setting exists with this key. Nothing is inserted
		// in that case.
		if(mDb.update(DATABASE_TABLE, args, KEY_COL + "=?", new String[] {String.valueOf(key)})>0){
			rtn=true;
		}

		this.close();

		return rtn;
	}


	/**
	 * Delete the setting with the given key
	 * 
	 * @param key
	 *            key of the setting to delete
	 * @return true if deleted, false otherwise
	 */
	public boolean deleteRow(String key) {

		// Needs a prior open(). Because key is unique, at most one row is removed.
		return mDb.delete(DATABASE_TABLE, KEY_COL + "=?", new String[] {String.valueOf(key)}) > 0;
	}


	/**
	 * Return a Cursor over the list of all settings in the database
	 * 
	 * @return Cursor over all settings
	 */
	public Cursor fetchAll() {

		// The caller owns the returned cursor and must close it.
		return mDb.query(DATABASE_TABLE, new String[] {KEY_ROWID, KEY_COL,KEY_VALUE}, null, null,
				null, null, null);
	}

	/**
	 * Return a Cursor over the settings with the given key, ordered by row id
	 * 
	 * @return Cursor over matching settings
	 */
	public Cursor fetchAll(String key) {

		// The key is unique, so this yields zero or one row despite the ordering.
		return mDb.query(DATABASE_TABLE, new String[] {KEY_ROWID, KEY_COL,KEY_VALUE}, KEY_COL + "=?", 
				new String[] {String.valueOf(key)}, null, null, KEY_ROWID+" Asc");
	}

	/**
	 * Return a Cursor over the settings with the given key, ordered by row id
	 * in the given direction
	 * 
	 * @return Cursor over matching settings
	 */
	public Cursor fetchAllSMS(String key, String Order) {

		// Order is joined straight into the ORDER BY text. It must be "Asc", "Desc" or empty.
		return mDb.query(DATABASE_TABLE, new String[] {KEY_ROWID, KEY_COL,KEY_VALUE}, KEY_COL + "=?", 
				new String[] {String.valueOf(key)}, null, null, KEY_ROWID+" "+Order);
	}


	/**
	 * Return a Cursor positioned at the setting value that matches the given key
	 * 
	 * @param key
	 *            key of the setting to retrieve
	 * @return Cursor positioned to matching setting, if found
	 * @throws SQLException
	 *             if the setting could not be retrieved
	 */
	public Cursor fetchSETTING(String key) throws SQLException {

		// The distinct query collapses duplicate values, though the unique key already allows at
		// most one row. moveToFirst on an empty result leaves the cursor past the end.
		Cursor mCursor = mDb.query(true, DATABASE_TABLE, new String[] {KEY_VALUE}, KEY_COL + "=?", 
				new String[] {String.valueOf(key)}, null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		// The caller closes this cursor. On no match it is empty, and reading a column from it
		// throws.
		return mCursor;

	}


	/**
	 * Return a Cursor positioned at the given column of the setting that
	 * matches the given key
	 * 
	 * @param key
	 *            key of the setting to retrieve
	 * @param Col
	 *            column to retrieve
	 * @return Cursor positioned to matching setting, if found
	 * @throws SQLException
	 *             if the setting could not be retrieved
	 */
	public Cursor fetchValue(String key, String Col) throws SQLException {

		// Col is used as the column name with no check. A name that is not in the table makes the
		// query throw.
		Cursor mCursor = mDb.query(true, DATABASE_TABLE, new String[] {Col}, KEY_COL + "=?", 
				new String[] {String.valueOf(key)}, null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		// The selectValue methods call moveToFirst again on this cursor, which lands on the same
		// row.
		return mCursor;

	}


	/**
	 * Return Arraylist over the list of all key and value in the database
	 * 
	 * @return Arraylist over all settings
	 */
	public List<HashMap<Object, Object>> selectAll() {

		List<HashMap<Object, Object>> list = new ArrayList<HashMap<Object, Object>>();
		// This needs a prior open(). The list is returned empty when the table has no rows.
		Cursor cursor = fetchAll();
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					HashMap<Object, Object> cols = new HashMap<Object, Object>();
					// With columns key and value, each row becomes a map such as
					// {key=screen_width, value=480}. _id is dropped.
					cols.put(KEY_COL, Value(cursor, KEY_COL));
					cols.put(KEY_VALUE, Value(cursor, KEY_VALUE));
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
	 * Return the given column of the setting with the given key, using the
	 * already opened database
	 * 
	 * @return value, or an empty string if not found
	 */
	public String selectValue_(String key, String Col) {

		// The empty string stands for a missing key, an empty stored value, an unknown Col and any
		// swallowed error alike, so callers cannot tell these apart.
		String v="";

		try {
			Cursor cursor = fetchValue(key, Col);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						// The key is unique, so this loop reads at most one row.
						v=Value(cursor, Col);
					} while (cursor.moveToNext());
				}
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}

			}
		} catch (Exception e) {
		}


		return v;
	}


	/**
	 * Return the value of the setting with the given key, using the already
	 * opened database
	 * 
	 * @return value, or an empty string if not found
	 */
	public String selectValue_(String key) {

		String v="";
		// Same as selectValue_(key, KEY_VALUE).
		String Col=KEY_VALUE;

		try {
			Cursor cursor = fetchValue(key, Col);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						v=Value(cursor, Col);
					} while (cursor.moveToNext());
				}
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}

			}
		} catch (Exception e) {
		}


		return v;
	}

	/**
	 * Return the value of the setting with the given key, opening and closing
	 * the database
	 * 
	 * @return value, or an empty string if not found
	 */
	public String selectValue(String key) {

		String v="";
		String Col=KEY_VALUE;

		try {
			// The open() here means no earlier open() is needed by the caller.
			this.open();
			Cursor cursor = fetchValue(key, Col);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						v=Value(cursor, Col);
					} while (cursor.moveToNext());
				}
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}

			}
			// When an exception is thrown before this line, the database stays open and the empty
			// string is returned.
			this.close();
		} catch (Exception e) {
		}


		return v;
	}


	/**
	 * Return the given column of the setting with the given key, opening and
	 * closing the database
	 * 
	 * @return value, or an empty string if not found
	 */
	public String selectValue(String key, String Col) {

		String v="";

		try {
			this.open();
			Cursor cursor = fetchValue(key, Col);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						v=Value(cursor, Col);
					} while (cursor.moveToNext());
				}
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}

			}
			this.close();
		} catch (Exception e) {
		}


		return v;
	}
	/**
	 * Columns are NOT NULL, so a found row never gives null here.
	 */
	private String Value(Cursor cursor, String Column) {

		// getColumnIndex returns -1 for a column not in the cursor, and getString(-1) then throws.
		return cursor.getString(cursor.getColumnIndex(Column));

	}


	// Database Functions
	public boolean isTableExists() {
		boolean isExists = false;

		// DATABASE_TABLE is a constant and never null. The mDb checks make this return false
		// before open() or after close().
		if (DATABASE_TABLE != null && mDb != null && mDb.isOpen()) {
			// The table name is a bound argument, matched as a value rather than joined into the
			// SQL.
			Cursor cursor = mDb
					.rawQuery(
							"SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?",
							new String[] { "table", DATABASE_TABLE });
			// COUNT(*) always yields exactly one row, so count is 0 or 1 for this name.
			if (cursor.moveToFirst()) {
				int count = cursor.getInt(0);
				cursor.close();
				if (count > 0) {
					isExists = true;
				}
			}
		}

		return isExists;
	}

	/**
	 * This needs a prior open(). Without one, isTableExists is false and execSQL runs on a null or
	 * closed mDb.
	 */
	public void CreateTable() {
		if(!isTableExists()){
			// Only the table is created here, not the key index that onCreate adds.
			mDb.execSQL(DATABASE_CREATE);
		}
	}

	/**
	 * Drop the settings table
	 */
	public void DropTable() {
		// The key index goes with the table. A later open() remakes the table through onOpen, but
		// not the index.
		mDb.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
	}

	/**
	 * Check if a setting with the given key exists
	 * @return result of checking
	 */
	public boolean HasRow_(String key){
		boolean chk=false;
		// A missing table returns false here instead of letting the query below throw.
		if(!isTableExists()){
			return chk;
		}
		Cursor cursor = fetchSETTING(key);
		// fetchSETTING has already moved to the first row, but getCount does not depend on the
		// position.
		chk=(cursor.getCount() > 0);
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();     
		}

		return chk;
	}

	/**
	 * Check if a setting with the given key exists
	 * @return result of checking
	 */
	public boolean HasRow(String key){
		// Behaves the same as HasRow_. Both return false before open() or after close().
		boolean chk=false;
		if(!isTableExists()){
			return chk;
		}
		Cursor cursor = fetchSETTING(key);
		chk=(cursor.getCount() > 0);
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();     
		}

		return chk;
	}

}
