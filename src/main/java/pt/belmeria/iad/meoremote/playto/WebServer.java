/*
 * Runs a small embedded HTTP server, kept as a process-wide singleton, that serves content through
 * handlers chosen by path prefix. start() stops any previous run and launches an accepting thread,
 * which binds a socket to a free port and handles each connection, one request apiece, on that
 * same thread. Every accepted connection refreshes lastrequest and, if needed, starts a second
 * thread that holds a screen-dim wake lock until the server stops or two minutes pass without a
 * connection. stop() clears isRunning, interrupts both threads, and shuts down open connections
 * and the socket.
 */
package pt.belmeria.iad.meoremote.playto;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.util.Log;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.impl.DefaultConnectionReuseStrategy;
import org.apache.http.impl.DefaultHttpResponseFactory;
import org.apache.http.impl.DefaultHttpServerConnection;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.BasicHttpProcessor;
import org.apache.http.protocol.HttpRequestHandlerRegistry;
import org.apache.http.protocol.HttpService;
import org.apache.http.protocol.ResponseConnControl;
import org.apache.http.protocol.ResponseContent;
import org.apache.http.protocol.ResponseDate;
import org.apache.http.protocol.ResponseServer;

import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.discovery2.STBDiscoveryUtils;
import pt.belmeria.iad.meoremote.playto.httphandlers.MediaHandler;
import pt.belmeria.iad.meoremote.playto.httphandlers.MediaThumbnailHandler;
import pt.belmeria.iad.meoremote.playto.httphandlers.MeoFotosHandler;
import pt.belmeria.iad.meoremote.playto.httphandlers.PageHandler;
import pt.belmeria.iad.meoremote.playto.httphandlers.RedirectHandler;
import pt.belmeria.iad.meoremote.util.HandledException;

public class WebServer {
	/**
	 * Port 0 lets the system pick any free port; the real one is read back through
	 * getServerPort().
	 */
	final static int DEFAULT_PORT = 0;
	private static final String PATTERN_ALL = "*";
	private boolean isRunning = false;
	private Context context = null;
	static WebServer singleton;
	static boolean DEBUG=CurrentConfiguration.DEBUG_CONTROLLER;
	
	private BasicHttpProcessor httpproc = null;
	private BasicHttpContext httpContext = null;
	private HttpService httpService = null;
	private HttpRequestHandlerRegistry registry = null;
	
	ServerSocket serverSocket;
	Thread serverthread,keepscreenonthread;
	long lastrequest;
	
	
	/**
	 * Returns null until getInstance(Context) has created the instance, and again after
	 * discardInstance().
	 */
	public static WebServer getInstance()
	{
		return singleton;
	}
	
	/**
	 * The context is used only on first creation; later calls return the existing instance with
	 * its original context.
	 */
	public static WebServer getInstance(Context context)
	{		
		if(singleton!=null)
			return singleton;
		
		singleton=new WebServer(context);		
		return singleton;
	}
	
	public static void discardInstance()
	{
		singleton=null;
	}

	public WebServer( Context context ) {
		setContext(context);
	
		httpproc = new BasicHttpProcessor();
		httpContext = new BasicHttpContext();

		// Set up the HTTP protocol processor
		httpproc.addInterceptor(new ResponseDate());
		httpproc.addInterceptor(new ResponseServer());
		httpproc.addInterceptor(new ResponseContent());
		httpproc.addInterceptor(new ResponseConnControl());
	
		// Set up the HTTP service
		httpService = new HttpService(httpproc, new DefaultConnectionReuseStrategy(), new DefaultHttpResponseFactory());

		registry = new HttpRequestHandlerRegistry();
		// Patterns end in * so each handler takes every path beginning with that prefix, e.g.
		// /media123 goes to MediaHandler.
		registry.register("/redirect*", new RedirectHandler());
		registry.register("/page*", new PageHandler());
		registry.register("/media*", new MediaHandler(context));
		registry.register("/meofotos*", new MeoFotosHandler(context));
		registry.register("/thumb*", new MediaThumbnailHandler(context));

		// Set the request handler registry on the HTTP service
		httpService.setHandlerResolver( registry );
	}
	
	public void start()
	{
		// Stopping first closes the earlier socket and connections, so the old accept loop ends
		// before the new thread opens its own socket.
		stop();
		isRunning = true;

		serverthread=new Thread(acceptingsocket);
		serverthread.start();
	}
	
	public void stop() {
		if(DEBUG)
			Log.e("a","shutting down server");
		// Clearing the flag ends both loops; closing the server socket below makes a blocked
		// accept() throw, which lets the accepting thread return to its loop check.
		isRunning = false;
		
		if(serverthread!=null)
			serverthread.interrupt();

		if(keepscreenonthread!=null)
			keepscreenonthread.interrupt();
		
        try {  
        	// Locked because the accepting thread adds and removes connections on its own thread.
        	synchronized(currentconnections)
        	{
	        	for(DefaultHttpServerConnection con:currentconnections)
	        	{
	        		try{
	        			con.shutdown();
	        		}
	        		catch(Exception t)
	        		{
	            		if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
	            			t.printStackTrace();
	        		}
	        	}
	        	currentconnections.clear();
        	}
        	

        	if(serverSocket!=null)
        		serverSocket.close();
        	
		} catch (Exception e) {
    		if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
    			e.printStackTrace();
		}
	}
	
	public void setContext( Context context ) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * serverSocket is only set once the accepting thread has started running.
	 */
	public int getServerPort(){
		return serverSocket.getLocalPort();
	}

	public String serveraddress;
	public String getServerAddress() throws HandledException{
		serveraddress=STBDiscoveryUtils.getMyAddress(((WifiManager)context.getSystemService(Context.WIFI_SERVICE)));
		return serveraddress;
	}
	
	public boolean isconnected()
	{
		// Since DEFAULT_PORT is 0, a port above 0 shows the socket is bound to a real port.
		return isRunning&&serverSocket!=null&&serverSocket.isBound()&&getServerPort()>0;
	}
	
	/**
	 * Idle limit for the wake lock: 2*60*1000 = 120,000 ms since the last accepted connection.
	 */
	int max=2*60*1000;
	boolean keepingscreenon=false;
	Runnable keepscreenon=new Runnable(){

		@Override
		public void run() {

			PowerManager.WakeLock wl=null;
			try
			{
				PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
		    	wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "MEORemote");
		    	if(DEBUG)
		    		Log.e("a","acquiring wake lock");
				wl.acquire();
				
	    		if(DEBUG)
	    			Log.e("a","acquired wake lock");
	    		
	    		if(DEBUG)
	    			Log.e("a","isRunning="+isRunning);
	        	// Polls once per second; with lastrequest at T, the lock is released at the first
	        	// check after T + 120,000 ms unless another connection arrives first.
	        	while(isRunning)
	        	{
	        		Thread.sleep(1000);
					long now=Calendar.getInstance().getTimeInMillis();
					if(now-lastrequest>max)
					{
		    			if(DEBUG)
		    				Log.e("a","releasing wake lock");
		        		break;
					}
	        	}
	        	
	        	if(DEBUG)
	        		Log.e("a","releasing wake lock");
	        	
	        	wl.release();
	        	
	    		if(DEBUG)
	    			Log.e("a","released wake lock");
			}
        	catch(Exception t)
        	{
        		// An interrupt from stop() during sleep lands here, so the lock is released in
        		// this branch rather than after the loop.
        		if(CurrentConfiguration.DEBUG_CONTROLLER)
        			t.printStackTrace();
        		
	    		if(DEBUG)
	    			Log.e("a","released wake lock");
        		
        		//some problem, release
        		wl.release();
        	}
			
			// Clearing these lets the next accepted connection start a fresh wake-lock thread.
			keepingscreenon=false;
			keepscreenonthread=null;
		}};
	
	Runnable acceptingsocket=new Runnable()
	{

		@Override
		public void run() {
			ServerSocket ownsocket=null;
			try{
				// The local ownsocket keeps this loop on its own socket even if a later start()
				// replaces the shared serverSocket.
				ownsocket = serverSocket = new ServerSocket(DEFAULT_PORT);
				ownsocket.setReuseAddress(true);
	    		// The thread comparison makes a loop left over from an earlier start() exit once
	    		// serverthread points elsewhere.
	    		while(isRunning && serverthread==Thread.currentThread())
	        		{
	    			try
	    			{
	            	Socket socket = ownsocket.accept();
	            	
					lastrequest=Calendar.getInstance().getTimeInMillis();
					if(!keepingscreenon)
					{
						keepingscreenon=true;
						keepscreenonthread=new Thread(keepscreenon);
						keepscreenonthread.start();
					}
	            	
	        		if(DEBUG)
	        			Log.e("a","accepted connection");

	            	
	            	DefaultHttpServerConnection serverConnection = new DefaultHttpServerConnection(); 
                	
        			// Registered before binding so stop() can shut it down while its request is
        			// still being handled.
        			synchronized(currentconnections)
        			{
                	currentconnections.add(serverConnection);
        			}
        			
                	try{
                	serverConnection.bind(socket,new BasicHttpParams());
                    // Handles a single request and returns, so the next accept waits until this
                    // one finishes.
                    httpService.handleRequest(serverConnection, httpContext);
                	}
                	finally{
	        			synchronized(currentconnections)
	        			{
	                    currentconnections.remove(serverConnection);
	        			}
	        		serverConnection.shutdown(); 
	        		socket.close();
                	}
	    			}
	    			catch(Exception t)
	    			{
	            		// A failure on one connection, including the one raised when stop() closes
	            		// the socket during accept(), is logged and the loop condition is checked
	            		// again.
	            		if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
	            			t.printStackTrace();
	    			}
	        		}

				ownsocket.close();
			}
			catch(Exception t)
			{
        		if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
        			t.printStackTrace();
        		
        		try{
        			ownsocket.close();
        		}
        		catch(Exception e)
        		{
            		if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
            			e.printStackTrace();
        		}
			}
		}};

		/**
		 * Connections now being served, shared by the accepting thread and stop(); every access
		 * synchronizes on the list itself.
		 */
		ArrayList<DefaultHttpServerConnection> currentconnections=new ArrayList<DefaultHttpServerConnection>();
}
