/*
 * Creates and versions the SQLite file behind BoxInfoInterface. A new database gets the boxInfo,
 * appCategory and appInfo tables, and any version change drops all three and builds them again, so
 * stored rows are lost.
 */
package pt.belmeria.iad.meoremote.discovery2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import pt.belmeria.iad.meoremote.control.CurrentConfiguration;

//extend the class SQLiteOpenHelper to facilitate the creation of databases
public class DataBase extends SQLiteOpenHelper{

	boolean DEBUG = CurrentConfiguration.DEBUG_CONTROLLER;

	private static final String DICTIONARY_TABLE_NAME = "boxInfo";
	private static final String DICTIONARY_TABLE_App_Category_NAME = "appCategory";
	private static final String DICTIONARY_TABLE_App_NAME = "appInfo";

	private Context context;

	//Keep the context on instatiation
	public DataBase(Context c, String name, SQLiteDatabase.CursorFactory factory, int version) {
		// SQLiteOpenHelper opens nothing here; onCreate or onUpgrade run later, on the first
		// getReadableDatabase or getWritableDatabase call.
		super(c, name, factory, version);
		context = c;
	}

	//creats the database with the table structure
	@Override
	public void onCreate(SQLiteDatabase db) {
		if(DEBUG)
			Log.e("a","creating discovery database");
		// A failing statement skips those after it, and the exception is printed only when
		// DEBUG_SHOW_EXCEPTIONS is set.
		try{
			// There is no key or unique constraint, so a gwMAC and boxMAC pair stays single only
			// because BoxInfoInterface checks before inserting. It writes manual and
			// sharingallowed as 0 or 1.
			String DICTIONARY_TABLE_CREATE =
					"CREATE TABLE " + DICTIONARY_TABLE_NAME + " ( " +
							"gwMAC VARCHAR, " +
							"boxMAC VARCHAR, " +
							"boxIP VARCHAR, " +
							"boxTYPE VARCHAR, " +
							"boxName VARCHAR, " +
							"boxGuid VARCHAR, " +
							"inUse int, " +
							"manual int, " +
							"sharingallowed int," +
							"sharingallowedlastcheck long);";

			db.execSQL(DICTIONARY_TABLE_CREATE);

			String DICTIONARY_TABLE_CREATE_CATEGORY =
					"CREATE TABLE " + DICTIONARY_TABLE_App_Category_NAME + " ( " +
							"id VARCHAR, " +
							"Name VARCHAR);";

			db.execSQL(DICTIONARY_TABLE_CREATE_CATEGORY);

			String DICTIONARY_TABLE_CREATE_APP =
					"CREATE TABLE " + DICTIONARY_TABLE_App_NAME + " ( " +
							"idCategory VARCHAR, " +
							"idApp VARCHAR, " +
							"Name VARCHAR, " +
							"description VARCHAR, " +
							"publisherID VARCHAR, " +
							"publisherON VARCHAR, " +
							"CanonicalName VARCHAR, " +
							"Url VARCHAR, " +
							"isActive VARCHAR, " +
							"isPresentationFramework VARCHAR, " +
							"isHighlight VARCHAR, " +
							"linkimage VARCHAR, " +
							"imageLastUpdate VARCHAR);";

			db.execSQL(DICTIONARY_TABLE_CREATE_APP);

		}catch(Exception e){
			if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				e.printStackTrace();
		}
	}

	//Upgrade the dabase version if necessary
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if(DEBUG)
			Log.e("a","upgrading discovery database");
		//erase the database with data
		try{
			// Both version arguments are ignored: every upgrade empties all three tables rather
			// than migrating them.
			db.execSQL("DROP TABLE IF EXISTS "+ DICTIONARY_TABLE_NAME);
			db.execSQL("DROP TABLE IF EXISTS "+ DICTIONARY_TABLE_App_Category_NAME);
			db.execSQL("DROP TABLE IF EXISTS "+ DICTIONARY_TABLE_App_NAME);
			// Rebuilds the same empty schema on the same handle.
			onCreate(db);
		}catch(Exception e){
			if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				e.printStackTrace();
		}

	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		// Adds nothing to the base behaviour.
		super.onOpen(db);
	}
}
