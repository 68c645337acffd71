/*
 * Keeps category id and name pairs in the "appCategory" table of a SQLite database reached through
 * a DataBase helper. Every public method is synchronized on the instance, opens its own connection
 * from the helper and closes it, and any cursor, before returning. Lookups by id read every row
 * and compare ids in Java instead of filtering in SQL. addToDataBase calls categoryAlreadyRegisted
 * first to choose between UPDATE and INSERT, which makes it an insert-or-replace. Failures are
 * caught and reported as an empty list, null or false rather than thrown.
 */
package pt.belmeria.iad.meoremote.applications;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.discovery2.DataBase;

public class CategoryInfoInterface
{
	/**
	 * Instance flag that gates most of the log output below; getCategoryName and the update branch
	 * of addToDataBase log without checking it.
	 */
	boolean DEBUG = false; /* DEBUG FLAG */ 
	
	
	/**
	 * The helper is opened with this configured version, whatever bdversion the constructor
	 * receives.
	 */
	private int DATABASE_VERSION = CurrentConfiguration.DATABASE_VERSION_APPLICATIONS;
	private static final String DICTIONARY_TABLE_NAME = "appCategory";
	private DataBase db = null;
	Context context = null;

	private String MY_DATABASE_NAME;

	public CategoryInfoInterface(String bdName, int bdversion, Context context) 
	{
		MY_DATABASE_NAME = bdName;
		this.context = context;
		/* Load the DataBase */
		try
		{
			// If this throws, db stays null, and every later call fails inside its own try block
			// and falls back to its empty, null or false result.
			db = new DataBase(context,MY_DATABASE_NAME,null,DATABASE_VERSION);
		}
		catch(Exception e)
		{
			if(DEBUG)
				Log.e("CategoryInfoInterface", "CategoryInfoInterface ::" + e.toString());
		}
	}

	

	/* Delete all Categories */
	public synchronized void removeAll()
	{
		try{
			String sql =  "delete from " + DICTIONARY_TABLE_NAME ;
			// The delete runs on the connection the helper hands out for reading; the SQL itself
			// has no WHERE clause, so every row goes.
			SQLiteDatabase dbSQL = db.getReadableDatabase();
			dbSQL.execSQL(sql);
			dbSQL.close();	
			if(DEBUG)
				Log.e("CategoryInfoInterface", "removed ");
		}
		catch(Exception e)
		{
			if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				e.printStackTrace();
		}
	}


	/* Get list of Categories */
	public synchronized ArrayList<Categorys> getAllCategorys()
	{
		ArrayList<Categorys> categorysList = new ArrayList<Categorys>();
		SQLiteDatabase dbSQL = null;
		Cursor cResult = null;
		if(DEBUG)
			Log.e("CategoryInfoInterface", "getAllCategorys ");
		try 
		{
			dbSQL = db.getReadableDatabase();
			cResult = dbSQL.rawQuery("SELECT id, Name FROM " + DICTIONARY_TABLE_NAME, null);
			// An empty table makes moveToFirst false, so the caller gets an empty list, never
			// null.
			if(cResult.moveToFirst())
			{
				do {
					Categorys c = new Categorys(cResult.getString(cResult.getColumnIndex("id"))					
							,cResult.getString(cResult.getColumnIndex("Name")));
					categorysList.add(c);	       	  
				} 
				while(cResult.moveToNext()); 
			}
			else
			{
				if(DEBUG)
					Log.e("CategoryInfoInterface", "getAllCategorys :: Empty list!");
			}

		} 
		catch (Exception e) {
			if(DEBUG)
				Log.e("CategoryInfoInterface", "getAllCategorys :: " + e.toString());
		}
		
		// This cleanup sits outside the try so it runs after both a normal pass and a caught
		// exception; the isClosed and isOpen checks keep it from closing twice.
		if(cResult != null && !cResult.isClosed()){
			cResult.close();
		}
		if(dbSQL != null && dbSQL.isOpen()){
			dbSQL.close();
		}
		if(DEBUG)
			Log.e("CategoryInfoInterface", "getAllCategorys Out");

		return categorysList;
	}

	public synchronized Categorys getCategory(String id)
	{
		SQLiteDatabase dbSQL = null;
		Cursor cResult = null;
		if(DEBUG)
			Log.e("CategoryInfoInterface", "Categorys ");

		try 
		{
			dbSQL = db.getReadableDatabase();
			cResult = dbSQL.rawQuery("SELECT id, Name FROM " + DICTIONARY_TABLE_NAME  , null);
			if(cResult.moveToFirst()){

				do {

					// A null id argument never equals a stored string, so getCategory(null) scans
					// every row and returns null; a null id stored in a row throws here instead,
					// and the catch also yields null.
					if(cResult.getString(cResult.getColumnIndex("id")).equals(id)){
						if(DEBUG)
							Log.e("BoxInfoInterface", "Categorys :: Category found!");

						Categorys categorys = new Categorys(cResult.getString(cResult.getColumnIndex("id"))					
						,cResult.getString(cResult.getColumnIndex("Name")));
						// The early return skips the shared cleanup below, so the cursor and
						// connection must be closed here.
						cResult.close();
						dbSQL.close();
						return categorys;
					}

				} 
				while(cResult.moveToNext()); 
			}
			else
			{
				if(DEBUG)
					Log.e("CategoryInfoInterface", "Categorys :: Category not found!");
			}

		} 
		catch (Exception e) 
		{
			if(DEBUG)
				Log.e("CategoryInfoInterface", "Categorys :: " + e.toString());
		}
		
		if(cResult != null && !cResult.isClosed()){
			cResult.close();
		}
		if(dbSQL != null && dbSQL.isOpen()){
			dbSQL.close();
		}
		if(DEBUG)
			Log.e("CategoryInfoInterface", "Categorys Out");
		return null;
	}
	
	public synchronized String getCategoryName(String id)
	{
		SQLiteDatabase dbSQL = null;
		Cursor cResult = null;
		
		if(DEBUG)
			Log.e("CategoryInfoInterface", "getCategoryName ");

		try 
		{
			dbSQL = db.getReadableDatabase();
			cResult = dbSQL.rawQuery("SELECT id, Name FROM " + DICTIONARY_TABLE_NAME  , null);
			if(cResult.moveToFirst()){

				do {

					// Only the first row whose id matches gives the name, so with duplicate ids
					// the later rows are never read.
					if(cResult.getString(cResult.getColumnIndex("id")).equals(id)){
						if(DEBUG)
							Log.e("BoxInfoInterface", "boxMACAlreadyRegisted :: Category found!");
						
						String name = cResult.getString(cResult.getColumnIndex("Name"));
						cResult.close();
						dbSQL.close();
						return name;

					}

				} 
				while(cResult.moveToNext()); 
			}
			else
			{
				if(DEBUG)
					Log.e("CategoryInfoInterface", "categoryAlreadyRegisted :: Category not found!");
			}

		} 
		catch (Exception e) 
		{
			// Unlike the other methods, this one logs its exceptions even when DEBUG is off.
			Log.e("CategoryInfoInterface", "getCategoryName :: " + e.toString());
		}
		
		if(cResult != null && !cResult.isClosed()){
			cResult.close();
		}
		if(dbSQL != null && dbSQL.isOpen()){
			dbSQL.close();
		}
		if(DEBUG)
			Log.e("CategoryInfoInterface", "getCategoryName Out");
		
		return null;
	}

	public synchronized boolean addToDataBase(String id, String Name)
	{
		SQLiteDatabase dbSQL = null;
		if(DEBUG)
			Log.e("CategoryInfoInterface", "addToDataBase ");

		try 
		{
			// Because the method is synchronized, no other call on this instance can run between
			// this check and the write. For example, addToDataBase("5", "Games") with id "5"
			// stored runs the UPDATE; with "5" absent it runs the INSERT.
			if(categoryAlreadyRegisted(id))
			{ 
				/* Category must be updated */
				dbSQL = db.getWritableDatabase();
				// Values go in as bound arguments, so quotes in Name need no escaping.
				dbSQL.execSQL("UPDATE " + DICTIONARY_TABLE_NAME + " SET Name = ?  WHERE id = ?", new Object[]{Name, id});
				dbSQL.close();
				Log.e("CategoryInfoInterface", "Category updated with success!");
			}

			else
			{
				dbSQL = db.getWritableDatabase();
				dbSQL.execSQL("INSERT INTO " + DICTIONARY_TABLE_NAME + " (id,Name)" + 
						" VALUES (?,?)", new Object[]{id, Name});
				dbSQL.close();	
				if(DEBUG)
					Log.e("CategoryInfoInterface", "Category Registed with success!");

			}			
		} 
		catch (Exception e) {
			// Any failure, including a null db, ends here with false; the connection is closed
			// only if the write had already opened it.
			if(DEBUG)
				Log.e("CategoryInfoInterface", "addToDataBase :: " + e.toString());
			if(dbSQL != null && dbSQL.isOpen()){
				dbSQL.close();
			}
			if(DEBUG)
				Log.e("CategoryInfoInterface", "addToDataBase :: Out");
			return false;
		}

		return true;

	}
	
	public synchronized boolean categoryAlreadyRegisted(String id)
	{
		SQLiteDatabase dbSQL = null;
		Cursor cResult = null;
		if(DEBUG)
			Log.e("CategoryInfoInterface", "categoryAlreadyRegisted ");

		try 
		{
			dbSQL = db.getReadableDatabase();
			// Only the id column is needed to answer whether the id exists.
			cResult = dbSQL.rawQuery("SELECT id FROM " + DICTIONARY_TABLE_NAME  , null);
			if(cResult.moveToFirst()){

				do {

					if(cResult.getString(cResult.getColumnIndex("id")).equals(id)){
						if(DEBUG)
							Log.e("BoxInfoInterface", "boxMACAlreadyRegisted :: Category found!");
						cResult.close();
						dbSQL.close();
						return true;
					}

				} 
				while(cResult.moveToNext()); 
			}
			else
			{
				if(DEBUG)
					Log.e("CategoryInfoInterface", "categoryAlreadyRegisted :: Category not found!");
			}

		} 
		catch (Exception e) 
		{
			if(DEBUG)
				Log.e("CategoryInfoInterface", "categoryAlreadyRegisted :: " + e.toString());
		}
		
		if(cResult != null && !cResult.isClosed()){
			cResult.close();
		}
		if(dbSQL != null && dbSQL.isOpen()){
			dbSQL.close();
		}
		if(DEBUG)
			Log.e("CategoryInfoInterface", "categoryAlreadyRegisted :: Out");

		// False means either no row matched or the query failed; callers cannot tell which.
		return false;
	}

	
}
