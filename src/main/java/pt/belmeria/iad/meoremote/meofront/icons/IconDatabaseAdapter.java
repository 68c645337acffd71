package pt.belmeria.iad.meoremote.meofront.icons;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.util.HandledException;

/**
 * Cache index that maps a key (cacheid) to the name of an icon file in app storage. Every public
 * method opens the database, does one operation and closes it again.
 */
public class IconDatabaseAdapter {

    /**
     * Cursor column positions. They follow the projection order in getAllEntries and the table's
     * column order, which getEntry's SELECT * relies on.
     */
    public static final int COLUMN_FILENAME_ID = 1;
    public static final String COLUMN_FILENAME_NAME = "filename";

    public static final String COLUMN_KEY_NAME = "cacheid";
    public static final int COLUMN_KEY_ID = 0;

    //This is the table where all the cache entries are stored
    private static final String DATABASE_CREATE = 
            "create table mainTable (cacheid text primary key, filename text not null);";
    private static final String DATABASE_NAME = "meointeractiveiconscache.db";
    private static final String DATABASE_TABLE = "mainTable";
    /**
     * Raising this version runs onUpgrade, which drops the table, so every cached row is lost.
     */
    private static final int DATABASE_VERSION = CurrentConfiguration.DATABASE_VERSION_APPLICATIONS;
    
    /**
     * Debug logging switch, shared by all instances.
     */
    static boolean DEBUG = false;
    
    private final Context context;
    private DBHelper dbHelper;

    private SQLiteDatabase db;

    // True while this adapter holds the semaphore permit.
    private boolean acquired;
    
    //java semaphore-type lock
    static java.util.concurrent.Semaphore semaphore = new java.util.concurrent.Semaphore(1);

    public IconDatabaseAdapter(Context _context) {
        this.context = _context;

        dbHelper = new DBHelper(context, DATABASE_NAME,
                                null, DATABASE_VERSION);

        // The semaphore is static with one permit, so at most one database session is open at a
        // time across all adapter instances.
        if (semaphore==null) {
            semaphore = new java.util.concurrent.Semaphore(1);
        }
    }

    /**
     * Open database.
     * Must be called at the start of all database manipulation methods.
     * If still open, will wait until it is closed elsewhere
     * @throws HandledException if open fails
     */
    void open() throws HandledException {
        if (DEBUG) Log.d("UDROID", "DatabaseLayer.CacheDatabaseAdapter.Open: opening database");
        try {
            // Blocks until the session holding the permit calls close(). Only close() releases the
            // permit, so each open() must be matched by exactly one close(), or later calls wait
            // forever.
            semaphore.acquire();
            acquired = true;
            db = dbHelper.getWritableDatabase();
        }
        catch (Exception e) {
            if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS) e.printStackTrace();
            throw new HandledException(e);
        }        
    }

    /**
     * Closes database.
     * Must be called at the end of all database manipulation methods
     */
    void close() {
        if (DEBUG) Log.d("UDROID", "DatabaseLayer.CacheDatabaseAdapter.Open: closing database");
        // The connection is closed before the permit is released, so the next holder opens a fresh
        // one.
        if (acquired) {
            acquired = false;
            if (db != null) db.close();
            db = null;
            semaphore.release();
        }
    }

    /**
     * Inserts a new entry in the database
     * @param _myObject cache entry to be inserted
     * @throws HandledException database exception
     */
    public void insertEntry(DBEntry _myObject) throws HandledException {
        if (DEBUG) Log.d("UDROID", "DatabaseLayer.CacheDatabaseAdapter.InsertEntry: inserting "+_myObject.cacheid);
        ContentValues initialValues = new ContentValues();
        try {
            open();

            initialValues.put(COLUMN_KEY_NAME, _myObject.cacheid);
            initialValues.put(COLUMN_FILENAME_NAME, _myObject.filename);

            // SQLiteDatabase.insert returns -1 instead of throwing on a conflict, so a duplicate
            // cacheid leaves the existing row unchanged and raises no error.
            db.insert(DATABASE_TABLE, null, initialValues);
            close();
        }
        catch (Exception e) {
            if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS) e.printStackTrace();
            close();
            if (DEBUG) Log.e("UDROID", "DatabaseLayer.CacheDatabaseAdapter.InsertEntry:"+e.getMessage());
            throw new HandledException(e);
        }
    }

    /**
     * Remove a specific entry from the cache
     */
    public void removeEntry(String call_letter) throws HandledException {
        if (DEBUG) Log.d("UDROID", "DatabaseLayer.CacheDatabaseAdapter.RemoveEntry: removing row "+call_letter);
        try {
            open();
            // A key with no matching row deletes nothing and is not an error.
            db.delete(DATABASE_TABLE, COLUMN_KEY_NAME+"=?", new String[] { String.valueOf(call_letter) });
            close();
        }
        catch (Exception e) {
            if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS) e.printStackTrace();
            close();
            if (DEBUG) Log.e("UDROID", "DatabaseLayer.CacheDatabaseAdapter.RemoveEntry:"+e.getMessage());
            throw new HandledException(e);
        }
    }

    /**
     * Remove a specific entry from the cache
     * @param dbe cache entry to remove
     */
    public void removeEntry(DBEntry dbe) throws HandledException {
        if (DEBUG) Log.d("UDROID", "DatabaseLayer.CacheDatabaseAdapter.RemoveEntry: removing "+dbe.cacheid);
        try {
            // A failure from removeEntry(String) is already a HandledException and gets wrapped in
            // a second one here.
            removeEntry(dbe.cacheid);
        }
        catch (Exception e) {
            throw new HandledException(e);
        }
    }            

    /**
     * Gets all records in the database
     * @return ArrayList with all entries
     * @throws HandledException if database exception occurs
     */
    public ArrayList<DBEntry> getAllEntries() throws HandledException {
        if (DEBUG) Log.d("UDROID", "DatabaseLayer.CacheDatabaseAdapter.GetAllEntries: retrieving all cache entries");
        ArrayList<DBEntry> al = new ArrayList<DBEntry>();
        try {
            open();
            Cursor cursor = db.query(DATABASE_TABLE, new String[] { 
                COLUMN_KEY_NAME, 
                COLUMN_FILENAME_NAME
            }, null, null, null, null, null);
    
            // An empty table yields an empty list, never null.
            if (cursor.moveToFirst()) {
                do {
                    DBEntry objectInstance = new DBEntry();
                    objectInstance.cacheid = cursor.getString(COLUMN_KEY_ID);
                    objectInstance.filename = cursor.getString(COLUMN_FILENAME_ID);
                    al.add(objectInstance);
    
                } while (cursor.moveToNext());
            }
    
            cursor.close();
            close();
            return al;
        }
        catch (Exception e) {
            if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS) e.printStackTrace();
            close();
            if (DEBUG) Log.e("UDROID", "DatabaseLayer.CacheDatabaseAdapter.GetAllEntries:"+e.getMessage());
            throw new HandledException(e);
        }
    }

    /**
     * Gets a specific entry in the database
     * @param callletter entry key
     * @return found entry or null if not found
     * @throws HandledException if database exception occurs
     */
    public DBEntry getEntry(String callletter) throws HandledException {
        if (DEBUG) Log.d("UDROID", "DatabaseLayer.CacheDatabaseAdapter.GetEntry: retrieving entry "+callletter);
        // Stays null when no row matches.
        DBEntry objectInstance = null;
        try {
            open();
            // The key is matched exactly, so at most one row matches.
            Cursor cursor = db.rawQuery("SELECT * FROM " + DATABASE_TABLE + " WHERE "+COLUMN_KEY_NAME+" = ?", new String[] { String.valueOf(callletter) });
    
            if (cursor.moveToFirst()) {
                do {
                    objectInstance = new DBEntry();
                    objectInstance.cacheid = cursor.getString(COLUMN_KEY_ID);
                    objectInstance.filename = cursor.getString(COLUMN_FILENAME_ID);                    
                }
                while (cursor.moveToNext());
            }
    
            cursor.close();
            close();
            return objectInstance;
        }
        catch (Exception e) {
            if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS) e.printStackTrace();
            close();
            if (DEBUG) Log.e("UDROID", "DatabaseLayer.CacheDatabaseAdapter.getEntry:"+e.getMessage());
            throw new HandledException(e);
        }
    }

    /**
     * Updates a specific entry in the database
     * @param call_letter entry identifier
     * @param _myObject values to update
     * @throws HandledException if database exception occurs
     */
    public void updateEntry(String call_letter, DBEntry _myObject) throws HandledException {
        if (DEBUG) Log.d("UDROID", "DatabaseLayer.CacheDatabaseAdapter.UpdateEntry: updating entry "+_myObject.cacheid);
        try { 
            String where = COLUMN_KEY_NAME + "=?";
            ContentValues args = new ContentValues();
            args.put(COLUMN_FILENAME_NAME, _myObject.filename);
            open();
            // Only the filename changes. The row is chosen by call_letter, and _myObject.cacheid
            // is ignored. If no row matches, nothing changes.
            db.update(DATABASE_TABLE, args, where, new String[] { String.valueOf(call_letter) });
            close();
        }
        catch (Exception e) {
            if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS) e.printStackTrace();
            close();
            if (DEBUG) Log.e("UDROID", "DatabaseLayer.CacheDatabaseAdapter.UpdateEntry:"+e.getMessage());
            throw new HandledException(e);
        }
    }

    /**
     * Database Object representation
     */
    public static class DBEntry {
        /**
         * Key of the cache row; the table's primary key.
         */
        public String cacheid;
        /**
         * Name of the file in app private storage that holds the icon.
         */
        public String filename;        
    }

    /**
     * Local SQliteOpenHelper class
     *
     */
    private static class DBHelper extends SQLiteOpenHelper {
        public DBHelper(Context context, String name,
                        SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }
    
        // Called when no database exists in disk and the helper class needs
        // to create a new one. 
        @Override
        public void onCreate(SQLiteDatabase _db) {
            // Because cacheid is the primary key, the table holds at most one row per key.
            _db.execSQL(DATABASE_CREATE);
        }
    
        // Called when there is a database version mismatch meaning that
        // the version of the database on disk needs to be upgraded to 
        // the current version.
        @Override
        public void onUpgrade(SQLiteDatabase _db, int _oldVersion, 
                              int _newVersion) {
            // Log the version upgrade.
            if (DEBUG) Log.w("TaskDBAdapter", "Upgrading from version " + 
                                       _oldVersion + " to " +
                                       _newVersion + ", which will destroy all old data");
    
            // The simplest case is to drop the old table and create a new one.
            _db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
            // Create a new one.
            onCreate(_db);
        }
    }
    
}
