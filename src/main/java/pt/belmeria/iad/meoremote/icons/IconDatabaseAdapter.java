/*
 * Keeps an SQLite table that maps each cache id to a name, a second id and a file name, with
 * insert, delete, lookup and update calls. Each public call opens the database, runs one statement
 * and closes it again. open takes the single permit of a semaphore shared by all instances and
 * close returns it, so one call at a time touches the database within the process. DBHelper
 * creates the table on first use and drops and recreates it when the version number changes.
 */
package pt.belmeria.iad.meoremote.icons;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.concurrent.Semaphore;

import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.util.HandledException;

public class IconDatabaseAdapter
{
	/**
	 * Holds one table row; each field carries the column of the same name.
	 */
	public static class DBEntry
	{
		public String cacheid;
		public String filename;
		public String name;
		public String secondid;		
	}

	// Database Identification Constants
    public static final int COLUMN_KEY_ID = 0;
    public static final String COLUMN_KEY_NAME = "cacheid";
    
    /**
     * The *_ID values are cursor column positions. They must match the column order of the create
     * statement and of the getAllEntries projection, because getEntry and getEntryFromName read
     * SELECT * by these positions.
     */
    public static final int COLUMN_NAME_ID = 1;
    public static final String COLUMN_NAME_NAME = "name";
    
    public static final int COLUMN_SECONDID_ID = 2;
    public static final String COLUMN_SECONDID_NAME = "secondid";
    
    public static final int COLUMN_FILENAME_ID = 3;
    public static final String COLUMN_FILENAME_NAME = "filename";
    
    

    //Database creation sql statement    
    private static final String DATABASE_CREATE = 	    	
    	"create table "+IconDatabaseAdapter.DATABASE_TABLE+" ("
	    +COLUMN_KEY_NAME+" text primary key, "
	    +COLUMN_NAME_NAME+" text not null,"
	    +COLUMN_SECONDID_NAME+ " text not null,"
	    +COLUMN_FILENAME_NAME+" text not null"
	    +");";
    
    // Database Helper Constants
    private static final String DATABASE_NAME = "iconscache.db";
    private static final String DATABASE_TABLE = "mainTable";
      
    static boolean DEBUG = false;
    
    /**
     * Raising this number makes DBHelper.onUpgrade drop the table, losing every stored row.
     */
    private static final int DATABASE_VERSION = CurrentConfiguration.DATABASE_VERSION_CHANNELS;
	    
    private final Context context; 
    
    private DBHelper dbHelper;
    private SQLiteDatabase db;
    
    /**
     * The semaphore is static, so all adapters share it; with one permit, an open from any thread
     * waits until the current one is closed. The permit is not tied to a thread, so code holding
     * the database open must not call another public method here, or it blocks forever.
     */
    static Semaphore semaphore = new Semaphore(1);
    
    public IconDatabaseAdapter(Context _context)
    {
        context = _context;
        dbHelper = new DBHelper(context, DATABASE_NAME, 
                                null, DATABASE_VERSION);        
        
        if (semaphore == null)
        {
        	semaphore = new Semaphore(1);
        }
    }
        
    
    
    // Open the database connection.
    void open() throws HandledException
    {
    	if (DEBUG) Log.e("UDROID","DatabaseLayer.CacheDatabaseAdapter.Open: opening database");
    	try {
    		
    		// The permit taken here stays held until close. If getting the database fails, the
    		// permit is released at once and db stays null, so the caller's close does not release
    		// it a second time.
    		semaphore.acquire();
    		
    		try {
    	    	db = dbHelper.getWritableDatabase();
    		} catch (RuntimeException re) {
    			semaphore.release();
    			throw re;
    		}
    	} catch (Exception e) {
    		if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
    			e.printStackTrace();
			throw new HandledException(e);
    	}        
    }
    
    void close()
    {
    	if (DEBUG) Log.e("UDROID","DatabaseLayer.CacheDatabaseAdapter.Open: closing database");
    	// Releasing only when a database is open keeps releases matched with successful opens,
    	// since the error paths also call close.
    	if (db == null) return;
    	db.close();
    	db = null;
    	semaphore.release();    	
    }
       
    
    
    /**
     * A duplicate cacheid breaks the primary key. SQLiteDatabase.insert signals that by returning
     * -1 rather than throwing, so the old row stays and the caller sees no error; updateEntry
     * changes an existing row.
     */
    public void insertEntry(DBEntry _myObject) throws HandledException 
    {    	
    	if (DEBUG) Log.e("UDROID","DatabaseLayer.CacheDatabaseAdapter.InsertEntry: inserting " + _myObject.cacheid + " " + _myObject.name);
            	
    	//First we need to create a ContentValues variable
    	ContentValues contentValues = new ContentValues();
    	try
    	{
    		open();
    		//Then we initialise each column - value pair
        	contentValues.put(COLUMN_KEY_NAME, _myObject.cacheid);
        	contentValues.put(COLUMN_FILENAME_NAME, _myObject.filename);
        	contentValues.put(COLUMN_NAME_NAME, _myObject.name);
        	contentValues.put(COLUMN_SECONDID_NAME, _myObject.secondid);        	        	
        	
           //Finally, pass the task object
        	db.insert(DATABASE_TABLE, null, contentValues);
        	
        	close();
    	}
    	catch (Exception e)
    	{
    		if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
    			e.printStackTrace();
    		// close does nothing here if open itself failed, since db is still null then.
    		close();
        	if (DEBUG) Log.e("UDROID","DatabaseLayer.CacheDatabaseAdapter.InsertEntry:" + e.getMessage());
			throw new HandledException(e);
    	}    	  	    	
    }
    
    public void removeEntry(String call_letter) throws HandledException 
    {
    	if (DEBUG) Log.e("UDROID","DatabaseLayer.CacheDatabaseAdapter.RemoveEntry: removing row " + call_letter);
    	try
    	{
    		open();
    		
    		// Deletes by exact cacheid; an unknown id deletes nothing and raises no error.
    		db.delete(DATABASE_TABLE, COLUMN_KEY_NAME+"=?", new String[] {String.valueOf(call_letter)});
    		
    		close();
    	}
    	catch (Exception e)
    	{
    		if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
    			e.printStackTrace();
    		close();
    		if (DEBUG) Log.e("UDROID","DatabaseLayer.CacheDatabaseAdapter.RemoveEntry:" + e.getMessage());
			throw new HandledException(e);
    	}
    }

    /**
     * Any failure is wrapped again, so the caller gets a HandledException whose cause is the one
     * thrown by removeEntry(String).
     */
    public void removeEntry(DBEntry dbe) throws HandledException 
    {
    	if (DEBUG) Log.e("UDROID","DatabaseLayer.CacheDatabaseAdapter.RemoveEntry: removing " + dbe.cacheid);
    	try
    	{    		
    		removeEntry(dbe.cacheid);
    		
    	}
    	catch (Exception e)
    	{
    		throw new HandledException(e);
    	}
    }
    
    /**
     * Returns every row, or an empty list for an empty table.
     */
    public ArrayList<DBEntry> getAllEntries() throws HandledException 
    {
    	if (DEBUG) Log.e("UDROID","DatabaseLayer.CacheDatabaseAdapter.GetAllEntries: retrieving all cache entries");
    	
    	ArrayList<DBEntry> al = new ArrayList<IconDatabaseAdapter.DBEntry>();
    	try
    	{
    		open();
    		
            Cursor cursor = db.query(DATABASE_TABLE, 
            						 new String[] {COLUMN_KEY_NAME,
                   				   	 COLUMN_NAME_NAME,
                   				   	 COLUMN_SECONDID_NAME,
                   				   	 COLUMN_FILENAME_NAME},                   				   	  
                   				   	 null,null,null,null,null);
            
            // moveToFirst returns false on an empty result, so the do-while runs only when there
            // is at least one row.
            if (cursor.moveToFirst())
            {
                do {

                	DBEntry objectInstance = new DBEntry();

                	objectInstance.cacheid = cursor.getString(COLUMN_KEY_ID);                	
                	objectInstance.name = cursor.getString(COLUMN_NAME_ID);
                	objectInstance.filename = cursor.getString(COLUMN_FILENAME_ID);
                	objectInstance.secondid = cursor.getString(COLUMN_SECONDID_ID);

                    al.add(objectInstance);
                    
                } while(cursor.moveToNext());
            }
            
            // The cursor is closed before close() so nothing reads the database after the permit
            // is returned.
            cursor.close();

            close();
    	}
    	catch (Exception e)
    	{
    		if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
    			e.printStackTrace();
    		close();
    		
    		if (DEBUG) Log.e("UDROID","DatabaseLayer.CacheDatabaseAdapter.GetAllEntries:" + e.getMessage());
			throw new HandledException(e);
    	}
    	
    	return al;    	
    }
    
    /**
     * Matches with LIKE, so % and _ in callletter act as wildcards and ASCII letters match
     * regardless of case. Only the first matching row is returned, or null when none matches.
     */
    public DBEntry getEntry(String callletter) throws HandledException 
    {
    	if (DEBUG) Log.e("UDROID","DatabaseLayer.CacheDatabaseAdapter.GetEntry: retrieving entry " + callletter);
    	
    	DBEntry objectInstance = null;
    	
    	try
    	{
    		open();
    		
    		// String.valueOf turns a null callletter into the text "null", so the search is for
    		// that literal text, not for SQL NULL.
    		Cursor cursor = db.rawQuery("SELECT * FROM "+DATABASE_TABLE+" WHERE "+COLUMN_KEY_NAME+" LIKE ?", new String[] {String.valueOf(callletter)});
            
            if (cursor.moveToFirst())
            {
            	objectInstance = new DBEntry();
            	
            	objectInstance.cacheid = cursor.getString(COLUMN_KEY_ID);
            	objectInstance.filename = cursor.getString(COLUMN_FILENAME_ID);            	            	 
            	objectInstance.name = cursor.getString(COLUMN_NAME_ID);
            	objectInstance.secondid = cursor.getString(COLUMN_SECONDID_ID);
            	
            }
            
            cursor.close();

            close();
    	}
    	catch (Exception e)
    	{
    		if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
    			e.printStackTrace();
    		close();
    		
    		if (DEBUG) Log.e("UDROID","DatabaseLayer.CacheDatabaseAdapter.getEntry:" + e.getMessage());
			throw new HandledException(e);
    	}
    	
    	return objectInstance;    	
    }
    
    /**
     * Does the same lookup as getEntry, but on the name column, with the same LIKE matching,
     * first-match and null rules.
     */
    public DBEntry getEntryFromName(String name) throws HandledException 
    {
    	if (DEBUG) Log.e("UDROID","DatabaseLayer.CacheDatabaseAdapter.GetEntry: retrieving entry " + name);
    	
    	DBEntry objectInstance = null;
    	
    	try
    	{
    		open();
    		
    		Cursor cursor = db.rawQuery("SELECT * FROM "+DATABASE_TABLE+" WHERE "+IconDatabaseAdapter.COLUMN_NAME_NAME+" LIKE ?", new String[] {String.valueOf(name)});
            
            if (cursor.moveToFirst())
            {
            	objectInstance = new DBEntry();
            	
            	objectInstance.cacheid = cursor.getString(COLUMN_KEY_ID);
            	objectInstance.filename = cursor.getString(COLUMN_FILENAME_ID);            	            	 
            	objectInstance.name = cursor.getString(COLUMN_NAME_ID);
            	objectInstance.secondid = cursor.getString(COLUMN_SECONDID_ID);
            	
            }
            
            cursor.close();

            close();
    	}
    	catch (Exception e)
    	{
    		if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
    			e.printStackTrace();
    		close();
    		
    		if (DEBUG) Log.e("UDROID","DatabaseLayer.CacheDatabaseAdapter.getEntry:" + e.getMessage());
			throw new HandledException(e);
    	}
    	
    	return objectInstance;    	
    }
    
    /**
     * Rewrites name, second id and file name of the row whose cacheid equals call_letter; cacheid
     * itself never changes, and an unknown id updates nothing. The values are built before open so
     * the permit is held only for the update.
     */
    public void updateEntry(String call_letter,DBEntry _myObject) throws HandledException 
    {
    	if (DEBUG) Log.e("UDROID","DatabaseLayer.CacheDatabaseAdapter.UpdateEntry: updating entry " + _myObject.cacheid);
    	
    	try
    	{
    		String where = COLUMN_KEY_NAME+"=?";

        	ContentValues contentValues = new ContentValues();
        	contentValues.put(COLUMN_FILENAME_NAME, _myObject.filename);
        	contentValues.put(COLUMN_NAME_NAME, _myObject.name);
        	contentValues.put(COLUMN_SECONDID_NAME, _myObject.secondid);
        	
        	open();
        	
        	db.update(DATABASE_TABLE, contentValues, where, new String[] {String.valueOf(call_letter)});
        	
        	close();
    	}
    	catch (Exception e)
    	{
    		if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
    			e.printStackTrace();
    		close();
    		
    		if (DEBUG) Log.e("UDROID","DatabaseLayer.CacheDatabaseAdapter.UpdateEntry:" + e.getMessage());
			throw new HandledException(e);
    	}
    }
        
    
    // Static Nested Class to handle database creation and upgrade
    private static class DBHelper extends SQLiteOpenHelper
    {        
        public DBHelper(Context context, String name,
                        SQLiteDatabase.CursorFactory factory, int version)
        {
            super(context, name, factory, version);
        }

        // Called when no database exists in disk and the helper class needs to create a new one.
        @Override
        public void onCreate(SQLiteDatabase _db)
        {
            _db.execSQL(DATABASE_CREATE);
        }
        
        // Called when there is a database version mismatch meaning that
        // the version of the database on disk needs to be upgraded to
        // the current version.
        @Override
        public void onUpgrade(SQLiteDatabase _db, int _oldVersion, int _newVersion)
        {
            // Log the version upgrade.
            if (DEBUG) Log.w("TaskDBAdapter","Upgrading from version " + 
                                _oldVersion + " to " +
                                _newVersion + ", which will destroy all old data");

            // The simplest case is to drop the old table and create a new one.
            _db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
            // Create a new one.
            onCreate(_db);
        }
    }    
}
