/*
 * Stores like values in the app_like table of a SQLite file that it shares with other tables,
 * keyed by a guid and a type string. A nested SQLiteOpenHelper opens the file and makes the table,
 * and the outer class keeps that helper and its open database in mDbHelper and mDb. Methods
 * without a trailing underscore open a connection, do their work and close it. The underscore
 * variants, and the fetch, delete, drop and select methods, all work through mDb, so open() must
 * come first. selectAll, selectValue_ and the HasRow methods close the cursors they get from
 * fetchAll and fetchValue.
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

public class LikeTable {

    public static final String KEY_ROWID = "_id";

    /**
     * Column name for the item id; UNIQUE in DATABASE_CREATE, so the table holds at most one row
     * per guid, whatever its type.
     */
    public static final String KEY_GUID = "guid";

    public static final String KEY_TYPE = "type";

    public static final String KEY_LIKE = "like";


    private static final String TAG = "LikeTable";

    /**
     * Each open() replaces these. close() closes the database of the current helper, so mDb stays
     * closed until the next open().
     */
    private DatabaseHelper mDbHelper;
    private SQLiteDatabase mDb;


    private static final String DATABASE_NAME = "santabanta_bollywood_database";

    private static final String DATABASE_TABLE = "app_like";

    /**
     * Every helper on this file passes this number, and SQLiteOpenHelper stores it per file. Only
     * the helper that first opens the file at a higher number runs its onUpgrade.
     */
    private static final int DATABASE_VERSION = 3;

    /**
     * Because of UNIQUE(guid), inserting a guid that is already stored fails even when the type
     * differs. The if not exists clause lets onOpen run this statement on every open without
     * error.
     */
    private static final String DATABASE_CREATE =
            "create table if not exists " + DATABASE_TABLE + " (" + KEY_ROWID + " integer primary key autoincrement, " + KEY_GUID
                    + " text not null, " + KEY_TYPE + " text not null, " + KEY_LIKE + " text not null, UNIQUE(" + KEY_GUID + "));";
    /**
     * Made only in onCreate. If another table's helper created the file, this table comes from
     * onOpen and has no index.
     */
    private static final String DATABASE_INDEX = "Create Index " + DATABASE_TABLE + "_guid_idx ON " + DATABASE_TABLE + "(guid);";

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
            // Only app_like is dropped, so other tables in the file keep their rows. Dropping the
            // table also removes its guid index, which lets onCreate make the index again without
            // a clash.
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
            onCreate(db);
        }

        /**
         * The file is shared with the settings and favourite tables, and only the helper that
         * makes it runs its onCreate, so each open makes this table when it is still missing.
         */
        @Override
        public void onOpen(SQLiteDatabase db) {
            db.execSQL(DATABASE_CREATE);
        }
    }

    public LikeTable(Context ctx) {
        this.mCtx = ctx;
    }

    public LikeTable open() throws SQLException {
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


    /**
     * Returns the new row id, or -1 when SQLiteDatabase.insert fails, for example on a guid
     * already stored. It opens and closes its own connection, so mDb is closed afterwards, and a
     * caller that opened earlier must call open() again before using any underscore variant.
     */
    public long createSetting(String key, String type, String value) {
        this.open();

        Log.i(TAG, "Inserting record...");
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_GUID, key);
        initialValues.put(KEY_TYPE, type);
        initialValues.put(KEY_LIKE, value);

        long lg = mDb.insert(DATABASE_TABLE, null, initialValues);
        this.close();
        return lg;
    }

    // Variants ending in '_' use the connection already opened by the caller.
    public long createSetting_(String key, String type, String value) {

        Log.i(TAG, "Inserting record...");
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_GUID, key);
        initialValues.put(KEY_TYPE, type);
        initialValues.put(KEY_LIKE, value);

        // Gives the same -1 result on failure as createSetting, but needs mDb already open.
        return mDb.insert(DATABASE_TABLE, null, initialValues);
    }

    /**
     * Sets only the like column of the row that matches both guid and type, and returns true when
     * a row changed. Since guid is unique, at most one row matches. A stored row with the same
     * guid but another type is left alone, and the method returns false.
     */
    public boolean updateSetting(String key, String type, String value) {
        this.open();
        boolean rtn;
        ContentValues args = new ContentValues();
        args.put(KEY_LIKE, value);

        // String.valueOf turns a null key or type into the text null, so the bind arguments are
        // never null.
        if (mDb.update(DATABASE_TABLE, args, KEY_GUID + "=? And " + KEY_TYPE + "=?",
                new String[]{String.valueOf(key), String.valueOf(type)}) > 0) {
            rtn = true;
        } else {
            rtn = false;
        }
        this.close();
        return rtn;
    }

    public boolean updateSetting_(String key, String type, String value) {
        boolean rtn;

        Log.i(TAG, "Updating record...");

        ContentValues args = new ContentValues();
        args.put(KEY_LIKE, value);

        if (mDb.update(DATABASE_TABLE, args, KEY_GUID + "=? And " + KEY_TYPE + "=?",
                new String[]{String.valueOf(key), String.valueOf(type)}) > 0) {
            rtn = true;
        } else {
            rtn = false;
        }

        return rtn;
    }


    /**
     * Returns true when a row matching both guid and type was removed; uses mDb as the caller
     * opened it.
     */
    public boolean deleteRow(String key, String type) {
        return mDb.delete(DATABASE_TABLE, KEY_GUID + "=? And " + KEY_TYPE + "=?",
                new String[]{String.valueOf(key), String.valueOf(type)}) > 0;
    }

    /**
     * The cursor covers every row in row id order and starts before the first row. The caller must
     * close it, as selectAll does.
     */
    public Cursor fetchAll() {
        return mDb.query(DATABASE_TABLE, new String[]{KEY_ROWID, KEY_GUID,
                        KEY_LIKE, KEY_TYPE},
                null,
                null,
                null,
                null,
                KEY_ROWID + " Asc"
        );

    }


    /**
     * Unlike fetchValue, this query is not distinct and the cursor is not moved to its first row.
     */
    public Cursor fetch(String key, String type) {
        return mDb.query(DATABASE_TABLE, new String[]{KEY_LIKE},
                KEY_GUID + "=?" + " And " + KEY_TYPE + "=?",
                new String[]{String.valueOf(key), String.valueOf(type)}, null, null, null);
    }

    /**
     * Runs a distinct query for the like column of the matching row and moves the cursor to its
     * first row. With no match the cursor's count is zero, which is what HasRow checks.
     */
    public Cursor fetchValue(String key, String type) throws SQLException {

        String[] col = {KEY_LIKE};
        Cursor mCursor =
                mDb.query(true, DATABASE_TABLE, col,
                        KEY_GUID + "=?" + " And " + KEY_TYPE + "=?",
                        new String[]{String.valueOf(key), String.valueOf(type)},
                        null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Makes one map per row, keyed by the guid, like and type column names, in row id order. An
     * empty table gives an empty list.
     */
    public List<java.util.HashMap<Object, Object>> selectAll() {
        String cursor_key, cursor_value, cursor_type;
        List<java.util.HashMap<Object, Object>> list = new ArrayList();
        Cursor cursor = this.fetchAll();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    HashMap<Object, Object> cols = new HashMap<Object, Object>();
                    cursor_key = this.Value(cursor, KEY_GUID);
                    cursor_value = this.Value(cursor, KEY_LIKE);
                    cursor_type = this.Value(cursor, KEY_TYPE);

                    cols.put(KEY_GUID, cursor_key);
                    cols.put(KEY_LIKE, cursor_value);
                    cols.put(KEY_TYPE, cursor_type);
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
     * Returns the like value of the matching row. It returns an empty string when no row matches
     * or any exception is thrown, because the catch discards it. The loop keeps the last row it
     * reads, which with a unique guid is the only one.
     */
    public String selectValue_(String key, String type) {
        String value = "";
        try {
            Cursor cursor = this.fetchValue(key, type);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        value = this.Value(cursor, KEY_LIKE);
                    } while (cursor.moveToNext());
                }
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * The column must be in the cursor's projection; otherwise getColumnIndex gives -1 and
     * getString throws.
     */
    private String Value(Cursor cursor, String Column) {
        return cursor.getString(cursor.getColumnIndex(Column));

    }

    /**
     * Returns false without querying when mDb is missing or closed. Otherwise it counts
     * sqlite_master entries of type table named app_like, so a count of 1 gives true.
     */
    public boolean isTableExists() {
        boolean isExists = false;

        if (DATABASE_TABLE != null && mDb != null && mDb.isOpen()) {
            Cursor cursor = mDb.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?", new String[]{"table", DATABASE_TABLE});
            if (!cursor.moveToFirst()) {
            } else {
                int count = cursor.getInt(0);
                cursor.close();

                isExists = (count > 0);
            }
        }

        return isExists;
    }

    public void CreateTable() {

        // Only the table is made here, not the guid index.
        if (!this.isTableExists()) {
            mDb.execSQL(DATABASE_CREATE);
        }


    }

    public void DropTable() {
        // Removes the rows and the index together; the next open() makes an empty table again
        // through onOpen.
        mDb.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
    }

    /**
     * Opens and closes its own connection and closes it on both branches. Returns false when the
     * table is missing or no row matches guid and type.
     */
    public boolean HasRow(String key, String type) {
        this.open();
        boolean chk = false;
        if (!this.isTableExists()) {
            this.close();
            return chk;
        } else {
            Cursor cursor = fetchValue(key, type);
            chk = (cursor.getCount() > 0);

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            this.close();
            return chk;
        }

    }

    /**
     * Runs the same check on the caller's open connection. If mDb is closed, isTableExists gives
     * false, and so does this method.
     */
    public boolean HasRow_(String key, String type) {
        boolean chk = false;
        if (!this.isTableExists()) {
            return chk;
        } else {
            Cursor cursor = fetchValue(key, type);
            chk = (cursor.getCount() > 0);
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            return chk;
        }

    }
}
