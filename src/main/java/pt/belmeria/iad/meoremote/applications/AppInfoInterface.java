/*
 * Stores and reads application records in the SQLite table "appInfo", reached through a DataBase
 * helper built once in the constructor. Each public method opens its own SQLiteDatabase handle,
 * runs one query or statement, and closes the cursor and handle before returning. Reads turn each
 * row into an ApplicationCategory by column name. addToDataBase is an upsert that first calls
 * appCategoryAlreadyRegisted to choose between UPDATE and INSERT. All methods are synchronized on
 * the instance, so calls on one object run one at a time. Errors are caught and logged, and the
 * caller sees an empty list, null or false.
 */
package pt.belmeria.iad.meoremote.applications;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.discovery2.DataBase;

public class AppInfoInterface {
	/**
	 * Gates the Log.e tracing in every method; it is an instance field, so tracing can differ
	 * between instances.
	 */
	boolean DEBUG = false;

	/**
	 * Schema version handed to the DataBase helper when the constructor builds it.
	 */
	private int DATABASE_VERSION = CurrentConfiguration.DATABASE_VERSION_APPLICATIONS;

	/**
	 * Stays null if the helper constructor throws; every later call then fails inside its own try
	 * block and returns the empty, null or false result.
	 */
	private DataBase db = null;
	Context context = null;
	private String MY_DATABASE_NAME;
	/**
	 * Concatenated into each SQL string, so all queries in this class target this one table.
	 */
	private static final String DICTIONARY_TABLE_NAME = "appInfo";

	/**
	 * Builds the helper only; no connection is opened here, since each method opens and closes its
	 * own handle.
	 */
	public AppInfoInterface(String bdName, int bdversion, Context context) {
		MY_DATABASE_NAME = bdName;
		this.context = context;
		try {
			db = new DataBase(context, MY_DATABASE_NAME, null, DATABASE_VERSION);

		} catch (Exception e) {
			if (DEBUG)
				Log.e("AppInfoInterface", "AppInfoInterface ::" + e.toString());
		}

	}

	/**
	 * Empties the table; a failure, including a missing helper, is swallowed and printed only when
	 * CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS is set.
	 */
	public synchronized void removeAll() {
	
		// open the database
		try {
			SQLiteDatabase dbSQL = db.getReadableDatabase();

			String sql = "delete from " + DICTIONARY_TABLE_NAME;
			// No WHERE clause, so every row for every category is deleted.
			dbSQL.execSQL(sql);
			dbSQL.close();
			
			if (DEBUG)
				Log.e("AppInfoInterface", "removed ");

		} catch (Exception e) {
			if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				e.printStackTrace();	
		}
	}

	/**
	 * Returns the rows whose idCategory equals the argument, sorted by Name. The argument is bound
	 * through String.valueOf, so a null idCategory becomes the text "null" and matches rows that
	 * addToDataBase stored with a null category.
	 */
	public synchronized ArrayList<ApplicationCategory> getAllApplicationFromCategory(
			String idCategory) {
		ArrayList<ApplicationCategory> applist = new ArrayList<ApplicationCategory>();

		SQLiteDatabase dbSQL = null;
		Cursor cResult = null;

		if (DEBUG)
			Log.e("AppInfoInterface", "getAllApplicationCategory ");

		// open the database
		try {
			dbSQL = db.getReadableDatabase();
			cResult = dbSQL.rawQuery("SELECT * FROM " + DICTIONARY_TABLE_NAME
					+ " WHERE idCategory=? order by Name",
					new String[] { String.valueOf(idCategory) });

			// An empty result leaves moveToFirst false, so the caller gets an empty list rather
			// than null.
			if (cResult.moveToFirst()) {

				do {
					// Columns are read by name into the thirteen-argument constructor; the
					// argument order must match that constructor's parameters, and the publisherON
					// column fills PublishedOn.
					ApplicationCategory ac = new ApplicationCategory(
							cResult.getString(cResult.getColumnIndex("idApp")),
							cResult.getString(cResult.getColumnIndex("Name")),
							cResult.getString(cResult
									.getColumnIndex("description")),
							cResult.getString(cResult
									.getColumnIndex("idCategory")),
							cResult.getString(cResult
									.getColumnIndex("publisherID")),
							cResult.getString(cResult
									.getColumnIndex("publisherON")),
							cResult.getString(cResult
									.getColumnIndex("CanonicalName")),
							cResult.getString(cResult
									.getColumnIndex("Url")),
							cResult.getString(cResult
									.getColumnIndex("isActive")),
							cResult.getString(cResult
									.getColumnIndex("isPresentationFramework")),
							cResult.getString(cResult
									.getColumnIndex("isHighlight")),
							cResult.getString(cResult
									.getColumnIndex("linkimage")),
							cResult.getString(cResult
									.getColumnIndex("imageLastUpdate")));

					applist.add(ac);
				} while (cResult.moveToNext());

			} else {
				// the cursor is empty

				if (DEBUG)
					Log.e("AppInfoInterface",
							"getAllApplicationCategory :: Empty list!");
			}

		} catch (Exception e) {
			// Rows added before the exception stay in applist, so a failure partway returns a
			// partial list.
			if (DEBUG)
				Log.e("AppInfoInterface", "getAllApplicationCategory :: "
						+ e.toString());
		}

		// Cleanup runs after both success and failure; the isClosed and isOpen checks keep an
		// already closed cursor or handle from being closed twice.
		if (cResult != null && !cResult.isClosed()) {
			cResult.close();
		}
		if (dbSQL != null && dbSQL.isOpen()) {
			dbSQL.close();
		}
		if (DEBUG)
			Log.e("AppInfoInterface", "getAllApplicationCategory :: Out");

		return applist;
	}

	/**
	 * Same row mapping as getAllApplicationFromCategory but with no filter: every row in the
	 * table, sorted by Name.
	 */
	public synchronized ArrayList<ApplicationCategory> getAllApplicationCategory() {
		ArrayList<ApplicationCategory> applist = new ArrayList<ApplicationCategory>();

		SQLiteDatabase dbSQL = null;
		Cursor cResult = null;

		if (DEBUG)
			Log.e("AppInfoInterface", "getAllApplicationCategory ");

		// open the database
		try {
			dbSQL = db.getReadableDatabase();
			cResult = dbSQL.rawQuery("SELECT * FROM " + DICTIONARY_TABLE_NAME
					+ " order by Name", null);

			if (cResult.moveToFirst()) {

				do {
					ApplicationCategory ac = new ApplicationCategory(
							cResult.getString(cResult.getColumnIndex("idApp")),
							cResult.getString(cResult.getColumnIndex("Name")),
							cResult.getString(cResult
									.getColumnIndex("description")),
							cResult.getString(cResult
									.getColumnIndex("idCategory")),
							cResult.getString(cResult
									.getColumnIndex("publisherID")),
							cResult.getString(cResult
									.getColumnIndex("publisherON")),
							cResult.getString(cResult
									.getColumnIndex("CanonicalName")),
							cResult.getString(cResult
									.getColumnIndex("Url")),
							cResult.getString(cResult
									.getColumnIndex("isActive")),
							cResult.getString(cResult
									.getColumnIndex("isPresentationFramework")),
							cResult.getString(cResult
									.getColumnIndex("isHighlight")),
							cResult.getString(cResult
									.getColumnIndex("linkimage")),
							cResult.getString(cResult
									.getColumnIndex("imageLastUpdate")));

					applist.add(ac);
				} while (cResult.moveToNext());

			} else {
				// the cursor is empty

				if (DEBUG)
					Log.e("AppInfoInterface",
							"getAllApplicationCategory :: Empty list!");
			}

		} catch (Exception e) {
			if (DEBUG)
				Log.e("AppInfoInterface", "getAllApplicationCategory :: "
						+ e.toString());
		}

		if (cResult != null && !cResult.isClosed()) {
			cResult.close();
		}
		if (dbSQL != null && dbSQL.isOpen()) {
			dbSQL.close();
		}
		if (DEBUG)
			Log.e("AppInfoInterface", "getAllApplicationCategory :: Out");

		return applist;
	}

	/**
	 * Reads every row and compares both ids in Java; the first row whose idApp and idCategory both
	 * match is returned, and null means no match or an error.
	 */
	public synchronized ApplicationCategory getApplicationCategory(
			String idApp, String idCategory) {
		ApplicationCategory ac = null;
		SQLiteDatabase dbSQL = null;
		Cursor cResult = null;

		if (DEBUG)
			Log.e("AppInfoInterface", "getApplicationCategory ");

		// open the database
		try {
			dbSQL = db.getReadableDatabase();
			cResult = dbSQL.rawQuery("SELECT * FROM " + DICTIONARY_TABLE_NAME
					+ " order by Name", null);

			if (cResult.moveToFirst()) {

				do {
					// String.equals is exact and case sensitive: passing idApp "A7" never matches
					// a stored "a7", and a null argument never matches any row.
					if (cResult.getString(cResult.getColumnIndex("idApp"))
							.equals(idApp)
							&& cResult.getString(
									cResult.getColumnIndex("idCategory"))
									.equals(idCategory)) {

						if (DEBUG)
							Log.e("AppInfoInterface",
									"getApplicationCategory :: App found!");

						ac = new ApplicationCategory(
								cResult.getString(cResult
										.getColumnIndex("idApp")),
								cResult.getString(cResult
										.getColumnIndex("Name")),
								cResult.getString(cResult
										.getColumnIndex("description")),
								cResult.getString(cResult
										.getColumnIndex("idCategory")),
								cResult.getString(cResult
										.getColumnIndex("publisherID")),
								cResult.getString(cResult
										.getColumnIndex("publisherON")),
								cResult.getString(cResult
										.getColumnIndex("CanonicalName")),
								cResult.getString(cResult
										.getColumnIndex("Url")),
								cResult.getString(cResult
										.getColumnIndex("isActive")),
								cResult.getString(cResult
										.getColumnIndex("isPresentationFramework")),
								cResult.getString(cResult
										.getColumnIndex("isHighlight")),
								cResult.getString(cResult
										.getColumnIndex("linkimage")),
								cResult.getString(cResult
										.getColumnIndex("imageLastUpdate")));

						// The early return skips the shared cleanup below, so cursor and handle
						// are closed here before leaving.
						cResult.close();
						dbSQL.close();
						return ac;
					}

				} while (cResult.moveToNext());

			} else {
				// the cursor is empty

				if (DEBUG)
					Log.e("AppInfoInterface",
							"getApplicationCategory :: App not found!");
			}

		} catch (Exception e) {
			if (DEBUG)
				Log.e("AppInfoInterface", "getApplicationCategory :: "
						+ e.toString());
		}

		if (cResult != null && !cResult.isClosed()) {
			cResult.close();
		}
		if (dbSQL != null && dbSQL.isOpen()) {
			dbSQL.close();
		}

		if (DEBUG)
			Log.e("AppInfoInterface", "getApplicationCategory :: Out");

		return ac;
	}

	/**
	 * Inserts the record, or updates it in place when a row with the same idApp and idCategory
	 * exists. Returns true once the statement runs and false when anything throws.
	 */
	public synchronized boolean addToDataBase(String idCategory, String idApp,
			String Name, String description, String publisherID,
			String publisherON, String CanonicalName, String Url,
			String isActive, String isPresentationFramework,
			String isHighlight, String linkimage, String imageLastUpdate) {
		SQLiteDatabase dbSQL = null;

		if (DEBUG)
			Log.e("AppInfoInterface", "addToDataBase ");
		
		try {

			// if already registed we update
			if (appCategoryAlreadyRegisted(idApp, idCategory)) {
				dbSQL = db.getWritableDatabase();

				// values are bound as strings, a null argument is stored as "null"
				dbSQL.execSQL("UPDATE " + DICTIONARY_TABLE_NAME +" SET "
							+ "Name=?, description=?, publisherID=?, publisherON=?, CanonicalName=?, "
							+ "Url=?, isActive=?, isPresentationFramework=?, isHighlight=?, "
							+ "linkimage=?, imageLastUpdate=? WHERE idApp =? and idCategory = ?;",
							new Object[] { String.valueOf(Name), String.valueOf(description),
									String.valueOf(publisherID), String.valueOf(publisherON),
									String.valueOf(CanonicalName), String.valueOf(Url),
									String.valueOf(isActive), String.valueOf(isPresentationFramework),
									String.valueOf(isHighlight), String.valueOf(linkimage),
									String.valueOf(imageLastUpdate), String.valueOf(idApp),
									String.valueOf(idCategory) });

				dbSQL.close();
				if (DEBUG)
					Log.e("AppInfoInterface", "App updated with success!");

				return true;
				// else we register the app
			} else {

				// populate the database
				dbSQL = db.getWritableDatabase();

				// Values are bound through String.valueOf as in the update, so null arguments are
				// stored as the text "null". The array order follows the column list, idCategory
				// first and idApp second.
				dbSQL.execSQL("INSERT INTO "
						+ DICTIONARY_TABLE_NAME
						+ " (idCategory, idApp, Name, description, publisherID, publisherON, CanonicalName, Url, isActive, isPresentationFramework, isHighlight, linkimage, imageLastUpdate) "
						+ "VALUES (?,?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);",
						new Object[] { String.valueOf(idCategory), String.valueOf(idApp),
								String.valueOf(Name), String.valueOf(description),
								String.valueOf(publisherID), String.valueOf(publisherON),
								String.valueOf(CanonicalName), String.valueOf(Url),
								String.valueOf(isActive), String.valueOf(isPresentationFramework),
								String.valueOf(isHighlight), String.valueOf(linkimage),
								String.valueOf(imageLastUpdate) });

				dbSQL.close();

				if (DEBUG)
					Log.e("AppInfoInterface", "App Registed with success!");

				return true;
			}
		} catch (Exception e) {
			// Any exception, including one from the check or a missing helper, ends here; the
			// handle is closed below and false is returned.
			if (DEBUG)
				Log.e("AppInfoInterface", "addToDataBase :: " + e.toString());
		}

		if (dbSQL != null && dbSQL.isOpen()) {
			dbSQL.close();
		}
		
		if (DEBUG)
			Log.e("AppInfoInterface", "addToDataBase :: Out");

		return false;
	}

	/**
	 * Fetches only the idApp and idCategory columns of every row and scans them in Java; true on
	 * the first row that matches both ids.
	 */
	public synchronized boolean appCategoryAlreadyRegisted(String id,
			String categoryID) {
		SQLiteDatabase dbSQL = null;
		Cursor cResult = null;

		if (DEBUG)
			Log.e("AppInfoInterface", "appCategoryAlreadyRegisted ");

		// open the database
		try {
			dbSQL = db.getReadableDatabase();
			cResult = dbSQL.rawQuery("SELECT idApp, idCategory FROM "
					+ DICTIONARY_TABLE_NAME, null);

			if (cResult.moveToFirst()) {

				do {

					if (cResult.getString(cResult.getColumnIndex("idApp"))
							.equals(id)
							&& cResult.getString(
									cResult.getColumnIndex("idCategory"))
									.equals(categoryID)) {

						if (DEBUG)
							Log.e("AppInfoInterface",
									"appCategoryAlreadyRegisted :: App found!");

						// Closes here because returning from inside the loop bypasses the cleanup
						// at the end.
						cResult.close();
						dbSQL.close();
						return true;
					}
				} while (cResult.moveToNext());

			} else {
				// the cursor is empty

				if (DEBUG)
					Log.e("AppInfoInterface",
							"appCategoryAlreadyRegisted :: App not found!");
			}

		} catch (Exception e) {
			if (DEBUG)
				Log.e("AppInfoInterface", "appCategoryAlreadyRegisted :: "
						+ e.toString());
		}

		if (cResult != null && !cResult.isClosed()) {
			cResult.close();
		}
		if (dbSQL != null && dbSQL.isOpen()) {
			dbSQL.close();
		}

		if (DEBUG)
			Log.e("AppInfoInterface", "appCategoryAlreadyRegisted :: Out");
		return false;
	}

}
