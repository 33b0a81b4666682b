package sqllite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import cinema.santabanta.com.RSSNode;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Stores favourite feed items, one row per unique guid, in its own database file. It uses the same
 * open/close pattern as the settings table.
 */
public class FavouriteTable {
	/* Field names for the Table */
	/**
	 * Column name for Favourite table row id
	 */
	public static final String KEY_ROWID = "_id";
	/**
	 * Column name for Favourite guid
	 */
	public static final String KEY_GUID = "guid";
	/**
	 * Column name for Favourite type
	 */
	public static final String KEY_TYPE = "type";

	/**
	 * Column name for Favourite url
	 */
	public static final String KEY_URL = "url";

	/**
	 * Column name for Favourite title
	 */
	public static final String KEY_TITLE = "title1";

	/**
	 * Column name for Favourite description
	 */
	public static final String KEY_DESCRIPTION = "description";
	/**
	 * Column name for Favourite category
	 */
	public static final String KEY_CATEGORY = "category";
	/**
	 * Column name for Favourite category url
	 */
	public static final String KEY_CATURL = "caturl";
	/**
	 * Column name for Favourite image
	 */
	public static final String KEY_IMAGE = "image_url";
	/**
	 * Column name for Favourite rating url
	 */
	public static final String KEY_RATINGURL = "ratingurl";

	/**
	 * Column name for Favourite picsms
	 */
	public static final String KEY_PICSMS = "picsms";
	/**
	 * Column name for a count
	 */
	public static final String KEY_COUNT = "cnt";
	
	
	/** Logging Tag */
	private static final String TAG = "FavouriteTable";

	/** Database version */
	private static final int DATABASE_VERSION = 3;

	/**
	 * Database table name where favourite data will be saved
	 */
	private static final String DATABASE_TABLE = "app_favourite";

	/**
	 * Database name where favourite data will be saved
	 */
	private static final String DATABASE_NAME = "santabanta_bollywood_database";

	/**
	 * SQL Query to create the table
	 */
	private static final String DATABASE_CREATE = "create table if not exists "
			+ DATABASE_TABLE + " (_id integer primary key autoincrement, "
			+ KEY_GUID + " text not null, " + KEY_TITLE + " text not null, "
			+ KEY_DESCRIPTION + " text not null, " + KEY_CATEGORY
			+ " text not null, " + KEY_CATURL + " text not null, " + KEY_URL + " text not null, "
			+ KEY_IMAGE + " text not null, " + KEY_RATINGURL + " text not null, " 
			+ KEY_PICSMS + " text not null, " + KEY_TYPE
			+ " text not null, UNIQUE("+KEY_GUID+")" + ");";
	
	/**
	 * SQL Query to create the table index
	 */
	private static final String DATABASE_INDEX= "Create Index "+DATABASE_TABLE+"_guid_idx"+" ON "+DATABASE_TABLE+"("+KEY_GUID+");";

	/* Class globals */
	private final Context mCtx;
	/**
	 * Set by open(). The methods with a trailing underscore, and the fetch methods, need open() to
	 * have been called first.
	 */
	private DatabaseHelper mDbHelper;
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
			// Raising this version number makes onUpgrade drop every favourite.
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
			db.execSQL(DATABASE_CREATE);
			// The index must follow table creation. It has no "if not exists" guard.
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
			// Every upgrade wipes all favourites, regardless of the versions involved.
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
			onCreate(db);
		}

		/**
		 * The file is shared with the settings and like tables, and only the helper that makes it
		 * runs its onCreate, so each open makes this table when it is still missing.
		 */
		@Override
		public void onOpen(SQLiteDatabase db) {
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
	public FavouriteTable(Context ctx) {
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
	public FavouriteTable open() throws SQLException {
		Log.i(TAG, "OPening DataBase Connection....");
		mDbHelper = new DatabaseHelper(mCtx);
		// Each call makes a new helper. A previous unclosed helper is not closed.
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	/**
	 * Close the database
	 */
	public void close() {
		// Throws NullPointerException if open() never ran.
		mDbHelper.close();
		
	}


	/**
	 * Create a new Favourite using the given parameters, opening and closing
	 * the database. If the favourite is successfully created return the new
	 * rowId, otherwise return -1 to indicate failure.
	 * 
	 * @return rowId or -1 if failed
	 */
	public long createSetting(String guid, String type, String url,
            String title,  String description,
            String category, String caturl, String image,
            String ratingurl, String picsms) {

		// Every column is declared not null, so a null argument makes insert return -1. A guid
		// that already exists also gives -1 because of UNIQUE(guid).
		this.open();
		Log.i(TAG, "Inserting record...");

		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_GUID, guid);
		initialValues.put(KEY_TYPE, type);
		initialValues.put(KEY_URL, url);
		initialValues.put(KEY_TITLE, title);
		
		initialValues.put(KEY_DESCRIPTION,description);
		initialValues.put(KEY_CATEGORY,category);
		initialValues.put(KEY_CATURL,caturl);
		initialValues.put(KEY_IMAGE,image);
		initialValues.put(KEY_RATINGURL,ratingurl);
		initialValues.put(KEY_PICSMS,picsms);
		// If insert throws, close() below is skipped.
		long v= mDb.insert(DATABASE_TABLE, null, initialValues);
		
		close();
		
		return v;
	}

	/**
	 * Create a new Favourite using the given parameters on the already opened
	 * database. If the favourite is successfully created return the new rowId,
	 * otherwise return -1 to indicate failure.
	 * 
	 * @return rowId or -1 if failed
	 */
	public long createSetting_(String guid, String type, String url,
            String title,  String description,
            String category, String caturl, String image,
            String ratingurl, String picsms) {

		Log.i(TAG, "Inserting record... guid=" + guid+" : type="+type);

		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_GUID, guid);
		initialValues.put(KEY_TYPE, type);
		initialValues.put(KEY_URL, url);
		initialValues.put(KEY_TITLE, title);
		
		initialValues.put(KEY_DESCRIPTION,description);
		initialValues.put(KEY_CATEGORY,category);
		initialValues.put(KEY_CATURL,caturl);
		initialValues.put(KEY_IMAGE,image);
		initialValues.put(KEY_RATINGURL,ratingurl);
		initialValues.put(KEY_PICSMS,picsms);

		// A repeat guid returns -1 even when its type differs. Change the type of an existing guid
		// with updateSetting_.
		long v= mDb.insert(DATABASE_TABLE, null, initialValues);
		
		return v;
	}
	
	/**
	 * Update the type of the favourite with the given guid, opening and
	 * closing the database.
	 * 
	 * @param guid
	 *            favourite guid
	 * @param type
	 *            new type
	 * 
	 * @return true if the favourite was successfully updated, false otherwise
	 */
	public boolean updateSetting(String guid, String type) {

		this.open();
		ContentValues args = new ContentValues();
		args.put(KEY_TYPE, type);

		boolean rtn=false;

		// Because guid is unique, the count is 0 or 1. 0 means the guid is not stored.
		if(mDb.update(DATABASE_TABLE, args, KEY_GUID + "=?", new String[] {String.valueOf(guid)})>0){
			rtn=true;
		}

		this.close();

		return rtn;
	}

	/**
	 * Update the type of the favourite with the given guid on the already
	 * opened database.
	 * 
	 * @param guid
	 *            favourite guid
	 * @param type
	 *            new type
	 * 
	 * @return true if the favourite was successfully updated, false otherwise
	 */
	public boolean updateSetting_(String guid, String type) {

		Log.i(TAG, "Updating record...");
		ContentValues args = new ContentValues();
		args.put(KEY_TYPE, type);

		boolean rtn=false;


		if(mDb.update(DATABASE_TABLE, args, KEY_GUID + "=?", new String[] {String.valueOf(guid)})>0){
			rtn=true;
		}
		

		return rtn;
	}


	/**
	 * Delete the Favourite with the given guid and type, opening and closing
	 * the database
	 * 
	 * @return true if deleted, false otherwise
	 */
	public boolean deleteRow(String guid, String type) {

		this.open();
		boolean rtn=false;

		// Both guid and type must match. A stored guid with another type is kept and this returns
		// false.
		if(mDb.delete(DATABASE_TABLE, KEY_GUID + "=? And "+KEY_TYPE + "=?",
				new String[] {String.valueOf(guid), String.valueOf(type)}) > 0){
			rtn=true;
		}

		this.close();

		return rtn;
	}

	/**
	 * Delete the Favourite with the given guid and type on the already opened
	 * database
	 * 
	 * @return true if deleted, false otherwise
	 */
	public boolean deleteRow_(String guid, String type) {

		Log.i(TAG, "Deleting record... guid=" + guid+" : type="+type);

		boolean rtn=false;

		if(mDb.delete(DATABASE_TABLE, KEY_GUID + "=? And "+KEY_TYPE + "=?",
				new String[] {String.valueOf(guid), String.valueOf(type)}) > 0){
			rtn=true;
		}

		return rtn;
	}


	/**
	 * Return a Cursor over the list of all favourites in the database
	 * 
	 * @return Cursor over all Favourites
	 */
	public Cursor fetchAll() {

		// Newest rows come first, since _id is autoincrement.
		return mDb.query(DATABASE_TABLE, 
				new String[] {KEY_ROWID, KEY_GUID,KEY_TYPE,
				KEY_URL, KEY_TITLE, KEY_DESCRIPTION, KEY_CATEGORY
				 ,KEY_CATURL, KEY_IMAGE,KEY_RATINGURL, KEY_PICSMS}, null,                 null, null, null, KEY_ROWID+" Desc");
	}

	/**
	 * Return a Cursor over up to 10 favourites, newest first, skipping the 2
	 * newest ones. The type is not used.
	 * 
	 * @return Cursor over the selected Favourites
	 */
	public Cursor fetchAll(String type) {

		// The subquery takes out the two highest _id values. For example, with ids 1 to 15 this
		// returns 13 down to 4.
		return mDb.rawQuery("Select * From "+DATABASE_TABLE
						+" Where "+KEY_ROWID+" not in (Select "+KEY_ROWID+" From "+
						DATABASE_TABLE+" Order By "+KEY_ROWID+" Desc LIMIT 2)" +
						" Order By "+KEY_ROWID+" Desc LIMIT 10", null);
	}
	
	/**
	 * Return a Cursor over at most top favourites of the given type, ordered
	 * by row id, skipping the first skip ones
	 * 
	 * @return Cursor over the selected Favourites
	 */
	public Cursor fetchAll(String type, int top, int skip, String order) {

		// top, skip and order are joined into the SQL text. order must be "Asc" or "Desc", and the
		// same order is used to pick the skipped rows. For example, with type rows 1 to 8, skip 3,
		// top 2 and Desc, rows 8, 7 and 6 are skipped and 5 and 4 come back. type is bound twice,
		// once for each placeholder.
		return mDb.rawQuery("Select * From "+DATABASE_TABLE
						+" Where "+KEY_TYPE+"=? And "+KEY_ROWID+" not in (Select "+KEY_ROWID+" From "+
						DATABASE_TABLE+" Where "+KEY_TYPE+"=?"+
						" Order By "+KEY_ROWID+" "+order+" LIMIT "+skip+")" +
						" Order By "+KEY_ROWID+" "+order+" LIMIT "+top,
						new String[] {String.valueOf(type), String.valueOf(type)});
	}

	/**
	 * Return a Cursor over the type of the Favourite that matches the given guid
	 * 
	 * @param guid
	 *            guid of the Favourite to retrieve
	 * @return Cursor over matching Favourites
	 */
	public Cursor fetch(String guid) {

		return mDb.query(DATABASE_TABLE, new String[] {KEY_TYPE }, KEY_GUID + "=?", 
				new String[] {String.valueOf(guid)}, null, null, null);
	}
	
	/**
	 * Return a Cursor positioned at the Favourite that matches the given guid
	 * and type
	 * 
	 * @return Cursor positioned to matching Favourite, if found
	 * @throws SQLException
	 *             if the favourite could not be retrieved
	 */
	public Cursor fetchValue(String guid, String type) throws SQLException {

		// Only the type column is selected, so a caller can test whether a row exists but gets no
		// other fields.
		Cursor mCursor = mDb.query(true, DATABASE_TABLE, new String[] {KEY_TYPE }, KEY_GUID + "=? And "+KEY_TYPE+"=?", 
				new String[] {String.valueOf(guid), String.valueOf(type)}, null, null, null, null);
		
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;

	}
	
	
	/**
	 * Return count of the rows of the given type, opening and closing the
	 * database
	 * 
	 * @return int count value
	 */
	public int countRows(String type) {

		int cnt=0;
		try {
			this.open();
			// getCount walks through every matching row only to count them.
			Cursor cursor = mDb.rawQuery("Select "+KEY_ROWID+" From " + DATABASE_TABLE+" Where "+KEY_TYPE+"=?",
					new String[] {String.valueOf(type)});
			cnt = cursor.getCount();
			cursor.close();
			// If the query throws, this close is skipped and the database stays open.
			this.close();

		} catch (SQLException e) {
			Log.e("countRows**********", e.toString());
		}

		return cnt;
	}
	
	/**
	 * Return count of the rows of the given type on the already opened
	 * database
	 * 
	 * @return int count value
	 */
	public int countRows_(String type) {

		int cnt=0;
		try {
			
			// This needs an earlier open(). If mDb is null, a NullPointerException is thrown,
			// which the SQLException catch does not handle.
			Cursor cursor = mDb.rawQuery("Select "+KEY_ROWID+" From " + DATABASE_TABLE+" Where "+KEY_TYPE+"=?",
					new String[] {String.valueOf(type)});
			cnt = cursor.getCount();
			cursor.close();

		} catch (SQLException e) {
			Log.e("countRows_**********", e.toString());
		}

		return cnt;
	}
	

	/**
	 * Return Arraylist over guid, type and url of all favourites in the database
	 * 
	 * @return Arraylist over all favourites
	 */
	public ArrayList<HashMap<Object, Object>> selectAll() {

		ArrayList<HashMap<Object, Object>> list = new ArrayList<HashMap<Object, Object>>();
		Cursor cursor = fetchAll();
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					HashMap<Object, Object> cols = new HashMap<Object, Object>();
					// The map keys are column names. The RSS form below uses RSSNode keys instead.
					cols.put(KEY_GUID, Value(cursor, KEY_GUID));
					cols.put(KEY_TYPE, Value(cursor, KEY_TYPE));
					cols.put(KEY_URL, Value(cursor, KEY_URL));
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
	 * Return arraylist over guid, type and url of the favourites selected by
	 * fetchAll(String)
	 * 
	 * @return ArrayList over the selected Favourites
	 */
	public ArrayList<HashMap<Object, Object>> selectAll(String type) {

		ArrayList<HashMap<Object, Object>> list = new ArrayList<HashMap<Object, Object>>();
		Cursor cursor = fetchAll(type);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					HashMap<Object, Object> cols = new HashMap<Object, Object>();
					cols.put(KEY_GUID, Value(cursor, KEY_GUID));
					cols.put(KEY_TYPE, Value(cursor, KEY_TYPE));
					cols.put(KEY_URL, Value(cursor, KEY_URL));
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
	 * Return arraylist over the selected favourites in the database as rss
	 * 
	 * @return ArrayList over the selected Favourites
	 */
	public ArrayList<HashMap<Object, Object>> selectAllAsRSS(String type, int top, int skip, String order) {

		ArrayList<HashMap<Object, Object>> list = 
				new ArrayList<HashMap<Object, Object>>();
		Cursor cursor = fetchAll(type,top,skip,order);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					HashMap<Object, Object> item = new HashMap<Object, Object>();
					// Item fields go in the top map. Type, category, category url and rating url
					// go in a nested attribute map under RSSNode.ItemAtt.
					item.put(RSSNode.Guid, Value(cursor, KEY_GUID));
					item.put(RSSNode.Url, Value(cursor, KEY_URL));

					item.put(RSSNode.Title, Value(cursor, KEY_TITLE));
					item.put(RSSNode.Description, Value(cursor, KEY_DESCRIPTION));
					// No link is stored for favourites, so a fixed RSSNode.Empty is put in its
					// place.
					item.put(RSSNode.Link, RSSNode.Empty);
					item.put(RSSNode.Image, Value(cursor, KEY_IMAGE));
					item.put(RSSNode.Picsms, Value(cursor, KEY_PICSMS));

					
					HashMap<Object, Object> att= new HashMap<Object, Object>();
					att.put(RSSNode.Type, Value(cursor, KEY_TYPE));
					att.put(RSSNode.CatName, Value(cursor, KEY_CATEGORY));
					att.put(RSSNode.CatUrlItem, Value(cursor, KEY_CATURL));
					att.put(RSSNode.RatingUrlItem, Value(cursor, KEY_RATINGURL));


					item.put(RSSNode.ItemAtt, att);
					list.add(item);
				} while (cursor.moveToNext());
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}

		}
		
		return list;
	}


	/**
	 * Return the type of the favourite with the given guid and type, using the
	 * already opened database
	 * 
	 * @return type, or an empty string if not found
	 */
	public String selectValue_(String guid, String type) {

		String v="";

		try {
			Cursor cursor = fetchValue(guid,  type);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {

						// The query already filtered on this type, so v is either the given type
						// or "".
						v=Value(cursor, KEY_TYPE);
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
	
	private String Value(Cursor cursor, String Column) {

		return cursor.getString(cursor.getColumnIndex(Column));

	}
	// Database Functions
	public boolean isTableExists() {
		boolean isExists = false;

		// This is false whenever the database has not been opened or has been closed.
		if (DATABASE_TABLE != null && mDb != null && mDb.isOpen()) {
			Cursor cursor = mDb
					.rawQuery(
							"SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?",
							new String[] { "table", DATABASE_TABLE });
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

	public void CreateTable() {
		if(!isTableExists()){
			// Only the table is created here, without the guid index.
			mDb.execSQL(DATABASE_CREATE);
		}
	}

	/**
	 * Drop the favourite table
	 */
	public void DropTable() {
		mDb.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
	}
	
	
	/**
	 * Check if a favourite with the given guid and type exists, opening and
	 * closing the database
	 * @return result of checking
	 */
	public boolean HasRow(String guid, String type){
		boolean chk=false;
		
		this.open();
		if(!isTableExists()){
			this.close();
			return chk;
		}
	
		Cursor cursor = fetchValue(guid, type);
		// getCount does not depend on the cursor's position. guid is unique, so chk is true for at
		// most one row.
		chk=(cursor.getCount() > 0);
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();     
		}
		this.close();
		return chk;
	}
	
	/**
	 * Check if a favourite with the given guid and type exists on the already
	 * opened database
	 * @return result of checking
	 */
	public boolean HasRow_(String guid, String type){
		boolean chk=false;
		
		if(!isTableExists()){
			return chk;
		}
	
		Cursor cursor = fetchValue(guid, type);
		chk=(cursor.getCount() > 0);
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();     
		}

		return chk;
	}

}
