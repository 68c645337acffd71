/*
 * Stores user accounts (username, password, account name, default flag and account id) in one
 * SQLite table and offers insert, delete, lookup, update and default-flag operations on it.
 * DBHelper creates the table on first use and drops and recreates it when the configured version
 * rises. Every public operation runs open(), then its statement, then close(). open() takes a
 * permit from a static one-permit semaphore and close() gives it back, so operations from any
 * instance in the process run one at a time. Rows move in and out as DBEntry objects, with the
 * flag stored as 1 or 0. Failures are wrapped in HandledException after close() has run in the
 * catch block.
 */
package pt.belmeria.iad.meoremote.database;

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

public class UserDatabase {

	/**
	 * Passed to DBHelper; raising this value makes onUpgrade drop and recreate the table on the
	 * next open, which erases every stored user.
	 */
	private static final int DATABASE_VERSION = CurrentConfiguration.DATABASE_VERSION_USERS;

	/**
	 * When true, methods log progress and error messages through Log.e; false skips those calls.
	 */
	static boolean DEBUG = false;

	private DBHelper dbHelper;
	/**
	 * Set by open() and closed by close(); the CRUD methods of this instance use it only between
	 * those two calls.
	 */
	private SQLiteDatabase db;

	/**
	 * Column positions in select * results. They follow the column order in DATABASE_CREATE
	 * (username, password, name, isdefault, accountid), so reordering the table definition means
	 * changing these too.
	 */
	public final static int COLUMN_USERNAME_ID = 0;
	public final static int COLUMN_PASSWORD_ID = 1;
	public final static int COLUMN_NAME_ID = 2;
	public final static int COLUMN_DEFAULT_ID = 3;
	public final static int COLUMN_ACCOUNT_ID = 4;

	/**
	 * Static with a single permit, so open() in any instance blocks until the previous operation's
	 * close() releases it; this serializes database work across all UserDatabase objects.
	 */
	static Semaphore semaphore = new Semaphore(1);

	/**
	 * O nome da base de dados
	 */
	private static final String DATABASE_NAME = "users.db";
	/**
	 * o nome da tabela da base de dados
	 */
	private static final String DATABASE_TABLE = "mainTable";

	private final Context context;

	/**
	 * Nome da coluna de um entrypoint da base de dados que contem a chave primária.
	 */
	public static final String COLUMN_USERNAME_NAME = "username";
	
	/**
	 * Nome da coluna de um entrypoint da base de dados que contem a senha do user.
	 */
	public static final String COLUMN_PASSWORD_NAME = "password";
	
	/**
	 * Nome da coluna de um entrypoint da base de dados que contem o nome da conta.
	 */
	public static final String COLUMN_NAME_NAME = "name";
	
	/**
	 * Nome da coluna de um entrypoint da base de dados que contem o default
	 */
	public static final String COLUMN_DEFAULT_NAME = "isdefault";
	
	/**
	 * Declared null, unlike the password, name and isdefault columns, which are not null.
	 */
	public static final String COLUMN_ACCOUNTID_NAME = "accountid";

	/**
	 * O criador da tabela da base de dados.
	 */
	private static final String DATABASE_CREATE = "create table " + DATABASE_TABLE +" (" + 
			COLUMN_USERNAME_NAME + " text primary key, " + 
			COLUMN_PASSWORD_NAME +" text not null,"+
			COLUMN_NAME_NAME + " text not null," +
			COLUMN_DEFAULT_NAME + " int not null," +
			COLUMN_ACCOUNTID_NAME + " text null" +
			");";

	/**
	 * Este dbHelper tem a responsabilidade de criar ou fazer update à base de dados.
	 */
	private static class DBHelper extends SQLiteOpenHelper{

		/**
		 * Hands the arguments to SQLiteOpenHelper, which opens users.db only on
		 * getWritableDatabase and then calls onCreate or onUpgrade according to the stored
		 * version.
		 */
		public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
			super(context,name, factory, version);
		}

		/**
		 * Called by SQLiteOpenHelper when the database has no stored version; builds the single
		 * table used by every query here.
		 */
		@Override
		public void onCreate(SQLiteDatabase _db) {
			//this happens if the database cant be found
			_db.execSQL(DATABASE_CREATE);

		}

		/**
		 * Migration discards data: for example, going from version 1 to 2 drops mainTable and
		 * recreates it empty, so every saved user must be inserted again.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase _db, int _oldVersion, int _newVersion) {
			if (DEBUG) Log.w("TaskDBAdapter", "Upgrading from version " + _oldVersion + " to " + _newVersion + ", which will destroy all old data");

			_db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
			onCreate(_db);
		}
	}




	/**
	 * Construct the object UserDatabase
	 * @param _context the current application context
	 */
	public UserDatabase(Context _context) {
		context = _context;		
		// Creating the helper does not open the file; the database is opened only in open().
		dbHelper = new DBHelper(context, DATABASE_NAME, null, DATABASE_VERSION);

		if(semaphore == null) semaphore = new Semaphore(1);

	}


	/**
	 * Acquires the shared permit before opening, so the caller holds it until close(). The CRUD
	 * methods below call close() after success and again in their catch blocks. Any failure here,
	 * including an interrupted acquire or an open error, is wrapped in HandledException.
	 */
	void open() throws HandledException
	{
		if (DEBUG) Log.e("UDROID","DatabaseLayer.CacheDatabaseAdapter.Open: opening database");
		try
		{
			semaphore.acquire();
			db = dbHelper.getWritableDatabase();
		}
		catch (Exception e)
		{                       
			if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS) e.printStackTrace();
			throw new HandledException(e);
		}              

	}
	/**
	 * Releases the permit even when db is null, so it must run once for each open() call; its own
	 * errors are printed only under DEBUG_SHOW_EXCEPTIONS and are never propagated.
	 */
	void close()
	{
		if (DEBUG) Log.e("UDROID","DatabaseLayer.CacheDatabaseAdapter.Open: closing database");
		try
		{
			if (db != null) db.close();
			semaphore.release();
		}
		catch (Exception e)
		{                       
			if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS) e.printStackTrace();
		}
	}


	// ================================================================== //
	// CRUD PART
	// ================================================================== //

	// INSERT A NEW USER
	public void insertEntry(DBEntry _myObject) throws HandledException
	{
		if (DEBUG) Log.e("UDROID","DatabaseLayer.CacheDatabaseAdapter.InsertEntry: inserting "+_myObject.username);
		ContentValues contentValues = new ContentValues();

		try
		{
			open();

			contentValues.put(COLUMN_USERNAME_NAME, _myObject.username);
			contentValues.put(COLUMN_PASSWORD_NAME, _myObject.password);
			contentValues.put(COLUMN_NAME_NAME, _myObject.accountname);
			// The flag is stored as the integer 1 or 0; getAllEntries and getEntry read back only
			// 1 as true.
			if(_myObject.isdefault){
				contentValues.put(COLUMN_DEFAULT_NAME, 1);
			}else{
				contentValues.put(COLUMN_DEFAULT_NAME, 0);
			}
			contentValues.put(COLUMN_ACCOUNTID_NAME,_myObject.accountid);
			
			// SQLiteDatabase.insert returns -1 instead of throwing on a constraint failure, such
			// as a username already present or a null password or name. Such an entry is not
			// stored and no exception reaches the caller; UserManager.Insert updates existing
			// usernames instead of inserting them.
			db.insert(UserDatabase.DATABASE_TABLE, null, contentValues);

			close();
		}
		catch (Exception e)
		{                       
			if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS) e.printStackTrace();
			close();
			if (DEBUG) Log.e("UDROID","DatabaseLayer.CacheDatabaseAdapter.InsertEntry:" + e.getMessage());
			throw new HandledException(e);
		}       
	}


	// REMOVE AN ENTRY BY USERNAME
	public void removeEntry(String call_letter) throws HandledException
	{
		// Deletes through a bound parameter, so the username is matched literally. String.valueOf
		// turns a null argument into the text "null", which matches only a user of that name, and
		// a username that matches nothing deletes nothing without error.
		if (DEBUG) Log.e("UDROID","DatabaseLayer.CacheDatabaseAdapter.RemoveEntry: removing row "+call_letter);
		try
		{
			open();
			/** call_letter é a chave primária da tabela*/
			db.delete(DATABASE_TABLE, COLUMN_USERNAME_NAME + "=?", new String[] { String.valueOf(call_letter) });
			close();
		}
		catch (Exception e)
		{                       
			if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS) e.printStackTrace();
			close();
			if (DEBUG) Log.e("UDROID","DatabaseLayer.CacheDatabaseAdapter.RemoveEntry:" + e.getMessage());
			throw new HandledException(e);
		}
	}

	// REMOVE AN ENTRY BY USERNAME
	public void removeEntry(DBEntry dbe) throws HandledException
	{
		if (DEBUG) Log.e("UDROID","DatabaseLayer.CacheDatabaseAdapter.RemoveEntry: removing "+dbe.username);
		try
		{
			// Delegates to the String overload; a HandledException from it is wrapped again in a
			// new HandledException here.
			removeEntry(dbe.username);
		}
		catch (Exception e)
		{                       
			throw new HandledException(e);
		}
	}

	// DBEntry CLASS
	public static class DBEntry
	{
		/**
		 * Plain row holder with one field per column; isdefault starts false, so a new entry is
		 * not the default unless it is set.
		 */
		public String username;
		public String password;
		public String accountname;
		public String accountid;
		public boolean isdefault = false;
	}

	// GET ALL ENTRIES FROM THE DATABASE
	public ArrayList<DBEntry> getAllEntries() throws HandledException
	{
		if (DEBUG) Log.e("UDROID","DatabaseLayer.CacheDatabaseAdapter.GetAllEntries: retrieving all cache entries");

		ArrayList<DBEntry> al = new ArrayList<DBEntry>();

		try 
		{
			open();
			// Sorted by account name, not username. On an empty table moveToFirst returns false
			// and an empty list is returned.
			Cursor cursor = db.rawQuery("select * from " + DATABASE_TABLE + " order by "+ COLUMN_NAME_NAME, null);
			if (cursor.moveToFirst()) {
				do {
					DBEntry objectInstance = new DBEntry();
					objectInstance.username=cursor.getString(COLUMN_USERNAME_ID);
					objectInstance.password=cursor.getString(COLUMN_PASSWORD_ID);
					objectInstance.accountname=cursor.getString(COLUMN_NAME_ID);
					if(cursor.getInt(COLUMN_DEFAULT_ID) == 1){
						objectInstance.isdefault = true;
					}else{
						objectInstance.isdefault = false;
					}
					objectInstance.accountid = cursor.getString(COLUMN_ACCOUNT_ID);
					al.add(objectInstance);
				} while (cursor.moveToNext());
			}

			// The cursor is closed before close() closes the database and releases the permit.
			cursor.close();
			close();
			return al;
		}
		catch (Exception e)
		{                       
			if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS) e.printStackTrace();
			close();
			if (DEBUG) Log.e("UDROID","DatabaseLayer.CacheDatabaseAdapter.GetAllEntries:" + e.getMessage());

			throw new HandledException(e);
		}
	}
	
	// OBTAIN SPECIFIC USER
	public DBEntry getEntry(String callletter) throws HandledException
	{
		if (DEBUG) Log.e("UDROID","DatabaseLayer.CacheDatabaseAdapter.GetEntry: retrieving entry "+callletter);

		// Stays null when no row matches, which UserManager.Insert uses to choose between update
		// and insert.
		DBEntry objectInstance = null;
		try {
			open();
			Cursor cursor = db.rawQuery("SELECT * FROM " + DATABASE_TABLE + " WHERE " + COLUMN_USERNAME_NAME + " = ?", new String[] { String.valueOf(callletter) });
			if (cursor.moveToFirst()) {
				// Username is the primary key, so at most one row matches and the loop runs once;
				// if more rows matched, the last would overwrite the earlier ones.
				do {
					objectInstance = new DBEntry();
					objectInstance.username=cursor.getString(COLUMN_USERNAME_ID);
					objectInstance.password=cursor.getString(COLUMN_PASSWORD_ID);
					objectInstance.accountname=cursor.getString(COLUMN_NAME_ID);
					if(cursor.getInt(COLUMN_DEFAULT_ID) == 1){
						objectInstance.isdefault = true;
					}else{
						objectInstance.isdefault = false;
					}
					objectInstance.accountid = cursor.getString(COLUMN_ACCOUNT_ID);
				} while (cursor.moveToNext());
			}
			cursor.close();
			close();

		} catch (Exception e) {
			if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS) e.printStackTrace();
			close();
			if (DEBUG) Log.e("UDROID","DatabaseLayer.CacheDatabaseAdapter.getEntry:"	+ e.getMessage());

			throw new HandledException(e);
		}
		return objectInstance;
	}

	// UPDATE A ENTRY BY USERNAME
	public void updateEntry(String call_letter, DBEntry _myObject) throws HandledException
	{
		if (DEBUG) Log.e("UDROID","DatabaseLayer.CacheDatabaseAdapter.UpdateEntry: updating entry "+_myObject.username);
		try
		{
			// The username column is not among the values, so a row cannot be renamed here.
			// call_letter selects the row, and a key that matches nothing updates zero rows
			// without error.
			String where = COLUMN_USERNAME_NAME +"=?";

			ContentValues contentValues = new ContentValues();

			contentValues.put(COLUMN_NAME_NAME, _myObject.accountname);
			contentValues.put(COLUMN_PASSWORD_NAME, _myObject.password);
			if(_myObject.isdefault){
				contentValues.put(COLUMN_DEFAULT_NAME, 1);
			}else{
				contentValues.put(COLUMN_DEFAULT_NAME, 0);
			}
			contentValues.put(COLUMN_ACCOUNTID_NAME, _myObject.accountid);
			
			// The values are built before open(), so the permit is held only for the update
			// itself.
			open();
			db.update(DATABASE_TABLE, contentValues, where, new String[] { String.valueOf(call_letter) });
			close();
		}
		catch (Exception e)
		{                       
			if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS) e.printStackTrace();
			close();
			if (DEBUG) Log.e("UDROID","DatabaseLayer.CacheDatabaseAdapter.UpdateEntry:" + e.getMessage());
			throw new HandledException(e);
		}
	}

	/**
	 * Clears the default flag on every row in one statement; on an empty table it changes nothing.
	 */
	public void setallnotdefault() throws HandledException
	{
		if (DEBUG) Log.e("UDROID","setallnotdefault: updating entry ");
		try
		{
			String sql = "update " + DATABASE_TABLE + " set " + COLUMN_DEFAULT_NAME + "=0";
			open();
			db.execSQL(sql);
			close();
		}
		catch (Exception e)
		{                       
			if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS) e.printStackTrace();
			close();
			if (DEBUG) Log.e("UDROID","DatabaseLayer.CacheDatabaseAdapter.UpdateEntry:" + e.getMessage());
			throw new HandledException(e);
		}
	}
	
	/**
	 * Deletes every row but keeps the table, unlike onUpgrade, which drops it.
	 */
	public void removeAll() throws HandledException
	{
		if (DEBUG) Log.e("UDROID","DatabaseLayer.CacheDatabaseAdapter.UpdateEntry: remove all");
		try
		{
			open();
			String sql = "delete from " + DATABASE_TABLE;
			db.execSQL(sql);
			close();
		}
		catch (Exception e)
		{                       
			if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS) e.printStackTrace();
			close();
			if (DEBUG) Log.e("UDROID","DatabaseLayer.CacheDatabaseAdapter.UpdateEntry:" + e.getMessage());
			throw new HandledException(e);
		}
	}
	
	/**
	 * Sets the flag on one user without clearing the others; UserManager.SetDefault calls
	 * setallnotdefault first, so at most one user ends up as default.
	 */
	public void setdefault(String username) throws HandledException
	{
		if (DEBUG) Log.e("UDROID","DatabaseLayer.CacheDatabaseAdapter.setdefault: " + username);
		try
		{
			open();
			db.execSQL("update " + DATABASE_TABLE + " set " + COLUMN_DEFAULT_NAME + "=1 where "+ COLUMN_USERNAME_NAME + " = ?", new Object[] { String.valueOf(username) });
			close();		}
		catch (Exception e)
		{                       
			if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS) e.printStackTrace();
			close();
			if (DEBUG) Log.e("UDROID","DatabaseLayer.CacheDatabaseAdapter.UpdateEntry:" + e.getMessage());
			throw new HandledException(e);
		}
	}

}
