package pt.belmeria.iad.meoremote.discovery2;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Calendar;
import java.util.Date;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.control.tasks.RoseButton;
import pt.belmeria.iad.meoremote.stbinterface.RemoteKeyManager;
import pt.belmeria.iad.meoremote.stbinterface.STBManager;
import pt.belmeria.iad.meoremote.util.HTTPClient;
import pt.belmeria.iad.meoremote.util.HandledException;

//this class receives an ip and will try to get information from the box
//you must call process on a non-UI thread
public class NewSTBProcessor {
	boolean DEBUG = CurrentConfiguration.DEBUG_CONTROLLER;
	public static boolean USE_EXIT= CurrentConfiguration.USE_EXIT;
	int maxretries=2;
	HTTPClient httpclient;
	Context context;
	String ip;
	private String getURL_PREFIX;
	private String setURL_PREFIX;
	private String gatewayMAC;
	
	public NewSTBProcessor(Context c,String ip){
		WifiManager wifiManager = (WifiManager)c.getSystemService(Context.WIFI_SERVICE);
		String gatewaymac = STBDiscoveryUtils.getGatewayMAC(wifiManager);
    	// Both URL prefixes are built once, here, from RoseButton.GetURL.
    	String setURL_PREFIX = RoseButton.GetURL(c)+"set.ashx?";
    	String getURL_PREFIX = RoseButton.GetURL(c)+"getinfo.ashx?";
		this.ip = ip;
		this.context= c;
		this.gatewayMAC  = gatewaymac;
		this.getURL_PREFIX= getURL_PREFIX;
		this.setURL_PREFIX= setURL_PREFIX;
	}
	
	/**
	 * Checked between detection steps. Once set, process returns null and writes nothing to the
	 * database.
	 */
	volatile boolean stop;
	
	public void stop(){
		stop=true;
	}
	
	/**
	 * Same as the two-argument call with handledatabase true.
	 */
	public DataBoxInfo process(boolean setmanual) throws HandledException{
		//by default the database is handled
		return process(setmanual,true);
	}
	
	/*
	 * 
	 * you must call this function within a non-UI thread
	 * returns databox info on success null on fail
	 * 
	 * should only be called for new stb detection.
	 * 
	 */
	public DataBoxInfo process(boolean setmanual, boolean handledatabase) throws HandledException{
		// A box counts as found only if port 8082 connects within 5 s, the exact greeting "hello"
		// arrives within 5 s, its MAC resolves, and then it is queried for details.
		boolean connected = false;
		Socket socket =null;
		try{
			try{
				socket = new Socket();
				InetSocketAddress remoteAddr= new InetSocketAddress(ip, 8082);
				socket.connect(remoteAddr, 5000);
				connected=true;
			}//should open  a socket to the port, if it doesnt open is not stb
			catch(Exception e){};
			
			if(connected && !stop){
				//check if data is received
				BufferedReader bu = new BufferedReader(new InputStreamReader(socket.getInputStream()),
                        8192);
				char[] hello = {'h','e','l','l','o'};
				int counter=0;
				char ch;
				boolean detected=false;
				long start =Calendar.getInstance().getTimeInMillis();
				// Polling ready() instead of a blocking read lets the 5000 ms limit and the stop
				// flag be checked between characters.
				while((Calendar.getInstance().getTimeInMillis()-start)<5000 && !stop){
					if(bu.ready()){
						ch = (char) bu.read();
						//4. check eos
						if(ch==-1){
							if(DEBUG)Log.e("a","endofs");
							break;
						}
						//5. compare data
						if(ch==hello[counter])if(DEBUG)Log.e("a","equal");
						// The greeting must match from the first character, so any other leading
						// data ends detection.
						if(ch!=hello[counter]){
							if(DEBUG)Log.e("a","not equal");
							break;
						}
						//6 ok ch == hello[counter]
						counter++;
						//7 check for end of hello
						if(counter==hello.length){
							if(DEBUG)Log.e("a",ip+" detected");
							detected=true;
							break;
						}
					}
				}
				
				
				if(detected && !stop){
					String BoxMACAddress = STBDiscoveryUtils.getSTBMac(ip);//get stb mac
					if(BoxMACAddress!=null){
						if(DEBUG)Log.e("BoxFoundService", "Box MAC :" + BoxMACAddress);
						//request databox info
						
						//eventhough the tcp port is opened we still have to check if its aroseinbox, by checking the 
						//response of some type of request
						DataBoxInfo info = null;
						// At most maxretries (2) queries. After each failure the box is connected
						// to, sent exit when USE_EXIT is set, and given 1 s.
						for(int i=0;i<maxretries;i++){
							info = getBoxInformation(ip);
							if(info!=null){
								break;
							}
							if(stop)return null;
							//make software exit from broken app
							//send the exit command
							STBManager stbmanager = new STBManager(gatewayMAC, ip, 8082, false);
							stbmanager.connect();
							if(USE_EXIT)stbmanager.sendcommand(RemoteKeyManager.RemoteCommand.exit);
							stbmanager.disconnect();
							Thread.sleep(1000);
						}
						
						if(stop)return null;
						
						if(handledatabase){
							BoxInfoInterface BoxInfobd = new BoxInfoInterface(context);
							
							// A row is stored even when the box gave no details. Name and IP are
							// both set to the IP.
							if(info==null){
								//stb couldnt return details, but we still want to save a row to bd
								info = new DataBoxInfo();
							}
							
							info.setboxIP(ip);
							info.setboxName(ip);
							info.setboxMac(BoxMACAddress);
							info.setgatewayMac(gatewayMAC);
							
							BoxInfobd.addToDataBase(	gatewayMAC,
													ip,
													info.getboxType(),
													BoxMACAddress,
													ip,
													info.getboxGuid(),
													setmanual, 
													info.sharingallowed,
													Calendar.getInstance().getTimeInMillis());
							DataBoxInfo stbinuse = CurrentConfiguration.getCurrentSTB();
							

							// When the found box has the GUID of the current box, the current box
							// is replaced by this fresh info, marked in use.
							if(stbinuse!=null && info!=null && stbinuse.getboxGuid().equals(info.getboxGuid())){
								info.setInUse(1);
								CurrentConfiguration.setCurrentSTB(info);
								return info;
							}
						}
						return info;
					}else{
						if(DEBUG)Log.e("a","box mac not found");
					}
				}
			}
		}catch(HandledException he){
			// Passed on unchanged. Other exceptions are wrapped, so callers only see
			// HandledException.
			throw he;
			
		}
		catch(Exception e){
			if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)e.printStackTrace();
			throw new HandledException(e);
		}
		finally{
			if(socket!=null){
				try{socket.close();}catch(Exception ignored){}
			}
		}
		//error or not a box...just return null
		return null;
	}
	
	
	/**
	 * Returns null on any failure, because every exception is caught below.
	 */
	private DataBoxInfo getBoxInformation(String ip)
	{
		//DataBoxInfo is returned by the parser
		DataBoxInfo myboxinfo=null;

		try
		{
			if(DEBUG)Log.e("BoxFoundService", "getBoxInformation");
			int pullingcounter=0;			
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			SAXParser  saxParser = factory.newSAXParser(); 

			String AndroidSTBLink = STBDiscoveryUtils.setActionURL(context, setURL_PREFIX);

			httpclient= new HTTPClient();
			String response=null;

			//retry request for maxretries
			for(int i=0;i<maxretries;i++){try{response = 
					httpclient.sendHTTPRequest(AndroidSTBLink,null,false,10);
			// If every try fails, this exception reaches the catch at the end of the method and
			// the result is null.
			break;}catch(HandledException h){if(i==maxretries-1)throw new HandledException("max retries reached");};}

			if(DEBUG)Log.e("BoxFoundService", "getBoxInformation server response :"+response);

			if(response != null )
			{
				//start sending rosebutton
				Thread.sleep(500);
				STBManager stbmanager = new STBManager(gatewayMAC, ip, 8082, false);
				stbmanager.connect();
				boolean sent=stbmanager.sendcommand(RemoteKeyManager.RemoteCommand.rosebutton);
				if(DEBUG)if(sent){Log.e("a","sent rosebutton");}else{Log.e("a","NOT sent rosebutton");}
				// The rosebutton command is tried at most twice. If both sends fail, there is no
				// polling.
				if(!sent){sent=stbmanager.sendcommand(RemoteKeyManager.RemoteCommand.rosebutton); //resend command
				if(DEBUG)if(sent){Log.e("a","sent rosebutton");}else{Log.e("a","NOT sent rosebutton");}}
				stbmanager.disconnect();
				if(!sent){
					return null;
				}
				Thread.sleep(500);

				//after response start polling for the box info
				String getInfoLink = pullingRBSLink(this.getURL_PREFIX,ip);

				if(DEBUG)Log.e("BoxFoundService", "getBoxInformation getInfoLink :" + getInfoLink);

				String pullingResponse=null;
				// At most 5 polls, 1.5 s apart, so at least 7.5 s before giving up.
				while(pullingResponse==null && pullingcounter<5 && !stop)
				{
					Thread.sleep(1500);
					try{
					httpclient= new HTTPClient();
					pullingResponse = httpclient.sendHTTPRequest(getInfoLink, null, false,5000);
					if(DEBUG)Log.e("a","counter="+pullingcounter+" resp="+pullingResponse);
					}catch(Exception e){if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)e.printStackTrace();}
					pullingcounter++;
				}
				//see what the response is
				if(DEBUG)Log.e("BoxFoundService", "getBoxInformation :: pulling :"+pullingcounter+" XML response :\n" + pullingResponse);
				if(DEBUG && pullingResponse!=null){

					//1. separate line with "<"
					String[] split = pullingResponse.split("<");
					//2. print lines
					for(String s : split){
						Log.e("a",s);
					}


				}
				//begin parsing with sax

				if(pullingResponse!=null && !stop)
				{
					STBInfoParser handler = new STBInfoParser();

					InputStream inputStream = STBDiscoveryUtils.StringToInputStream(pullingResponse);					
					saxParser.parse(inputStream, handler);										
					myboxinfo = handler.output;					

					return myboxinfo;
				}
			}
		}
		catch (Exception e) {
			if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)e.printStackTrace();
		} 
		return myboxinfo;
	}
	
	
	private String pullingRBSLink(String link_base, String ipbox)
	{
		Date d = new Date();
		long ts = d.getTime();				

		String md5 = STBDiscoveryUtils.md5(ts+ipbox+RoseButton.getRoseButtonSecret(context));			
		return link_base + "type=MESSAGE-GET-INFO&application=remote-android&version=3&ipaddress=" + ipbox + "&tok=" + md5 + "&n=" + ts;
	}
}
