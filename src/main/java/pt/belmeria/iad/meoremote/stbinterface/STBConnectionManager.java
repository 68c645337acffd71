/*
 * Keeps one TCP socket to a set-top box, writes key codes to it as text lines and reports each
 * connection state change to an optional listener. connect opens the socket, creates a fair
 * one-permit semaphore and, if probing is enabled, starts a loop. That loop sends key 0 after an
 * idle spell, or retries the connection every few seconds while down. It holds the semaphore
 * during each pass, and acquireexclusivity and releaseexclusivity expose the same semaphore to
 * other threads. disconnect stops the loop and closes the socket under the object's monitor, which
 * reconnect also takes to swap sockets.
 */
package pt.belmeria.iad.meoremote.stbinterface;

import android.util.Log;

import java.io.OutputStream;
import java.net.Socket;
import java.util.Calendar;
import java.util.concurrent.Semaphore;

import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.control.MeoRemoteControl;
import pt.belmeria.iad.meoremote.util.HandledException;

public class STBConnectionManager {
	boolean DEBUG=false;
	final String TAG = MeoRemoteControl.TAG + STBConnectionManager.class.getSimpleName();
	
	Socket socket;
	Thread probingthread;
	
	boolean disabled=false;
	boolean connected=false;
	
	String address;
	int port;
	
	/**
	 * Sleep lengths in milliseconds: 50 s between probes while connected, 5 s between reconnect
	 * attempts while not.
	 */
	int probesleepnormal = 50000, probesleepnoconnection=5000, disconnecttime=120000;
	
	boolean probe=true;
	
	/**
	 * Epoch milliseconds of the last successful send and of the last one flagged foreign; the
	 * probe loop compares against lastsent only.
	 */
	long lastsent=0, lastforeignsent=0;
	
	boolean probingenabled=true, keepalive=true;
	
	/**
	 * Created anew by every connect; while it is null, acquireexclusivity and releaseexclusivity
	 * do nothing.
	 */
	Semaphore socketsemaphore;
	public enum STBConnectionState {connected,disconnected,connecting,disconnecting,unavailable,discovery};
	STBConnectionState currentstate=STBConnectionState.unavailable;
	
	Runnable probingrunnable = new Runnable() {
		@Override
		public void run() {
			while (true){
				if (!probe)
					break;
				try {
					// Read before sleeping, so the idle test below uses the time the pass started:
					// with lastsent at 0 and a pass starting at 60000, 60000 - 0 > 50000 and a
					// probe goes out after the sleep.
					long currenttime=Calendar.getInstance().getTimeInMillis();
					
					if (connected){
						if (DEBUG)
							Log.e(TAG,"socket probe sleeping "+probesleepnormal);
						Thread.sleep(probesleepnormal);
						acquireexclusivity(); //TODO tratar isto melhor
						if (currenttime-lastsent>probesleepnormal){
							if (DEBUG)
								Log.e(TAG,"probing socket");
							// Key 0 serves as the probe; a write failure makes send mark the link
							// disconnected and throw, so the next pass takes the reconnect branch.
							send(0,false);
							if (DEBUG)
								Log.e(TAG,"probe successful");
							currentstate=STBConnectionState.connected;
							launchlistener(STBConnectionState.connected);
						}
					}
					else {
						if (DEBUG)
							Log.e(TAG,"socket probe sleeping "+probesleepnoconnection);
						Thread.sleep(probesleepnoconnection);
						acquireexclusivity(); //TODO tratar isto melhor
						reconnect();
					}
				}
				catch (HandledException he){
					
				} catch (InterruptedException e){
					
				} 
				catch (Exception e) {
					if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
						e.printStackTrace();
				} 
				// Runs after every pass, whether the pass finished or one of its exceptions was
				// caught.
				releaseexclusivity();
				
			}
		}
	};
	
	
	public STBConnectionManager(String address, int port){
		this.address=address;
		this.port=port;
	}
	
	public void connect() throws HandledException{
		try {
			currentstate=STBConnectionState.connecting;
			launchlistener(currentstate);
			// Blocks until the TCP connection is made or fails; any failure lands in the catch,
			// which reports disconnected and rethrows.
			socket = new Socket(address, port);
			socket.setTcpNoDelay(true);
			connected=true;
			currentstate=STBConnectionState.connected;
			socketsemaphore = new Semaphore(1,true);
			if (probingenabled){
				probe=true;
				probingthread = new Thread(probingrunnable);
				probingthread.start();
			}
			launchlistener(STBConnectionState.connected);
			if (DEBUG)
				Log.e(TAG,"connected");
		} catch (Exception e) {
			if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				e.printStackTrace();
			connected=false;
			currentstate=STBConnectionState.disconnected;
			launchlistener(currentstate);
			throw new HandledException(e);
		}
		
	}
	
	void reconnect() throws HandledException{
		try {
			if (DEBUG)
				Log.e(TAG,"reconnecting..");
			currentstate=STBConnectionState.connecting;
			launchlistener(currentstate);
			Socket newsocket = new Socket(address, port);
			synchronized (this) {
				// If disconnect ran while the probing thread was connecting, the fresh socket is
				// closed instead of replacing the one disconnect just closed.
				if (!probe && Thread.currentThread()==probingthread) {
					newsocket.close();
					throw new HandledException("disconnected");
				}
				if (socket!=null)
					try { socket.close(); } catch (Exception e) {}
				socket = newsocket;
			}
			socket.setTcpNoDelay(true);
			connected=true;
			connectionsuccessful();
			currentstate=STBConnectionState.connected;
			launchlistener(STBConnectionState.connected);
			if (DEBUG)
				Log.e(TAG,"reconnected..");
		} catch (Exception e) {
			if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				e.printStackTrace();
			currentstate=STBConnectionState.disconnected;
			launchlistener(currentstate);
			throw new HandledException(e);
		}
		
	}

	public void disconnect() throws HandledException{
		try {
			if (DEBUG)
				Log.e(TAG,"disconnecting..");
			connected=false;
			currentstate=STBConnectionState.disconnecting;
			launchlistener(currentstate);
			if (socketsemaphore!=null)
				socketsemaphore.release(100);
			// Same monitor as reconnect's socket swap, so a reconnect cannot install a new socket
			// between clearing probe and closing this one.
			synchronized (this) {
				if (probingenabled)
					if (probingthread!=null){
						probe=false;
						probingthread.interrupt();
					}
				if (socket!=null)
					socket.close();
			}
			currentstate=STBConnectionState.disconnected;
			launchlistener(STBConnectionState.disconnected);
			if (DEBUG)
				Log.e(TAG,"disconnected");
		} catch (Exception e) {
			if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				e.printStackTrace();
			throw new HandledException(e);
		}
	}
	
	/**
	 * Writes a fixed text without the key= framing and, unlike send, leaves lastsent unchanged.
	 */
	void sendtest() throws HandledException{
		try {
			if (DEBUG)
				Log.e(TAG,"test sending");
			if (!disabled){
				OutputStream outputstream = socket.getOutputStream();
				String key = "garbage";
				byte[] bytes = key.getBytes();
				outputstream.write(bytes);
				outputstream.flush();
				connectionsuccessful();
			}
		} catch (Exception e) {
			if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				e.printStackTrace();
			connected=false;
			connectionfailed();
			throw new HandledException(e);
		}
	}
	
	public void send(int remotekey, boolean foreign) throws HandledException{
		try {
			if (DEBUG)
				Log.e(TAG,"sending "+remotekey);
			// When disabled, nothing is written, no timestamp changes and no exception is thrown.
			if (!disabled){
				OutputStream outputstream = socket.getOutputStream();
				// The code is written in decimal, so 0x0D becomes the line key=13.
				String key = "key="+remotekey+"\n";
				byte[] bytes = key.getBytes();
				outputstream.write(bytes);
				outputstream.flush();
				lastsent=Calendar.getInstance().getTimeInMillis();
				if (foreign)
					lastforeignsent=Calendar.getInstance().getTimeInMillis();
				connectionsuccessful();
			}
		} catch (Exception e) {
			// Any failure, including a null socket before the first connect, marks the link
			// disconnected and notifies the listener before rethrowing.
			connected=false;
			if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				e.printStackTrace();
			connectionfailed();
			throw new HandledException(e);
		}
	}
	
	public boolean isconnected(){
		return currentstate==STBConnectionState.connected;
	}
	
	public void acquireexclusivity() throws HandledException{
		try {
			if (DEBUG)
				Log.e(TAG,"exclusivity acquired");
			if (socketsemaphore!=null)
				socketsemaphore.acquire();
		} catch (Exception e) {
			if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				e.printStackTrace();
			throw new HandledException(e);
		}
	}
	
	public void releaseexclusivity(){
		if (DEBUG)
			Log.e(TAG,"exclusivity released");
		if (socketsemaphore!=null)
			socketsemaphore.release();
	}
	
	STBConnectionStateListener listener;
	
	public void setstbstatechangelistener(STBConnectionStateListener listener){
		this.listener=listener;
	}
	
	public interface STBConnectionStateListener {
		void stbconnectionstatechanged(STBConnectionState state);
	}
	
	/**
	 * Each notification starts its own thread, so the listener runs off the caller's thread and
	 * rapid changes may arrive out of order.
	 */
	void launchlistener(final STBConnectionState state){
		if (listener!=null){
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					if (DEBUG)
						Log.e(TAG,"launching listener..");
					listener.stbconnectionstatechanged(state);
				}
			};
			new Thread(runnable).start();
		}
	}
	
	public STBConnectionState getCurrentState(){
		return currentstate;
	}
	
	void connectionfailed(){
		connected=false;
		currentstate=STBConnectionState.disconnected;
		launchlistener(STBConnectionState.disconnected);
		
	}
	
	void connectionsuccessful(){
		connected=true;
		currentstate=STBConnectionState.connected;
		launchlistener(STBConnectionState.connected);
		
	}
	
	public void keepalive(boolean keepalive){
		if (DEBUG)
			Log.e(TAG,"keep connection alive="+keepalive);
		this.keepalive=keepalive;
	}
	
	public boolean iskeepalive() {
		return keepalive;
	}
}
