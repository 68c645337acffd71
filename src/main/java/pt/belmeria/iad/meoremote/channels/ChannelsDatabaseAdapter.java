/*
 * Keeps a list of channels in one SQLite table and returns them as DBEntry objects. Each public
 * method calls open(), runs one insert, update, delete or query, and calls close() before it
 * returns or rethrows, so callers never hold an open handle. A static semaphore with one permit is
 * shared by every instance, so sessions from different adapters or threads run one after another.
 * Rows are read by column position through the *_ID constants. Every failure reaches the caller
 * wrapped in HandledException.
 */
package pt.belmeria.iad.meoremote.channels;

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

public class ChannelsDatabaseAdapter 
{

    /**
     * Each column has a name and a position. The names build SQL text and ContentValues keys. The
     * positions index Cursor columns from "SELECT *", which come back in the order of the create
     * statement: cacheid is 0 and chanorder is 6. Reordering the schema without updating these
     * positions would read the wrong fields.
     */
    public static final String COLUMN_KEY_NAME = "cacheid";
    public static final int    COLUMN_KEY_ID = 0;
    public static final String COLUMN_NAME_NAME = "name";
    public static final int    COLUMN_NAME_ID = 1;
    public static final String COLUMN_FAVORITE_NAME = "isfavorite";
    public static final int    COLUMN_FAVORITE_ID = 2;
    public static final String COLUMN_CATEGORY_NAME = "category";
    public static final int    COLUMN_CATEGORY_ID = 3;
    public static final String COLUMN_DESCRIPTION_NAME = "description";
    public static final int    COLUMN_DESCRIPTION_ID = 4;
    public static final String COLUMN_SECONID_NAME = "secondid";
    public static final int    COLUMN_SECONID_ID = 5;
    public static final String COLUMN_ORDER_NAME = "chanorder";
    public static final int    COLUMN_ORDER_ID = 6;
    
    
    /**
     * cacheid is the primary key, so a second row with the same id is refused. isfavorite holds 1
     * or 0, and chanorder holds the display order as an integer.
     */
    private static final String  DATABASE_CREATE = "create table mainTable (cacheid text primary key, name text not null,"+
    		"isfavorite integer not null,category text,description text,secondid text not null,chanorder integer not null);";
    private static final String DATABASE_NAME = "channels.db";
    private static final String DATABASE_TABLE = "mainTable";
    /**
     * Raising this version makes DBHelper.onUpgrade run on the next open, and that drops every
     * stored channel.
     */
    private static final int    DATABASE_VERSION = pt.belmeria.iad.meoremote.control.CurrentConfiguration.DATABASE_VERSION_CHANNELS;

    /**
     * Turns on the Log calls in this class; it has no effect on behaviour.
     */
    static boolean DEBUG = false;
    
    private DBHelper dbHelper;
    private SQLiteDatabase db;
    private final Context context;
    /**
     * Static, so every adapter shares the same single permit. open() takes the permit and close()
     * gives it back.
     */
    static Semaphore semaphore;
    
    
    public ChannelsDatabaseAdapter(Context _context) 
    {
        this.context = _context;
        // Creating the helper does not touch the file yet. The database is created or upgraded the
        // first time getWritableDatabase runs inside open().
        dbHelper = new DBHelper(this.context, DATABASE_NAME, null, DATABASE_VERSION);
        if( semaphore == null )
        {
        	semaphore = new Semaphore( 1 );
        }
        
    }
        
    
    // Acquires exclusive access to the database; every open() must be paired with close()
    void open() throws HandledException 
    {
        if( DEBUG )
        {
        	Log.e("UDROID","DatabaseLayer.CacheDatabaseAdapter.Open: opening database");
        }
    	try 
        {
        	// The permit is taken before the db field is assigned, so only one session at a time
        	// uses the connection. If the wait is interrupted, the InterruptedException is wrapped
        	// like any other failure.
        	semaphore.acquire();
            db = dbHelper.getWritableDatabase();
        } 
        catch (Exception e) 
        { 
        	if( CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS )
            {
        		e.printStackTrace();
            } 
            throw new HandledException(e); 
        }
    }

    void close()
    { 
        if( DEBUG )
        {
        	Log.e("UDROID","DatabaseLayer.CacheDatabaseAdapter.Open: closing database");
        }
        // Closing the connection and then releasing the permit lets the next waiting open() go
        // ahead.
        db.close();
        semaphore.release();
        
    }    
    
    
    public void insertEntry(DBEntry _task) throws HandledException 
    { 
        if( DEBUG )
        {
        	Log.e("UDROID","DatabaseLayer.CacheDatabaseAdapter.InsertEntry: inserting " + _task.cacheid);
        }
    	ContentValues contentValues = new ContentValues();
        try 
        {
            open();
            contentValues.put(COLUMN_KEY_NAME, _task.cacheid);
            contentValues.put(COLUMN_NAME_NAME, _task.name);
            // isfavorite is a Java boolean, and Android binds it as the integer 1 or 0. The
            // "isfavorite=1" filters and the equals("1") checks in the readers depend on that.
            contentValues.put(COLUMN_FAVORITE_NAME, _task.isfavorite);
            contentValues.put(COLUMN_DESCRIPTION_NAME, _task.description);
            contentValues.put(COLUMN_CATEGORY_NAME, _task.category);
            contentValues.put(COLUMN_SECONID_NAME, _task.secondid);
            contentValues.put(COLUMN_ORDER_NAME, _task.order);
            // A duplicate cacheid breaks the primary key. SQLiteDatabase.insert reports this by
            // returning -1, not by throwing, so the old row stays and no exception reaches the
            // caller.
            db.insert(DATABASE_TABLE, null, contentValues);
            close();
        } 
        catch (Exception e) 
        { 
            if( pt.belmeria.iad.meoremote.control.CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS )
            {
            	e.printStackTrace();
            } 
            close();
            throw new HandledException(e); 
        }
    }

    
    public void removeEntry(String call_letter) throws HandledException 
    {
        if( DEBUG )
        {
        	Log.e("UDROID","DatabaseLayer.CacheDatabaseAdapter.RemoveEntry: removing row " + call_letter);
        }
        try 
        {
            open();
            // The key is an exact match on cacheid. String.valueOf turns a null key into the text
            // "null". If no row matches, nothing is deleted and no error is raised.
            db.delete(DATABASE_TABLE, COLUMN_KEY_NAME + "=?", new String[] { String.valueOf(call_letter) });
            close();
        } 
        catch (Exception e) 
        { 
            if( pt.belmeria.iad.meoremote.control.CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS )
            {
            	e.printStackTrace();
            } 
            close();
            if( DEBUG )
            {
            	Log.e("UDROID","DatabaseLayer.CacheDatabaseAdapter.RemoveEntry:" + e.getMessage());
            }
            throw new HandledException(e); 
        }
    }

    
    public void removeEntry(DBEntry dbe) throws HandledException 
    {
        if( DEBUG )
        {
        	Log.e("UDROID","DatabaseLayer.CacheDatabaseAdapter.RemoveEntry: removing " + dbe.cacheid);
        }
    	try 
        {
            // Delegates to the key-based overload. If dbe is null, reading dbe.cacheid throws
            // NullPointerException, and the second catch wraps it.
            this.removeEntry(dbe.cacheid);
        } 
        catch (HandledException e) 
        { 
        	// Rethrown unchanged so an error that is already wrapped is not wrapped a second time.
        	throw e;
        } 
        catch (Exception e) 
        { 
            throw new HandledException(e); 
        }
    }

    
    public ArrayList<DBEntry> getAllEntries(ChannelsManager.SearchType searchtype, ChannelsManager.SortMethod sortmethod) throws HandledException 
    {
        if( DEBUG )
        {
        	Log.e("UDROID","DatabaseLayer.CacheDatabaseAdapter.GetAllEntries: retrieving all cache entries");
        }
    	ArrayList<DBEntry> al = new ArrayList<DBEntry>();
        try 
        {
            open();
            String sql = "SELECT * FROM " + DATABASE_TABLE;
            // Only the favorites and notfavorites values add a filter; any other search type
            // returns every row.
            if( searchtype == ChannelsManager.SearchType.favorites )
            {
            	sql += " where isfavorite=1";
            }
            else if( searchtype == ChannelsManager.SearchType.notfavorites )
            {
            	sql += " where isfavorite=0";
            }
            // Only favoritesfirst adds an ORDER BY, putting 1 before 0. With any other sort method
            // the rows come in whatever order SQLite returns them.
            if( sortmethod == ChannelsManager.SortMethod.favoritesfirst )
            {
            	sql += " order by isfavorite desc";
            }
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor.moveToFirst()) 
            {
                do 
                {
                	DBEntry objectInstance = new DBEntry();
                	objectInstance.cacheid = cursor.getString(COLUMN_KEY_ID);
                	objectInstance.name = cursor.getString(COLUMN_NAME_ID);
                	objectInstance.description = cursor.getString(COLUMN_DESCRIPTION_ID);
                	// Reading the integer column as a string gives "1" or "0". Any value other
                	// than "1" counts as not a favorite.
                	if( cursor.getString(COLUMN_FAVORITE_ID).equals("1") )
                	{
                		objectInstance.isfavorite = true;
                	}
                	else
                	{
                		objectInstance.isfavorite = false;
                	}
                	objectInstance.secondid = cursor.getString(COLUMN_SECONID_ID);
                	objectInstance.category = cursor.getString(COLUMN_CATEGORY_ID);
                	objectInstance.order = cursor.getInt(COLUMN_ORDER_ID);
                    al.add(objectInstance);
                } while (cursor.moveToNext());
            }
            cursor.close();
            close();
        } 
        catch (Exception e) 
        {
            if( pt.belmeria.iad.meoremote.control.CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS )
            {
            	e.printStackTrace();
            } 
            close();
            if( DEBUG )
            {
            	Log.e("UDROID","DatabaseLayer.CacheDatabaseAdapter.GetAllEntries:" + e.getMessage());
            }
            throw new HandledException(e); 
        }
        return al;
    }

    
    public ArrayList<DBEntry> getAllEntries(String query) throws HandledException 
    {
        if( DEBUG )
        {
        	Log.e("UDROID","DatabaseLayer.CacheDatabaseAdapter.GetAllEntries: retrieving all cache entries");
        }
    	ArrayList<DBEntry> al = new ArrayList<DBEntry>();
        try 
        {
            open();
            String sql = "SELECT * FROM " + DATABASE_TABLE;
            String[] args = null;
            // A null or empty query skips the WHERE clause and returns the whole table.
            if( query != null && !query.equals("") )
            {
	            sql += " where (upper(name) like ?";
	            sql += " or upper(cacheid) like ?";
	            sql += " or upper(category) like ?)";
	            sql += " COLLATE NOCASE";
	            // For a query of "rtp", the pattern is "%RTP%". It is compared with upper(name),
	            // upper(cacheid) and upper(category), so a name such as "Rtp 1" matches. A row
	            // whose category is null can still match on its name or cacheid.
	            String pattern = "%" + query.toUpperCase() + "%";
	            // The pattern is passed three times because each ? placeholder needs its own
	            // argument.
	            args = new String[] { pattern, pattern, pattern };
            }
            Cursor cursor = db.rawQuery(sql, args);
            if (cursor.moveToFirst()) 
            {
                do 
                {
                	DBEntry objectInstance = new DBEntry();
                	objectInstance.cacheid = cursor.getString(COLUMN_KEY_ID);
                	objectInstance.name = cursor.getString(COLUMN_NAME_ID);
                	objectInstance.description = cursor.getString(COLUMN_DESCRIPTION_ID);
                	objectInstance.category = cursor.getString(COLUMN_CATEGORY_ID);
                	objectInstance.secondid = cursor.getString(COLUMN_SECONID_ID);
                	// The order of these reads does not matter, because every column is looked up
                	// by its fixed position.
                	String value = cursor.getString(COLUMN_FAVORITE_ID);
                	objectInstance.order = cursor.getInt(COLUMN_ORDER_ID);
                	
                	if( value.equals("1") )
                	{
                		objectInstance.isfavorite = true;
                	}
                	else
                	{
                		objectInstance.isfavorite = false;
                	}
                    al.add(objectInstance);
                } while (cursor.moveToNext());
            }
            cursor.close();
            close();
        } 
        catch (Exception e) 
        {
            if( pt.belmeria.iad.meoremote.control.CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS )
            {
            	e.printStackTrace();
            } 
            close();
            if( DEBUG )
            {
            	Log.e("UDROID","DatabaseLayer.CacheDatabaseAdapter.GetAllEntries:" + e.getMessage());
            }
            throw new HandledException(e); 
        }
        return al;
    }
        
    
    /**
     * The query has no wildcards added, so for plain text LIKE works as a case-insensitive exact
     * match on name. A % or _ inside the query still acts as a wildcard. Only the first matching
     * row is returned, or null if nothing matches. A null or empty query returns the first row of
     * the whole table.
     */
    public DBEntry getEntryFromName(String query) throws HandledException 
    {
    	if( DEBUG )
        {
        	Log.e("UDROID","DatabaseLayer.CacheDatabaseAdapter.GetAllEntries: retrieving all cache entries");
        }
    	DBEntry objectInstance = null;
        try 
        {
            open();
            String sql = "SELECT * FROM " + DATABASE_TABLE;
            String[] args = null;
            if( query != null && !query.equals("") )
            {
	            sql += " where " + COLUMN_NAME_NAME + " like ?";
	            sql += " COLLATE NOCASE";
	            args = new String[] { query };
            }
            Cursor cursor = db.rawQuery(sql, args);
            if (cursor.moveToFirst()) 
            {
                objectInstance = new DBEntry();
            	objectInstance.cacheid = cursor.getString(COLUMN_KEY_ID);
            	objectInstance.name = cursor.getString(COLUMN_NAME_ID);
            	objectInstance.description = cursor.getString(COLUMN_DESCRIPTION_ID);
            	objectInstance.category = cursor.getString(COLUMN_CATEGORY_ID);
            	objectInstance.secondid = cursor.getString(COLUMN_SECONID_ID);
            	objectInstance.order = cursor.getInt(COLUMN_ORDER_ID);
            	
            	if( cursor.getString(COLUMN_FAVORITE_ID).equals("1") )
            	{
            		objectInstance.isfavorite = true;
            	}
            	else
            	{
            		objectInstance.isfavorite = false;
            	}
                // Both branches close the cursor and the database, so the permit is returned
                // whether or not a row was found.
                cursor.close();
                close();
            } 
            else
            {
            	cursor.close();
            	close();
            }
        } 
        catch (Exception e) 
        {
            if( pt.belmeria.iad.meoremote.control.CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS )
            {
            	e.printStackTrace();
            } 
            close();
            if( DEBUG )
            {
            	Log.e("UDROID","DatabaseLayer.CacheDatabaseAdapter.GetAllEntries:" + e.getMessage());
            }
            throw new HandledException(e); 
        }
        return objectInstance;
    }
    
    
    /**
     * Works the same way as getEntryFromName, but matches on secondid instead of name. It returns
     * the first match, or null when there is none.
     */
    public DBEntry getEntryFromID(String query) throws HandledException 
    {
    	if( DEBUG )
        {
        	Log.e("UDROID","DatabaseLayer.CacheDatabaseAdapter.GetAllEntries: retrieving all cache entries");
        }
    	DBEntry objectInstance = null;
        try 
        {
            open();
            String sql = "SELECT * FROM " + DATABASE_TABLE;
            String[] args = null;
            if( query != null && !query.equals("") )
            {
	            sql += " where " + COLUMN_SECONID_NAME + " like ?";
	            sql += " COLLATE NOCASE";
	            args = new String[] { query };
            }
            Cursor cursor = db.rawQuery(sql, args);
            if (cursor.moveToFirst()) 
            {
                objectInstance = new DBEntry();
            	objectInstance.cacheid = cursor.getString(COLUMN_KEY_ID);
            	objectInstance.name = cursor.getString(COLUMN_NAME_ID);
            	objectInstance.description = cursor.getString(COLUMN_DESCRIPTION_ID);
            	objectInstance.category = cursor.getString(COLUMN_CATEGORY_ID);
            	objectInstance.secondid = cursor.getString(COLUMN_SECONID_ID);
            	objectInstance.order = cursor.getInt(COLUMN_ORDER_ID);
            	
            	if( cursor.getString(COLUMN_FAVORITE_ID).equals("1") )
            	{
            		objectInstance.isfavorite = true;
            	}
            	else
            	{
            		objectInstance.isfavorite = false;
            	}
                cursor.close();
                close();
            } 
            else
            {
            	cursor.close();
            	close();
            }
        } 
        catch (Exception e) 
        {
            if( pt.belmeria.iad.meoremote.control.CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS )
            {
            	e.printStackTrace();
            } 
            close();
            if( DEBUG )
            {
            	Log.e("UDROID","DatabaseLayer.CacheDatabaseAdapter.GetAllEntries:" + e.getMessage());
            }
            throw new HandledException(e); 
        }
        return objectInstance;
    }

        
    
    /**
     * The upper-cased key is compared with upper(cacheid), so "rtp1" finds "RTP1". Because the
     * loop replaces objectInstance on each row, the last matching row is returned, or null when
     * none match. A null key throws inside the try and comes back as HandledException.
     */
    public DBEntry getEntry(String _callletter) throws HandledException 
    {
    	if( DEBUG )
        {
        	Log.e("UDROID","DatabaseLayer.CacheDatabaseAdapter.GetEntry: retrieving entry " + _callletter);
        }
    	DBEntry objectInstance = null;
        try 
        {
            open();
            // Without % or _ in the key, LIKE here works as an exact match that ignores case.
            String sql = "SELECT * FROM " + DATABASE_TABLE + " WHERE upper(" + COLUMN_KEY_NAME + ")"
            		+ " like ?";
            
            Cursor cursor = db.rawQuery( sql , new String[] { _callletter.toUpperCase() });
            if (cursor.moveToFirst()) 
            {
                do 
                {
                	objectInstance = new DBEntry();
                	objectInstance.cacheid = cursor.getString(COLUMN_KEY_ID);
                	objectInstance.name = cursor.getString(COLUMN_NAME_ID);
                	objectInstance.description = cursor.getString(COLUMN_DESCRIPTION_ID);
                	objectInstance.category = cursor.getString(COLUMN_CATEGORY_ID);
                	objectInstance.secondid = cursor.getString(COLUMN_SECONID_ID);
                	objectInstance.order = cursor.getInt(COLUMN_ORDER_ID);
                	
                	
                	if( cursor.getString(COLUMN_FAVORITE_ID).equals("1") )
                	{
                		objectInstance.isfavorite = true;
                	}
                	else
                	{
                		objectInstance.isfavorite = false;
                	}
                	

                } while (cursor.moveToNext());
            }
            cursor.close();
            close();
        } 
        catch (Exception e) 
        {
            if( pt.belmeria.iad.meoremote.control.CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS )
            {
            	e.printStackTrace();
            } 
            close();
            if( DEBUG )
            {
            	Log.e("UDROID","DatabaseLayer.CacheDatabaseAdapter.getEntry:" + e.getMessage());
            }
            throw new HandledException(e); 
        }
        return objectInstance;
    }

    
    
    
    /**
     * The row is chosen by _callletter, not by _entry.cacheid, and cacheid is left out of the
     * values, so the key never changes. If no row matches, nothing is updated and no row is
     * inserted.
     */
    public void updateEntry(String _callletter, DBEntry _entry) throws HandledException 
    {
        if( DEBUG )
        {
        	Log.e("UDROID","DatabaseLayer.CacheDatabaseAdapter.UpdateEntry: updating entry " + _entry.cacheid);
        }
    	try 
        {
            String where = COLUMN_KEY_NAME + " like ?";
            DBEntry dbe = _entry;
            ContentValues contentValues = new ContentValues();
            contentValues.put(COLUMN_NAME_NAME, dbe.name);
            contentValues.put(COLUMN_FAVORITE_NAME, dbe.isfavorite);
            contentValues.put(COLUMN_DESCRIPTION_NAME, dbe.description);
            contentValues.put(COLUMN_CATEGORY_NAME, dbe.category);
            contentValues.put(COLUMN_SECONID_NAME, dbe.secondid);
            contentValues.put(COLUMN_ORDER_NAME, dbe.order);
            // The ContentValues are built before open(), so the permit is held only while the
            // update runs.
            open();
            // Like removeEntry, String.valueOf turns a null key into the text "null".
            db.update(DATABASE_TABLE, contentValues, where, new String[] { String.valueOf(_callletter) });
            close();
        } 
        catch (Exception e) 
        { 
            if( pt.belmeria.iad.meoremote.control.CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS )
            {
            	e.printStackTrace();
            } 
            close();
            if( DEBUG )
            {
            	Log.e("UDROID","DatabaseLayer.CacheDatabaseAdapter.UpdateEntry:" + e.getMessage());
            }
            throw new HandledException(e); 
        }
    }
    
    
    
    
    
    /**
     * Deletes every row but keeps the table, so inserts still work right away.
     */
    public void removeAll() throws HandledException
    {
    	try 
        {
            String sql = "delete from mainTable";
            open();
            db.execSQL(sql);
            close();
        } 
        catch (Exception e) 
        { 
            if( pt.belmeria.iad.meoremote.control.CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS )
            {
            	e.printStackTrace();
            } 
            throw new HandledException(e); 
        }
    }
    
    
    
    /**
     * Creates the table when the file is first opened, and replaces it when DATABASE_VERSION goes
     * up.
     */
    private static class DBHelper extends SQLiteOpenHelper 
    {
        public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) 
        {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) 
        {
            db.execSQL(DATABASE_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
        {
            if( DEBUG )
            {
            	Log.w("TaskDBAdapter", "Upgrading from version " + oldVersion + " to " + newVersion
                + ", which will destroy all old data");
            }
            // The old table is dropped before it is recreated, so after an upgrade the list is
            // empty until the channels are inserted again.
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
            onCreate(db);
        }
    }

    /**
     * Holds one row in memory. order maps to the chanorder column, and isfavorite is stored as 1
     * or 0.
     */
    public static class DBEntry
    {
    	public String cacheid;
	    public String name;
	    public String description;
	    public String category;
	    public String secondid;
	    public int order;
	    public boolean isfavorite;
	    
    }
    
    
    
}
