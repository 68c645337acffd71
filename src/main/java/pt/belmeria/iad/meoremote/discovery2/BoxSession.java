/*
 * Tracks which box the app is using on a gateway and mirrors that choice in the inUse column
 * through BoxInfoInterface. It clears the previous box before marking the new one.
 */
package pt.belmeria.iad.meoremote.discovery2;

import android.content.Context;

import pt.belmeria.iad.meoremote.control.CurrentConfiguration;

public class BoxSession {
	/**
	 * Static, so every BoxSession shares the last box read or set.
	 */
	private static DataBoxInfo sessionbox = null;
	private static final int DATABASE_VERSION = CurrentConfiguration.DATABASE_VERSION_STBS;
	private final String MY_DATABASE_NAME = "MeoCmdBD.db";
	private BoxInfoInterface BoxInfobd = null;
	
	public BoxSession(Context c)
	{
		BoxInfobd = new BoxInfoInterface(c);
	}
	
	public DataBoxInfo getBoxLastSession(String gwMAC)
	{
		sessionbox = BoxInfobd.getDataBoxInUse(gwMAC);
		return sessionbox;
	}
	
	public void setBoxSession(DataBoxInfo newSessionBox)
	{
		boolean returnUpdateBoxInUse = true;
		// If clearing the old box fails, the new box is neither marked nor stored.
		if(sessionbox!=null)
		{
			returnUpdateBoxInUse = BoxInfobd.updateBoxInUse(sessionbox.getGatewayMac(), sessionbox.getboxMac(), 0);
		}
		
		//Neste momento entra a news Box
		if(newSessionBox!=null && returnUpdateBoxInUse ){
			if(BoxInfobd.updateBoxInUse(newSessionBox.getGatewayMac(), newSessionBox.getboxMac(), 1)){
				sessionbox = newSessionBox;
			}
		}
	}
}
