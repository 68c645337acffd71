/*
 * Sends remote-control key presses to a set-top box through an STBConnectionManager. Each public
 * send method connects on demand, takes the connection's exclusivity, sends key codes looked up in
 * RemoteKeyManager, and then releases it. Characters are either sent at once by sendcharacter or
 * queued by sendcharacterbuffered, which a background runnable drains. A static singleton holds
 * the last manager built with setsingleton, and building a new one disconnects the previous one.
 * Connection state changes reach the foreign listener on a fresh thread.
 */
package pt.belmeria.iad.meoremote.stbinterface;

import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;

import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.control.MeoRemoteControl;
import pt.belmeria.iad.meoremote.stbinterface.RemoteKeyManager.RemoteCommand;
import pt.belmeria.iad.meoremote.stbinterface.STBConnectionManager.STBConnectionState;
import pt.belmeria.iad.meoremote.stbinterface.STBConnectionManager.STBConnectionStateListener;
import pt.belmeria.iad.meoremote.util.HandledException;

public class STBManager {
	static boolean DEBUG = false;
	
	static final String TAG = MeoRemoteControl.TAG+STBManager.class.getSimpleName();
	
	

	String address;
	STBConnectionManager connectionmanager;
	String macnetwork;
	/**
	 * Both delays are in milliseconds: delaybetweenkey is the pause after every key press, and
	 * delaybetweensamechar is the minimum gap, measured from lastsinglecharsent, before another
	 * character that maps to the same remote key.
	 */
	int delaybetweenkey = 300;
	int delaybetweensamechar = 800;
	static STBManager singleton;
	
	/**
	 * When true, the send methods neither acquire nor release exclusivity, because changetochannel
	 * already holds it for its nested calls.
	 */
	boolean internalmethod=false;
	
	/**
	 * Registered on the connection manager by connect() and forwards every state change to
	 * launchlistener.
	 */
	STBConnectionStateListener listener = new STBConnectionStateListener(){
		public void stbconnectionstatechanged(STBConnectionState state) {
			launchlistener(state);			
		}	
	};
	
	STBConnectionStateListener foreignlistener;
	
	/**
	 * Guarded by its own monitor; sendchars is true while a sender thread is running or about to
	 * run.
	 */
	LinkedList<Character> charstosend = new LinkedList<Character>();
	
	boolean sendchars = false;
	
	/**
	 * Drains the queue on its own thread. After a failure the queue is emptied, so characters left
	 * are dropped; sendchars is reset at the end unless newly queued characters start another sender.
	 */
	Runnable charsender = new Runnable(){

		public void run() {
			
			// The connection is opened on demand, so characters can be queued before connect() is
			// called.
			boolean wasconnected = connectionmanager.isconnected();
			boolean acquired = false;
			boolean completed = false;
			
			try {
				if (!wasconnected)
					connectionmanager.connect();
			
				
				if ( ! internalmethod){
					connectionmanager.acquireexclusivity();
					acquired = true;
				}
				
				
				// The first character is only peeked here and removed after it has been sent, so
				// it still counts in queuedchars while it is in flight.
				while (sendchars && queuedchars()>0){
					char c;
					synchronized (charstosend) {
						c = charstosend.getFirst();
					}
					if (DEBUG)
						Log.e("a", "sending buffered "+c);
					CharacterKey ck =remotekeymanager.RetrieveCharacter(c);
					
					
					long now = Calendar.getInstance().getTimeInMillis();
					
					// For example, if the previous character used the same remote key 300 ms ago,
					// the thread sleeps the remaining 500 ms of delaybetweensamechar.
					if (lastsinglecharsent != 0 && lastnumbersent == ck.remotekey){
						long diff = now - lastsinglecharsent;
						if (diff < delaybetweensamechar)
							Thread.sleep(delaybetweensamechar-diff);
						
					}					
					
					
					// Digits send their remote key code directly, repeated ck.repetitions times;
					// other characters treat remotekey as a number typed through SendNumber, for
					// example three repetitions give three presses separated by delaybetweenkey.
					if( Character.isDigit(c)){
						for (int k=0;k<ck.repetitions;k++){
							connectionmanager.send(ck.remotekey, true);
							Thread.sleep(delaybetweenkey);
						}
					}else{
						for (int k=0;k<ck.repetitions;k++){
							SendNumber(ck.remotekey);
							Thread.sleep(delaybetweenkey);
						}
					}
					
					lastnumbersent=ck.remotekey;
					lastsinglecharsent = Calendar.getInstance().getTimeInMillis();
					
					synchronized (charstosend) {
						charstosend.remove();
					}
					Thread.sleep(delaybetweenkey);
				}
				completed = true;
				
		
				
			}catch (HandledException e){
				
			}catch (Exception e){
				if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
					e.printStackTrace();				
			}
			
			if (acquired)
				connectionmanager.releaseexclusivity();
			
			if (DEBUG)
				Log.e("a", "clearing chars");
			// Under the queue lock, an unfinished run discards what is left; characters added
			// after the loop ended start a new sender with this same runnable, so only one sender
			// runs at a time.
			synchronized (charstosend) {
				if (!completed)
					charstosend.clear();
				sendchars = false;
				if (charstosend.size()>0){
					sendchars = true;
					new Thread(this).start();
				}
			}
					
		}};
		
	int lastnumbersent = -1;
	long lastsinglecharsent = 0;
	
	private int queuedchars(){
		synchronized (charstosend) {
			return charstosend.size();
		}
	}
	
	/**
	 * Only drops the static reference and leaves the connection as it is.
	 */
	static public  void discardSTBManager(){
		if (DEBUG)
			Log.e(TAG,"discarding");
		singleton=null;
		
	}
	
	/** 
	 * @param macnetwork - the current managed network mac
	 */	
	public STBManager(String macnetwork, String address, int port, boolean setsingleton) {		
		
		connectionmanager = new STBConnectionManager(address,port);
		
		
		// The previous singleton is disconnected before being replaced, and its HandledException
		// is ignored.
		if (setsingleton){
			if (singleton !=null)
				try {
					singleton.disconnect();
				} catch (HandledException e) {				
					// ignored
				}
			
			singleton = this;
		}
		
		this.address = address;
		this.macnetwork = macnetwork;
	}
	
	public STBManager(String macnetwork, String address, int port) {		
		this(macnetwork, address, port, true);
	}


	
	
	public String getCurrentNetwork(){
		return macnetwork;
	}
	
	public String getcurrentip(){
		return address;
	}
	
	public boolean iskeepalive(){
		if (connectionmanager !=null)
			return connectionmanager.iskeepalive();
		else
			return false;
	}
	
	public STBConnectionState getCurrentState(){
		if (connectionmanager != null)
			return connectionmanager.getCurrentState();
		else
			return STBConnectionState.unavailable;
	}
	
	/**
	 * Returns null until a manager has been built with setsingleton true, or after
	 * discardSTBManager.
	 */
	public static STBManager getinstance(){
		return singleton;
	}
	
	public void keepalive(boolean keepalive){
		
		if (connectionmanager != null){
			if (DEBUG)
				Log.e(TAG, "keep connection alive="+keepalive);
			
			connectionmanager.keepalive(keepalive);
		}
	}
	
	
	/**
	 * Reconnects when the state is disconnected and otherwise calls connect; exclusivity is
	 * released on every path, and unexpected exceptions are wrapped in HandledException.
	 */
	public void connect() throws HandledException{
		
		
		connectionmanager.setstbstatechangelistener(listener);
		
		try{
			connectionmanager.acquireexclusivity();
			if (connectionmanager.getCurrentState()==STBConnectionState.disconnected)
				connectionmanager.reconnect();
			else
				if (connectionmanager.getCurrentState()== STBConnectionState.unavailable)
					connectionmanager.connect();
				else
					connectionmanager.connect();
						

			connectionmanager.releaseexclusivity();

			
		}
		catch (HandledException e){
			connectionmanager.releaseexclusivity();
			throw e;
		}
		catch (Exception e) {
			connectionmanager.releaseexclusivity();

			if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				e.printStackTrace();
			
			throw new HandledException(e);
		}
		
	}
	
	/**
	 * Unlike connect and disconnect, failures here are swallowed and not rethrown.
	 */
	void reconnect() throws HandledException{
		if (DEBUG)
			Log.e(TAG, "recconnecting..");
		try{
			connectionmanager.acquireexclusivity();
					
			connectionmanager.reconnect();
			
			connectionmanager.releaseexclusivity();
			if (DEBUG)
				Log.e(TAG, "reconnected..");
		}catch (HandledException e){
			connectionmanager.releaseexclusivity();
			
		}catch (Exception e){
			
			connectionmanager.releaseexclusivity();

			if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				e.printStackTrace();
		}
	}
	
	public void disconnect() throws HandledException {
		if (DEBUG)
			Log.e(TAG, "disconnecting..");
		
		try{
			connectionmanager.acquireexclusivity();

			connectionmanager.disconnect();
			
			connectionmanager.releaseexclusivity();
			if (DEBUG)
				Log.e(TAG, "disconnected..");
		}catch (HandledException e){
			connectionmanager.releaseexclusivity();
			throw e;
		}catch (Exception e){
			
			connectionmanager.releaseexclusivity();

			if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				e.printStackTrace();
			
			throw new HandledException(e);
		}
	}

	/**
	 * Appends the character and starts a sender thread only if none is active, both under the
	 * queue lock so the check agrees with the sender's own reset of sendchars.
	 */
	public void sendcharacterbuffered(char c) throws HandledException {
		
				
		
		
		if (DEBUG)
			Log.e("a", "adding chars");
		synchronized (charstosend) {
			
		charstosend.add(c);
		
		if(!sendchars){
			if (charstosend.size()==0)
				charstosend.add(c);
			sendchars = true;
			new Thread (charsender).start();
		}
		}
		

	}
	
	
	/**
	 * Performs the same same-key pacing and key sending as the buffered sender, but on the calling
	 * thread; returns true or throws HandledException.
	 */
	public boolean sendcharacter(char c) throws HandledException {
		boolean acquired = false;
		
		try {
		boolean wasconnected = connectionmanager.isconnected();
		if (!wasconnected)
			connectionmanager.connect();
	
		
			if ( ! internalmethod){
				connectionmanager.acquireexclusivity();
				acquired = true;
			}
			CharacterKey ck =remotekeymanager.RetrieveCharacter(c);
			long now = Calendar.getInstance().getTimeInMillis();
			
			if (lastsinglecharsent != 0 && lastnumbersent == ck.remotekey){
				long diff = now - lastsinglecharsent;
				if (diff < delaybetweensamechar)
					Thread.sleep(delaybetweensamechar-diff);
				
			}
			
			
			if( Character.isDigit(c)){
				for (int k=0;k<ck.repetitions;k++){
					connectionmanager.send(ck.remotekey, true);
					Thread.sleep(delaybetweenkey);
				}
			}else{
				for (int k=0;k<ck.repetitions;k++){
					SendNumber(ck.remotekey);
					Thread.sleep(delaybetweenkey);
				}
			}
			
			lastnumbersent=ck.remotekey;
			lastsinglecharsent = Calendar.getInstance().getTimeInMillis();
			
			if ( ! internalmethod)
				connectionmanager.releaseexclusivity();

			
		} catch (HandledException e){
			if (acquired)
				connectionmanager.releaseexclusivity();
			throw e;
		
		}catch (Exception e){
			e.printStackTrace();
			if (acquired)
				connectionmanager.releaseexclusivity();
			throw new HandledException(e);
		}
		return true;
	}
	
	/**
	 * Numbers above 9 are split into digits and sent one by one, so 123 sends the keys for 1, 2
	 * and 3 with no delay between them.
	 */
	void SendNumber(int number) throws HandledException {
		
		
		try {
		if (number > 9){
			ArrayList<Integer> al = Decomposition(number);
			for(int i:al){
				SendNumber(i);
			}
		}
		else{
			int key = remotekeymanager.RetrieveNumber(number);
			connectionmanager.send(key, true);
		}
		} catch (HandledException e){
			throw e;
		}
	}

	// splits a number into its decimal digits, most significant first
	private ArrayList<Integer> Decomposition(int i) {
		ArrayList<Integer> al = new ArrayList<Integer>();
		
		
		int modulo;
		// The do-while runs at least once, so 0 yields [0]; 120 first collects 0, 2, 1 and the
		// swap loop reverses that to 1, 2, 0.
		do{
			modulo = i%10;
			i=i/10;
			al.add(modulo);
			
		}while (i !=0);
		
		
		int temp;
		for (int j=0;j<al.size()/2;j++){
			temp = al.get(j);
			al.set(j, al.get(al.size()-1-j));
			al.set(al.size()-1-j, temp);
		}
		return al;
	}

	
	
	RemoteKeyManager remotekeymanager = new RemoteKeyManager();
	/**
	 * The key is looked up before exclusivity is taken; acquired tracks whether the catch blocks
	 * must release it.
	 */
	public boolean sendcommand(RemoteCommand rc) throws HandledException {
		boolean acquired = false;
		try{			
			boolean wasconnected = connectionmanager.isconnected();
			if (!wasconnected)
				connectionmanager.connect();
		
			int key = remotekeymanager.RetrieveCommandKey(rc);
			
			if ( ! internalmethod){
				connectionmanager.acquireexclusivity();
				acquired = true;
			}

			
			connectionmanager.send(key, true);
			
			if ( ! internalmethod)
				connectionmanager.releaseexclusivity();

			
			return true;

		}catch (HandledException e){
			if (acquired)
				connectionmanager.releaseexclusivity();
			throw e;
		}catch (Exception e){

			if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				e.printStackTrace();

			if (acquired)
				connectionmanager.releaseexclusivity();
			throw new HandledException(e);
		}
	}

	public boolean isconnected() {
		
		if (connectionmanager != null)
			return connectionmanager.isconnected();
		else 
			return false;
	}

	/**
	 * Holds exclusivity across the digits and the enter command, with internalmethod set so the
	 * nested sendcommand does not acquire it again; channel 42 sends 4, 2 and then enter.
	 */
	public void changetochannel(int i) throws HandledException {
		boolean acquired = false;
		try{			
			boolean wasconnected = connectionmanager.isconnected();
			if (!wasconnected)
				connectionmanager.connect();

			internalmethod=true; 
			connectionmanager.acquireexclusivity();
			acquired = true;
			SendNumber(i);
			sendcommand(RemoteCommand.enter);	
			internalmethod=false;
			connectionmanager.releaseexclusivity();
			
		}catch (HandledException e){
			internalmethod=false;
			if (acquired)
				connectionmanager.releaseexclusivity();
			throw e;
		}catch (Exception e){
			e.printStackTrace();
			internalmethod=false;
			if (acquired)
				connectionmanager.releaseexclusivity();
			throw new HandledException(e);
		}
		
	}


	public void setstbstatechangelistener(STBConnectionStateListener l) {
		
		foreignlistener =l;
		
	}

	/**
	 * Each state change runs the foreign listener on a new thread, so the connection manager's
	 * calling thread is not held by it.
	 */
	void launchlistener(final STBConnectionState state) {
		if (foreignlistener !=null){			
				Runnable runnable = new Runnable(){
										
					public void run() {

						if (DEBUG)
							Log.e(TAG, "launching foreign listener..");
						foreignlistener.stbconnectionstatechanged(state);
					}};			
				new Thread(runnable).start();
			
		}else{
			if (DEBUG)
				Log.e(TAG, "foreign listener not set!");
		}
	}
	
}
