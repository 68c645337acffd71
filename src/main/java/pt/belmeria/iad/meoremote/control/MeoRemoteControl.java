/*
 * Runs as an Android Service that takes requests as intents, turns each recognised action into a
 * ThreadedTask, records it in the static taskmap under the id the intent carries, and starts it.
 * Static builder methods build those intents, take ids from the shared taskidcounter, and hand
 * them to StartService, which lets an optional ServiceExtension see each intent before the service
 * is started. Task results come back through the three listener fields and are broadcast with
 * presentation categories. A cancel intent reuses a request's action with the cancel category and
 * stops one task by id, or every task of that action when the id is -1. Wifi changes and screen
 * on/off events drive teardown, reconnection and STB discovery outside the task map.
 */
package pt.belmeria.iad.meoremote.control;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;

import pt.belmeria.iad.meoremote.R;
import pt.belmeria.iad.meoremote.channels.ChannelsManager;
import pt.belmeria.iad.meoremote.control.tasks.AddSTBManually;
import pt.belmeria.iad.meoremote.control.tasks.AddUser;
import pt.belmeria.iad.meoremote.control.tasks.ChangeSTBName;
import pt.belmeria.iad.meoremote.control.tasks.ConnectSTB;
import pt.belmeria.iad.meoremote.control.tasks.DisconnectSTB;
import pt.belmeria.iad.meoremote.control.tasks.FavoriteChannel;
import pt.belmeria.iad.meoremote.control.tasks.MeofrontPopulation;
import pt.belmeria.iad.meoremote.control.tasks.PopulateChannelList;
import pt.belmeria.iad.meoremote.control.tasks.RetrieveChannelList;
import pt.belmeria.iad.meoremote.control.tasks.RetrieveCloudMessage;
import pt.belmeria.iad.meoremote.control.tasks.RetrieveConnectionState;
import pt.belmeria.iad.meoremote.control.tasks.RetrieveEPG;
import pt.belmeria.iad.meoremote.control.tasks.RetrieveProgramInfo;
import pt.belmeria.iad.meoremote.control.tasks.RetrieveScheduledRecordings;
import pt.belmeria.iad.meoremote.control.tasks.RetrieveUsers;
import pt.belmeria.iad.meoremote.control.tasks.RoseButton;
import pt.belmeria.iad.meoremote.control.tasks.STBKeepAlive;
import pt.belmeria.iad.meoremote.control.tasks.ScheduleRecording;
import pt.belmeria.iad.meoremote.control.tasks.SearchProgramsAndFacets;
import pt.belmeria.iad.meoremote.control.tasks.SendCharacter;
import pt.belmeria.iad.meoremote.control.tasks.SendRemoteCommand;
import pt.belmeria.iad.meoremote.control.tasks.ThreadedTask;
import pt.belmeria.iad.meoremote.control.tasks.UnscheduleRecording;
import pt.belmeria.iad.meoremote.control.tasks.UpdateUser;
import pt.belmeria.iad.meoremote.control.tasks.UserLogin;
import pt.belmeria.iad.meoremote.control.tasks.UserLogout;
import pt.belmeria.iad.meoremote.database.UserManager;
import pt.belmeria.iad.meoremote.datamodel.Channel;
import pt.belmeria.iad.meoremote.datamodel.User;
import pt.belmeria.iad.meoremote.discovery2.DataBoxInfo;
import pt.belmeria.iad.meoremote.discovery2.GetSTBList;
import pt.belmeria.iad.meoremote.discovery2.STBDiscovery;
import pt.belmeria.iad.meoremote.discovery2.STBDiscoveryUtils;
import pt.belmeria.iad.meoremote.epg.EPGCache;
import pt.belmeria.iad.meoremote.epg.RetrieveCurrentPrograms;
import pt.belmeria.iad.meoremote.epg.SearchCurrentPrograms;
import pt.belmeria.iad.meoremote.epg.SearchPrograms;
import pt.belmeria.iad.meoremote.playto.FileCache;
import pt.belmeria.iad.meoremote.playto.ShareExternalMediaToSTB;
import pt.belmeria.iad.meoremote.playto.WebServer;
import pt.belmeria.iad.meoremote.rms.DataTvEvent;
import pt.belmeria.iad.meoremote.rms.RMSEPGItem;
import pt.belmeria.iad.meoremote.sapo.Program;
import pt.belmeria.iad.meoremote.social.WhatsOnTv;
import pt.belmeria.iad.meoremote.stbinterface.RemoteKeyManager;
import pt.belmeria.iad.meoremote.stbinterface.STBConnectionManager;
import pt.belmeria.iad.meoremote.stbinterface.STBManager;
import pt.belmeria.iad.meoremote.util.BitmapCache;
import pt.belmeria.iad.meoremote.util.HandledException;

/**
 * Almost all state is static, so the builders work from any Context without holding the service.
 * The instance is reached only through singleton, and onBind returns null, so callers never bind
 * to it.
 */
public class MeoRemoteControl extends Service{

	/**
	 * Each constant's toString() is the extra key for one request field. A builder and the
	 * matching branch of onStartCommand must use the same constant; if one side used a literal
	 * string instead, the value would arrive missing or default.
	 */
	public enum UserLogoutParameters { userid }
	public enum AddUserParameters { user }
	enum UpdateUserParameters { olduser, newuser }
	enum SearchProgramsAndFacetsParameters { query, searchdescription }
	enum SearchCurrentProgramsParameters { query, searchdescription }
	enum ShareExternalContentParameters { intent }
	enum RetrieveCurrentProgramParameters { channels }
	enum SearchProgramParameters { query, searchdescription }

	enum AddSTBManuallyParameters { ip }
	enum SetFavoriteParameters { acronym, isfavorite }
	enum RetrieveChannelListParameters { searchtype, sortmethod }
	enum DisconnectSTBParameters { manuallydisconnected }
	enum ChangeSTBNameParameters { databoxinfo, newname }
	enum RetrieveProgramInfoParameters { program, date }
	enum ConnectSTBParameters { address, databoxinfo }
	enum NetworkStateChangedParameters { networktype, value }
	enum ScheduleRecordingParameters { channel, programid, year, month, day, hour, min }
	enum UnscheduleRecordingParameters { datatvevent, epgitem, channel, year, month }
	enum SendCharacterParameters { character }
	enum SendRoseButtonParameters { channel, application, remotecommand, external, intent, urlencoded }
	enum SendRemoteCommandParameters { command, delayfilter, withvibration }
	enum RetrieveEPGParameters { channel, year, month, day }
	enum UserLoginParameters { username, password }
	enum STBKeepAliveParameters { keepalive }
	enum STBDiscoveryParameters { advancedmode }
	
	public enum SearchProgramsAndFacetsReturnValues { simple, grouped }
	public enum RetrieveCurrentProgramOutput { channel, epgitem }
	
	/**
	 * Only wifi leads to any work in processcoms; a NetworkType.other change passes through the
	 * runnable without touching the STB manager or sending a broadcast.
	 */
	public enum NetworkType { wifi, other }	
	
	/**
	 * Read once at class load from CurrentConfiguration, and it gates the Log.e calls.
	 */
	static boolean DEBUG = CurrentConfiguration.DEBUG_CONTROLLER;
	/**
	 * Not final: onStartCommand replaces it from the R.string.TAG resource, but only when it is
	 * null.
	 */
	public static String TAG = "MEOREMOTE";
	
	/*** TASKIDMAP **
	 * Keeps a reference to all the tasks running
	 */
	static HashMap<Integer, ThreadedTask> taskmap = new HashMap<Integer, ThreadedTask>();
	/**
	 * Guards the one-time setup in onStartCommand. It is static, so it stays true across requests,
	 * and onDestroy clears it so the next start cleans temporary files and registers the screen
	 * receiver again.
	 */
	public static boolean applicationstarted = false;
	
	/**
	 * Starts at 1, so the first id handed out is positive; CancelAction(int) ignores ids of 0 or
	 * less, and 0 is also what onStartCommand reads when EXTRA_TASKID is missing. Some builders
	 * call GetAndUpdateTaskIdCounter and others read the field, put it and then increment it
	 * themselves.
	 */
	static volatile int taskidcounter = 1;
	/**
	 * Assigned at the top of every onStartCommand, so getContext returns null until the service
	 * has received its first intent.
	 */
	static MeoRemoteControl singleton;
	/**
	 * Cached user. While it is null, getCurrentUser falls back to the database default on each
	 * call.
	 */
	static User currentuser;
	/**
	 * When set, StartService passes it every outgoing request and cancel intent before the service
	 * is started.
	 */
	static ServiceExtension serviceextension;
	
	public static Context getContext(){
		return singleton;
	}
	
	/**
	 * Returns the counter's current value and then increments it, like the other builders: with
	 * the counter at 5, this returns 5 and the counter becomes 6.
	 */
	public static synchronized int GetAndUpdateTaskIdCounter(){
		taskidcounter = taskidcounter + 1;
		return taskidcounter - 1;
	}

	/**
	 * Passing null clears the cache, so the next getCurrentUser reads the stored users again.
	 */
	public static void setCurrentUser(User user){
		currentuser = user;
	}
	
	/**
	 * Returns the cached user when one is set. Otherwise it loads every stored user and returns
	 * the first one whose isdefault flag is true, without caching it. It returns null when no
	 * stored user is default, when the list is empty, or when the lookup throws. A
	 * HandledException is dropped silently, and other exceptions are printed only when
	 * DEBUG_SHOW_EXCEPTIONS is on.
	 */
	public static User getCurrentUser(Context c){
		
		if (currentuser!=null)
			return currentuser;
		
		try{
			ArrayList<User> users = UserManager.getAllUsers(c);
			
			// The first default in list order wins. With users A (not default), B (default) and C
			// (default), the result is B.
			for (User u:users)
				if (u.isdefault)
					return u;
				
		}
		catch (HandledException e){
		}
		catch (Exception e){
			if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				e.printStackTrace();
		}
		
		return null;
	}
	
	
	/**
	 * Hook installed by setServiceExtension. StartService calls ProcessIntent with the intent
	 * exactly as the builder left it, before setClass and startService, so the extension can read
	 * or change its extras.
	 */
	public static abstract class ServiceExtension
	{
		public abstract void ProcessIntent(Intent intent);
	}
	
	/**
	 * Frees the bitmap and EPG caches. Each getInstance may return null when no cache exists,
	 * hence the checks. Running tasks, the web server and the STB connection are left as they are.
	 */
	@Override
	public void onLowMemory() {
		super.onLowMemory();

		BitmapCache cache = BitmapCache.getInstance();
		if (cache!=null) {
			cache.clear();	
		
		}
		EPGCache epgcache = EPGCache.getInstance();
		if (epgcache!=null) {
			epgcache.clear();	
		}
	}

	// intent actions
	private static final String pack = "pt.belmeria.iad.meoremote";
	
	/**
	 * Every action is the package prefix plus a distinct suffix, and onStartCommand matches them
	 * with equals, so two constants must never share a string. ACTION_STB_STATE is only broadcast
	 * by the service; no branch of onStartCommand dispatches on it.
	 */
	public static final String ACTION_RETRIEVE_CONNECTION_STATE = pack + ".ACTION_RETRIEVE_CONNECTION_STATE";
	public static final String ACTION_SEND_REMOTE_COMMAND = pack + ".ACTION_SEND_REMOTE_COMMAND";
	public static final String ACTION_RETRIEVE_PROGRAM_INFO = pack + ".ACTION_RETRIEVE_PROGRAM_INFO";
	public static final String ACTION_CHANGE_STB_NAME = pack + ".ACTION_CHANGE_STB_NAME";
	public static final String ACTION_NETWORK_STATE = pack + ".ACTION_NETWORK_STATE";
	public static final String ACTION_SEND_CHARACTER = pack + ".ACTION_SEND_CHARACTER";
	public static final String ACTION_SEND_ROSEBUTTON = pack + ".ACTION_SEND_ROSEBUTTON";
	public static final String ACTION_DISCONNECT_STB = pack + ".ACTION_DISCCONNECT_STB";
	public static final String ACTION_SET_FAVORITE = pack + ".ACTION_SET_FAVORITE";
	public static final String ACTION_ADD_STB_MANUALLY = pack + ".ACTION_ADD_STB_MANUALLY";
	public static final String ACTION_WHATSONTV = pack + ".ACTION_WHATSONTV";
	public static final String ACTION_STB_DISCOVERY = pack + ".ACTION_STB_DISCOVERY";
	public static final String ACTION_USER_LOGIN = pack + ".ACTION_USER_LOGIN";
	public static final String ACTION_USER_LOGOUT = pack + ".ACTION_USER_LOGOUT";
	public static final String ACTION_POPULATECHANNELLIST = pack + ".ACTION_POPULATECHANNELLIST";
	public static final String ACTION_MEOFRONT_POPULATION = pack + ".ACTION_MEOFRONT_POPULATION";
	public static final String ACTION_CONNECT_STB = pack + ".ACTION_CONNECT_STB";
	public static final String ACTION_RETRIEVECHANNELLIST = pack + ".ACTION_RETRIEVECHANNELLIST";
	public static final String ACTION_RETRIEVE_USERS = pack + ".ACTION_RETRIEVE_USERS";
	public static final String ACTION_ADD_USER = pack + ".ACTION_ADD_USER";
	public static final String ACTION_RETRIEVE_STB_LIST = pack + ".ACTION_RETRIEVE_STB_LIST";
	public static final String ACTION_RETRIEVERECORDINGCONTENT = pack + ".ACTION_RETRIEVERECORDINGCONTENT";
	public static final String ACTION_SCHEDULE_RECORDING = pack + ".ACTION_SCHEDULE_RECORDING";
	public static final String ACTION_UNSCHEDULE_RECORDING = pack + ".ACTION_UNSCHEDULE_RECORDING";
	public static final String ACTION_RETRIEVE_EPG = pack + ".ACTION_RETRIEVE_EPG";
	public static final String ACTION_USER_UPDATE = pack + ".ACTION_USER_UPDATE";
	public static final String ACTION_SEARCH_PROGRAMS_AND_FACETS = pack + ".ACTION_SEARCH_PROGRAMS_AND_FACETS";
	public static final String ACTION_SEARCH_CURRENT_PROGRAM = pack + ".ACTION_SEARCH_CURRENT_PROGRAM";
	public static final String ACTION_SHARE_EXTERNAL_CONTENT = pack + ".ACTION_SHARE_EXTERNAL_CONTENT";
	public static final String ACTION_RETRIEVE_CURRENTPROGRAM = pack + ".ACTION_RETRIEVE_CURRENTPROGRAM";
	public static final String ACTION_SEARCH_PROGRAM = pack + ".ACTION_SEARCH_PROGRAM";
	public static final String ACTION_STB_STATE = pack + ".ACTION_STB_STATE";
	public static final String ACTION_STB_KEEPALIVE = pack + ".ACTION_STB_KEEPALIVE";
	public static final String ACTION_RETRIEVE_CLOUDMESSAGE = pack + ".ACTION_RETRIEVE_CLOUDMESSAGE";
	
	// commands between control and services
	public static String NetworkStateChangedIntent = ACTION_NETWORK_STATE;
	/**
	 * Non-final aliases of the ACTION_ constants. Several onStartCommand branches and builders
	 * compare against these aliases, so reassigning one changes which string is dispatched and
	 * sent.
	 */
	public static String SendRemoteCommand = ACTION_SEND_REMOTE_COMMAND;
	public static String ConnectSTBIntent = ACTION_CONNECT_STB;
	public static String DisconnectSTBIntent = ACTION_DISCONNECT_STB;
	public static String SendRoseButtonIntent = ACTION_SEND_ROSEBUTTON;
	public static String MeoInteractivePopulationIntent = ACTION_MEOFRONT_POPULATION;
	public static String PopulateChannelListIntent = ACTION_POPULATECHANNELLIST;
	public static String RetrieveChannelListIntent = ACTION_RETRIEVECHANNELLIST;
	public static String SetFavoriteIntent = ACTION_SET_FAVORITE;
	public static String RetrieveConnectionState = ACTION_RETRIEVE_CONNECTION_STATE;
	public static String STBDiscoveryIntent = ACTION_STB_DISCOVERY;
	public static String ChangeSTBNameIntent = ACTION_CHANGE_STB_NAME;
	public static String SendCharacterIntent = ACTION_SEND_CHARACTER;
	public static String AddSTBManuallyIntent = ACTION_ADD_STB_MANUALLY;
	public static String STBKeepAliveIntent = ACTION_STB_KEEPALIVE;
	public static String UserLoginIntent = ACTION_USER_LOGIN;
	public static String RetrieveUsersIntent = ACTION_RETRIEVE_USERS;
	public static String UserLogoutIntent = ACTION_USER_LOGOUT;
	public static String AddUserIntent = ACTION_ADD_USER;
	public static String RetrieveRecordingContentIntent = ACTION_RETRIEVERECORDINGCONTENT;
	public static String ScheduleRecordingIntent = ACTION_SCHEDULE_RECORDING;
	public static String UnscheduleRecordingIntent = ACTION_UNSCHEDULE_RECORDING;
	public static String RetrieveEPGIntent = ACTION_RETRIEVE_EPG;
	public static String UpdateUserIntent = ACTION_USER_UPDATE;
	public static String SearchProgramsAndFacetsIntent = ACTION_SEARCH_PROGRAMS_AND_FACETS;
	public static String SearchCurrentProgramsIntent = ACTION_SEARCH_CURRENT_PROGRAM;
	public static String ShareExternalContentIntent = ACTION_SHARE_EXTERNAL_CONTENT;
	public static String RetrieveCurrentProgram = ACTION_RETRIEVE_CURRENTPROGRAM;
	public static String SearchProgram = ACTION_SEARCH_PROGRAM;
	
	//extras 
	public static final String EXTRA_PROGRESS = pack + ".EXTRA_PROGRESS";
	/**
	 * Read by onStartCommand with a default of 0. On a request it becomes the taskmap key; on a
	 * cancel intent a positive value names one task and -1 names every task with that action.
	 */
	public static final String EXTRA_TASKID = pack + ".EXTRA_TASKID";
	
	// categories
	public static final String CATEGORY_TOSERVICECANCEL = pack + ".CATEGORY_TOSERVICECANCEL";
	/**
	 * TOSERVICE marks requests, TOPRESENTATION marks results and state broadcasts, and
	 * TOPRESENTATIONWITHERROR is handed to every task as its error category. onStartCommand only
	 * tests for the cancel category; any other intent is dispatched by its action alone.
	 */
	public static final String CATEGORY_TOSERVICE = pack + ".CATEGORY_TOSERVICE";
	public static final String CATEGORY_TOPRESENTATION = pack + ".CATEGORY_TOPRESENTATION";
	public static final String CATEGORY_TOPRESENTATIONWITHERROR = pack + ".CATEGORY_TOPRESENTATIONWITHERROR";
    
	/**
	 * Scans taskmap under its lock and returns true when any tracked task has the given action. A
	 * task counts from the moment it is put in the map until it is cancelled or a listener reports
	 * it with removetask true. Tasks started with id 0 by stopthings are never put in the map and
	 * are not seen.
	 */
	public static boolean isActionInProgress(String action){
		synchronized(taskmap){
			for (int i : taskmap.keySet()){
				ThreadedTask tt  = taskmap.get(i);
				if (tt != null && tt.action != null && tt.action.equals(action))
					return true;				
			}
		}
		return false;
	}

	/**
	 * Ids of 0 or less are ignored, so an intent sent without EXTRA_TASKID cannot cancel anything.
	 * stop() runs before removal, both under the taskmap lock, and an id with no entry is a no-op.
	 * Removing the entry here means a later listener call with removetask finds nothing to remove.
	 */
	public static void CancelAction(int taskid){
		if (taskid>0)
			synchronized(taskmap){
				ThreadedTask tt = taskmap.get(taskid);
				if (tt!=null) {
					tt.stop();
					taskmap.remove(taskid);
					
					if (DEBUG) Log.e(TAG, "Canceled: ID=" + taskid + " Action=" + tt.action);

				}
			}
	}
	
	/**
	 * Works in two passes: it collects the matching ids first and removes them afterwards, because
	 * removing from taskmap while iterating its keySet would throw
	 * ConcurrentModificationException. Example: with tasks 4 and 9 on ACTION_SEND_ROSEBUTTON and
	 * task 6 on another action, ids becomes [4, 9], and both are stopped and removed while 6 keeps
	 * running.
	 */
	public static void CancelAction(String action){
		if (DEBUG) Log.e(TAG, "MEORemoteControl CancelAction");
		
		synchronized(taskmap){
			Set<Integer> tasks = taskmap.keySet();
			ArrayList<Integer> ids = new ArrayList<Integer>();
			
			for (Integer taskid : tasks){
				ThreadedTask tt = taskmap.get(taskid);
				
				if (tt != null && tt.action != null && tt.action.equals(action))
					ids.add(taskid);
				
			}
			
			for (Integer i : ids){
				ThreadedTask tt  = (ThreadedTask)taskmap.get(i);
				// Each id in the list came from the first pass under the same lock, so get always
				// returns a non-null task here.
				tt.stop();
				
				taskmap.remove(i);
				if (DEBUG) Log.e(TAG, "Canceled: ID=" + i + " Action=" + tt.action);
			}
			

		}
	}
	
	// returns a copy of the task list (cancellations may occur during the iteration)
	static ArrayList<Integer> getTaskList(){
		synchronized(taskmap){
			Set<Integer> tasks = taskmap.keySet();
			// The copy lets CancelAllActions call CancelAction, which takes the lock again for
			// each id, without iterating the live key set while entries are removed.
			ArrayList<Integer> tasksidcopy = new ArrayList<Integer>();
			for (int i:tasks)
				tasksidcopy.add(i);
			return tasksidcopy;
		}
	}
	
	/**
	 * Cancels by id from the snapshot. An id that a listener removed between the snapshot and its
	 * turn is skipped, because CancelAction finds no entry. Any exception ends the loop silently,
	 * leaving the remaining ids running.
	 */
	static void CancelAllActions(){
		try{
			ArrayList<Integer> ids = getTaskList();
			for (int i: ids){
				CancelAction(i);
			}
		}
		catch (Exception e) { }

	}
	
	/**
	 * Returning null means the service cannot be bound; callers reach it only through startService
	 * intents and receive results as broadcasts.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	/**
	 * destroying is set before stopthings so the disconnect takes the direct path.
	 * unregisterReceiver throws IllegalArgumentException when the receiver was never registered,
	 * for example when no intent ever reached onStartCommand, hence the catch. Clearing
	 * applicationstarted makes the next start run the one-time setup again.
	 */
	@Override
	public void onDestroy() {

		if (DEBUG) Log.e("a","stopping MEORemote service");
		destroying = true;

		stopthings();		
		try {
			unregisterReceiver(sleeplistener);
		} catch (Exception e) {
			if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS) e.printStackTrace();
		}
			
		applicationstarted = false;
		
	}
	
	/**
	 * Set only by onDestroy and never cleared; Android makes a new Service instance for any later
	 * start, so the flag does not carry over.
	 */
	boolean destroying = false;
	
	/**
	 * Order matters. Tasks are cancelled before the STB is disconnected. Outside destroy,
	 * DisconnectSTB goes back through startService as a new request, so the disconnect task starts
	 * after the cancellation and is not stopped by it. On destroy the disconnect task is started
	 * directly, so the service is not started again. This runs both on destroy and on screen-off.
	 */
	void stopthings(){
		
		// The web server is stopped and dropped through discardInstance before any task is
		// cancelled, and only when an instance exists.
		WebServer webserver = WebServer.getInstance();
		if (webserver!=null) {
			webserver.stop();
			WebServer.discardInstance();
		}

		CancelAllActions();
		if (destroying){
			// Id 0 and no taskmap entry: this disconnect is not tracked, so CancelAllActions and
			// isActionInProgress never see it. The listeners still broadcast its result, and their
			// removal of id 0 finds nothing to remove.
			ThreadedTask task = new DisconnectSTB(false);
			task.settaskparameters(0, this, CATEGORY_TOPRESENTATION, CATEGORY_TOPRESENTATIONWITHERROR, DisconnectSTBIntent);
			task.AddErrorReturnListener(errorreturnlistener);
			task.AddOutputReturnListener(outputreturnlistener);
			task.AddSendIntentListener(sendintentlistener);
			task.start();
		}
		else
			DisconnectSTB(this, false);
		
		// Temporary files are cleaned here, and again on the next first start in onStartCommand.
		FileCache fc = new FileCache(this);
		fc.cleanup();
		
		BitmapCache cache = BitmapCache.getInstance();
		if (cache!=null)
			cache.clear();	
		EPGCache epgcache = EPGCache.getInstance();
		if (epgcache!=null)
			epgcache.clear();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		// Refreshed on every request, not only on the first start, so getContext returns the live
		// instance.
		singleton = this;
		
		if (!applicationstarted){
			applicationstarted = true;

			// delete temporary files
			FileCache fc = new FileCache(this);			
			fc.cleanup();
			
			// create support to detect if screen is on/off
			IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
	        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
	        MeoRemoteControl.this.registerReceiver(sleeplistener, intentFilter);

		}
		
		if (TAG == null){
			TAG = (String) this.getResources().getText(R.string.TAG);
		}
		
		if (DEBUG) Log.e(TAG, "received "+intent.getAction());
		
		if (intent != null){
						
			final String action = intent.getAction();
			// Defaults to 0 when the extra is absent. Two requests with the same id share one
			// taskmap key, so the later put replaces the earlier entry while both tasks keep
			// running.
			int taskid = intent.getIntExtra(EXTRA_TASKID, 0);
						
			// Cancel ?
			for (String cat : intent.getCategories()){
				if (cat.equalsIgnoreCase(CATEGORY_TOSERVICECANCEL)){
					if (taskid>0)
						CancelAction(taskid);
					else{
						if (taskid==-1){
							CancelAction(action);
						}
					}
					// START_REDELIVER_INTENT asks the system to deliver this intent again if the
					// process is killed before the call completes.
					return Service.START_REDELIVER_INTENT;					
				}
			}
				
			ThreadedTask task=null;
			
			///////////////////////////
			// start actions
			///////////////////////////

			if (action.equals(SendRemoteCommand)){
				// get command from intent
				boolean withdelayfilter = intent.getBooleanExtra(SendRemoteCommandParameters.delayfilter.toString(), false);
				// When the extras are absent, vibration defaults to true and the delay filter
				// defaults to false.
				boolean withvibration = intent.getBooleanExtra(SendRemoteCommandParameters.withvibration.toString(), true);
				RemoteKeyManager.RemoteCommand rc = (RemoteKeyManager.RemoteCommand)intent.getSerializableExtra(SendRemoteCommandParameters.command.toString());
				task = new SendRemoteCommand(rc, withdelayfilter, withvibration);
			}
			else
			if (action.equals(ConnectSTBIntent)){
				String address = intent.getStringExtra(ConnectSTBParameters.address.toString());
				DataBoxInfo dbi = intent.getParcelableExtra(ConnectSTBParameters.databoxinfo.toString());
				
				// A DataBoxInfo, when present, takes precedence over the address. Both forms use
				// port 8082 and share the listener that turns connection changes into
				// ACTION_STB_STATE broadcasts.
				if(dbi!=null)
					task = new ConnectSTB(stbconnectionstatelistener, dbi, 8082);
				else 
					task = new ConnectSTB(stbconnectionstatelistener, address, 8082);				
			}
			else
			if (action.equals(DisconnectSTBIntent)){
				boolean manuallydisconnected = intent.getBooleanExtra(DisconnectSTBParameters.manuallydisconnected.toString(), false);
				task = new DisconnectSTB(manuallydisconnected);
			}
			else
			if (action.equals(SendRoseButtonIntent)){
				// cancel previous rosebutton tasks
				CancelAction(ACTION_SEND_ROSEBUTTON);
				
				// create and start an rosebutton task
				Channel channel = intent.getParcelableExtra(SendRoseButtonParameters.channel.toString());
				String application = intent.getStringExtra(SendRoseButtonParameters.application.toString());
				RemoteKeyManager.RemoteCommand remotecommand = (RemoteKeyManager.RemoteCommand)intent.getSerializableExtra(SendRoseButtonParameters.remotecommand.toString());
				// Earlier rose button tasks were cancelled above, so at most one tracked rose
				// button task runs at a time. The external value is cast from a Serializable and
				// unboxed, so the extra must be present. A channel wins over an application, which
				// wins over a remote command. When none of the three is set, task stays null and
				// the intent goes to onExternalCommand.
				boolean external = (Boolean)intent.getSerializableExtra(SendRoseButtonParameters.external.toString());
				
				if (channel!=null)
					task = new RoseButton(channel, external);
				else 
				if (application!=null)
					task = new RoseButton(application, external);
				else 
				if (remotecommand!=null)
					task = new RoseButton(remotecommand,external);
			}
			else
			if (action.equals(MeoInteractivePopulationIntent)){
				task = new MeofrontPopulation();
			}
			else
			if (action.equals(ACTION_SEARCH_PROGRAMS_AND_FACETS)){
				String query = intent.getStringExtra(SearchProgramsAndFacetsParameters.query.toString());
				// The flag is cast from a Serializable and unboxed, so the builder must put it.
				// The SearchProgramsAndFacets builder always does.
				boolean searchdescription = (Boolean)intent.getSerializableExtra(SearchProgramsAndFacetsParameters.searchdescription.toString());
				task = new SearchProgramsAndFacets(query, searchdescription);
			}
			else 
			if (action.equals(ACTION_SEARCH_CURRENT_PROGRAM)){
				String query = intent.getStringExtra(SearchCurrentProgramsParameters.query.toString());
				boolean searchdescription = (Boolean)intent.getSerializableExtra(SearchCurrentProgramsParameters.searchdescription.toString());
				task = new SearchCurrentPrograms(query, searchdescription);
			}
			else
			if (action.equals(PopulateChannelListIntent)){
				task = new PopulateChannelList();
			}
			else
			if (action.equals(RetrieveChannelListIntent)){

				// Both enums arrive as Serializable extras and reach the task as null if the
				// caller passed null.
				ChannelsManager.SearchType searchtype = (ChannelsManager.SearchType)intent.getSerializableExtra(RetrieveChannelListParameters.searchtype.toString());
				ChannelsManager.SortMethod sortmethod  = (ChannelsManager.SortMethod)intent.getSerializableExtra(RetrieveChannelListParameters.sortmethod.toString());
				task = new RetrieveChannelList(searchtype, sortmethod);
			}
			else
			if (action.equals(SetFavoriteIntent)){
				String acronym = intent.getStringExtra(SetFavoriteParameters.acronym.toString());
				// Unboxed from a Serializable, like the search flags. SetFavorite autoboxes the
				// boolean, so the extra is always present for intents built there.
				boolean isfavorite = (Boolean)intent.getSerializableExtra(SetFavoriteParameters.isfavorite.toString());
				task = new FavoriteChannel(acronym, isfavorite);
			}
			else 
			if (action.equals(RetrieveConnectionState)){
				task = new RetrieveConnectionState();				
			}
			else
			if (action.equals(STBDiscoveryIntent)){
				// STBDiscovery always puts advancedmode, including the calls from postSTBDiscovery
				// and the screen-on receiver, which pass false.
				boolean advancedmode = (Boolean)intent.getSerializableExtra(STBDiscoveryParameters.advancedmode.toString());						
				task = new STBDiscovery(advancedmode);
			}
			else
			if (action.equals(ChangeSTBNameIntent)){
				String name = intent.getStringExtra(ChangeSTBNameParameters.newname.toString());
				DataBoxInfo dbi = intent.getParcelableExtra(ChangeSTBNameParameters.databoxinfo.toString());
				task = new ChangeSTBName(dbi, name);
			}
			else
			if (action.equals(SendCharacterIntent)){
				// Falls back to char 0 when the extra is absent.
				char ch = 0;
				ch = intent.getCharExtra(SendCharacterParameters.character.toString(), ch);
				task = new SendCharacter(ch);
			}
			else
			if (action.equals(AddSTBManuallyIntent)){
				String ip = intent.getStringExtra(AddSTBManuallyParameters.ip.toString());					
				task = new AddSTBManually(ip);
			}
			else
			if (action.equals(NetworkStateChangedIntent)){
				
				// Network changes start no task. processcoms does its work on a thread of its own,
				// task stays null, and the intent still passes through onExternalCommand.
				boolean value = intent.getBooleanExtra(NetworkStateChangedParameters.value.toString(), false);
				NetworkType networktype = (NetworkType)intent.getSerializableExtra(NetworkStateChangedParameters.networktype.toString());
				processcoms(networktype, value);
			}
			else
			if (action.equals(STBKeepAliveIntent)){
				boolean keepalive = intent.getBooleanExtra(STBKeepAliveParameters.keepalive.toString(), false);
				task = new STBKeepAlive(keepalive);				
			}
			else 
			if (action.equals(UserLoginIntent)){
				String username = intent.getStringExtra(UserLoginParameters.username.toString());
				String password = intent.getStringExtra(UserLoginParameters.password.toString());
				task = new UserLogin(username, password);				
			}
			else 
			if (action.equals(UserLogoutIntent)){
				String userid = intent.getStringExtra(UserLogoutParameters.userid.toString());
				task = new UserLogout(userid);				
			}
			else
			if (action.equals(RetrieveUsersIntent))
				task = new RetrieveUsers();
			else
			if (action.equals(AddUserIntent)){
				User u = (User)intent.getParcelableExtra(AddUserParameters.user.toString());
				task = new AddUser(u);
			}
			else
			if (action.equals(RetrieveRecordingContentIntent)){
				task = new RetrieveScheduledRecordings();
			}
			else
			if (action.equals(ScheduleRecordingIntent)){
				
				Channel channel = (Channel)intent.getParcelableExtra(ScheduleRecordingParameters.channel.toString());
				String programid = intent.getStringExtra(ScheduleRecordingParameters.programid.toString());
				// Each date part defaults to 0 when missing. The ScheduleRecording builder sets
				// all five, so the defaults apply only to intents built by other code.
				int year = intent.getIntExtra(ScheduleRecordingParameters.year.toString(), 0);
				int month = intent.getIntExtra(ScheduleRecordingParameters.month.toString(), 0);
				int day = intent.getIntExtra(ScheduleRecordingParameters.day.toString(), 0);
				int hour = intent.getIntExtra(ScheduleRecordingParameters.hour.toString(), 0);
				int min = intent.getIntExtra(ScheduleRecordingParameters.min.toString(), 0);
							
				task = new ScheduleRecording(channel, programid, year, month, day, hour, min);				
			}
			else
			if (action.equals(UnscheduleRecordingIntent)){
			
				DataTvEvent datatvevent = (DataTvEvent)intent.getParcelableExtra(UnscheduleRecordingParameters.datatvevent.toString());
				RMSEPGItem epgitem = (RMSEPGItem)intent.getParcelableExtra(UnscheduleRecordingParameters.epgitem.toString());
				Channel channel = (Channel)intent.getParcelableExtra(UnscheduleRecordingParameters.channel.toString());
				// Each UnscheduleRecording builder fills only one form: either the DataTvEvent, or
				// the EPG item with its channel, year and month. The other fields arrive as null
				// or 0.
				int year = intent.getIntExtra(UnscheduleRecordingParameters.year.toString(), 0);
				int month = intent.getIntExtra(UnscheduleRecordingParameters.month.toString(), 0);
								
				task = new UnscheduleRecording(datatvevent, epgitem, channel, year, month);
			}
			else 
			if (action.equals(RetrieveEPGIntent)){
				Channel channel = (Channel)intent.getParcelableExtra(RetrieveEPGParameters.channel.toString());
				int year = intent.getIntExtra(RetrieveEPGParameters.year.toString(), 0);
				int month = intent.getIntExtra(RetrieveEPGParameters.month.toString(), 0);
				int day = intent.getIntExtra(RetrieveEPGParameters.day.toString(), 0);
				task = new RetrieveEPG(channel, year, month, day);	
			}
			else
			if (action.equals(UpdateUserIntent)){
				User olduser = (User)intent.getParcelableExtra(UpdateUserParameters.olduser.toString());
				User newuser = (User)intent.getParcelableExtra(UpdateUserParameters.newuser.toString());
				task = new UpdateUser(olduser, newuser);					
			}
			else
				if (action.equals(ACTION_WHATSONTV)){
					task = new WhatsOnTv();
				}
			else
			if (action.equals(ACTION_RETRIEVE_PROGRAM_INFO)){
				Program program = intent.getParcelableExtra(RetrieveProgramInfoParameters.program.toString());
				Date date = (Date)intent.getSerializableExtra(RetrieveProgramInfoParameters.date.toString());
				task = new RetrieveProgramInfo(program, date);	
			}
			else
			if (action.equals(ACTION_RETRIEVE_STB_LIST)){					
				task = new GetSTBList();	
			}
			else 
			if (action.equals(ACTION_SHARE_EXTERNAL_CONTENT)){
				
				// cancel previous action
				CancelAction(ACTION_SHARE_EXTERNAL_CONTENT);
				
				// Earlier share tasks were cancelled just above, so at most one tracked share runs
				// at a time.
				Intent shareintent = intent.getParcelableExtra(ShareExternalContentParameters.intent.toString());
				task = new ShareExternalMediaToSTB(shareintent);
			}
			else
			if (action.equals(RetrieveCurrentProgram)){
				
				ArrayList<Channel> channels = intent.getParcelableArrayListExtra(RetrieveCurrentProgramParameters.channels.toString());
				task = new RetrieveCurrentPrograms(channels);
			}
			else 
			if (action.equals(SearchProgram)){
				String query = intent.getStringExtra(SearchProgramParameters.query.toString());
				boolean indescription = (Boolean)intent.getSerializableExtra(SearchProgramParameters.searchdescription.toString());			
				task = new SearchPrograms(query, indescription);
			}
			else
			if (action.equals(ACTION_RETRIEVE_CLOUDMESSAGE)){
				task = new RetrieveCloudMessage();
			}
			
			// An action that matched no branch, or matched one that built no task, is offered to
			// onExternalCommand. Subclasses can override it to add actions; the default returns
			// null, and then nothing starts.
			if (task == null)
				task = onExternalCommand(intent);
			
			if (task!=null){
				
				// The listeners are attached and the task is put in the map before start(), so a
				// task that finishes at once still finds its entry when a listener removes it. The
				// task receives its own id, the two result categories and the action string it was
				// dispatched on.
				task.settaskparameters(taskid, this, CATEGORY_TOPRESENTATION, CATEGORY_TOPRESENTATIONWITHERROR, action);
				task.AddErrorReturnListener(errorreturnlistener);
				task.AddOutputReturnListener(outputreturnlistener);
				task.AddSendIntentListener(sendintentlistener);
				
				synchronized (taskmap){
					taskmap.put(taskid, task);
				}
				
				task.start();
			}
			
		}
		
		// START_NOT_STICKY: if the process is killed, the system does not recreate the service on
		// its own for these requests.
		return Service.START_NOT_STICKY;
	}
	
	public ThreadedTask onExternalCommand(Intent intent){
		return null;
	}
	
	/**
	 * Starts STB discovery from the main thread, where the builders take their task ids.
	 */
	private void postSTBDiscovery(){
		new Handler(Looper.getMainLooper()).post(new Runnable(){
			public void run(){
				MeoRemoteControl.STBDiscovery(MeoRemoteControl.this, false);
			}
		});
	}
	
	/**
	 * Broadcasts the connection state as an extra keyed by the action name itself, with the
	 * presentation category. It is called from the ConnectSTB listener on whatever thread reports
	 * the change.
	 */
	protected void processcoms(STBConnectionManager.STBConnectionState state){
		Intent intent = new Intent();
		intent.setAction(ACTION_STB_STATE);
		intent.addCategory(CATEGORY_TOPRESENTATION);
		intent.putExtra(ACTION_STB_STATE, state);
		
		if (DEBUG) Log.e("a", "sent ACTION_STB_STATE:"+state.toString());				
		sendBroadcast(intent);

	}
		
	/**
	 * The work runs on a new thread so onStartCommand returns at once. The intent built here
	 * carries no state extra, unlike the one from processcoms(state). The same intent object is
	 * broadcast on every path that sends one.
	 */
	void processcoms(final NetworkType networktype, final boolean value){
		
		final Intent intent = new Intent();
		intent.setAction(ACTION_STB_STATE);
		intent.addCategory(CATEGORY_TOPRESENTATION);

		Runnable runnable = new Runnable(){
			public void run(){					
				try{

					// Only wifi events do anything; NetworkType.other leaves the runnable without
					// a broadcast.
					if (networktype == NetworkType.wifi){
						// get access to stbmanager
						
						STBManager manager = STBManager.getinstance();
						
						if (manager != null){
														
							// value true means the wifi event is an up event: the network recorded
							// by the manager is compared with the MAC of the current gateway to
							// decide between reconnecting and starting over.
							if (value) {
																
								String currentnetwork = manager.getCurrentNetwork();
								
								// compare the stb network with the current gateway
								WifiManager wifiManager = (WifiManager)MeoRemoteControl.this.getSystemService(Context.WIFI_SERVICE);  
								String gatewayMAC = STBDiscoveryUtils.getGatewayMAC(wifiManager);
								
								// Same gateway: the state broadcast is sent, and the manager
								// reconnects only when keepalive is set. Different gateway: the
								// manual-disconnect flag is cleared, the manager and web server
								// are dropped, the state is broadcast, and discovery is queued
								// unless one is already tracked.
								if (currentnetwork.equals(gatewayMAC)){
									// reconnecting 									
									
									if (DEBUG) Log.e(MeoRemoteControl.TAG, "same network");
									
									MeoRemoteControl.this.sendBroadcast(intent);

									// if keep connected then reconnect
									if (manager.iskeepalive())										
										manager.connect();

								} else {
									if (DEBUG) Log.e(MeoRemoteControl.TAG, "different networks!");

									CurrentConfiguration.wasManuallyDisconnected(MeoRemoteControl.this, false);
									
									manager.disconnect();
									STBManager.discardSTBManager();
								
									WebServer webserver = WebServer.getInstance();
									if (webserver!=null) {
										webserver.stop();
										WebServer.discardInstance();
									}
									
									MeoRemoteControl.this.sendBroadcast(intent);
									
									// isActionInProgress keeps a second discovery from being
									// queued while one is tracked in taskmap.
									if (!isActionInProgress(ACTION_STB_DISCOVERY))
										postSTBDiscovery();
  
								}
								
								
							} 
							else{

								// value false: wifi is gone, so the manager disconnects but is
								// kept, and the web server is stopped. discardInstance runs even
								// when getInstance returned null.
								manager.disconnect();
								
								WebServer webserver = WebServer.getInstance(MeoRemoteControl.this);
								if (webserver!=null) {
									webserver.stop();	
								}
								WebServer.discardInstance();
								MeoRemoteControl.this.sendBroadcast(intent);
							}
						}
						else //manager == null
						{
							
							// manager null
							if (value) { //I'm connected, but there's no manager
								// No manager and wifi up: broadcast the state, clear the
								// manual-disconnect flag and queue discovery if none is tracked.
								// No manager and wifi down: there is nothing to tear down, so no
								// broadcast is sent.
								MeoRemoteControl.this.sendBroadcast(intent);		
									
								CurrentConfiguration.wasManuallyDisconnected(MeoRemoteControl.this, false);
								
								if (!isActionInProgress(ACTION_STB_DISCOVERY))
									postSTBDiscovery();
									
									
							}
								
							
						}
					}
				}catch(HandledException he){

				}
				catch(Exception e){	
					// Any exception ends the runnable without sending a broadcast. Only exceptions
					// other than HandledException are printed, and only when DEBUG_SHOW_EXCEPTIONS
					// is set.
					if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
						e.printStackTrace();
				}
			}
		};
		
		// A plain thread that is not recorded in taskmap, so CancelAllActions cannot stop it.
		Thread t = new Thread(runnable);
		t.start();
	}
	
	/**** SCREEN STATE RECEIVER ****
	 * Stops work when the screen turns off and starts STB discovery when it turns on
	 */

	final BroadcastReceiver sleeplistener = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
			// Screen off runs stopthings with destroying false, so the disconnect goes out as a
			// new request. Screen on queues discovery only when wifi is on and no discovery is
			// tracked. The filter registered in onStartCommand limits intents to these two
			// actions.
			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)){
				if (DEBUG) Log.e("a","ACTION_SCREEN_OFF");
				MeoRemoteControl.this.stopthings();
				
			} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)){
				if (DEBUG) Log.e("a","ACTION_SCREEN_ON");

				// start STB discovery
				if (CurrentConfiguration.isWifiOn(context) && !isActionInProgress(ACTION_STB_DISCOVERY))
					MeoRemoteControl.STBDiscovery(context, false);
			}
		
		}
	};
	
	//////////////////////////////////////////////
	// LISTENER TO THE EXTERNAL TASK ACTIVITY
	//////////////////////////////////////////////
	
	ThreadedTask.SendIntent sendintentlistener = new ThreadedTask.SendIntent() {
		
		@Override
		public void IntentToSend(Intent intent) {
			// Tasks pass finished intents here, and the service broadcasts them as they are.
			sendBroadcast(intent);
		}
	};
	
	
	/**
	 * Given to every ConnectSTB task; it forwards each state change to processcoms(state), which
	 * broadcasts it.
	 */
	STBConnectionManager.STBConnectionStateListener stbconnectionstatelistener = new STBConnectionManager.STBConnectionStateListener(){
		@Override
		public void stbconnectionstatechanged(STBConnectionManager.STBConnectionState state) {
			processcoms(state);
		}		
	};
	
	/**
	 * The entry is removed only when the task says so, so a task that reports more than once keeps
	 * its entry until its final report. The error intent is then broadcast as it is. Errors from
	 * remote command and rose button tasks are followed by an ACTION_STB_STATE broadcast with no
	 * extras.
	 */
	ThreadedTask.ErrorReturn errorreturnlistener = new ThreadedTask.ErrorReturn(){

		@Override
		public void ErrorReturned(int taskid, Intent errorintent, boolean removetask) {
			
			if (removetask){
				try{
					synchronized (taskmap){
						taskmap.remove(taskid);
					}
				} catch (Exception e){
					if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS) e.printStackTrace();
				}
			}
			
			if (DEBUG) Log.e(TAG, "Sent error return broadcast "+errorintent.getAction());

			sendBroadcast(errorintent);
			
			try{
				String action = errorintent.getAction();
				
				if (action != null){
					if (action.equals(ACTION_SEND_REMOTE_COMMAND)){
						Intent intent = new Intent();
						intent.setAction(ACTION_STB_STATE);
						intent.addCategory(CATEGORY_TOPRESENTATION);
						MeoRemoteControl.this.sendBroadcast(intent);
					} else 
						if (action.equals(ACTION_SEND_ROSEBUTTON)){
							Intent intent = new Intent();
							intent.setAction(ACTION_STB_STATE);
							intent.addCategory(CATEGORY_TOPRESENTATION);
							MeoRemoteControl.this.sendBroadcast(intent);
						} 
				}
				} catch (Exception e) {
					if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS) e.printStackTrace();
				}
			

			// When USE_GC is set, System.gc runs after every error, whereas the output path does
			// so only when the task is removed.
			if (CurrentConfiguration.USE_GC) System.gc();
		}		
	};

	
	/**
	 * Same shape as the error listener, except that the action comes from the callback argument,
	 * not from the result intent. The follow-up state broadcast therefore depends on the task's
	 * own action even when the result intent uses a different one.
	 */
	ThreadedTask.OutputReturn outputreturnlistener = new ThreadedTask.OutputReturn(){

		
		@Override
		public void OutputReturned(int taskid, String action, Intent intent, boolean removetask) {
	
			if (removetask){
				try{
					synchronized (taskmap){
						taskmap.remove(taskid);
					}
				} catch (Exception e){
					if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS) e.printStackTrace();
				}
			}
						
			sendBroadcast(intent);
			
			try{
			
				if (action != null){
					if (action.equals(ACTION_SEND_REMOTE_COMMAND)){
						Intent newintent = new Intent();
						newintent.setAction(ACTION_STB_STATE);
						newintent.addCategory(CATEGORY_TOPRESENTATION);
						MeoRemoteControl.this.sendBroadcast(newintent);
					} else 
					if (action.equals(ACTION_SEND_ROSEBUTTON)){
						Intent newintent = new Intent();
						newintent.setAction(ACTION_STB_STATE);
						newintent.addCategory(CATEGORY_TOPRESENTATION);
						MeoRemoteControl.this.sendBroadcast(newintent);
					} 
				}
			}				
			catch (Exception e) {
				if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS) e.printStackTrace();
			}

			
			// Garbage collection runs only after a task's final result (removetask true), and only
			// when USE_GC is set.
			if (removetask)
				if (CurrentConfiguration.USE_GC) System.gc();
		}
	};

	
	/////////////////////
	// PUBLIC INTERFACE
	/////////////////////
	
	public static IntentFilter RetrieveIntentFilterControlToPresentationError(){
		IntentFilter intentfilter = new IntentFilter();
		// This is the error category each task receives from onStartCommand and from stopthings.
		intentfilter.addCategory(CATEGORY_TOPRESENTATIONWITHERROR);
		return intentfilter;
	}
	
	public static IntentFilter RetrieveIntentFilterControlToPresentation(){
		IntentFilter intentfilter = new IntentFilter();
		intentfilter.addCategory(CATEGORY_TOPRESENTATION);
		return intentfilter;
	}

	public static boolean hasServiceExtension(){
		return serviceextension!=null;	
	}
	
	/**
	 * Static, so the extension applies to every StartService call from any context until it is
	 * replaced; null removes it.
	 */
	public static void setServiceExtension(ServiceExtension _serviceextension){
		serviceextension = _serviceextension;	
	}
	
	/**
	 * The extension runs first and may change the intent. setClass then makes the intent explicit,
	 * so it reaches this service whatever its action. Every builder and cancel helper goes through
	 * here.
	 */
	public static void StartService(Context context, Intent intent){
		if (serviceextension!=null)
			serviceextension.ProcessIntent(intent);
		
		intent.setClass(context, MeoRemoteControl.class);
		context.startService(intent);
	}
	
	/**
	 * Carries no task id. onStartCommand handles it inline through processcoms and starts no task.
	 */
	public static void NetworkStateChanged(Context context, NetworkType networktype, boolean value){
		Intent intent = new Intent();
		
		intent.addCategory(CATEGORY_TOSERVICE);
		intent.setAction(NetworkStateChangedIntent);
		intent.putExtra(NetworkStateChangedParameters.networktype.toString(), networktype);
		intent.putExtra(NetworkStateChangedParameters.value.toString(), value);
		
		StartService(context, intent);
	}
	
	/**
	 * Reads the counter, puts it, then increments it and returns the new value minus one. With the
	 * counter at 3, the intent carries 3, the counter becomes 4 and 3 is returned: the same id the
	 * service uses as the taskmap key and that cancel helpers expect.
	 */
	public static int SendRemoteCommand(Context context, RemoteKeyManager.RemoteCommand command, boolean withdelayfilter, boolean withvibration){
	
		Intent intent = new Intent();
		intent.addCategory(CATEGORY_TOSERVICE);
		intent.setAction(SendRemoteCommand);
		intent.putExtra(EXTRA_TASKID, taskidcounter);
		intent.putExtra(SendRemoteCommandParameters.withvibration.toString(), withvibration);
		intent.putExtra(SendRemoteCommandParameters.command.toString(), command);
		intent.putExtra(SendRemoteCommandParameters.delayfilter.toString(), withdelayfilter);
		
		taskidcounter++;

		StartService(context, intent);
		
		return taskidcounter -1;		
	}
	
	/**
	 * Takes its id from GetAndUpdateTaskIdCounter, so with the counter at 7 the id sent and
	 * returned is 7 and the counter becomes 8.
	 */
	public static int ConnectSTB(Context context, String address){

		int taskid = GetAndUpdateTaskIdCounter();
		
		Intent intent = new Intent();
		intent.addCategory(CATEGORY_TOSERVICE);
		intent.setAction(ConnectSTBIntent);
		intent.putExtra(EXTRA_TASKID, taskid);
		intent.putExtra(ConnectSTBParameters.address.toString(), address);
		
		
		StartService(context, intent);
		return taskid;	
	}
	
	/**
	 * Same id scheme as the address form, but done with the inline read and increment; the
	 * DataBoxInfo sent here takes precedence in onStartCommand.
	 */
	public static int ConnectSTB(Context context, DataBoxInfo dbi){		
		
		Intent intent = new Intent();
		intent.addCategory(CATEGORY_TOSERVICE);
		intent.setAction(ConnectSTBIntent);
		intent.putExtra(ConnectSTBParameters.databoxinfo.toString(), dbi);
		intent.putExtra(EXTRA_TASKID, taskidcounter);
		
		taskidcounter++;
		
		StartService(context, intent);
		return taskidcounter -1;	
	}
	

	/**
	 * No id is supplied by the caller, so this sends -1 and cancels every tracked ConnectSTB task
	 * by action.
	 */
	public static void CancelConnectSTB(Context context){
		Intent intent = new Intent();
		intent.addCategory(CATEGORY_TOSERVICECANCEL);
		intent.setAction(ConnectSTBIntent);
		intent.putExtra(EXTRA_TASKID, -1);
		StartService(context, intent);
	}
	
	/**
	 * manuallydisconnected is passed to the DisconnectSTB task; stopthings passes false. The
	 * returned id is the taskmap key of the disconnect task.
	 */
	public static int DisconnectSTB(Context context, boolean manuallydisconnected){
		
		Intent intent = new Intent();
		intent.addCategory(CATEGORY_TOSERVICE);
		intent.setAction(DisconnectSTBIntent);
		intent.putExtra(EXTRA_TASKID, taskidcounter);
		intent.putExtra(DisconnectSTBParameters.manuallydisconnected.toString(), manuallydisconnected);

		taskidcounter++;
		
		StartService(context, intent);
		return taskidcounter -1;		
	}

	
	
	/**
	 * Same as the three-argument form with external false.
	 */
	public static int SendRoseButton(Context context, Channel channel){
		// external always set to false
		
		Intent intent = new Intent();
		intent.addCategory(CATEGORY_TOSERVICE);
		intent.setAction(SendRoseButtonIntent);	
		intent.putExtra(SendRoseButtonParameters.channel.toString(), channel);
		intent.putExtra(SendRoseButtonParameters.external.toString(), false);
		intent.putExtra(EXTRA_TASKID, taskidcounter);

		taskidcounter++;

		StartService(context, intent);
		return taskidcounter -1;		
	}
	
	public static int SendRoseButton(Context context, Channel channel, boolean external){
		Intent intent = new Intent();
		intent.addCategory(CATEGORY_TOSERVICE);
		intent.setAction(SendRoseButtonIntent);	
		intent.putExtra(SendRoseButtonParameters.channel.toString(), channel);
		intent.putExtra(SendRoseButtonParameters.external.toString(), external);
		intent.putExtra(EXTRA_TASKID, taskidcounter);

		taskidcounter++;

		StartService(context, intent);
		return taskidcounter -1;		
	}
	
	public static int SendRoseButton(Context context, String application){
		Intent intent = new Intent();
		intent.addCategory(CATEGORY_TOSERVICE);
		intent.setAction(SendRoseButtonIntent);	
		intent.putExtra(SendRoseButtonParameters.application.toString(), application);
		intent.putExtra(SendRoseButtonParameters.external.toString(), false);
		intent.putExtra(EXTRA_TASKID, taskidcounter);

		taskidcounter++;

		StartService(context, intent);
		return taskidcounter -1;
	}
	
	/**
	 * The view intent is put under the intent key. onStartCommand builds a RoseButton only from
	 * the channel, application or remotecommand extras, so this request reaches onExternalCommand.
	 */
	public static int SendRoseButton(Context context, Intent viewintent){
		Intent intent = new Intent();
		intent.addCategory(CATEGORY_TOSERVICE);
		intent.setAction(SendRoseButtonIntent);	
		intent.putExtra(SendRoseButtonParameters.intent.toString(), viewintent);
		intent.putExtra(SendRoseButtonParameters.external.toString(), false);		
		intent.putExtra(EXTRA_TASKID, taskidcounter);
		
		taskidcounter++;
		StartService(context, intent);
		return taskidcounter -1;		
	}
		
	public static int SendRoseButton(Context context, RemoteKeyManager.RemoteCommand command){
		Intent intent = new Intent();
		intent.addCategory(CATEGORY_TOSERVICE);
		intent.setAction(SendRoseButtonIntent);	
		intent.putExtra(SendRoseButtonParameters.remotecommand.toString(), command);		
		intent.putExtra(SendRoseButtonParameters.external.toString(), false);
		intent.putExtra(EXTRA_TASKID, taskidcounter);
		
		taskidcounter++;
		StartService(context, intent);
		return taskidcounter -1;		
	}
	
		
	/**
	 * Cancels by the id a SendRoseButton call returned. Each new SendRoseButton request already
	 * cancels earlier ones inside the service.
	 */
	public static void CancelSendRoseButton(Context context, int taskid){
		Intent intent = new Intent();
		intent.addCategory(CATEGORY_TOSERVICECANCEL);
		intent.setAction(SendRoseButtonIntent);	
		intent.putExtra(EXTRA_TASKID, taskid);
		StartService(context, intent);		
	}

	/**
	 * No parameters beyond the id; CancelMeoFrontPopulation takes the returned value.
	 */
	public static int MeoFrontPopulation(Context context){
		Intent intent = new Intent();
		intent.addCategory(CATEGORY_TOSERVICE);
		intent.setAction(MeoInteractivePopulationIntent);	
		intent.putExtra(EXTRA_TASKID, taskidcounter);
		
		taskidcounter++;
		StartService(context, intent);
		return taskidcounter - 1;
	}
	
	public static void CancelMeoFrontPopulation(Context context, int taskid){
		Intent intent = new Intent();
		intent.addCategory(CATEGORY_TOSERVICECANCEL);
		intent.setAction(MeoInteractivePopulationIntent);	
		intent.putExtra(EXTRA_TASKID, taskid);
		StartService(context, intent);		
	}
	
	public static int PopulateChannelList(Context context){
		Intent intent = new Intent();
		intent.addCategory(CATEGORY_TOSERVICE);
		intent.setAction(PopulateChannelListIntent);
		intent.putExtra(EXTRA_TASKID, taskidcounter);

		taskidcounter++;
		StartService(context, intent);
		return taskidcounter - 1;
	}
	
	public static void CancelPopulateChannelList(Context context, int taskid){
		Intent intent = new Intent();
		intent.addCategory(CATEGORY_TOSERVICECANCEL);
		intent.setAction(PopulateChannelListIntent);
		intent.putExtra(EXTRA_TASKID, taskid);
		StartService(context, intent);
	}
	
	/**
	 * Both enums are put as Serializable extras and cast back in the service; null values pass
	 * through to the task.
	 */
	public static int RetrieveChannelList(Context context, ChannelsManager.SearchType searchtype, ChannelsManager.SortMethod sortmethod){
		Intent intent = new Intent();
		intent.addCategory(CATEGORY_TOSERVICE);
		intent.setAction(RetrieveChannelListIntent);
		intent.putExtra(EXTRA_TASKID, taskidcounter);
		intent.putExtra(RetrieveChannelListParameters.searchtype.toString(), searchtype);
		intent.putExtra(RetrieveChannelListParameters.sortmethod.toString(), sortmethod);

		taskidcounter++;
		StartService(context, intent);
		return taskidcounter - 1;
	}
	
	/**
	 * isfavorite is autoboxed here, matching the Serializable read and unboxing in onStartCommand.
	 */
	public static int SetFavorite(Context context, String acronym, boolean isfavorite){

		Intent intent = new Intent();
		intent.addCategory(CATEGORY_TOSERVICE);
		intent.setAction(SetFavoriteIntent);
		intent.putExtra(EXTRA_TASKID, taskidcounter);
		intent.putExtra(SetFavoriteParameters.acronym.toString(), acronym);
		intent.putExtra(SetFavoriteParameters.isfavorite.toString(), isfavorite);
		
		taskidcounter++;
		StartService(context, intent);
		return taskidcounter-1;
	}
		
	public static int RetrieveConnectionState(Context context){
		
		Intent intent = new Intent();
		intent.addCategory(CATEGORY_TOSERVICE);
		intent.setAction(RetrieveConnectionState);
		intent.putExtra(EXTRA_TASKID, taskidcounter);
		
		taskidcounter++;
		StartService(context, intent);
		return taskidcounter - 1;		
	}

	/**
	 * This is the builder that postSTBDiscovery and the screen-on receiver call with advancedmode
	 * false. The returned id is what CancelSTBDiscovery expects.
	 */
	public static int STBDiscovery(Context context, boolean advancedmode){
		
		Intent intent = new Intent();
		intent.setAction(ACTION_STB_DISCOVERY);
		intent.addCategory(CATEGORY_TOSERVICE);
		intent.setAction(STBDiscoveryIntent);
		intent.putExtra(EXTRA_TASKID, taskidcounter);
		intent.putExtra(STBDiscoveryParameters.advancedmode.toString(), advancedmode);
		
		taskidcounter++;
		StartService(context, intent);
		return taskidcounter - 1;			
	}
	
	public static void CancelSTBDiscovery(Context context, int taskid){
		Intent intent = new Intent();
		intent.addCategory(CATEGORY_TOSERVICECANCEL);
		intent.setAction(STBDiscoveryIntent);
		intent.putExtra(EXTRA_TASKID, taskid);
		StartService(context, intent);
	}
		
	public static int ChangeSTBName(Context context, DataBoxInfo dbi, String newname){
		
		Intent intent = new Intent();
		intent.addCategory(CATEGORY_TOSERVICE);
		intent.setAction(ChangeSTBNameIntent);
		intent.putExtra(EXTRA_TASKID, taskidcounter);
		intent.putExtra(ChangeSTBNameParameters.databoxinfo.toString(), dbi);
		intent.putExtra(ChangeSTBNameParameters.newname.toString(), newname);
		
		taskidcounter++;
		StartService(context, intent);
		return taskidcounter - 1;		
	}
	
	/**
	 * Sent as a char extra and read back with getCharExtra; char 0 is also the service's value
	 * when the extra is missing.
	 */
	public static int SendCharacter(Context context, char character){
		Intent intent = new Intent();
		intent.addCategory(CATEGORY_TOSERVICE);
		intent.setAction(SendCharacterIntent);
		intent.putExtra(EXTRA_TASKID, taskidcounter);
		intent.putExtra(SendCharacterParameters.character.toString(), character);
		taskidcounter++;
		StartService(context, intent);
		return taskidcounter - 1;		
	}

	public static int AddSTBManually(Context context, String ip){
		
		Intent intent = new Intent();
		intent.addCategory(CATEGORY_TOSERVICE);
		intent.setAction(AddSTBManuallyIntent);
		intent.putExtra(EXTRA_TASKID, taskidcounter);
		intent.putExtra(AddSTBManuallyParameters.ip.toString(), ip);
		
		taskidcounter++;
		StartService(context, intent);
		return taskidcounter - 1;
	}
	
	public static void CancelAddSTBManually(Context context, int taskid){
		Intent intent = new Intent();
		intent.addCategory(CATEGORY_TOSERVICECANCEL);
		intent.setAction(AddSTBManuallyIntent);
		intent.putExtra(EXTRA_TASKID, taskid);
		StartService(context, intent);
	}
	
	/**
	 * keepalive false is also the default the service uses when the extra is absent.
	 */
	public static int STBKeepAlive(Context context, boolean keepalive){
		Intent intent = new Intent();
		intent.addCategory(CATEGORY_TOSERVICE);
		intent.setAction(STBKeepAliveIntent);
		intent.putExtra(EXTRA_TASKID, taskidcounter);
		intent.putExtra(STBKeepAliveParameters.keepalive.toString(), keepalive);
		taskidcounter++;
		StartService(context, intent);
		return taskidcounter-1;		
	}
	
	/**
	 * Username and password travel as plain string extras in the intent passed to startService and
	 * to any ServiceExtension.
	 */
	public static int UserLogin(Context context, String username, String password){
		Intent intent = new Intent();
		intent.addCategory(CATEGORY_TOSERVICE);
		intent.setAction(UserLoginIntent);
		intent.putExtra(EXTRA_TASKID, taskidcounter);
		intent.putExtra(UserLoginParameters.username.toString(), username);
		intent.putExtra(UserLoginParameters.password.toString(), password);
		taskidcounter++;
		
		StartService(context, intent);
		return taskidcounter -1;		
	}
	
	public static void CancelUserLogin(Context context , int taskid){
		Intent intent = new Intent();
		intent.addCategory(CATEGORY_TOSERVICECANCEL);
		intent.setAction(UserLoginIntent);
		intent.putExtra(EXTRA_TASKID, taskid);
		StartService(context, intent);
	}
	
	
	public static int RetrieveUsers(Context context){
		Intent intent = new Intent();
		intent.addCategory(CATEGORY_TOSERVICE);
		intent.setAction(RetrieveUsersIntent);
		intent.putExtra(EXTRA_TASKID, taskidcounter);
		
		taskidcounter++;
		StartService(context, intent);
		return taskidcounter -1;		
	}
	
	public static void CancelRetrieveUsers(Context context, int taskid){
		Intent intent = new Intent();
		intent.addCategory(CATEGORY_TOSERVICECANCEL);
		intent.setAction(RetrieveUsersIntent);
		intent.putExtra(EXTRA_TASKID, taskid);
		StartService(context, intent);
	}
	
	
	public static int UserLogout(Context context, String userid){
		Intent intent = new Intent();
		intent.addCategory(CATEGORY_TOSERVICE);
		intent.setAction(UserLogoutIntent);
		intent.putExtra(EXTRA_TASKID, taskidcounter);
		intent.putExtra(UserLogoutParameters.userid.toString(), userid);
		
		taskidcounter++;
		StartService(context, intent);
		return taskidcounter - 1;
	}
	
	/**
	 * With no userid extra, the UserLogout task receives null from getStringExtra.
	 */
	public static int UserLogout(Context context){
		Intent intent = new Intent();
		intent.addCategory(CATEGORY_TOSERVICE);
		intent.setAction(UserLogoutIntent);
		intent.putExtra(EXTRA_TASKID, taskidcounter);
		
		taskidcounter++;
		StartService(context, intent);
		return taskidcounter - 1;
	}
		
	public static void CancelUserLogout(Context context, int taskid){
		Intent intent = new Intent();
		intent.addCategory(CATEGORY_TOSERVICECANCEL);
		intent.setAction(UserLogoutIntent);
		intent.putExtra(EXTRA_TASKID, taskid);
		StartService(context, intent);
	}
	
	public static int AddUser(Context context, User user){
		Intent intent = new Intent();
		intent.addCategory(CATEGORY_TOSERVICE);
		intent.setAction(AddUserIntent);
		intent.putExtra(EXTRA_TASKID, taskidcounter);
		intent.putExtra(AddUserParameters.user.toString(), user);
		
		taskidcounter++;
		StartService(context, intent);
		return taskidcounter -1;		
	}
	
	
	public static void CancelAddUser(Context context, int taskid){
		Intent intent = new Intent();
		intent.addCategory(CATEGORY_TOSERVICECANCEL);
		intent.setAction(AddUserIntent);
		intent.putExtra(EXTRA_TASKID, taskid);
		StartService(context, intent);
	}

	public static int RetrieveRecordingContent(Context context){
		Intent intent = new Intent();
		intent.addCategory(CATEGORY_TOSERVICE);
		intent.setAction(RetrieveRecordingContentIntent);
		intent.putExtra(EXTRA_TASKID, taskidcounter);
		taskidcounter++;
		StartService(context, intent);
		return taskidcounter - 1;
	}
	
	public static void CancelRetrieveRecordingContent(Context context, int taskid){
		Intent intent = new Intent();
		intent.addCategory(CATEGORY_TOSERVICECANCEL);
		intent.setAction(RetrieveRecordingContentIntent);
		intent.putExtra(EXTRA_TASKID, taskid);
		StartService(context, intent);
	}
	
	/**
	 * All seven values are put, so the service's 0 defaults never apply to intents built here.
	 */
	public static int ScheduleRecording(Context context, Channel channel, String programid, int year, int month, int day, int hour, int min){
		Intent intent = new Intent();
		intent.addCategory(CATEGORY_TOSERVICE);
		intent.setAction(ScheduleRecordingIntent);
		intent.putExtra(EXTRA_TASKID, taskidcounter);
		intent.putExtra(ScheduleRecordingParameters.channel.toString(), channel);
		intent.putExtra(ScheduleRecordingParameters.programid.toString(), programid);
		intent.putExtra(ScheduleRecordingParameters.year.toString(), year);
		intent.putExtra(ScheduleRecordingParameters.month.toString(), month);
		intent.putExtra(ScheduleRecordingParameters.day.toString(), day);
		intent.putExtra(ScheduleRecordingParameters.hour.toString(), hour);
		intent.putExtra(ScheduleRecordingParameters.min.toString(), min);
		taskidcounter++;
		StartService(context, intent);
		return taskidcounter - 1;
	}
	
	public static void CancelScheduleRecording(Context context, int taskid){
		Intent intent = new Intent();
		intent.addCategory(CATEGORY_TOSERVICECANCEL);
		intent.setAction(ScheduleRecordingIntent);
		intent.putExtra(EXTRA_TASKID, taskid);
		StartService(context, intent);
	}
	
	/**
	 * Sends only the DataTvEvent; the service reads the EPG item and channel as null and the year
	 * and month as 0.
	 */
	public static int UnscheduleRecording(Context context, DataTvEvent event){

		Intent intent = new Intent();
		intent.addCategory(CATEGORY_TOSERVICE);
		intent.setAction(UnscheduleRecordingIntent);
		intent.putExtra(EXTRA_TASKID, taskidcounter);
		intent.putExtra(UnscheduleRecordingParameters.datatvevent.toString(), event);
		taskidcounter++;
		StartService(context, intent);
		return taskidcounter - 1;		
	}
	
	/**
	 * Sends the EPG item with its channel, year and month; the DataTvEvent arrives as null.
	 */
	public static int UnscheduleRecording(Context context, Channel channel, RMSEPGItem event, int year, int month){
		Intent intent = new Intent();
		intent.addCategory(CATEGORY_TOSERVICE);
		intent.setAction(UnscheduleRecordingIntent);
		intent.putExtra(EXTRA_TASKID, taskidcounter);
		intent.putExtra(UnscheduleRecordingParameters.epgitem.toString(), event);		
		intent.putExtra(UnscheduleRecordingParameters.channel.toString(), channel);
		intent.putExtra(UnscheduleRecordingParameters.year.toString(), year);
		intent.putExtra(UnscheduleRecordingParameters.month.toString(), month);

		taskidcounter++;
		StartService(context, intent);
		return taskidcounter - 1;		
	}

	public static void CancelUnscheduleRecording(Context context, int taskid){
		Intent intent = new Intent();
		intent.addCategory(CATEGORY_TOSERVICECANCEL);
		intent.setAction(UnscheduleRecordingIntent);
		intent.putExtra(EXTRA_TASKID, taskid);
		StartService(context, intent);
	}
	
	/**
	 * Year, month and day are passed as given; the service defaults each one to 0 only when its
	 * extra is missing.
	 */
	public static int RetrieveEPG(Context context, Channel channel, int year, int month, int day){
		Intent intent = new Intent();
		intent.addCategory(CATEGORY_TOSERVICE);
		intent.setAction(RetrieveEPGIntent);
		intent.putExtra(EXTRA_TASKID, taskidcounter);
		intent.putExtra(RetrieveEPGParameters.channel.toString(), channel);
		intent.putExtra(RetrieveEPGParameters.year.toString(), year);
		intent.putExtra(RetrieveEPGParameters.month.toString(), month);
		intent.putExtra(RetrieveEPGParameters.day.toString(), day);
		taskidcounter++;
		StartService(context, intent);
		return taskidcounter - 1;
	}
	
	public static void CancelRetrieveEPG(Context context, int taskid){
		Intent intent = new Intent();
		intent.addCategory(CATEGORY_TOSERVICECANCEL);
		intent.setAction(RetrieveEPGIntent);
		intent.putExtra(EXTRA_TASKID, taskid);
		StartService(context, intent);
	}

	public static int UpdateUser(Context context, User olduser, User newuser){
		
		Intent intent = new Intent();
		intent.addCategory(CATEGORY_TOSERVICE);
		intent.setAction(UpdateUserIntent);
		intent.putExtra(EXTRA_TASKID, taskidcounter);
		intent.putExtra(UpdateUserParameters.olduser.toString(), olduser);
		intent.putExtra(UpdateUserParameters.newuser.toString(), newuser);

		taskidcounter++;
		StartService(context, intent);
		return taskidcounter - 1;	
	}
	
	public static void CancelUpdateUser(Context context, int taskid){
		Intent intent = new Intent();
		intent.addCategory(CATEGORY_TOSERVICECANCEL);
		intent.setAction(UpdateUserIntent);
		intent.putExtra(EXTRA_TASKID, taskid);
		StartService(context, intent);
	}
	
	public static int SearchProgramsAndFacets(Context context, String query, boolean searchdescription){
		
		Intent intent = new Intent();
		intent.addCategory(CATEGORY_TOSERVICE);
		intent.setAction(SearchProgramsAndFacetsIntent);
		intent.putExtra(EXTRA_TASKID, taskidcounter);
		intent.putExtra(SearchProgramsAndFacetsParameters.query.toString(), query);
		intent.putExtra(SearchProgramsAndFacetsParameters.searchdescription.toString(), searchdescription);

		taskidcounter++;
		StartService(context, intent);
		return taskidcounter - 1;		
	}
	
	public static void CancelSearchProgramsAndFacets(Context context, int taskid){
		Intent intent = new Intent();
		intent.addCategory(CATEGORY_TOSERVICECANCEL);
		intent.setAction(SearchProgramsAndFacetsIntent);
		intent.putExtra(EXTRA_TASKID, taskid);
		StartService(context, intent);
	}

	public static int SearchCurrentPrograms(Context context, String query, boolean searchdescription){
		
		
		Intent intent = new Intent();
		intent.addCategory(CATEGORY_TOSERVICE);
		intent.setAction(SearchCurrentProgramsIntent);
		intent.putExtra(EXTRA_TASKID, taskidcounter);
		intent.putExtra(SearchCurrentProgramsParameters.query.toString(), query);
		intent.putExtra(SearchCurrentProgramsParameters.searchdescription.toString(), searchdescription);

		taskidcounter++;
		StartService(context, intent);
		return taskidcounter - 1;		
		
	}
	
	public static void CancelSearchCurrentPrograms(Context context, int taskid){
		Intent intent = new Intent();
		intent.addCategory(CATEGORY_TOSERVICECANCEL);
		intent.setAction(SearchCurrentProgramsIntent);
		intent.putExtra(EXTRA_TASKID, taskid);
		StartService(context, intent);		
	}
	
	public static int WhatsOnTv(Context context){
		Intent intent = new Intent();
		intent.addCategory(CATEGORY_TOSERVICE);
		intent.setAction(ACTION_WHATSONTV);	
		intent.putExtra(EXTRA_TASKID, taskidcounter);
		taskidcounter++;
		StartService(context, intent);
		return taskidcounter - 1;
	}

	public static void CancelWhatsOnTv(Context context, int taskid){
		Intent intent = new Intent();
		intent.addCategory(CATEGORY_TOSERVICECANCEL);
		intent.setAction(ACTION_WHATSONTV);	
		intent.putExtra(EXTRA_TASKID, taskid);
		StartService(context, intent);
	}
	
	/**
	 * The Date travels as a Serializable extra and is cast back to Date in the service.
	 */
	public static int RetrieveProgramInfo(Context context, Program program, Date selecteddate){
		Intent intent = new Intent();
		intent.addCategory(CATEGORY_TOSERVICE);
		intent.setAction(ACTION_RETRIEVE_PROGRAM_INFO);
		intent.putExtra(RetrieveProgramInfoParameters.program.toString(), program);
		intent.putExtra(RetrieveProgramInfoParameters.date.toString(), selecteddate);					
		intent.putExtra(EXTRA_TASKID, taskidcounter);				
		taskidcounter++;
		StartService(context, intent);
		return taskidcounter - 1;
	}

	public static void CancelRetrieveProgramInfo(Context context, int taskid){
		Intent intent = new Intent();
		intent.addCategory(CATEGORY_TOSERVICECANCEL);
		intent.setAction(ACTION_RETRIEVE_PROGRAM_INFO);
		intent.putExtra(EXTRA_TASKID, taskid);
		StartService(context, intent);	
	}
	
	public static int RetrieveSTBList(Context context){
		Intent intent = new Intent();
		intent.addCategory(CATEGORY_TOSERVICE);
		intent.setAction(ACTION_RETRIEVE_STB_LIST);
		intent.putExtra(EXTRA_TASKID, taskidcounter);				
		taskidcounter++;
		StartService(context, intent);
		return taskidcounter - 1;
	}
	
	
	public static void CancelRetrieveSTBList(Context context, int taskid){
		Intent intent = new Intent();
		intent.addCategory(CATEGORY_TOSERVICECANCEL);
		intent.setAction(ACTION_RETRIEVE_STB_LIST);
		intent.putExtra(EXTRA_TASKID, taskid);
		StartService(context, intent);			
	}
	

	/**
	 * The id comes from the synchronized counter method. The service cancels any earlier share
	 * before starting this one, so after a second call the first returned id no longer matches a
	 * tracked task.
	 */
	public static int ShareExternalContent(Context context, Intent shareintent) {
		
		int taskid = GetAndUpdateTaskIdCounter();
		
		Intent intent = new Intent();
		intent.addCategory(CATEGORY_TOSERVICE);
		intent.setAction(ACTION_SHARE_EXTERNAL_CONTENT);
		intent.putExtra(EXTRA_TASKID, taskid);				
		intent.putExtra(ShareExternalContentParameters.intent.toString(), shareintent);				
		StartService(context, intent);
		return taskid;
	}
	
	public static void CancelShareExternalContent(Context context, int taskid) {
		Intent intent = new Intent();
		intent.addCategory(CATEGORY_TOSERVICECANCEL);
		intent.setAction(ACTION_SHARE_EXTERNAL_CONTENT);
		intent.putExtra(EXTRA_TASKID, taskid);			
		StartService(context, intent);			
	}

	
	/**
	 * The channel list travels under the channels key, and the returned id comes from the
	 * synchronized counter.
	 */
	public static int RetrieveCurrentProgram(Context context, ArrayList<Channel> items) {
		
		int taskid = GetAndUpdateTaskIdCounter();

		Intent intent = new Intent();
		intent.addCategory(CATEGORY_TOSERVICE);
		intent.setAction(ACTION_RETRIEVE_CURRENTPROGRAM);
		intent.putExtra(EXTRA_TASKID, taskid);				
		intent.putExtra(RetrieveCurrentProgramParameters.channels.toString(), items);				
		StartService(context, intent);				
		
		return taskid;
	}
	
	public static void CancelRetrieveCurrentProgram(Context context, int taskid) {
		Intent intent = new Intent();
		intent.addCategory(CATEGORY_TOSERVICECANCEL);
		intent.setAction(ACTION_RETRIEVE_CURRENTPROGRAM);
		intent.putExtra(EXTRA_TASKID, taskid);				
		StartService(context, intent);				
	}

	
	/**
	 * searchdescription is autoboxed here and unboxed by the service, so the extra is always
	 * present for intents built by this method.
	 */
	public static int SearchProgram(Context context, String query, boolean searchdescription) {

		int taskid = GetAndUpdateTaskIdCounter();

		Intent intent = new Intent();
		intent.addCategory(CATEGORY_TOSERVICE);
		intent.setAction(ACTION_SEARCH_PROGRAM);
		intent.putExtra(EXTRA_TASKID, taskid);				
		intent.putExtra(SearchProgramParameters.query.toString(), query);
		intent.putExtra(SearchProgramParameters.searchdescription.toString(), searchdescription);
		StartService(context, intent);	
		
		return taskid;
	}
	
	public static void CancelSearchProgram(Context context, int taskid) {
		Intent intent = new Intent();
		intent.addCategory(CATEGORY_TOSERVICECANCEL);
		intent.setAction(ACTION_SEARCH_PROGRAM);
		intent.putExtra(EXTRA_TASKID, taskid);				
		StartService(context, intent);				
	}
	
	
	/**
	 * No parameters; only the id is sent, and the task is tracked under it until it reports with
	 * removetask.
	 */
	public static int RetrieveCloudMessage(Context context){
		
		int taskid = GetAndUpdateTaskIdCounter();
		
		Intent intent = new Intent();
		intent.addCategory(CATEGORY_TOSERVICE);
		intent.setAction(ACTION_RETRIEVE_CLOUDMESSAGE);
		intent.putExtra(EXTRA_TASKID, taskid);				
		StartService(context, intent);				
		return taskid;
	}
	

	public static void CancelRetrieveCloudMessage(Context context, int taskid) {
		Intent intent = new Intent();
		intent.addCategory(CATEGORY_TOSERVICECANCEL);
		intent.setAction(ACTION_RETRIEVE_CLOUDMESSAGE);
		intent.putExtra(EXTRA_TASKID, taskid);				
		StartService(context, intent);					
	}
	
}
