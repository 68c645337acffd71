/*
 * Checks whether the set-top box is connected and reports it as the boolean "isconnected", all
 * inside the constructor, with no task handed to settask.
 */
package pt.belmeria.iad.meoremote.control.tasks;

import android.os.Bundle;

import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.stbinterface.STBManager;

public class RetrieveConnectionState extends ThreadedTask {

	public RetrieveConnectionState(){
		super();
		try {
			STBManager stbman = STBManager.getinstance();
			boolean isconnected = false;
			// A missing manager instance counts as not connected.
			if(stbman!=null){
				isconnected = stbman.isconnected();
			}
			Bundle bundle = new Bundle();
			bundle.putBoolean("isconnected", isconnected);
			SendIntent(bundle,true);
		}
		catch(Exception e){
			if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)e.printStackTrace();
			if(!stop)SendIntentError(e.getMessage());
		}
	}

}
