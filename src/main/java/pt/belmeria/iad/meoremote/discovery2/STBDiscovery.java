/*
 * Finds set-top boxes on the current Wi-Fi network and reports them through intents, running as a
 * ThreadedTask whose body is built in the constructor. The body checks Wi-Fi and reads the gateway
 * MAC. In advanced mode, or when no stored box for that gateway still answers a ping, it starts
 * one probe thread per host address; otherwise it reports the stored boxes that remain. Each probe
 * opens port 8082, waits for a "hello" greeting and, on a match, queries the box over HTTP and the
 * remote-key channel, saves it to the box database and adds it to a shared list. Probes count
 * themselves finished under a semaphore, the last one sends the final list and the others send
 * progress percentages, while stop() interrupts threads and cancels tracked HTTP clients.
 */
package pt.belmeria.iad.meoremote.discovery2;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Vector;
import java.util.concurrent.Semaphore;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.control.MeoRemoteControl;
import pt.belmeria.iad.meoremote.control.tasks.RoseButton;
import pt.belmeria.iad.meoremote.control.tasks.ThreadedTask;
import pt.belmeria.iad.meoremote.stbinterface.RemoteKeyManager;
import pt.belmeria.iad.meoremote.stbinterface.STBManager;
import pt.belmeria.iad.meoremote.util.HTTPClient;
import pt.belmeria.iad.meoremote.util.HandledException;

public class STBDiscovery extends ThreadedTask {
	
	WifiManager wifiManager;
	String gatewayMAC;
	/**
	 * One permit, created at the start of each run; probe threads take it to update
	 * threadsfinished and to decide whether theirs is the final send.
	 */
	Semaphore semaphore;
	String setURL_PREFIX;
	String getURL_PREFIX;
	HTTPClient httpclient;
	/**
	 * Every client made in getBoxInformation is added here through track(), so stop() can cancel
	 * all of them, not only the field above.
	 */
	private final ArrayList<HTTPClient> httpclients = new ArrayList<HTTPClient>();
	
	boolean DEBUG = CurrentConfiguration.DEBUG_CONTROLLER;
	
	/**
	 * Bounds both the getBoxInformation attempts in process() and the set-request attempts inside
	 * getBoxInformation.
	 */
	int maxretries = 2;
	
	public static boolean USE_EXIT = CurrentConfiguration.USE_EXIT;
	
	boolean advancedmode;
	private ArrayList<Thread> threads = new ArrayList<Thread>();
	
	/**
	 * Set by scannetwork to 254 - 1 = 253, the number of probe completions that ends a scan.
	 */
	volatile int maxthreads;
	/**
	 * Host numbers 1 through 253 are probed, because the loop stops below the upper threshold.
	 */
	int threadupperthreshold = 254;
	int threadinferiorthreshold = 1;
	/**
	 * Incremented only while the semaphore is held, so no two probes can both see the final count.
	 */
	volatile int threadsfinished;
	
	/**
	 * Replaced with a fresh list on each run; probe threads append to it while holding its own
	 * lock.
	 */
	ArrayList<DataBoxInfo> finalboxlist = new ArrayList<DataBoxInfo>();
	
	public STBDiscovery( final boolean advancedmode )
	{
		this.advancedmode = advancedmode;
	
		Runnable task = new Runnable() {
			@Override
			public void run() {
				try 
				{
					if(!CurrentConfiguration.isWifiOn(context))
					{
						SendIntentError("no wifi");
						return;
					}
					
					Intent intent = new Intent();
					intent.setAction("pt.belmeria.iad.meoremote.ACTION_STB_STATE");
					intent.addCategory("pt.belmeria.iad.meoremote.CATEGORY_TOPRESENTATION");
					SendIntent(intent);
					
					wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
					gatewayMAC = STBDiscoveryUtils.getGatewayMAC(wifiManager);
					
					// The error is sent only when the MAC is missing and Wi-Fi is also off by now;
					// the run goes on in either case.
					if(gatewayMAC == null && !CurrentConfiguration.isWifiOn(context))
					{
						SendIntentError("no gateway mac");
					}
					if (DEBUG) Log.e("BoxFoundService","Gateway MAC :"+gatewayMAC);
					// Must exist before any probe thread starts, since every probe acquires it
					// when it ends.
					semaphore = new Semaphore(1);

					// lista de caixas detectadas na rede
					finalboxlist = new ArrayList<DataBoxInfo>();
					setURL_PREFIX = RoseButton.GetURL(context) + "set.ashx?";
					getURL_PREFIX = RoseButton.GetURL(context) + "getinfo.ashx?";
					if(advancedmode)
					{
						scannetwork();
					}
					else
					{
						// checkforknownnetwork returns an empty list on any failure, so a failure
						// here also leads to a full scan.
						ArrayList<DataBoxInfo> stblist = checkforknownnetwork();
						if (DEBUG) Log.e("a",stblist.size()+" stbs on this network");
						if(stblist.size()==0)
						{
							scannetwork();
						}
						else
						{
							// A user who disconnected by hand is not reconnected, but still
							// receives the list.
							if (!CurrentConfiguration.wasManuallyDisconnected(context))
							{
								autoconnect(stblist);
							}
							Bundle bundle = new Bundle();
							Collections.sort(stblist);
							bundle.putParcelableArrayList(action, stblist);
							// Final lists are sent with true, here and at the end of a scan;
							// progress updates use false.
							SendIntent(bundle,true);
						}
					}
				} 
				catch (final HandledException e) 
				{	
					// Once stop() has run, errors caused by the cancelled work are not reported.
					if(!stop)
					{
						SendIntentError(e.getMessage());
					}
				}
				catch( Exception e )
				{
					if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS) e.printStackTrace();
					if(!stop)
					{
						SendIntentError(e.getMessage());
					}
				}
			}
		};
		settask(task);
	}
	
	@Override
	public void stop()
	{
		super.stop();
		// Interrupts this task and every probe thread, and cancels every HTTP request in
		// flight, so sleeps and blocking I/O end early.
		interrupt();
		synchronized(threads)
		{
			for(Thread t : threads)
			{
				t.interrupt();
			}
		}
		if (httpclient != null) httpclient.cancel();
		synchronized(httpclients)
		{
			for(HTTPClient c : httpclients)
			{
				c.cancel();
			}
		}
	}
	
	/**
	 * Picks the only box when the list has one entry, otherwise the first whose in-use value is
	 * above zero. With an empty list or no box in use, nothing is connected.
	 */
	void autoconnect(ArrayList<DataBoxInfo> stblist)
	{
		if (DEBUG) Log.e("a",	"discovery autoconnecting");
		DataBoxInfo dbi = null;
		if(stblist.size()>0)
		{
			if(stblist.size()==1)
			{
				dbi = stblist.get(0);
			}
			else
			{
				for (DataBoxInfo dbitemp : stblist) 
				{
					if(dbitemp.getInUse()>0)
					{
						dbi = dbitemp;
						break;
					}
				}
			}
			if(dbi!=null)
			{
				// Posted to the main looper, where the other task builders run.
				final DataBoxInfo box = dbi;
				new Handler(Looper.getMainLooper()).post(new Runnable(){
					public void run(){
						MeoRemoteControl.ConnectSTB(context, box);
					}
				});
			}
				
		}
	}
	
	/**
	 * Loads the boxes stored for this gateway and keeps those that answer a ping within 10000 ms.
	 * Boxes that do not answer are deleted from the database. Any exception yields the list as
	 * built so far, normally empty.
	 */
	public ArrayList<DataBoxInfo> checkforknownnetwork()
	{
		ArrayList<DataBoxInfo> boxlist = new ArrayList<DataBoxInfo>();
		try{
			if (wifiManager == null) {
				wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			}
			if (gatewayMAC == null) {
				gatewayMAC = STBDiscoveryUtils.getGatewayMAC(wifiManager);
			}
			if(gatewayMAC != null)
			{
				if (DEBUG) Log.e("BoxFoundService","Gateway MAC :"+gatewayMAC);

				BoxInfoInterface BoxInfobd = new BoxInfoInterface(context);
				Vector <DataBoxInfo> vlist = BoxInfobd.getDataBoxListByGateway(gatewayMAC);
				
				for(int i=0;i<vlist.size();i++)
				{
					// boxes that no longer answer are dropped from the database
					if(!STBDiscoveryUtils.sendPing(vlist.get(i).getboxIP(), 10000))
					{
						BoxInfobd.removeBoxFromDataBase(gatewayMAC,vlist.get(i).getboxMac());
						// Stepping i back makes the loop check the element that shifted into index
						// i after the removal.
						vlist.remove(vlist.get(i));
						i--;
					}
						
					Bundle bundle = new Bundle();
					// With 4 boxes and i = 1 this gives 50; the last box gives 100, which is not
					// sent, since the final result follows separately.
					double pctd = ((double)(i+1) / vlist.size()) * 100;
					if (DEBUG) Log.e("a","pctd=" + pctd);
					int pct = (int)pctd;
					if(pct<100)
					{
						bundle.putInt("pt.belmeria.iad.meoremote.EXTRA_PROGRESS", pct);
						SendIntent(bundle, false);
					}
				}
				
				for(DataBoxInfo dbi: vlist)
				{
					boxlist.add(dbi);
				}
				
				return boxlist;
			}
			else
			{
				if (DEBUG) Log.e("a", "no gateway mac, checkforknownnetwork failed");
			}
		}
		catch(HandledException he)
		{

		}
		catch( Exception e )
		{
			if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS) e.printStackTrace();
		}
		return boxlist;
	}

	
	/**
	 * Starts one probe thread per host number and returns without waiting for them; completion is
	 * detected by the probes themselves.
	 */
	private void scannetwork() throws HandledException
	{
		try{
			String mynetworkadress;
			if(!CurrentConfiguration.isWifiOn(context))
			{
				if (DEBUG) Log.e("STBDiscovery","wifi is not on!");
			}
			maxthreads = threadupperthreshold-threadinferiorthreshold;
			for(int i=threadinferiorthreshold;i<threadupperthreshold;i++)
			{
				if(stop) break;
				mynetworkadress = null;
				int jmaxretries = 3;
				// An address starting with "0" means no usable Wi-Fi IP yet. It is
				// retried up to 3 times at 1 s intervals, then the scan fails.
				for(int j=0;j<jmaxretries;j++)
				{
					mynetworkadress = STBDiscoveryUtils.getMyNetworkAddress(wifiManager);
					// The address is read again for every host, and the same check applies each
					// time.
					if(mynetworkadress.startsWith("0"))
					{
						Thread.sleep(1000);
					}
					else
					{
						break;
					}
				}
				if(mynetworkadress.startsWith("0"))
				{
					throw new Exception("invalid network ip: "+ mynetworkadress);
				}
				
				
				if(mynetworkadress.equals(mynetworkadress+i))
				{
					if (DEBUG) Log.e("a","skipping "+mynetworkadress+i);
				}
				else
				{

					// The returned address is used as a prefix to which the host number is
					// appended.
					Runnable probe = probefactory(mynetworkadress+ i);
					Thread t = new Thread(probe);
					// Registered before starting, so stop() can interrupt it; stop is checked
					// again so no thread starts after a stop.
					synchronized(threads)
					{
						threads.add(t);
					}
					if(stop) break;
					t.start();
					// Pauses 200 ms at host numbers 10, 20, ... 250, which is 25 pauses, spacing
					// out the thread starts.
					if(i%10==0)
					{
						Thread.sleep(200);
					}
				}
			}
		}
		catch( Exception e )
		{
			if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS) e.printStackTrace();
			// All failures are wrapped in HandledException, whose message the task body sends as
			// the error.
			throw new HandledException(e);
		}
	}
	
	/**
	 * Builds the probe for one address: connect, match the greeting, call process() on a match,
	 * then report completion.
	 */
	Runnable probefactory(final String ip)
	{
		Runnable r = new Runnable() {
			
			@Override
			public void run() {
				
				Socket socket = null;
				try 
				{
					if(stop) return;
					boolean connected = false;
					try {
						socket = new Socket();
					    InetSocketAddress remoteAddr = new InetSocketAddress(ip, 8082);
					    // Two connect attempts are made, with a 3000 ms and then a 2000 ms
					    // timeout, before the host is treated as absent.
					    socket.connect(remoteAddr, 3000);
					    if (DEBUG) Log.e("a","connection opened at " + ip);
					    connected = true;
					    
					} catch (Exception e) {
					    
					} 
					if(!connected)
					{
						if(socket != null) try { socket.close(); } catch (Exception ce) {}
						try
						{
							socket = new Socket();
						    InetSocketAddress remoteAddr = new InetSocketAddress(ip, 8082);
						    socket.connect(remoteAddr, 2000);
						    if (DEBUG) Log.e("a","connection opened at " + ip);
						    connected = true;
						} 
						catch (Exception e)
						{
							
						}
					}
					if( connected && !stop)
					{
						BufferedReader bu = new BufferedReader(new InputStreamReader(socket.getInputStream()), 8192);
						
						// a set-top box greets new connections with "hello"
						char[] hello = {'h','e','l','l','o'};
						int counter=0;
						boolean detected=false;
						long start = Calendar.getInstance().getTimeInMillis();
						// Polls ready() without blocking for up to 5000 ms, so a silent host costs
						// at most that long.
						while(Calendar.getInstance().getTimeInMillis()-start<5000 && !stop)
						{
							if(bu.ready())
							{
								char ch = (char)bu.read();
								if(ch==-1)
								{
									if (DEBUG) Log.e("a","endofs");
									break;
								}
								// counter is the number of greeting characters matched so far;
								// "help" matches h, e and l, then 'p' against 'l' ends the loop
								// undetected.
								if(ch==hello[counter])
								{
									if (DEBUG) Log.e("a","equal");
									counter++;
									if(counter==hello.length)
									{
										if (DEBUG) Log.e("a",ip+" detected");
										detected=true;
										break;
									}
								}
								else
								{
									if (DEBUG) Log.e("a","not equal");
									break;
								}
							}
						}
						if(detected && !stop)
						{
							
							process(ip);
							
						}
					}
				} 
				catch (Exception e) 
				{
					if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS) e.printStackTrace();
				}
				finally
				{
					if(socket != null) try { socket.close(); } catch (Exception ce) {}
				}
				// A stopped probe neither counts itself nor sends anything.
				if(!stop)
				{
					try
					{
						semaphore.acquire();
						threadsfinished++;
						if (DEBUG) Log.e("a",ip+" threadfinished="+threadsfinished+ " max="+maxthreads);
						// Of 253 probes, the one that raises the count to 253 sends the final
						// list; earlier ones send progress, e.g. 100 / 253 gives 39.
						if(threadsfinished>=maxthreads)
						{
							autoconnect(finalboxlist);
							Bundle bundle = new Bundle();
			
							bundle.putParcelableArrayList(action, finalboxlist);
							SendIntent(bundle, true);
						}
						else
						{
							Bundle bundle = new Bundle();
							double pctd = ((double)threadsfinished / maxthreads) * 100;
							int pct = (int)pctd;
							if(pct<100)
							{
								bundle.putInt("pt.belmeria.iad.meoremote.EXTRA_PROGRESS", pct);
								SendIntent(bundle, false);
							}
							
						}
					}
					catch( Exception e) 
					{
						if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS) e.printStackTrace();
					}
					semaphore.release();
				}
			}
		};
		return r;
	}
	
	/**
	 * Reads the box MAC, then tries to fetch its details. The box is stored and added to
	 * finalboxlist whether or not details arrive, as long as the MAC was found.
	 */
	void process(String ip) throws HandledException
	{
		try{
			String BoxMACAddress = STBDiscoveryUtils.getSTBMac(ip); 
			if(BoxMACAddress != null)
			{
				if (DEBUG) Log.e("BoxFoundService","Box MAC :"+BoxMACAddress);
				
				DataBoxInfo tempBoxInfo=null;
				
				// Up to two attempts; after a failed one, a fresh remote-key connection sends exit
				// when USE_EXIT is set, then waits 1 s.
				for(int i=0;i<maxretries;i++)
				{
					tempBoxInfo = getBoxInformation(ip);
					if(tempBoxInfo!=null) break;
					if(stop) return;
					STBManager stbmanager = new STBManager(gatewayMAC,ip,8082,false);
					stbmanager.connect();
					if(USE_EXIT) stbmanager.sendcommand(RemoteKeyManager.RemoteCommand.exit);
					stbmanager.disconnect();
					Thread.sleep(1000);
				}
				if(stop) return;
				
				// Save STB info
				BoxInfoInterface BoxInfobd = new BoxInfoInterface(context);
				// Without details, a blank record is used, named by its IP.
				if(tempBoxInfo==null) tempBoxInfo = new DataBoxInfo();
					tempBoxInfo.setboxIP(ip);
					tempBoxInfo.setboxName(ip);
					tempBoxInfo.setboxMac(BoxMACAddress);
					tempBoxInfo.setgatewayMac(gatewayMAC);
				
				BoxInfobd.addToDataBase(gatewayMAC,ip,
										tempBoxInfo.getboxType(),
										BoxMACAddress,
										ip,
										tempBoxInfo.getboxGuid(),
										false,
										tempBoxInfo.sharingallowed,
										Calendar.getInstance().getTimeInMillis());
				// The in-use mark is carried over only when the database's in-use record has the
				// same MAC and an in-use value of 1.
				DataBoxInfo dbi = BoxInfobd.getDataBoxInUse(gatewayMAC);
				if(dbi!=null)
				{
					String mac = dbi.getboxMac();
					if(mac!=null)
					{
						if(mac.equals(tempBoxInfo.getboxMac()))
						{
							if(dbi.getInUse()==1)
							{
								tempBoxInfo.setInUse(1);
							}
						}
					}
				}
				// A GUID match with the current STB also marks it in use, and makes this record,
				// with its new IP, the current STB.
				DataBoxInfo stbinuse = CurrentConfiguration.getCurrentSTB();
				if(stbinuse!=null && tempBoxInfo!=null)
				{
					if(stbinuse.getboxGuid()!=null && stbinuse.getboxGuid().equals(tempBoxInfo.getboxGuid()))
					{
						tempBoxInfo.setInUse(1);
						CurrentConfiguration.setCurrentSTB(tempBoxInfo);
					}
				}
				synchronized(finalboxlist)
				{
					finalboxlist.add(tempBoxInfo);
				}
			}
			else
			{
				if (DEBUG) Log.e("a","box mac not found");
			}
			

		}
		catch( HandledException e )
		{
			throw e;
		}
		catch( Exception e )
		{
			if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS) e.printStackTrace();
			throw new HandledException(e);
		}
	}
	
	/**
	 * Sends the set request, presses the rose button on the box, then polls the info URL and
	 * parses the XML reply. Returns null when any step fails or nothing arrives.
	 */
	private DataBoxInfo getBoxInformation(String ip)
	{
		DataBoxInfo myboxinfo = null;
		try {
			if (DEBUG) Log.e("BoxFoundService","getBoxInformation");
			String resp = null;
			int pullingcounter = 0;
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			try
			{
				// External entities are turned off when the parser supports it; if setting them
				// fails, parsing goes ahead with the defaults.
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			}
			catch(Exception e)
			{
				// the platform parser may not support these features
			}
			SAXParser saxParser = factory.newSAXParser();
			STBInfoParser handler ;
			String AndroidSTBLink = STBDiscoveryUtils.setActionURL(context,setURL_PREFIX);
			// Registered so stop() can cancel the request in flight.
			HTTPClient httpclient = track(new HTTPClient());
			String response = null;
			for(int i=0;i<maxretries;i++)
			{
				try
				{
					response =  httpclient.sendHTTPRequest(AndroidSTBLink,null,false,10);
					break;
				}
				catch( HandledException he )
				{
				// The exception from the last attempt is caught at the end of this method, so the
				// result is null.
				if(i==maxretries-1) throw new HandledException("max retries reached");
				}
			}
            if (DEBUG) Log.e("BoxFoundService","getBoxInformation server response :"+response);
            if (response != null){
            	Thread.sleep(500);
    			STBManager stbmanager = new STBManager(gatewayMAC,ip,8082);
    			stbmanager.connect();
    			// The rose-button command is tried twice; if both fail, null is returned so
    			// process() can try again.
    			boolean sent=stbmanager.sendcommand(RemoteKeyManager.RemoteCommand.rosebutton);
    			if(DEBUG) {
    				if(sent) Log.e("a","sent rosebutton");
    				else Log.e("a","NOT sent rosebutton");
    			}
    			if(!sent)
    			{
    				sent=stbmanager.sendcommand(RemoteKeyManager.RemoteCommand.rosebutton);
    				if(DEBUG) {
        				if(sent) Log.e("a","sent rosebutton");
        				else Log.e("a","NOT sent rosebutton");
        			}
    			}
    			stbmanager.disconnect();
    			if(!sent)
    			{
    				return null;
    			}

            	Thread.sleep(500);
            	String getInfoLink = pullingRBSLink(getURL_PREFIX, ip);
            	 if (DEBUG) Log.e("BoxFoundService","getBoxInformation getInfoLink :"+getInfoLink);
				// Polls at most 5 times, 1.5 s apart, stopping early on a reply or a stop.
				while(resp==null)
				{
					if(pullingcounter<5 && !stop)
					{
						Thread.sleep(1500);
						try
						{
							// Each poll uses a new tracked client, so stop() can cancel the one in
							// flight.
							httpclient = track(new HTTPClient());
							resp = httpclient.sendHTTPRequest(getInfoLink,null,false,5);
							if(DEBUG) Log.e("a","counter="+pullingcounter+" resp="+resp);
						}
						catch(Exception e)
						{
							if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS) e.printStackTrace();
						}
						pullingcounter++;
					}
					else
					{
						break;
					}
				}

            	if (DEBUG) Log.e("BoxFoundService","getBoxInformation :: pulling :"+pullingcounter+ " XML response :\n"+resp);
            	
            	if(DEBUG && resp!=null) 
	        	{
	        		String[] splits = resp.split("<");
	        		for(String s:splits)
	        		{
	        			Log.e("a",s);
	        		}
	        	}
				// handler.output becomes the result, so a reply the parser does not fill gives
				// null.
				if (resp != null && !stop) 
				{
					handler = new STBInfoParser();
					InputStream inputStream = STBDiscoveryUtils.StringToInputStream(resp);
					saxParser.parse(inputStream, handler);
					myboxinfo = handler.output;
				}
            }
            
       	} 
		catch (Exception e) {
			if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS) e.printStackTrace();
		}

		return myboxinfo;
	}
	
	/**
	 * Adds the client to the list that stop() cancels, and returns it for chaining.
	 */
	private HTTPClient track(HTTPClient c)
	{
		synchronized(httpclients)
		{
			httpclients.add(c);
		}
		return c;
	}
	
	private String pullingRBSLink(String link_base, String ipbox){
		String getLink = link_base;
        // Time
		Date d = new Date();
		long ts = d.getTime();
        
        String md5 = STBDiscoveryUtils.md5(ts+ipbox+RoseButton.getRoseButtonSecret(context));

        getLink = getLink + "type=MESSAGE-GET-INFO" + "&application=remote-android" + "&version=3" + "&ipaddress=" + ipbox + "&tok=" + md5 + "&n="+ts;
        
		return getLink;
	     }
}
