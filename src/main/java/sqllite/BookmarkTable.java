/*
 * Wraps one SQLite table of bookmarks, each with a unique content id, a title, a URL, an image, a
 * content type and a subcategory id. A DatabaseHelper opens the database file and makes the table
 * when needed, and open() stores the connection in mDb for the queries. createSetting,
 * updateSetting and HasRow call open() themselves. The other insert, update, delete, fetch and
 * select methods use mDb directly and need open() called first. Lookups return Cursors already
 * moved to the first row, and the select helpers turn them into strings or maps.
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

/**
 *	Provides access to Table
 */
public class BookmarkTable {
    private static final String DATABASE_NAME = "hinduism_database";
    private static final String DATABASE_TABLE = "app_bookmarks";
    /**
     * Raising this number makes onUpgrade drop and recreate the bookmark table, losing every
     * stored row.
     */
    private static final int DATABASE_VERSION = 3;
    private static final String TAG = "BookmarkTable";
    
    
    /**
     * "_id" is the column name Android's CursorAdapter requires.
     */
    public static final String KEY_ROWID = "_id";
    public static final String KEY_GUID = "guid";
    public static final String KEY_CONTENT_ID = "content_id";
    public static final String KEY_BOOKMARK_TITLE = "bookmark_title";
    public static final String KEY_BOOKMARK_URL = "bookmark_url";
    public static final String KEY_BOOKMARK_IMAGE = "bookmark_image";
    public static final String KEY_SUBCATID = "subcat_id";
    
    public static final String KEY_TYPE = "content_type";
    
    
    /**
     * Database creation SQL statement
     */
    private static final String DATABASE_CREATE =
        "create table if not exists " + DATABASE_TABLE + " (" + KEY_ROWID
	+ " integer primary key autoincrement, "
	+ KEY_BOOKMARK_TITLE + " text not null, " 
	+ KEY_BOOKMARK_URL + " text not null, "
	+ KEY_BOOKMARK_IMAGE + " text not null, "
	+ KEY_TYPE + " text not null, "
	+ KEY_SUBCATID + " integer not null, "
	+ KEY_CONTENT_ID + " integer not null, UNIQUE(" + KEY_CONTENT_ID + "));";
    
    /**
     * Database Index
     */

    private static final String DATABASE_INDEX =
        "Create Index " + DATABASE_TABLE +"_"+KEY_CONTENT_ID+"_idx ON "+DATABASE_TABLE+"("+KEY_CONTENT_ID+");";
    
    private final Context mCtx;
    /**
     * A new helper replaces this one on every open(), and close() closes only the latest one.
     */
    private DatabaseHelper mDbHelper;
    /**
     * Null until open() first runs; methods that use it directly need open() called before them.
     */
    private SQLiteDatabase mDb;
 
    /**
     * Database helper class to create all database tables
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }
        
        @Override
        public void onCreate(SQLiteDatabase db) {
	        // Creates the table and then its index on content_id. The index statement has no
	        // if-not-exists clause, so it runs only on a fresh table, either here or after
	        // onUpgrade's drop.
	        Log.i(TAG, "Creating DataBase: " + DATABASE_CREATE);
	        db.execSQL(DATABASE_CREATE);
	        db.execSQL(DATABASE_INDEX);
	    }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // In SQLite, dropping the table also drops its index, and onCreate then rebuilds both;
            // stored bookmarks are not carried over.
            Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                    + newVersion + ", which will destroy all old data");
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
            onCreate(db);
        }

        /**
         * The file is shared with BookmarkSettingsTable, and only the helper that makes
         * it runs its onCreate, so each open makes this table when it is still missing.
         */
        @Override
        public void onOpen(SQLiteDatabase db) {
            db.execSQL(DATABASE_CREATE);
        }
    }
    
    /**
     * Stores the context only; no database is opened until open().
     */
    public BookmarkTable(Context ctx){
    	this.mCtx = ctx;
    }
    
    
    
    /**
     * Open Database Connection
     */
    public BookmarkTable open() throws SQLException {
        // Each call builds a new helper and asks it for a writable database, which creates or
        // upgrades the file on first use.
        Log.i(TAG,"OPening DataBase Connection....");
        mDbHelper = new DatabaseHelper(mCtx);
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }
    
    /**
     * Close Database Connection 
     */
    public void close() {
    	// Throws NullPointerException if open() was never called, since mDbHelper is still null.
    	mDbHelper.close();
    }

    /**
     * Create a new Setting using entered data provided
     */
    public long createSetting(String url, int content_id) {
    	// Opens and closes the connection around the insert itself. insert returns the new row id,
    	// or -1 when it fails, for example when content_id already exists under the UNIQUE
    	// constraint.
    	open();
        Log.i(TAG,"Inserting record...");
    	ContentValues initialValues = new ContentValues();	
    	initialValues.put(KEY_BOOKMARK_URL, url);
    	initialValues.put(KEY_CONTENT_ID, content_id);
    	// The other columns are not null, so a bookmark of a url alone gets empty ones.
    	initialValues.put(KEY_BOOKMARK_TITLE, "");
    	initialValues.put(KEY_BOOKMARK_IMAGE, "");
    	initialValues.put(KEY_TYPE, "");
    	initialValues.put(KEY_SUBCATID, 0);
        long v = mDb.insert(DATABASE_TABLE, null, initialValues);
        close();
        return v;
    }
    /**
     * Create a new Setting using entered data provided
     */
    public long createSetting_(String url, int content_id) {
        // Performs the same insert as createSetting, but on the already open mDb, which it leaves
        // open.
        Log.i(TAG,"Inserting record...");
    	ContentValues initialValues = new ContentValues();	
    	initialValues.put(KEY_BOOKMARK_URL, url);
    	initialValues.put(KEY_CONTENT_ID, content_id);
    	// The other columns are not null, so a bookmark of a url alone gets empty ones.
    	initialValues.put(KEY_BOOKMARK_TITLE, "");
    	initialValues.put(KEY_BOOKMARK_IMAGE, "");
    	initialValues.put(KEY_TYPE, "");
    	initialValues.put(KEY_SUBCATID, 0);
        long v = mDb.insert(DATABASE_TABLE, null, initialValues);
        return v;
    }
    
    /**
     * Create a new Setting using entered data provided
     */
    public long createSetting_(String title, String url, String image_url, String type, int content_id, int subcat_id) {
        // Inserts all bookmark fields on the open connection. A second bookmark with the same
        // content_id is rejected by the UNIQUE constraint, and insert returns -1.
        Log.i(TAG,"Inserting record...");
    	ContentValues initialValues = new ContentValues();
    	initialValues.put(KEY_BOOKMARK_TITLE, title);
    	initialValues.put(KEY_BOOKMARK_URL, url);
    	initialValues.put(KEY_BOOKMARK_IMAGE, image_url);
    	initialValues.put(KEY_CONTENT_ID, content_id);
    	initialValues.put(KEY_SUBCATID, subcat_id);
    	initialValues.put(KEY_TYPE, type);
        long v = mDb.insert(DATABASE_TABLE, null, initialValues);
        return v;
    }

    /**
     * Update the Setting using new data provided
     */
    public boolean updateSetting(String url, int content_id) {
    	// Matches rows by URL and rewrites their URL and content id. It returns true when at least
    	// one row changed.
    	open();
    	boolean rtn;
    	ContentValues args = new ContentValues();
    	args.put(KEY_BOOKMARK_URL, url);
    	args.put(KEY_CONTENT_ID, content_id);
    	// String.valueOf turns a null url into the text "null", so the match is then made against
    	// that string.
    	if (mDb.update(DATABASE_TABLE, args, KEY_BOOKMARK_URL + "=?", new String[] { String.valueOf(url) }) > 0) {
    	    rtn = true;
    	}else{
    	    rtn = false;
    	}
    	close();
    	return rtn;
    }

    /**
     * Update the Setting using new data provided
     */
    public boolean updateSetting_(String title, String url, String image_url, String type, int content_id, int subcat_id) {
    	ContentValues args = new ContentValues();
    	args.put(KEY_BOOKMARK_TITLE, title);
    	args.put(KEY_BOOKMARK_URL, url);
    	args.put(KEY_BOOKMARK_IMAGE, image_url);
    	args.put(KEY_CONTENT_ID, content_id);
    	args.put(KEY_SUBCATID, subcat_id);
    	args.put(KEY_TYPE, type);
    	boolean rtn;
    	// Rows are matched by subcategory id, so every bookmark in subcat_id gets the same title,
    	// URL, image, type and content id.
    	if (mDb.update(DATABASE_TABLE, args, KEY_SUBCATID + "=" + subcat_id, null) > 0) {
        	    rtn = true;
        }else{
        	    rtn = false;
    	}
    	return rtn;
    }

    /**
     * Delete the Setting with the url
     */
    public boolean deleteRow(String url) {
        // Needs an open connection. Returns true when at least one row with this URL was removed.
        return mDb.delete(DATABASE_TABLE, KEY_BOOKMARK_URL + "=?", new String[] { String.valueOf(url) }) > 0;
    }

    /**
     * Delete the Row with the Sub Category Id
     */
    public boolean deleteRow(int subcat_id) {
        // Removes every bookmark in the subcategory, not just one.
        return mDb.delete(DATABASE_TABLE, KEY_SUBCATID + "=" + subcat_id, null) > 0;
    }

    /**
     * Return a Cursor over the list of all rows
     */
    public Cursor fetchAll() {
    	// Returns rows in insertion order, since the autoincrement _id only grows.
    	return mDb.query(DATABASE_TABLE, new String[] {KEY_ROWID, KEY_CONTENT_ID, KEY_BOOKMARK_TITLE, KEY_BOOKMARK_URL, KEY_BOOKMARK_IMAGE, KEY_SUBCATID, KEY_TYPE  }, null,  null, null, null, KEY_ROWID + " Asc");
    }
    
    /**
     * Returns only the _id and content_id of rows with this URL; the cursor is left before the
     * first row.
     */
    public Cursor fetchFromUrl(String url) {
    	return mDb.query(DATABASE_TABLE, new String[] {KEY_ROWID, KEY_CONTENT_ID}, KEY_BOOKMARK_URL + "=?",  new String[] { String.valueOf(url) }, null, null, null);
    }

    /**
     * Returns at most one row, because content_id is UNIQUE.
     */
    public Cursor fetchFromContentId(int content_id) {
    	return mDb.query(DATABASE_TABLE, new String[] {KEY_CONTENT_ID, KEY_BOOKMARK_URL}, KEY_CONTENT_ID + "="+content_id,  null, null, null, null);
    }

    /**
     * Runs a distinct query that returns only the key column for rows equal to check, so
     * duplicates collapse into one row. The cursor comes back on the first row, or past the end
     * when nothing matches. key is joined into the SQL as a column name and must be one of the
     * KEY_ constants.
     */
    public Cursor fetchValue(String key, String check) throws SQLException {
        Cursor mCursor = 
            mDb.query(true, DATABASE_TABLE, new String[] { key },
                      key + "=?", 
                      new String[] { String.valueOf(check) }, null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;

    }
    
    /**
     * Integer variant, where the number is written straight into the WHERE clause.
     */
    public Cursor fetchValue(String key, int check) throws SQLException {
        Cursor mCursor = 
            mDb.query(true, DATABASE_TABLE, new String[] { key },
                      key + "="+check, 
                      null, null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;

    }
    
    /**
     * selection is a complete WHERE clause with no bound arguments.
     */
    public Cursor fetchValueSelection(String key, String selection) throws SQLException {
        Cursor mCursor = 
            mDb.query(true, DATABASE_TABLE, new String[] { key },
            		  selection, 
                      null, null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;

    }
    
    /**
     * Returns at most one row, holding content_id when it is stored.
     */
    public Cursor fetchValueId(int content_id) throws SQLException {
        Cursor mCursor = 
            mDb.query(true, DATABASE_TABLE, new String[] { KEY_CONTENT_ID },
                      KEY_CONTENT_ID + "="+content_id, 
                      null, null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;

    }
    
    /**
     * Converts every row from fetchAll into a map keyed by column name. Each value is read with
     * getString, so content_id and subcat_id arrive as strings such as "42". An empty table gives
     * an empty list.
     */
    public List<HashMap<Object, Object>> selectAll() {
    	List<HashMap<Object,Object>> list = new ArrayList<HashMap<Object, Object>>();
    	Cursor cursor = fetchAll();
    	if(cursor!=null){
    		if(cursor.moveToFirst()){
    			do {
    				HashMap<Object, Object> cols = new HashMap<Object, Object>();
    				cols.put(KEY_BOOKMARK_TITLE, Value(cursor,KEY_BOOKMARK_TITLE));
    				cols.put(KEY_BOOKMARK_URL, Value(cursor,KEY_BOOKMARK_URL));
    				cols.put(KEY_BOOKMARK_IMAGE, Value(cursor,KEY_BOOKMARK_IMAGE));
    				cols.put(KEY_CONTENT_ID, Value(cursor,KEY_CONTENT_ID));
    				cols.put(KEY_SUBCATID, Value(cursor,KEY_SUBCATID));
    				cols.put(KEY_TYPE, Value(cursor,KEY_TYPE));
    				
    				list.add(cols);
    			}while(cursor.moveToNext());
    		}
    		if (cursor != null && !cursor.isClosed()) {
    			cursor.close();
    		}
    	}
    	return list;
    }
    
    /**
     * Keeps the value from the last matching row. Because the query is distinct on the same column
     * it filters, the result is check as text, e.g. 7 gives "7". It returns "" when nothing
     * matches or a query error is swallowed.
     */
    public String selectValue_(String col, int check) {
        String v="";
    	try{
    	Cursor cursor = fetchValue(col,check);
    	if(cursor!=null){
    		if(cursor.moveToFirst()){
    			do {
    				v = Value(cursor,col);
    			}while(cursor.moveToNext());
    		}
    		if (cursor != null && !cursor.isClosed()) {
    			cursor.close();
    		}
    	}	
    	}catch(Exception e){}
    	return v;
    }
    
    /**
     * Returns the col value of the last distinct row the selection matches, or "" when none match
     * or the query throws.
     */
    public String selectValueSelection_(String col, String selection) {
        String v="";
    	try{
    	Cursor cursor = fetchValueSelection(col,selection);
    	if(cursor!=null){
    		if(cursor.moveToFirst()){
    			do {
    				v = Value(cursor,col);
    			}while(cursor.moveToNext());
    		}
    		if (cursor != null && !cursor.isClosed()) {
    			cursor.close();
    		}
    	}	
    	}catch(Exception e){}
    	return v;
    }
    
    /**
     * getColumnIndex gives -1 for a column the cursor does not hold, and getString then throws.
     */
    private String Value(Cursor cursor,String Column){
        return cursor.getString(cursor.getColumnIndex(Column));
    }
    
    public boolean isTableExists() {
    	
        boolean tableExists = false;
        
        // A closed or never-opened connection counts as no table, so the method returns false
        // without querying.
        if (DATABASE_TABLE == null || mDb == null || !mDb.isOpen()) {
            return false;
        }
        // sqlite_master lists every schema object, so the count is 1 when the table exists and 0
        // otherwise.
        Cursor cursor = mDb.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?", new String[] {"table", DATABASE_TABLE});
        if (cursor.moveToFirst()) {
            int count = cursor.getInt(0);
            cursor.close();

            if (count > 0){
                tableExists = true;
            }
        }
        return tableExists;
    }
    
    /**
     * Creates only the table, without the content_id index that onCreate adds.
     */
    public void CreateTable(){
    	if(!isTableExists()){
    		mDb.execSQL(DATABASE_CREATE);
    	}
    }
    
    /**
     * Dropping the table also removes its index and every bookmark.
     */
    public void DropTable(){
    	mDb.execSQL("DROP TABLE IF EXISTS "+DATABASE_TABLE);
    }
    
    /**
     * Opens the connection itself, then checks whether any row's key column equals check.
     */
    public boolean HasRow(String key, String check){
    	boolean chk = false;
    	open();
    	if(!isTableExists()){
    		chk =false;
    	}else{
    		Cursor cursor = fetchValue(key,check);
    		chk = cursor.getCount()>0;
    		if (cursor != null && !cursor.isClosed()) {
    			cursor.close();
    		}
    		close();
    	}
    	return chk;
    }
    
    /**
     * Runs the same check on the caller's open connection.
     */
    public boolean HasRow_(String key, String check){
    	boolean chk = false;
    	if(!isTableExists()){
    		chk =false;
    	}else{
    		Cursor cursor = fetchValue(key,check);
    		chk = cursor.getCount()>0;
    		if (cursor != null && !cursor.isClosed()) {
    			cursor.close();
    		}
    	}
    	return chk;
    }
    
    /**
     * Integer form, where check is written into the SQL text.
     */
    public boolean HasRow_(String key, int check){
    	boolean chk = false;
    	if(!isTableExists()){
    		chk =false;
    	}else{
    		Cursor cursor = fetchValue(key,check);
    		chk = cursor.getCount()>0;
    		if (cursor != null && !cursor.isClosed()) {
    			cursor.close();
    		}
    	}
    	return chk;
    }
    
    /**
     * Needs an open connection; a closed one makes isTableExists, and so this method, return
     * false.
     */
    public boolean HasContentID(int content_id){
    	boolean chk = false;
    	if(!isTableExists()){
    		chk =false;
    	}else{
    		Cursor cursor = fetchValueId(content_id);
    		chk = cursor.getCount()>0;
    		if (cursor != null && !cursor.isClosed()) {
    			cursor.close();
    		}
    	}
    	return chk;
    }
}
