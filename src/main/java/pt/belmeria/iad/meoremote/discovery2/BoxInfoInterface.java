package pt.belmeria.iad.meoremote.discovery2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.Vector;

import pt.belmeria.iad.meoremote.control.CurrentConfiguration;

/*
 * name: BoxInfoInterface
 * description: facilitate the database interface for the box information
 */
public class BoxInfoInterface {
	
	private static final String DICTIONARY_TABLE_NAME = "boxInfo";
	private static final String MY_DATABASE_NAME = "MeoCmdBD.db";
	private static final int DATABASE_VERSION = CurrentConfiguration.DATABASE_VERSION_STBS;
	
	boolean DEBUG = CurrentConfiguration.DEBUG_CONTROLLER;
	
	private DataBase db = null;
	
	Context context = null;

	/**
	 * Building the helper does not open the file. Creating or upgrading the tables happens on the
	 * first getReadableDatabase or getWritableDatabase call. If construction throws, db stays
	 * null.
	 */
	public BoxInfoInterface(Context c)
	{
		context = c;
		try{
			db = new DataBase(context, MY_DATABASE_NAME, null, DATABASE_VERSION);
		}catch(Exception e){
			if(DEBUG){
				Log.e("BoxInfoInterface","BoxInfoInterface ::" + e.toString());
			}
		}
	}


	/*
	 * Name: boxMACAlreadyRegisted
	 * Description: Check if the box is already registed in the database
	 * Input parameters:	boxMAC is BoxMAC and gwMAC is GatewayMAC
	 * Return: False if unsuccess and True if the Box is in the database
	 */
	public synchronized boolean boxMACAlreadyRegisted(String boxMAC,String gwMAC) {
		boolean result = false;
		
  		SQLiteDatabase dbSQL=null;
		Cursor cResult =null;
		if(DEBUG)
			Log.e("BoxInfoInterface","boxMACAlreadyRegisted ");
		try{
        	dbSQL = db.getReadableDatabase();

    		String sql = "SELECT boxMAC, gwMAC FROM " + DICTIONARY_TABLE_NAME;
    		
			if(DEBUG)
				Log.e("a","boxdb "+sql);
    		
        	cResult = dbSQL.rawQuery(sql, null);

    		
			// An empty table returns false here without entering the loop.
			if(cResult.moveToFirst()){
				do{
			     	String boxinfo_boxMAC = cResult.getString(cResult.getColumnIndex("boxMAC"));
			     	String boxinfo_gwMAC = cResult.getString(cResult.getColumnIndex("gwMAC"));
			     	// A null argument simply never matches. A NULL stored boxMAC raises here, and
			     	// the catch ends the scan with the result still false.
			     	if(boxinfo_boxMAC.equals(boxMAC) && boxinfo_gwMAC.equals(gwMAC))
			     	{
			     		if(DEBUG)
			    			Log.e("BoxInfoInterface","boxMACAlreadyRegisted :: Box found!");
			     		cResult.close();
						dbSQL.close();
			     		return true;
			     	}		     	
				}
			    while(cResult.moveToNext());			
        	}else{
    			if(DEBUG)
    				Log.e("BoxInfoInterface","boxMACAlreadyRegisted :: Box not found!");
    			cResult.close();
    			dbSQL.close();
    			return result;
        	}
			
        }catch(Exception e){
        	if(DEBUG)
    			Log.e("BoxInfoInterface","boxMACAlreadyRegisted :: " +e.toString());
        	if(cResult!=null)
        		cResult.close();
			if(dbSQL!=null)
				dbSQL.close();
        }
		
		if(DEBUG)
			Log.e("BoxInfoInterface","boxMACAlreadyRegisted :: Out");
		
  		if(cResult!=null)
  			cResult.close();
		
		if(dbSQL!=null)
			dbSQL.close();
		
		return result;
	}
	
	
	
	
	/*
	 * Name: removeBoxFromDataBase
	 * Description: Remove a Box from the database
	 * Input parameters: MACgw is GatewayMAC and MACBox is BoxMAC
	 * Return: False if unsuccess and True if the Box was removed with success
	 */
	public synchronized boolean removeBoxFromDataBase(String MACgw, String MACBox)
	{
		boolean result = false;

		SQLiteDatabase dbSQL=null;
		
		if(DEBUG)
			Log.e("BoxInfoInterface","removeBoxFromDataBase ");
		
    	try{
			//verifica se a box ja esta registado
			if(boxMACAlreadyRegisted(MACBox,MACgw)==true)
			{
				if(DEBUG)
					Log.e("BoxInfoInterface","addToDataBase :: Box Mac Address already exist");
				
				dbSQL = db.getWritableDatabase();
	    		
				String sql = "DELETE FROM " + DICTIONARY_TABLE_NAME + " WHERE gwMAC=? and boxMAC=?";
				
				if(DEBUG)
					Log.e("a","boxdb "+sql);

	    		// A null MAC is sent as the text "null", so it only matches rows stored that way.
	    		dbSQL.execSQL(sql, new Object[]{String.valueOf(MACgw), String.valueOf(MACBox)});

	    		dbSQL.close();
				
	    		// Returns false both when the pair is absent and when the delete fails, so callers
	    		// cannot tell the two apart.
	    		result = true;
			}			
	    }catch(Exception e){
	    	if(DEBUG)
	    		Log.e("BoxInfoInterface","removeBoxFromDataBase :: " +e.toString());
	    	if(dbSQL!=null && dbSQL.isOpen())
	    		dbSQL.close();
	    	if(DEBUG)
	    		Log.e("BoxInfoInterface","removeBoxFromDataBase :: Out");
	    }
		
		return result;
	}
	






	
  	/*
	 * Name: addToDataBase
	 * Description: add to the database if do not exist in this database. If this box already exist in this database only updates its fields
	 * Input parameters: MACgw is GatewayMAC, IPBox is BoxIP, MACBox is BoxMAC, BoxName is BoxHostName
	 * Return: False if unsuccess and True if the Box was added or updated
	 */
	public synchronized boolean addToDataBase(String MACgw,String IPBox, String BoxTYPE, String MACBox,String BoxName,String boxGuid, boolean manual, boolean sharingallowed, long sharingallowedlastcheck){
		
		if(DEBUG)
			Log.e("BoxInfoInterface","addToDataBase ");
		
		return addToDataBaseMultiCast(MACgw,IPBox,BoxTYPE,MACBox,BoxName,boxGuid,manual,sharingallowed,sharingallowedlastcheck);

	}

	
	
  	
  	/*
	 * Name: addToDataBaseMultiCast
	 * Description: add to the database if do not exist in this database. If this box already exist in this database only updates its fields
	 * Input parameters: MACgw is GatewayMAC, IPBox is BoxIP, MACBox is BoxMAC, BoxName is BoxHostName
	 * Return: False if unsuccess and True if the Box was added or updated
	 */
	public synchronized boolean addToDataBaseMultiCast(String MACgw,String IPBox, String BoxTYPE, String MACBox,String BoxName,String boxGuid, boolean manual, boolean sharingallowed, long sharingallowedlastcheck)
	{
		boolean result = false;

		SQLiteDatabase dbSQL=null;
		
		if(DEBUG)
			Log.e("BoxInfoInterface","addToDataBaseMultiCast");
		
    	try{
			//verifica se a box ja esta registado
			if(boxMACAlreadyRegisted(MACBox,MACgw)==true){
				
				if(DEBUG)
					Log.e("BoxInfoInterface","addToDataBaseMultiCast :: Box Mac Address already exist - Update Fields");
				
				dbSQL = db.getWritableDatabase();
				
				ArrayList<Object> args = new ArrayList<Object>();
				// boxName and inUse are never in this SET list, so a name given through
				// updateBoxName and the in-use mark survive a rediscovery of the same box.
				String sql = "UPDATE " + DICTIONARY_TABLE_NAME + " SET boxIP = ?";
				args.add(String.valueOf(IPBox));
	    		// A null type or guid leaves the stored value as it is, unlike the insert path,
	    		// which stores "null" text.
	    		if(BoxTYPE!=null){
	    			sql += ", boxTYPE = ?";
	    			args.add(BoxTYPE);
	    		}
	    		if(boxGuid!=null){
	    			sql += ", boxGuid = ?";
	    			args.add(boxGuid);
	    		}
	    		
	    		if(manual)
	    			sql+=",manual=1";
	    		else
	    			sql+=",manual=0";
	    		
	    		
	    		if(sharingallowed)
	    			sql+=",sharingallowed=1";
	    		else
	    			sql+=",sharingallowed=0";
	    		
	    		// The long is concatenated as digits rather than bound, for example 1500 gives
	    		// ",sharingallowedlastcheck=1500".
	    		sql+=",sharingallowedlastcheck="+sharingallowedlastcheck;
	    		
	    		sql += " WHERE gwMAC =? and boxMAC =?";
	    		args.add(String.valueOf(MACgw));
	    		args.add(String.valueOf(MACBox));
	    		
				if(DEBUG)
					Log.e("a","boxdb "+sql);

	    		dbSQL.execSQL(sql, args.toArray());

	    		dbSQL.close();
				
	    		result = true;
			}

			else
			{
				if(DEBUG)
					Log.e("BoxInfoInterface","addToDataBaseMultiCast :: Add new Box information");
				
				dbSQL = db.getWritableDatabase();
				int sharingvalue = 0;
				if(sharingallowed)
					sharingvalue = 1;
			
				// The manual column is stored as 1 or 0 from the argument. inUse always starts at 0.
				String sql = "INSERT INTO " + DICTIONARY_TABLE_NAME + " (gwMAC,boxMAC,boxIP,boxTYPE,boxName,boxGuid,inUse,manual,sharingallowed,sharingallowedlastcheck)" + " VALUES (?,?,?,?,?,?,0,"+(manual?1:0)+","+sharingvalue+","+sharingallowedlastcheck+")";
		    		
				if(DEBUG)
					Log.e("a","boxdb "+sql);

		    	// String.valueOf turns a null argument into the text "null", so a null type, name
		    	// or guid is stored as that four-letter string rather than as SQL NULL.
		    	dbSQL.execSQL(sql, new Object[]{String.valueOf(MACgw), String.valueOf(MACBox), String.valueOf(IPBox),
		    			String.valueOf(BoxTYPE), String.valueOf(BoxName), String.valueOf(boxGuid)});

		    	dbSQL.close();
				
		    	result = true;
				
			}			
			
		
	    }catch(Exception e){
	    	if(DEBUG)
	    		Log.e("BoxInfoInterface","addToDataBase :: " +e.toString());
	    	if(dbSQL!=null && dbSQL.isOpen())
	    		dbSQL.close();
	    	if(DEBUG)
	    		Log.e("BoxInfoInterface","addToDataBaseMultiCast :: Out");
	    	result = false;
	    }
			
		return result;
	}
	
	/*
	 * Name: updateBoxInUse
	 * Description: Marks the box thats in use by the application
	 * Input parameters: gwMac is the GatewayMAC, MacBox is the BoxMAC and code is the in use value
	 * Return: False if unsuccess and True if the in use value was changed
	 */
	public boolean updateBoxInUse(String gwMac,String MacBox,int code)
	{
		boolean result = false;
		SQLiteDatabase dbSQL=null;
		if(DEBUG)
			Log.e("BoxInfoInterface","updateBoxInUse");
		
		try{
			if(boxMACAlreadyRegisted(MacBox,gwMac)==true)
			{
				if(DEBUG)
					Log.e("BoxInfoInterface","updateBoxInUse :: Update Box Name");
				
				dbSQL = db.getWritableDatabase();
					
	
				// code is concatenated as an int. Readers only treat exactly 1 as in use.
				String sql = "UPDATE " + DICTIONARY_TABLE_NAME + " SET inUse = "+code+" WHERE gwMAC =? and boxMAC =?";
	    		
				if(DEBUG)
					Log.e("a","boxdb "+sql);

	    		dbSQL.execSQL(sql, new Object[]{String.valueOf(gwMac), String.valueOf(MacBox)});
	    		
	    		dbSQL.close();
				
	    		result = true;
			}
			
			else{
				if(DEBUG)
					Log.e("BoxInfoInterface","updateBoxInUse :: Box not found!");	    	
			}
		
		}catch(Exception e){
			if(DEBUG)
				Log.e("BoxInfoInterface","updateBoxInUse :: " +e.toString());
			if(dbSQL!=null && dbSQL.isOpen())
				dbSQL.close();
			if(DEBUG)
				Log.e("BoxInfoInterface","updateBoxInUse :: Out");
		}
		
		return result;
	}
	
	/*
	 * Name: updateBoxName
	 * Description: Update the Box Name
	 * Input parameters: gwMac is the GatewayMAC, MacBox is the BoxMAC and newNameBox is Name Pretended to attribute to the Box
	 * Return: False if unsuccess and True if the Box Name was changed
	 */
	public boolean updateBoxName(String gwMac,String MacBox,String newNameBox)
	{
		boolean result = false;
		SQLiteDatabase dbSQL=null;
		if(DEBUG)
			Log.e("BoxInfoInterface","updateBoxName");
		
		try{
			if(boxMACAlreadyRegisted(MacBox,gwMac)==true)
			{
				if(DEBUG)
					Log.e("BoxInfoInterface","addToDataBaseMultiCast :: Update Box Name");
				
				dbSQL = db.getWritableDatabase();
					
	
				String sql = "UPDATE " + DICTIONARY_TABLE_NAME + " SET boxName = ? WHERE gwMAC =? and boxMAC =?";
	    		
				if(DEBUG)
					Log.e("a","boxdb "+sql);

	    		dbSQL.execSQL(sql, new Object[]{String.valueOf(newNameBox), String.valueOf(gwMac), String.valueOf(MacBox)});
	    		
	    		dbSQL.close();
				
	    		result = true;
			}
			
			else{
				if(DEBUG)
					Log.e("BoxInfoInterface","addToDataBaseMultiCast :: Box not found!");	    	
			}
		
		}catch(Exception e){
			if(DEBUG)
				Log.e("BoxInfoInterface","addToDataBase :: " +e.toString());
			if(dbSQL!=null && dbSQL.isOpen())
				dbSQL.close();
			if(DEBUG)
				Log.e("BoxInfoInterface","updateBoxName :: Out");
		}
		
		return result;
	}
	
	/*
	 * Name: getDataBoxInUse
	 * Description: Get the information of the Box in use from the Database
	 * Input parameters: gwMAC is the Gateway MAC
	 * Return: All the box information or null if is not present in the database
	 */
	public DataBoxInfo getDataBoxInUse(String gwMAC)
	{
		DataBoxInfo BoxList = null;
		SQLiteDatabase dbSQL=null;
		Cursor cResult = null;
		
		if(DEBUG)
			Log.e("BoxInfoInterface","getDataBoxInUse");
		
		
		try{
			//obtain de db in read way
        	dbSQL = db.getReadableDatabase();

        	//prepare query
			String sql = "SELECT * FROM " + DICTIONARY_TABLE_NAME + " where gwMAC=? and inUse=1";    		
			if(DEBUG)
				Log.e("a","boxdb "+sql);

    		//execute query
			cResult = dbSQL.rawQuery(sql, new String[]{String.valueOf(gwMAC)});

			//se existirem dados
			if(cResult.moveToFirst()){
				if(DEBUG)
					Log.e("BoxInfoInterface","getDataBoxInUse :: Some boxs in this gateway!");
				//obter os dados em funcao das colunas
				String gwMac = cResult.getString(cResult.getColumnIndex("gwMAC"));
				String boxMAC = cResult.getString(cResult.getColumnIndex("boxMAC"));
				String boxIP = cResult.getString(cResult.getColumnIndex("boxIP"));
				String boxTYPE = cResult.getString(cResult.getColumnIndex("boxTYPE"));
				String boxName = cResult.getString(cResult.getColumnIndex("boxName"));
				String boxGuid = cResult.getString(cResult.getColumnIndex("boxGuid"));
				int inUse = cResult.getInt(cResult.getColumnIndex("inUse"));
				int manual = cResult.getInt(cResult.getColumnIndex("manual"));
				int sharingallowd = cResult.getInt(cResult.getColumnIndex("sharingallowed"));
				long sharingallowdlastcheck = cResult.getLong(cResult.getColumnIndex("sharingallowedlastcheck"));
				//adicionar os dados a lista
				BoxList = new DataBoxInfo(gwMac, boxIP,boxMAC, boxName, boxTYPE,boxGuid,inUse, manual==1);
	    		
				// Only exactly 1 counts as allowed. A NULL column reads as 0 and so as not
				// allowed.
				if(sharingallowd==1)
					BoxList.setSharingAllowed(true);
				else
					BoxList.setSharingAllowed(false);
				
				BoxList.setSharingAllowedLastChecked(sharingallowdlastcheck);
					
	    		
			}
		}catch(Exception e){
			if(DEBUG)
				Log.e("BoxInfoInterface","getDataBoxInUse :: "  +e.toString());
		}
		
		if(cResult!=null && !cResult.isClosed())
			cResult.close();
		
		if(dbSQL!=null && dbSQL.isOpen())
			dbSQL.close();

		if(DEBUG)
			Log.e("BoxInfoInterface","getDataBoxInUse :: Out");
		
		return BoxList;
	}
	
	
	/**
	 * Never returns null. With no rows the Vector is empty, and if a row fails mid-scan, the rows
	 * already added are still returned.
	 */
	public Vector<DataBoxInfo> getDataBoxListByGateway(String gwMAC)
	{
		Vector<DataBoxInfo> BoxList = new Vector<DataBoxInfo>();
		SQLiteDatabase dbSQL=null;
		Cursor cResult = null;
		if(DEBUG)
			Log.e("BoxInfoInterface","getBoxListByGateway");
		
		try{

			dbSQL = db.getReadableDatabase();
			
			String sql = "SELECT * FROM " + DICTIONARY_TABLE_NAME + " Where gwMAC=?";
    		
			if(DEBUG)
				Log.e("a","boxdb "+sql);

			cResult = dbSQL.rawQuery(sql, new String[]{String.valueOf(gwMAC)});

			if(cResult.moveToFirst()){
				if(DEBUG)
					Log.e("BoxInfoInterface","getBoxListByGateway :: Some boxs in this gateway!");
				do{
					String gwMac = cResult.getString(cResult.getColumnIndex("gwMAC"));
					String boxMAC = cResult.getString(cResult.getColumnIndex("boxMAC"));
					String boxIP = cResult.getString(cResult.getColumnIndex("boxIP"));
					String boxTYPE = cResult.getString(cResult.getColumnIndex("boxTYPE"));
					String boxName = cResult.getString(cResult.getColumnIndex("boxName"));
					String boxGuid = cResult.getString(cResult.getColumnIndex("boxGuid"));
					int inUse = cResult.getInt(cResult.getColumnIndex("inUse"));
					int manual = cResult.getInt(cResult.getColumnIndex("manual"));
					int sharingallowd = cResult.getInt(cResult.getColumnIndex("sharingallowed"));
					long sharingallowdlastcheck = cResult.getLong(cResult.getColumnIndex("sharingallowedlastcheck"));
					
					DataBoxInfo d = new DataBoxInfo(gwMac, boxIP,boxMAC, boxName, boxTYPE ,boxGuid,inUse, manual==1);
					
					if(sharingallowd==1)
						d.setSharingAllowed(true);
					else
						d.setSharingAllowed(false);
					
					d.setSharingAllowedLastChecked(sharingallowdlastcheck);
					
					BoxList.add(d);
				}
				while(cResult.moveToNext());
			}
		}catch(Exception e){
			if(DEBUG)
				Log.e("BoxInfoInterface","getBoxListByGateway :: " +e.toString());
		}
		
		if(cResult!=null && !cResult.isClosed())
			cResult.close();
		
		if(dbSQL!=null && dbSQL.isOpen())
			dbSQL.close();
		
		if(DEBUG)
			Log.e("BoxInfoInterface","getBoxListByGateway :: Out");
			
		return BoxList;
	}	
	
	
	
	
	 /*
		 * Name: getBoxListByGateway
		 * Description: Return the names of all the Boxes from a GatewayMAC 
		 * Input parameter: gwMAC is GatewayMAC
		 * Return: List of all Box names attributed by the application
		 */	
		public ArrayList<String> getBoxListByGateway(String gwMAC){
			
			ArrayList<String> BoxList = new ArrayList<String>();
			SQLiteDatabase dbSQL=null;
			Cursor cResult = null;
    		if(DEBUG)
    			Log.e("BoxInfoInterface","getBoxListByGateway");
			
    		try{

    			dbSQL = db.getReadableDatabase();
    			
        		String sql = "SELECT boxName FROM " + DICTIONARY_TABLE_NAME + " Where gwMAC=?";
        		
    			if(DEBUG)
    				Log.e("a","boxdb "+sql);

            	cResult = dbSQL.rawQuery(sql, new String[]{String.valueOf(gwMAC)});
    		
            	//passa por todos os resultados retornados pela query
				if(cResult.moveToFirst()){
					if(DEBUG)
						Log.e("BoxInfoInterface","getBoxListByGateway :: Some boxs in this gateway!");
					do{
						BoxList.add(cResult.getString(cResult.getColumnIndex("boxName")));
					}
					while(cResult.moveToNext());
				}
    		}catch(Exception e){
    			if(DEBUG)
    				Log.e("BoxInfoInterface","getBoxListByGateway :: " +e.toString());
    		}
    		
        	if(cResult!=null && !cResult.isClosed())
        		cResult.close();
        	
        	if(dbSQL!=null && dbSQL.isOpen())
    			dbSQL.close();
			
    		if(DEBUG)
    			Log.e("BoxInfoInterface","getBoxListByGateway :: Out");
    		
    		return BoxList;
    		
 		}
	

}
