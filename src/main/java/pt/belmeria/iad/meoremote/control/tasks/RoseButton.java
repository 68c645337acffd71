/*
 * Background task that makes the set-top box open an application, a channel or a page. It builds a
 * signed set.ashx URL that carries the action, sends it over HTTP, then presses the box's
 * rosebutton key through STBManager. Each constructor wraps one variant in a Runnable handed to
 * settask. Each variant first runs checkpreconditions, which may autoconnect to a known box or
 * rebuild the box info to get a GUID. setAction, md5 and send form the request path, and stop
 * cancels the HTTP client and discovery processor that this path keeps in fields.
 */
package pt.belmeria.iad.meoremote.control.tasks;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import pt.belmeria.iad.meoremote.R;
import pt.belmeria.iad.meoremote.applications.AppInfoInterface;
import pt.belmeria.iad.meoremote.applications.ApplicationCategory;
import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.control.MeoRemoteControl;
import pt.belmeria.iad.meoremote.datamodel.Channel;
import pt.belmeria.iad.meoremote.discovery2.DataBoxInfo;
import pt.belmeria.iad.meoremote.discovery2.NewSTBProcessor;
import pt.belmeria.iad.meoremote.discovery2.STBDiscovery;
import pt.belmeria.iad.meoremote.discovery2.STBDiscoveryUtils;
import pt.belmeria.iad.meoremote.security.ResourceManager;
import pt.belmeria.iad.meoremote.stbinterface.RemoteKeyManager.RemoteCommand;
import pt.belmeria.iad.meoremote.stbinterface.STBManager;
import pt.belmeria.iad.meoremote.util.HTTPClient;
import pt.belmeria.iad.meoremote.util.HandledException;
import pt.belmeria.iad.meoremote.util.VibrationManager;

public class RoseButton extends ThreadedTask {
	/**
	 * When true, each variant sends two exit keys, 300 ms apart, before the rosebutton key.
	 */
	public static boolean USE_EXIT = CurrentConfiguration.USE_EXIT;
	
	private boolean DEBUG = CurrentConfiguration.DEBUG_CONTROLLER;
	/**
	 * These are held in fields only so that stop can cancel the request or discovery in progress.
	 */
	HTTPClient client;
	NewSTBProcessor processor;
	public boolean socketconnected = false;
	
	public RoseButton(){
		
	}
	
	/**
	 * Opens the application whose CanonicalName matches application, ignoring case; when external
	 * is true and the preconditions fail, a notification is shown and nothing is sent.
	 */
	public RoseButton(final String application, final boolean external){
		final Runnable runnable = new Runnable() {
			public void run() {
				try{
					if (DEBUG)
						Log.e("a","RoseButton(final String application)");
					
					if (DEBUG)
						Log.e("a","app="+application);
					
					boolean conditionsmet = checkpreconditions();
					if(!conditionsmet){
						if (DEBUG)
							Log.e("a","RoseButton(final String application) conditions not met");

						if(external)
							warn();
						
					}else{
						
						final STBManager singleton= STBManager.getinstance();
					
						// Null when no stored category matches; then nothing is sent, but
						// SendIntent(true) below is still raised.
						final ApplicationCategory appcat = ApplicationToURL(application);
						if(appcat!=null){
							final String action = appcat.Url;
							if (DEBUG)
								Log.e("a","action="+action);
							
							
							// setAction adds the timestamp, GUID and MD5 token; send tries twice
							// before throwing, and a throw skips the key presses and goes to the
							// catch.
							final String url=setAction(action);

							send(url);
							
							vibrate();
							
							if (DEBUG)
								Log.e("a","guid="+getGUID()+" url="+url);
							
							if(USE_EXIT){
								singleton.sendcommand(RemoteCommand.exit);
								Thread.sleep(300);
								singleton.sendcommand(RemoteCommand.exit);
								Thread.sleep(300);
							}
							
							
							singleton.sendcommand(RemoteCommand.rosebutton);
							
						}else{
							if (DEBUG)
								Log.e("a","no application found");
						}
						SendIntent(true);
					}
				}catch (Exception e) {
					if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
						e.printStackTrace();
					// Once the stop flag is set, the error is not reported to listeners.
					if(!stop)
						SendIntentError(e.getMessage());
				}
			
			}
		};
		
		settask(runnable);
	}
	

	/**
	 * Tunes to a channel by its acronym, upper-cased: an acronym abc gives the action tune:[ABC].
	 */
	public RoseButton(final Channel channel, final boolean external){
		final Runnable runnable = new Runnable() {
			public void run() {
				try{
					if (DEBUG)
						Log.e("a","RoseButton(final Channel channel)");
					
					boolean conditionsmet = checkpreconditions();
					if(!conditionsmet){
						if (DEBUG)
							Log.e("a","RoseButton(final Channel channel) conditions not met");

						if(external)
							warn();
						
					}else{
						
						final STBManager singleton= STBManager.getinstance();

						final String action = "tune:["+channel.acronym.toUpperCase()+"]";
						
						
						final String url=setAction(action);

						send(url);
						
						vibrate();
						
						if (DEBUG)
							Log.e("a","guid="+getGUID()+" url="+url);

						if(USE_EXIT){
							singleton.sendcommand(RemoteCommand.exit);
							Thread.sleep(300);
							singleton.sendcommand(RemoteCommand.exit);
							Thread.sleep(300);
						}

						singleton.sendcommand(RemoteCommand.rosebutton);

						// Only the channel variant sends one more exit key, 300 ms after the
						// rosebutton key.
						if(USE_EXIT){
							Thread.sleep(300);
							singleton.sendcommand(RemoteCommand.exit);
						}


						SendIntent(true);
					}
				}catch (HandledException e) {
					if(!stop)
						SendIntentError(e.getMessage());
				}catch (Exception e) {
					if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
						e.printStackTrace();
					if(!stop)
						SendIntentError(e.getMessage());
				}	
			}
		};
		settask(runnable);
	}	
	
	
	/**
	 * Maps the command's toString() to a page action, and only the key vod has an entry. Any other
	 * command yields a null action, URLEncoder.encode in setAction then throws, and the resulting
	 * HandledException ends in SendIntentError.
	 */
	public RoseButton(final RemoteCommand remotecommand, final boolean external){
		
		final HashMap<String,String> applicationsmap=new HashMap<String,String>();
		applicationsmap.put("vod", "page:http://video-shop.example/public/default.aspx?deviceid=$(dev)");
		
		final Runnable runnable = new Runnable() {
			public void run() {
				try{
					if (DEBUG)
						Log.e("a","RoseButton(final RemoteCommand remotecommand) ");
					
					
					boolean conditionsmet = checkpreconditions();
					if(!conditionsmet){
						if (DEBUG)
							Log.e("a","RoseButton(final String application) conditions not met");

						if(external)
							warn();
						
					}else{
						
						final STBManager singleton= STBManager.getinstance();
					
						
						final String action = applicationsmap.get(remotecommand.toString());
						if (DEBUG)
							Log.e("a","action="+action);
						
						final String url=setAction(action);

						send(url);
						
						vibrate();
						
						if (DEBUG)
							Log.e("a","guid="+getGUID()+" url="+url);
						
						if(USE_EXIT){
							singleton.sendcommand(RemoteCommand.exit);
							Thread.sleep(300);
							singleton.sendcommand(RemoteCommand.exit);
							Thread.sleep(300);
						}
						
						singleton.sendcommand(RemoteCommand.rosebutton);
						
						SendIntent(true);
					}
				}catch (Exception e) {
					if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
						e.printStackTrace();
					if(!stop)
						SendIntentError(e.getMessage());
				}
			
			}
		};
		
		settask(runnable);
	}
	
	/**
	 * The secret is used here only as the last part of the MD5 input in setAction and is never put
	 * in the URL itself.
	 */
	public static String getRoseButtonSecret(Context ncontext){
		final String s = ResourceManager.getString(ncontext,R.string.rosebuttonsecret);
		return s;
	}
	

	/**
	 * Returns null when no box is selected; the GUID goes both into the URL and into the token.
	 */
	public static String getGUID(){
		String guid = null;
		if(CurrentConfiguration.getCurrentSTB()!=null){
			guid = CurrentConfiguration.getCurrentSTB().getboxGuid();
		}
		return guid;
	}
	
	public static String GetURL(Context ncontext){
		final String s = ResourceManager.getString(ncontext,R.string.rosebuttondefaulturl);
		return s;
	}

	
	
	
	/**
	 * Returns true only with both an STBManager instance and a GUID. With no instance it tries
	 * autoconnect, unless the user disconnected by hand. A missing GUID triggers
	 * recoverparameters, which queries the box at the manager's current IP.
	 */
	public boolean checkpreconditions(){
		boolean ready = false;
		STBManager singleton = STBManager.getinstance();
		if(singleton==null){
			boolean autoconnected = false;
			if(!CurrentConfiguration.wasManuallyDisconnected(context)){
				autoconnected=autoconnect();
			}
			if(!autoconnected){
				if (DEBUG)
					Log.e("a","no stb!");
				return ready;
			}else{
				singleton = STBManager.getinstance();
			}
		}
		
		String guid = getGUID();
		// A GUID holding the text null is treated like a missing one.
		if(guid==null || guid.contains("null")){
			if (DEBUG)
				Log.e("a","recovering parameters");
			boolean result = recoverparameters();
			if(!result){
				if (DEBUG)
					Log.e("a","no guid!");
				return ready;
			}
			guid = getGUID();
		}
		
		
		if(singleton!=null && guid!=null){
			ready = true;
		}
		
		return ready;
	}
	
	
	/**
	 * Picks a box from checkforknownnetwork: a single result is used; with several, the first
	 * whose getInUse() is 1 is used; otherwise it returns false. The chosen box becomes the
	 * current STB and an STBManager is built for its IP on port 8082 with the gateway MAC. The
	 * object is not kept here, and checkpreconditions reads STBManager.getinstance() afterwards.
	 */
	boolean autoconnect(){
		boolean connected = true;
		ArrayList<DataBoxInfo> stbs = checkforknownnetwork();
		WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		final String gatewayMAC = STBDiscoveryUtils.getGatewayMAC(wifiManager);
		if(stbs.size()==1){
			DataBoxInfo stb = stbs.get(0);
			CurrentConfiguration.setCurrentSTB(stb);
			@SuppressWarnings("unused")
			final STBManager stbmanager = new STBManager(gatewayMAC,stb.getboxIP(),8082); 
			if (DEBUG)
				Log.e("a","autoconnected");
		}else if(stbs.size()>1){
			for(DataBoxInfo box : stbs ){
				if(box.getInUse()==1){
					CurrentConfiguration.setCurrentSTB(box);
					@SuppressWarnings("unused")
					final STBManager stbmanager = new STBManager(gatewayMAC,box.getboxIP(),8082); 
					if (DEBUG)
						Log.e("a","autoconnected in use");
					return connected;
				}
			}
			// none of the boxes found is in use
			connected = false;
			
		}else{
			connected = false;
		}		
		return connected;		
	}
	
	/**
	 * Runs NewSTBProcessor against the existing manager's IP and stores the resulting box as
	 * current. Returns false on a missing manager, a null box or any exception.
	 */
	boolean recoverparameters(){
		boolean recovered = false;
		try{
			STBManager singleton = STBManager.getinstance();
			if(singleton!=null){
				final String ip = singleton.getcurrentip();
				processor = new NewSTBProcessor(context,ip);
				final DataBoxInfo box = processor.process(false);
				if(box!=null){
					CurrentConfiguration.setCurrentSTB(box);
					recovered = true;
				}
			}
		}catch(HandledException e){
			
		}catch(Exception e){
			if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				e.printStackTrace();
		}
		return recovered;
	}	
	
	/**
	 * The notification id is fixed at 1, so a new warning replaces an earlier one; tapping it
	 * opens MeoRemoteControl.
	 */
	void warn(){
		final NotificationManager mNotificationManager = 
				(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE); 	
		
		int icon = R.drawable.meoremoteicon;
		final CharSequence tickerText = "Não foi possível enviar o comando para a MEOBOX.";
		final long when = System.currentTimeMillis();

		final Notification notification = new Notification(icon, tickerText, when);

		notification.defaults |= Notification.DEFAULT_SOUND;

		final Context Context = context;
		final CharSequence contentTitle = "Erro";
		final CharSequence contentText = "Não foi possível enviar o comando para a MEOBOX, o que poderá significar que o utilizador ainda " +
				"não tenha estabelecido uma ligação à MEOBox pelo MEORemote.";
		Intent notificationIntent = new Intent(context,MeoRemoteControl.class);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
		notification.extras.putCharSequence(Notification.EXTRA_TITLE, contentTitle);
		notification.extras.putCharSequence(Notification.EXTRA_TEXT, contentText);
		notification.contentIntent = contentIntent;

		final int HELLO_ID = 1;

		mNotificationManager.notify(HELLO_ID, notification);
	}	
	
	
	
	public ArrayList<DataBoxInfo> checkforknownnetwork() {
		final STBDiscovery discovery = new STBDiscovery(false);
		discovery.settaskparameters(taskid, context, null, null, null);
		return discovery.checkforknownnetwork();
	}
	
	
	public void vibrate(){
		final boolean vibrate = CurrentConfiguration.isVibrationEnabled(context);
		if(vibrate){
			VibrationManager.Vibrate(context);
		}
	}
			
	
	/**
	 * The token is the MD5 of ts, GUID, raw action and secret concatenated, while the URL carries
	 * the encoded action. For example, tune:[ABC] goes into the URL as tune%3A%5BABC%5D but into
	 * the hash unencoded. ts is the current time in milliseconds and is also sent as n. Any
	 * exception, including a null action, is rethrown as HandledException.
	 */
	public String setAction(final String sURL) throws HandledException {
		try {
			final Date d = new Date();
			final String sURLEnc = URLEncoder.encode(sURL,"UTF-8");
			final long ts = d.getTime();
			final String rosebuttonurl = GetURL(context);
			final String sSetURL = rosebuttonurl+"set.ashx?action="+sURLEnc+
					"&type=MESSAGE-WRITE&application=remote-android&version=3"+"&guid="+getGUID()+"&n="+ts+"&tok="+ md5(ts+getGUID()+sURL+getRoseButtonSecret(context));
			return sSetURL;			
		} catch(Exception e) {
			if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				e.printStackTrace();
			throw new HandledException(e);
		}
		
	}
	
	/**
	 * Hex-encodes the 16-byte digest as two lowercase characters per byte, padding values below
	 * 0x10 with a leading 0 (byte 0x0a gives 0a), so the result is always 32 characters; the bytes
	 * come from the platform default charset.
	 */
	public String md5(String s) throws HandledException
	{
		try{
			final MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();
			final StringBuffer hexString = new StringBuffer();
			for (int i=0; i<messageDigest.length; i++) {
				if((messageDigest[i]&0xFF) < 0x10) hexString.append("0");
				hexString.append(Integer.toHexString(0xFF & messageDigest[i]));
			}
			return hexString.toString();
		} catch(Exception e) {
			if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				e.printStackTrace();
			throw new HandledException(e);
		}

	} 	
	

	/**
	 * Makes at most two calls with timeout 10. The first failure waits 500 ms and retries, and the
	 * second throws send max reached; an interrupt during the wait throws canceled.
	 */
	protected String send(String urlString) throws HandledException{
		
		int maxretries = 2;
		
		int attempt = 0;
		
		while(attempt<maxretries){
			try{
				final String response = send(urlString, 10);
				return response;
			}catch(HandledException e){
				
				if(attempt==1)
					throw new HandledException("send max reached");
				else{
					try{
						Thread.sleep(500);
						attempt++;
					}catch(Exception e1){
						throw new HandledException("canceled");
					}
				}
			}
		}
		
		throw new HandledException("error sending");
	}
	
	
	protected String send(String urlString, int timeout) throws HandledException {
		try {
			if (DEBUG)
				Log.e("a","sending="+urlString);
			
			// A new HTTPClient is made for each call and stored in client, so stop cancels
			// whichever request is current.
			client = new HTTPClient();// Create an instance of a helper class to assist us with HTTP requests
			final String resp = client.sendHTTPRequest(urlString,null,true,timeout); // Obtain the response to our request
			
			if (DEBUG)
				Log.e("a","resp="+resp);
			
			return resp; // And return it 
		}catch(HandledException e){
			throw e;
		}
	}	
	
	/**
	 * Opens the MeoCmdBD.db database on every call and returns the first category whose
	 * CanonicalName equals application ignoring case, or null.
	 */
	public ApplicationCategory ApplicationToURL(String application){
		final AppInfoInterface appinfoint= new AppInfoInterface ("MeoCmdBD.db",MeofrontPopulation.DATABASE_VERSION,context);
		final ArrayList<ApplicationCategory> allapps = appinfoint.getAllApplicationCategory();
		for(ApplicationCategory acat : allapps){
			if(acat.CanonicalName.equalsIgnoreCase(application)){
				return acat;
			}
		}
		return null;
	}	
	
	/**
	 * After super.stop(), it cancels the HTTP client and discovery processor held in fields;
	 * failures while cancelling are only printed when debugging.
	 */
	@Override
	public void stop() {
		super.stop();
		try{
			if(client!=null)
				client.cancel();
			
			if(processor!=null)
				processor.stop();
			
		}catch (Exception e) {
			if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				e.printStackTrace();
		}
		
	}	
		
	
}
