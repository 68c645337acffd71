/*
 * Finds and identifies set-top boxes on the local Wi-Fi network. sendPing probes port 8082 and
 * treats a host as a box only when it answers "hello". getSTBMac then maps that address to a
 * hardware address by reading the kernel ARP table through getARPList, arpTableParserLine and
 * getMACFromARPList. setActionURL builds a request URL signed with an md5 token, and
 * sendHTTPRequest sends such URLs through HTTPClient. The address helpers read the phone's own
 * IPv4 address from WifiManager and derive its network prefix; all members are static and share
 * only the DEBUG flag.
 */
package pt.belmeria.iad.meoremote.discovery2;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.control.tasks.RoseButton;
import pt.belmeria.iad.meoremote.util.HTTPClient;
import pt.belmeria.iad.meoremote.util.HandledException;

@SuppressWarnings("deprecation")
public class STBDiscoveryUtils {

	static boolean 		DEBUG = CurrentConfiguration.DEBUG_CONTROLLER;													

	/**
	 * Reads the whole ARP table on every call and takes the last row whose IP equals SelectedIP.
	 */
	public static String getSTBMac (String SelectedIP) {
		if(DEBUG) Log.e("a", "getting getARPList");
		ArrayList<ARPFields> arplist = STBDiscoveryUtils.getARPList();
		if(DEBUG) Log.e("a", "getting getMACFromARPList");
		String mac = STBDiscoveryUtils.getMACFromARPList(SelectedIP, arplist);
		// without an entry (the table is closed to apps from Android 10, loopback has none) the address names the box
		return mac != null ? mac : SelectedIP;
	}
	/**
	 * The BSSID is the hardware address of the access point; null is returned when no connection
	 * info is available.
	 */
	public static String getGatewayMAC(WifiManager wifiManager) {
		WifiInfo wifi = wifiManager.getConnectionInfo();
		return wifi == null ? null : wifi.getBSSID();
	}
	
	/**
	 * Polls available() until data arrives or timeoutms passes, then drains the stream in one go.
	 * The timer starts once and is never reset, so timeoutms bounds only the wait for the first
	 * byte. After that, reading continues until read returns 0 or -1, so a zero byte also ends the
	 * text. Returns an empty string on timeout and wraps any I/O error in HandledException.
	 */
	public static String nonblockinginpustreamreader(InputStream in, int timeoutms) throws HandledException {
		try {
			StringBuffer sb = new StringBuffer();
			DataInputStream dis = new DataInputStream(in);
			boolean canceled = false;
			boolean finished = false;
			long last = 0;
			last = Calendar.getInstance().getTimeInMillis(); 
			if(DEBUG) Log.e("a", "nonblockinginpustreamreader starting read");
			while (!finished && !canceled) {
				if (!(finished && canceled)) {
					if(dis.available() > 0) {
						int read;
						while((read = dis.read()) > 0) {
							sb.append((char)read);
						}
						finished = true;
					} else {
						long now = Calendar.getInstance().getTimeInMillis();
						if ((now-last) > timeoutms) canceled = true; else canceled = false;
						if (canceled) {
							if(DEBUG) Log.e("a", "nonblockinginpustreamreader canceled");
							break;
						}
					}
				} else {
					break;
				}
			}
			if(DEBUG){Log.e("a", "nonblockinginpustreamreader finished");}
			return sb.toString();
		} catch (Exception e) {
			if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)e.printStackTrace();
			throw new HandledException(e);
		} 
	}
	
	/**
	 * Connects to Ip:8082 within timeout ms; a failed connect is swallowed and gives false rather
	 * than an exception. Once connected, the reply must begin with "hello" for the result to be
	 * true, and the socket is closed in finally on every path.
	 */
	public static boolean sendPing(String Ip, int timeout) throws HandledException {
		Socket socket= null;
		try {
			if(DEBUG) Log.e("a", "sending ping to " + Ip);
			boolean connected  = false;
			try {
				socket = new Socket();
				InetSocketAddress remoteAddr = new InetSocketAddress(Ip,8082);
				socket.connect(remoteAddr, timeout);
				if(DEBUG) Log.e("a", "connection opened at " + Ip);
				connected = true;
			} catch (Exception e) {}
			if (connected) {
				BufferedReader bu = new BufferedReader(new InputStreamReader(socket.getInputStream()),8192);
				char[] hello = new char[] {'h','e','l','l','o'};
				int counter = 0;
				long start = Calendar.getInstance().getTimeInMillis();
				// Polls ready() instead of blocking in read(), so a silent peer cannot hold the
				// call; after 5000 ms without a full match the method returns false.
				while (((Calendar.getInstance().getTimeInMillis() - start )  < 5000)){
					if (bu.ready()) {
						char ch = (char)bu.read();
						if (ch == -1) {
							if(DEBUG) Log.e("a", "endofs");
							break;
						} else {
							// counter is the index of the next expected letter: "hellx" stops at
							// the fifth character with false, while "hello" returns true at the
							// fifth.
							if (ch==hello[counter]) {
								if(ch==hello[counter]) if(DEBUG) Log.e("a", "equal");
								counter++;
								if (counter == hello.length) {
									if(DEBUG) Log.e("a", Ip + " detected");
									return true;
								}
							} else {
								if(DEBUG) Log.e("a", "not equal");
								break;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)e.printStackTrace();
			throw new HandledException(e);
		} finally {
			if (socket != null) {
				try { socket.close(); } catch (Exception e) {}
			}
		}
		return false;
	}

	/**
	 * Every entry is scanned, so with duplicate IP rows the later row wins. Entries with a null
	 * address are skipped, and null is returned when nothing matches or an exception is caught.
	 */
	public static String getMACFromARPList(String ip, ArrayList<ARPFields> arpList) {
		String MAC = null;
		if(DEBUG) Log.e("BoxFound","getMACFromARPList");
		try {
			for (ARPFields f : arpList) {
				String address = f.getIPaddress();
				if (address != null ? address.equals(ip) : false) {
					MAC = f.getHWaddress();
				}
			}
		} catch (Exception e) {
			if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)e.printStackTrace();
		}
		return MAC;
	}

	public static String intToIp(int i) {
		String fourth = (i >> 24 & 0xFF) + "";
		String third = (i >> 16 & 0xFF) + ".";
		String second = (i >> 8 & 0xFF) + ".";
		String first = (i & 0xFF) + ".";
		return first + second + third + fourth;
	}
	/**
	 * Reads /proc/net/arp char by char, skipping NULs, and turns each line into an ARPFields
	 * through arpTableParserLine. Errors such as an unreadable file are swallowed, so the caller
	 * may get an empty or partial list but never null.
	 */
	public static ArrayList<ARPFields> getARPList (){
		final ArrayList<ARPFields> arpList = new ArrayList<ARPFields>();
		FileReader reader = null;
		try {
			reader = new FileReader("/proc/net/arp");
			StringBuffer buffer = new StringBuffer();
			String response;
			int read = 0;
			while (read != -1) {
				read = reader.read();
				if (read > 0) {
					buffer.append((char)read);
				}
			}
			response = buffer.toString();
			if(DEBUG) Log.e("a", "response");
			if(DEBUG) Log.e("a", response + "");
			if (response != null) {
				String[] lines = response.split("\n");
				for (String line : lines) {
					ARPFields fields = arpTableParserLine(line);
					arpList.add(fields);
				}
			}

		} catch (Exception e){
			if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)e.printStackTrace();
		} finally {
			if (reader != null) {
				try { reader.close(); } catch (Exception e) {}
			}
		}
		return arpList;
	}

	/**
	 * Splits the line on runs of spaces and assigns the first six tokens in this column order: IP,
	 * HW type, flags, HW address, mask, device. Lines without ':' are not parsed and come back
	 * with no fields set.
	 */
	public static ARPFields arpTableParserLine(String line) {
		ArrayList<String> param = new ArrayList<String>();
		ARPFields fields = new ARPFields();
		if (line.indexOf(':')>=0) {
			try {
				char[] cline = line.toCharArray(); 
				StringBuilder sb = new StringBuilder();
				boolean space = false;
				for (int i=0; i<cline.length;i++) {
					if (!space) {
						if (cline[i]!=' ') {
							sb.append(cline[i]);
						} else {
							param.add(sb.toString());
							space=true;
						}
					} else {
						if (cline[i]!=' ') {
							sb = new StringBuilder();
							sb.append(cline[i]);
							space=false;
						}
					}
				}
				// The last token has no trailing space to close it, so it is added here. With
				// fewer than six tokens, param.get throws, and the catch keeps the fields already
				// set.
				param.add(sb.toString());
				fields.setIPaddress(param.get(0));
				fields.setHWtype(param.get(1));
				fields.setFlags(param.get(2));
				fields.setHWaddress(param.get(3));
				fields.setMask(param.get(4));
				fields.setDevice(param.get(5));
			} catch (Exception e) {
				if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)e.printStackTrace();
			}
		}
		return fields;
	}

	/**
	 * Encodes with the platform default charset.
	 */
	public static InputStream StringToInputStream(String s) {
		byte[] bytes = s.getBytes();
		return new ByteArrayInputStream(bytes);
	}

	/**
	 * Appends POST_PARAM, the timestamp n in milliseconds and tok directly to sURL without a
	 * separator, so sURL must already end where a query can continue, for example with '?'. tok is
	 * md5 of the decimal timestamp followed by the secret from RoseButton.getRoseButtonSecret.
	 * Returns null if anything throws.
	 */
	public static String setActionURL (Context context,String sURL) {
		if(DEBUG) Log.e("BoxFoundService","setActionURL");
		String sSetURL = null;
		try {
			final String POST_PARAM = "type=MESSAGE-NEED-INFO&application=remote-android&version=3";

			Date d = new Date();
			String mURL = sURL;

			sSetURL = sURL;

			URLEncoder.encode(mURL, "UTF-8");

			// The same ts goes into n and into the hashed string, so both must come from this one
			// reading.
			long ts = d.getTime();

			sSetURL += POST_PARAM;
			sSetURL += "&n=" + ts;

			sSetURL += "&tok=" + STBDiscoveryUtils.md5(ts + RoseButton.getRoseButtonSecret(context));
		} catch (Exception e) {
			sSetURL = null;
			if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)e.printStackTrace();
		}
		if(DEBUG) Log.e("BoxFoundService","setActionURL Out");
		return sSetURL;
	}
	/**
	 * Calculates the MD5 hash of the input string.
	 * @param inp the string to hash.
	 * @return the MD5 hash in a hexadecimal format.
	 */
	public static String md5(String inp) {
		if(DEBUG) Log.e("BoxFoundService","md5");
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(inp.getBytes());
			byte[] bytes = md.digest();
			StringBuffer sbOut = new StringBuffer();
			// Each byte is masked to 0..255 and padded to two hex digits, so 0x0a becomes "0a" and
			// a digest always gives 32 characters.
			for (int i = 0; i < bytes.length; i++) {
				int unsigned = bytes[i] & 0xff;
				if(unsigned < 0x10) {
					sbOut.append("0");
				}
				sbOut.append(Integer.toHexString(unsigned));
			}
			return sbOut.toString();
		} catch (Exception e) {
			if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)e.printStackTrace();
		}
		if(DEBUG) Log.e("BoxFoundService","md5 Out");
		return null;
	}

	/**
	 * Uses a new HTTPClient for each call; a HandledException passes through unchanged.
	 */
	public static String sendHTTPRequest (String set,int timeoutinseconds) throws HandledException{
		if(DEBUG)Log.e("BoxFoundService","sendHTTPRequest to " + set);

		try {
			HTTPClient hTTPClient = new HTTPClient();
			return hTTPClient.sendHTTPRequest(set, null , true, timeoutinseconds);			
		} catch (HandledException e) {
			throw e;
		}
	}
	public static String getMyNetworkAddress (WifiManager wifimanager) {
		String networkAddress = null;

		try {
			String myAddress = getMyAddress (wifimanager);
			char[] myip = myAddress.toCharArray();
			int i=myip.length-1;
			for (;i>=0;i--) {
				if (myip[i]=='.') break;
			}
			if (i>-1) {
				networkAddress = myAddress.substring(0,i+1);
			}
		} catch (Exception e2) {
			if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)e2.printStackTrace();
		}
		return networkAddress;
	}
	/**
	 * Answers only while the Wi-Fi radio is enabled; otherwise, and on any other error, it throws
	 * HandledException. Formatter.formatIpAddress puts the low byte first, as intToIp does.
	 */
	public static String getMyAddress(WifiManager wifi) throws HandledException {
		try {
			if (wifi.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
				int myIntIP = wifi.getConnectionInfo().getIpAddress();
				return Formatter.formatIpAddress (myIntIP);
			} else {
				throw new Exception("WifiManager.WIFI_STATE_ENABLED not enabled");
			}
		} catch (Exception e) {
			if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)e.printStackTrace();
			throw new HandledException(e);
		}
	}
}
