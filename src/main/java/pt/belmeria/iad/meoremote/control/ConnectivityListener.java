/*
 * Turns system network broadcasts into calls to MeoRemoteControl.NetworkStateChanged for Wi-Fi. A
 * connectivity change with a connected Wi-Fi network reports Wi-Fi up, while a supplicant
 * disconnect or Wi-Fi being switched off reports it down. Up and supplicant-down reports are sent
 * only once MeoRemoteControl.applicationstarted is set, but the switch-off report has no such
 * check.
 */
package pt.belmeria.iad.meoremote.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

public class ConnectivityListener extends BroadcastReceiver
{
	boolean DEBUG = CurrentConfiguration.DEBUG_CONTROLLER; 
	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		if (DEBUG) Log.e("a", ""+action);
		
		// This test stands apart from the else-if chain below, so a connectivity action is also
		// compared against the Wi-Fi actions, which it never matches.
		if (action.equalsIgnoreCase("android.net.conn.CONNECTIVITY_CHANGE"))
		{


			NetworkInfo networkinfo = (NetworkInfo)intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			if (DEBUG) Log.e("a", networkinfo.toString());
			if (DEBUG) Log.e("a", "state="+networkinfo.getState());
			if (DEBUG) Log.e("a", "detailedstate="+networkinfo.getDetailedState());
			if (DEBUG) Log.e("a", "isavailable="+networkinfo.isAvailable());
			if (DEBUG) Log.e("a", "isconnected="+networkinfo.isConnected());
			if (DEBUG) Log.e("a", "isconnecting="+networkinfo.isConnectedOrConnecting());
			if (DEBUG) Log.e("a", "typeint="+networkinfo.getType());
			if (DEBUG) Log.e("a", "typestring="+networkinfo.getTypeName());

			boolean connected = false;
			// Both the coarse state and isConnected must agree before any type check; a connecting
			// or disconnected network reports nothing here, since down reports come from the other
			// actions.
			if (networkinfo.getState() == NetworkInfo.State.CONNECTED && networkinfo.isConnected())
			{
				// Either the type name WIFI, in any case, or the TYPE_WIFI constant counts; a
				// mobile data connection leaves connected false, so nothing is sent.
				if (networkinfo.getTypeName() != null && networkinfo.getTypeName().equalsIgnoreCase("WIFI"))
					connected = true;
				else if (networkinfo.getType() == ConnectivityManager.TYPE_WIFI)
					connected = true;
			}
			
			if (MeoRemoteControl.applicationstarted && connected)
				MeoRemoteControl.NetworkStateChanged(context, MeoRemoteControl.NetworkType.wifi, true);
		}
		// Only logs the network info; this action reports no state change.
		if (action.equals("android.net.wifi.STATE_CHANGE"))
		{
			NetworkInfo state = (NetworkInfo)intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
	         if (DEBUG) Log.e("a", "o="+state);			
			
		}
		else if (action.equals("android.net.wifi.supplicant.STATE_CHANGE"))
		{
	         SupplicantState supl_state = ((SupplicantState)intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE));

	         // Only DISCONNECTED triggers a report; other supplicant states such as scanning or
	         // associating are ignored.
	         if (supl_state == SupplicantState.DISCONNECTED)
	         {
				if (MeoRemoteControl.applicationstarted)
					MeoRemoteControl.NetworkStateChanged(context, MeoRemoteControl.NetworkType.wifi, false);
	         }
		}
		else if (action.equals("android.net.wifi.WIFI_STATE_CHANGED"))
		{
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			int wifistate = wifiManager.getWifiState();

			// The state is queried from WifiManager rather than read from the intent; only
			// DISABLING sends a down report, so if Wi-Fi is already DISABLED when this runs
			// nothing is sent.
			if (wifistate == WifiManager.WIFI_STATE_DISABLING)
			{
				MeoRemoteControl.NetworkStateChanged(context, MeoRemoteControl.NetworkType.wifi, false);
			}
			
			
			if (DEBUG)
				if (wifistate == WifiManager.WIFI_STATE_DISABLED)
					Log.e("a", "WIFI_STATE_DISABLED");
				 else if (wifistate == WifiManager.WIFI_STATE_DISABLING)
					Log.e("a", "WIFI_STATE_DISABLING");
				 else if (wifistate == WifiManager.WIFI_STATE_ENABLED)
					Log.e("a", "WIFI_STATE_ENABLED");
				 else if (wifistate == WifiManager.WIFI_STATE_ENABLING)
					Log.e("a", "WIFI_STATE_ENABLING");
				 else if (wifistate == WifiManager.WIFI_STATE_UNKNOWN)
						Log.e("a", "WIFI_STATE_UNKNOWN");			
			
			// Fetched only for the debug log below; its value is not otherwise used.
			WifiInfo wifiinfo = wifiManager.getConnectionInfo();
			
			if (wifiinfo == null)
				if (DEBUG) Log.e("a", "wifiinfo null");
		}		
	}

}
