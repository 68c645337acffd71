/*
 * Holds app-wide static settings and helpers. It covers flags and database version numbers, and
 * values kept in the default SharedPreferences: a generated device id, vibration, the last
 * message-check time, the last cloud message, and the legal and tutorial flags. It also holds
 * in-memory state that lasts only as long as the process (the manual-disconnect flag and the
 * current STB). Other helpers read live system state: Wi-Fi, mobile and overall connectivity, heap
 * size and package info. Every persisted setter writes with commit(), so the value is on disk
 * before it returns. Readers fall back to a default when their key is absent, so they may be
 * called before any setter.
 */
package pt.belmeria.iad.meoremote.control;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import pt.belmeria.iad.meoremote.control.tasks.MeofrontPopulation;
import pt.belmeria.iad.meoremote.control.tasks.PopulateChannelList;
import pt.belmeria.iad.meoremote.database.UserManager;
import pt.belmeria.iad.meoremote.datamodel.CloudMessage;
import pt.belmeria.iad.meoremote.datamodel.User;
import pt.belmeria.iad.meoremote.discovery2.DataBoxInfo;
import pt.belmeria.iad.meoremote.rms.RMSWebservice;
import pt.belmeria.iad.meoremote.stbinterface.STBConnectionManager;
import pt.belmeria.iad.meoremote.stbinterface.STBManager;
import pt.belmeria.iad.meoremote.util.HandledException;

public class CurrentConfiguration {

	/** Testing mode flag */
	public static boolean TESTING_MODE = false;
	
	/**
	 * DEBUG below copies this value once, when the class initializes, so changing DEBUG_CONTROLLER
	 * at runtime does not turn on this class's own logging.
	 */
	public static boolean DEBUG_CONTROLLER = false;
	/**
	 * When true, exceptions swallowed in getCurrentUser and the package lookups print their stack
	 * traces.
	 */
	public static boolean DEBUG_SHOW_EXCEPTIONS = false;
	/** Debug flag */
	static boolean DEBUG = DEBUG_CONTROLLER;
	
	/** Forcibly debug everything */
	static boolean DEBUG_EVERYTHING = true;
	
	/** Application UI */
	public static boolean USE_EXIT = false;
	
	/**
	 * Base that the per-table versions below are offset from: with 43, channels use 44, users 43,
	 * and applications and STBs 46. The derived constants are computed once, at class
	 * initialization, from whatever this field holds then.
	 */
	public static int DATABASE_VERSION = 43;
	public static final int DATABASE_VERSION_CHANNELS = DATABASE_VERSION + 1;
	public static final int DATABASE_VERSION_USERS = DATABASE_VERSION;
	public static final int DATABASE_VERSION_APPLICATIONS = DATABASE_VERSION + 3;
	public static final int DATABASE_VERSION_STBS = DATABASE_VERSION + 3;
	
	/** Cache timeout in milliseconds (10 minutes). */
	public static final int CACHE_TIMEOUT = 1000 * 60 * 10;
	
	/** Default media sharing option */
	public static boolean DEFAULT_SHARING = true;
	
	/** Force garbage collection */
	public static boolean USE_GC = false;
	
	/** CloudMessagesPeriod - Period (in days) after which messages 
	 *  should be retrieved again */
	public static final int CLOUDMESSAGESPERIOD = 1;
	
	public static final int SHARING_ALLOWED_VERIFICATION_PERIOD = 12;
	
	/**
	 * Generate and use one android ID for this app instance
	 */
	public static String getAndroidID(Context context)
	{
		// Returns the stored id when one exists, so every call after the first yields the same
		// string; a key that is present but holds null is treated as missing and regenerated.
		SharedPreferences someprefs = PreferenceManager.getDefaultSharedPreferences(context);
		
		String uuid = null;
		
		if (someprefs.contains("androidid"))
		{
		    uuid = someprefs.getString("androidid" , null);
		    
				if (uuid != null)
					return uuid;
		}
		
		// Appending the current time in milliseconds makes each generated id distinct, even when
		// the platform ANDROID_ID is the same, for example after the preferences are cleared and a
		// new id is made.
		uuid = "MEOREMOTE_" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + "_"+ Calendar.getInstance().getTimeInMillis();
		someprefs.edit().putString("androidid" , uuid).commit();
		
		if (DEBUG)
			Log.e("a", "generated androidid="+uuid);
		
		return uuid;
	}

	
	public static boolean isVibrationEnabled(Context context)
	{
		SharedPreferences someprefs = PreferenceManager.getDefaultSharedPreferences(context);
		
		// Defaults to true when the user never set the preference.
		boolean value = true;
		
		if (someprefs.contains("vibrationenabled")) {
		    value = someprefs.getBoolean("vibrationenabled" , true);
		    if (DEBUG)
		    	Log.e("a", "isVibrationEnabled "+value);
		}
		else if (DEBUG)
			Log.e("a", "isVibrationEnabled default");
	    
	    return value;
	}

	public static void setVibrationEnabled(Context context, boolean enabled)
	{
		if (DEBUG)
			Log.e("a", "setVibrationEnabled "+enabled);
		
		SharedPreferences someprefs = PreferenceManager.getDefaultSharedPreferences(context);

		someprefs.edit().putBoolean("vibrationenabled", enabled).commit();
	}
	
	/**
	 * Kept only in memory, so it reads false again whenever the process restarts; both accessors
	 * ignore their Context argument.
	 */
	static boolean manually_disconnected = false;
	
	public static boolean wasManuallyDisconnected(Context context) {
		return manually_disconnected;
	}
	
	public static void wasManuallyDisconnected(Context context, boolean b) {
		manually_disconnected = b;
	}

	/** Whether more than {@link #CLOUDMESSAGESPERIOD} days passed since messages were last checked */ 
	public static boolean ShouldCheckForMessages(Context context)
	{
		SharedPreferences someprefs = PreferenceManager.getDefaultSharedPreferences(context);

		// Defaults to true when no check was ever recorded or the stored time is not positive.
		boolean shouldcheckmessages = true;
		
		if (someprefs.contains("checkformessages"))
		{
			long millis = someprefs.getLong("checkformessages", -1);

			if (millis > 0)
			{
				long millis_now = Calendar.getInstance().getTimeInMillis();
				        
				// Fractional days since the last check. 36 hours gives 1.5, which exceeds
				// CLOUDMESSAGESPERIOD of 1 and returns true. 20 hours gives about 0.83 and exactly
				// 24 hours gives 1.0, and both return false.
				double daysdiff = ((millis_now - millis) / (1000 * 60 * 60 * 24.0));

				if (DEBUG)
					Log.e("a", "daysdiff="+daysdiff);

				shouldcheckmessages = (daysdiff > CLOUDMESSAGESPERIOD ? true : false);
			}
		}
		
		return shouldcheckmessages;
	}
	
	
	public static void setCheckedForMessages(Context context)
	{
		SharedPreferences someprefs = PreferenceManager.getDefaultSharedPreferences(context);

		// Stores the current time, which ShouldCheckForMessages measures from.
		someprefs.edit().putLong("checkformessages", Calendar.getInstance().getTimeInMillis()).commit();
	}
	
	/** Persistent values */
	
	// message exists if title is set
	public static void putCloudMessage(Context context, CloudMessage message)
	{
		SharedPreferences someprefs = PreferenceManager.getDefaultSharedPreferences(context);

		// All four fields go through one editor, so a single commit writes them together.
		SharedPreferences.Editor editor = someprefs.edit();

		editor.putString("cloudmessage_title", message.title);
		editor.putString("cloudmessage_desc", message.description);
		editor.putString("cloudmessage_uri", message.uri);
		editor.putLong("cloudmessage_date", message.when);
		
		editor.commit();
	}
	
	public static CloudMessage getCloudMessage(Context context)
	{
		SharedPreferences someprefs = PreferenceManager.getDefaultSharedPreferences(context);

		CloudMessage message = null;
		
		// Only the title key decides whether a message is returned; a missing date reads as -1 and
		// missing strings as null.
		if (someprefs.contains("cloudmessage_title")) {
			
			message = new CloudMessage();
			
			message.title = someprefs.getString("cloudmessage_title", null);
			message.description = someprefs.getString("cloudmessage_desc", null);
			message.uri = someprefs.getString("cloudmessage_uri", null);
			message.when = someprefs.getLong("cloudmessage_date", -1);

		}
		
		return message;
	}
	
	public static void clearCloudMessage(Context context)
	{
		SharedPreferences someprefs = PreferenceManager.getDefaultSharedPreferences(context);

		SharedPreferences.Editor editor = someprefs.edit();

		// Removing the title key is what makes getCloudMessage return null afterwards.
		editor.remove("cloudmessage_title");
		editor.remove("cloudmessage_desc");
		editor.remove("cloudmessage_uri");
		editor.remove("cloudmessage_date");
		
		editor.commit();
	}
	
	public static boolean AcceptedLegal(Context context)
	{
		SharedPreferences someprefs = PreferenceManager.getDefaultSharedPreferences(context);

		// Unset means not accepted, and likewise an unset tutorial flag means not shown.
		boolean accepted = false;
		
		if (someprefs.contains("acceptedlegal"))
		    accepted = someprefs.getBoolean("acceptedlegal" , false);
	    
	    return accepted;
	}

	public static void setLegalAccepted(Context context)
	{
		SharedPreferences someprefs = PreferenceManager.getDefaultSharedPreferences(context);

		someprefs.edit().putBoolean("acceptedlegal", true).commit();
	}
	
	public static boolean ShownTutorial(Context context)
	{
		SharedPreferences someprefs = PreferenceManager.getDefaultSharedPreferences(context);

		boolean shown = false;
		
		if (someprefs.contains("showntutorial"))
		    shown = someprefs.getBoolean("showntutorial", false);
	    
	    return shown;
	}
	
	public static void setShownTutorial(Context context)
	{
		SharedPreferences someprefs = PreferenceManager.getDefaultSharedPreferences(context);

		someprefs.edit().putBoolean("showntutorial", true).commit();
	}
	

	/** Transient values */
	
	static DataBoxInfo currentstb = null;

	/**
	 * The current STB lives only in this static field, so it is null after a process restart until
	 * setCurrentSTB is called again.
	 */
	public static DataBoxInfo getCurrentSTB() {
		return currentstb;
	}

	public static void setCurrentSTB(DataBoxInfo current) {
		currentstb = current;
	}
	
	public static int getCacheMaximumItems()
	{
		// calc max size for cache
		long maxmem = Runtime.getRuntime().maxMemory();
		
		int maximumcacheitems = 0;
		
		// A maxMemory of Long.MAX_VALUE means the runtime reports no heap limit, and that case
		// gets the largest cache.
		if (maxmem == Long.MAX_VALUE) {
			// no limit
			if (DEBUG)
				Log.e("a", "Long.MAX_VALUE");
			maximumcacheitems = 1000;
		} 
		else {

			if (DEBUG)
				Log.e("a", "max mem="+maxmem);

			// Limits step up with the heap ceiling: 16 MiB or less gives 30 items, up to 32 MiB
			// gives 60, up to 48 MiB gives 70, and anything larger gives 1000. For example, a 24
			// MiB heap (25165824 bytes) falls in the second band and returns 60.
			if (maxmem <= 16777216)
				maximumcacheitems = 30;
			else if (maxmem <= 33554432) // 32M
				maximumcacheitems = 60;
			else if (maxmem <= 50331648) // 48M
				maximumcacheitems = 70;
			else
				maximumcacheitems = 1000;
		}
		
		if (DEBUG)
			Log.e("a", "maximumcacheitems="+maximumcacheitems);
		
		return maximumcacheitems;
	}
	

	
	public static boolean isMeoInteractiveAvailable(Context context)
	{
		// Both availability checks simply return the hasbeenupdated result of the matching
		// population task.
		return MeofrontPopulation.hasbeenupdated(context);
	}
	
	
	public static boolean isChannelsListAvailable(Context context)
	{
		return PopulateChannelList.hasbeenupdated(context);
	}
	
	
	/**
	 * Gets the STB connection state
	 * @return STB connection state
	 */
	public static STBConnectionManager.STBConnectionState getSTBState() {

		// An existing STBManager decides the state. Without one, the result is discovery while the
		// STB discovery action is in progress, and unavailable otherwise.
		STBManager manager = STBManager.getinstance();
		
		if (manager != null)
			return manager.getCurrentState();
		else {
			// if no Manager available, maybe it is discovering
			
			
			if (MeoRemoteControl.isActionInProgress("pt.belmeria.iad.meoremote.ACTION_STB_DISCOVERY"))
				return STBConnectionManager.STBConnectionState.discovery;
		}
		
		return STBConnectionManager.STBConnectionState.unavailable;
	}

	public static boolean isWifiOn(Context context)
	{ 
		    WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		    WifiInfo wifiInfo = wifiManager.getConnectionInfo();

		    boolean on = wifiManager.isWifiEnabled();
		    
		    // Being enabled is not enough: Wi-Fi counts as on only when the BSSID is known and the
		    // supplicant state is COMPLETED. If no connection info is returned, the enabled flag
		    // alone decides.
		    if (on && wifiInfo != null && 
		    		(wifiInfo.getBSSID() == null || 
		    		wifiInfo.getSupplicantState() != SupplicantState.COMPLETED)) {
		    	on = false;
		    }
		    
		    if (DEBUG)
		    	Log.e("a", "wifi connectivity is "+on);
		    
		    return on;
	}
	
	public static boolean isMobileNetworkOn(Context context)
	{
		ConnectivityManager connectman = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    
        // Only the active network is inspected, so this returns false when another network type is
        // the active one, even if mobile data is also up.
        NetworkInfo ninfo = connectman.getActiveNetworkInfo();
	    
        if (ninfo!=null) {
        	
        	// The type name is checked first and the numeric type second; either match returns
        	// that network's connected state.
        	if (ninfo.getTypeName() != null) { 
        		if (ninfo.getTypeName().equalsIgnoreCase("mobile")) {
        			
        			if (DEBUG)
        		    	Log.e("a", "mobile network connectivity is "+ninfo.isConnected());
        	    	return ninfo.isConnected();        		
        		}
        	}
        	if (ninfo.getType() == ConnectivityManager.TYPE_MOBILE) {
    			if (DEBUG)
    		    	Log.e("a", "mobile network connectivity is "+ninfo.isConnected());
    	    	return ninfo.isConnected();
        	}
        }

		if (DEBUG)
	    	Log.d("a", "mobile network connectivity is not available");
		
		return false;
	}

	public static boolean isNetworkOn(Context context)
	{
		ConnectivityManager connectman = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    
        // True only when some active network exists and is connected, whatever its type.
        NetworkInfo ninfo = connectman.getActiveNetworkInfo();
	    
        if (ninfo!=null) {
			if (DEBUG)
		    	Log.e("a", "network connectivity is "+ninfo.isConnected());
	    	return ninfo.isConnected();
        }

		if (DEBUG)
	    	Log.d("a", "network connectivity is not available");
		
		return false;
	}
	
	public static boolean isUserLoggedIn(Context context)
	{
		return RMSWebservice.isUserLoggedIn(context);
	}
	
	public static User getCurrentUser(Context context)
	{
		try {
			// Returns the first user flagged as default, in list order. It returns null when none
			// is flagged or when the lookup throws; HandledException is ignored silently, and
			// other exceptions are printed only when DEBUG_SHOW_EXCEPTIONS is set.
			ArrayList<User> users = UserManager.getAllUsers(context);
			
			for (User user : users)
				if (user.isdefault)
					return user;
		}
		catch (HandledException e1)
		{}
		catch (Exception e)
		{
			if (DEBUG_SHOW_EXCEPTIONS)
				e.printStackTrace();
		}
		
		return null;
	}
	
	/** Returns this application package code */
	public static int getApplicationPackageCode(Context context)
	{
		// Stays 0 if the package lookup throws.
		int versionCode = 0;
		
		try {
			PackageManager manager = context.getPackageManager();
			
			PackageInfo pinfo = manager.getPackageInfo(
					context.getPackageName(), 0);
			versionCode = pinfo.versionCode;
			
		} catch (Exception e) {

			if (DEBUG_SHOW_EXCEPTIONS)
				e.printStackTrace();
		}
		
		return versionCode;
	}

	/** Returns this application package info */
	public static PackageInfo getApplicationPackage(Context context)
	{
		// Stays null if the package lookup throws.
		PackageInfo pinfo = null;

		try {
			PackageManager manager = context.getPackageManager();
			
			pinfo = manager.getPackageInfo(
					context.getPackageName(), 0);

		} catch (Exception e) {

			if (DEBUG_SHOW_EXCEPTIONS)
				e.printStackTrace();
		}
		
		return pinfo;
	}

}
