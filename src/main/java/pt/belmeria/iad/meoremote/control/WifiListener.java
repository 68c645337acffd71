/*
 * Logs Wi-Fi broadcasts. For supplicant state changes, it tells the MeoRemoteControl service
 * whether Wi-Fi is now connected, by starting the service with a network-state intent, provided
 * the application has started.
 */
package pt.belmeria.iad.meoremote.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiManager;
import android.util.Log;

/**
 * Processes Wifi changes and forwards
 * them to the MEO service.
 */
public class WifiListener extends BroadcastReceiver {
	
	@Override
    public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
			Log.e("a", "WifiManager.NETWORK_STATE_CHANGED_ACTION");
			// Network state changes are only logged; nothing is forwarded for them.
			Object o = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			Log.e("a", "o=" + o);
		} else if (action.equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {
			Log.e("a", "SUPPLICANT_STATE_CHANGED_ACTION");

			SupplicantState supl = (SupplicantState) intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
			
			boolean connected = false;
			
			// Only COMPLETED counts as connected; every other state, including intermediate ones
			// such as associating, is sent as disconnected.
			if (supl == SupplicantState.COMPLETED) {
				Log.e("a", "connected");
				connected = true;
			} else {
				Log.e("a", "discconnected");
			}

			// Skipped before the application has started, so Wi-Fi changes alone never launch the
			// service.
			if (MeoRemoteControl.applicationstarted) {
				
				Intent intentt = new Intent(context, MeoRemoteControl.class);
				intentt.setAction("pt.belmeria.iad.meoremote.ACTION_NETWORK_STATE");
				intentt.addCategory("pt.belmeria.iad.meoremote.CATEGORY_TOSERVICE");
				// The extras carry the wifi network type and the connected flag under "value".
				intentt.putExtra("networktype", MeoRemoteControl.NetworkType.wifi);
				intentt.putExtra("value", connected);
				context.startService(intentt);

				Log.e("a", "service started");
			}			
		}
	}
}
