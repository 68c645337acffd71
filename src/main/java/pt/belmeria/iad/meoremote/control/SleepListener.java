/*
 * Stops the MeoRemoteControl service when the screen turns off, but only after
 * MeoRemoteControl.applicationstarted is set; screen-on broadcasts change nothing.
 */
package pt.belmeria.iad.meoremote.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Verifies if screen is off and stops service.
 */
public class SleepListener extends BroadcastReceiver {
	
	/**
	 * Copied from CurrentConfiguration.DEBUG_CONTROLLER each time a receiver instance is created.
	 */
	boolean DEBUG = CurrentConfiguration.DEBUG_CONTROLLER;
	
	@Override
	public void onReceive(Context context, Intent intent) {
	
		if (MeoRemoteControl.applicationstarted) {
			
			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
				if (DEBUG)
					Log.e("a", "ACTION_SCREEN_OFF");
				context.stopService(new Intent(context, MeoRemoteControl.class));
			}
			else {
				intent.getAction().equals(Intent.ACTION_SCREEN_ON);
			}
		}		
	}
}
