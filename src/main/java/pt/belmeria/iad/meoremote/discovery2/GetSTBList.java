/*
 * Builds the list of set-top boxes stored for the current Wi-Fi gateway and sends it back sorted,
 * or sends an error message. The constructor only hands a runnable to settask. That runnable calls
 * checkforknownnetwork, which finds the gateway MAC and reads the matching rows from the box
 * database.
 */
package pt.belmeria.iad.meoremote.discovery2;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.control.tasks.ThreadedTask;

public class GetSTBList extends ThreadedTask{
	boolean DEBUG = CurrentConfiguration.DEBUG_CONTROLLER;
	String gatewayMAC;
	WifiManager wifiManager;

	public GetSTBList(){
		
		Runnable r = new Runnable() {
			
			public void run() {
				try{
					ArrayList<DataBoxInfo> stblist = checkforknownnetwork();
					if(DEBUG)Log.e("a",stblist.size()+" stbs on this network");
					Bundle b = new Bundle();
					// Sorting relies on DataBoxInfo's natural ordering, so that class must be
					// Comparable.
					Collections.sort(stblist);
					b.putParcelableArrayList(action, stblist);
					SendIntent(b,true);
				}catch(Exception e){
					if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)e.printStackTrace();
					if(!stop){//dont send error intent when task has been stoped
						SendIntentError(e.getMessage());
					}
				}

			}
		};
		
		settask(r);
	};
	
	//this function check if the current Gateway MAC is in the db and return the list of box
	public ArrayList<DataBoxInfo> checkforknownnetwork(){

		ArrayList<DataBoxInfo> boxlist= new ArrayList<DataBoxInfo>();
		try{
    		// Both lookups are cached in fields, so later calls on the same task skip them; a null
    		// gateway MAC is retried on each call.
    		if (wifiManager == null)wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
    		if(gatewayMAC == null)gatewayMAC= STBDiscoveryUtils.getGatewayMAC(wifiManager);

    		if(gatewayMAC!=null){
    			if(DEBUG)Log.e("BoxFoundService", "Gateway MAC :" + gatewayMAC);
    			//list all boxes known for this gateway
    			BoxInfoInterface BoxInfobd = new BoxInfoInterface(context);
    			Vector<DataBoxInfo> vlist = BoxInfobd.getDataBoxListByGateway(gatewayMAC);
    			for(DataBoxInfo dbi:vlist){
    				boxlist.add(dbi);
    			}
    			
    		}else{
    			if(DEBUG)Log.e("a","no gateway mac, checkforknownnetwork failed");
    		}
		}catch(Exception e){
			if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)e.printStackTrace();
		}
		// No gateway MAC or any exception yields an empty list, never null, so the caller's size()
		// and sort are safe.
		return boxlist;
	}
}
