/*
 * Tears down the current STBManager on a background task and clears the current STB, recording
 * whether the disconnect was the user's choice.
 */
package pt.belmeria.iad.meoremote.control.tasks;

import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.discovery2.BoxSession;
import pt.belmeria.iad.meoremote.stbinterface.STBManager;
import pt.belmeria.iad.meoremote.util.HandledException;

public class DisconnectSTB extends ThreadedTask{
	
	public DisconnectSTB(final boolean manuallydisconnected){
		Runnable task = new Runnable() {
			public void run() {
				try{

					STBManager stmanager = STBManager.getinstance();

					if(stmanager != null)
						stmanager.disconnect();

					STBManager.discardSTBManager();
					
					// Only a manual disconnect also clears the saved box session; an automatic one
					// leaves the stored session in place.
					if(manuallydisconnected){
						CurrentConfiguration.getCurrentSTB();
						BoxSession session = new BoxSession(context);
						session.setBoxSession(null);

					}
					
					CurrentConfiguration.setCurrentSTB(null);
					// The flag is stored through the context, and ConnectSTB resets it to false
					// after each successful connect.
					CurrentConfiguration.wasManuallyDisconnected(context, manuallydisconnected);

					SendIntent(null, true);
					
				}catch (final HandledException e) {
					if (!stop) {
						SendIntentError(e.getMessage());
					}
				} catch (final Exception e) {
					if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
						e.printStackTrace();
					if (!stop)
						SendIntentError(e.getMessage());
					
				}
			}
		};	
		settask(task);
	}

}
