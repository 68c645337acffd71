/*
 * Receives a broadcast whose "canal" extra names a channel. When that extra is non-empty, it
 * passes MeoRemoteControl.SendRoseButton a Channel that carries only the upper-cased acronym.
 */
package pt.belmeria.iad.meoremote.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import pt.belmeria.iad.meoremote.datamodel.Channel;

/**
 * Sends rose button with channel to MEO service.
 */
public class ExternalCommandsListener extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	
		String channel = intent.getStringExtra("canal");
		
		if (channel != null && !channel.equals("")) {

			Channel temp = new Channel();
			temp.acronym = channel.toUpperCase();
			
			MeoRemoteControl.SendRoseButton(context, temp, true);
		}
	}
}
