/*
 * Background task that passes the keep-alive setting to the current STBManager; when keep-alive is
 * on and the manager reports no connection, it asks the manager to connect. With no manager it
 * does nothing, and errors are never reported to listeners.
 */
package pt.belmeria.iad.meoremote.control.tasks;

import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.stbinterface.STBManager;
import pt.belmeria.iad.meoremote.util.HandledException;

public class STBKeepAlive extends ThreadedTask {
	public STBKeepAlive(final boolean keepalive){
		final Runnable runnable = new Runnable() {
			public void run() {
				try{			
					STBManager stbmanager = STBManager.getinstance();
					if(stbmanager!=null){
						stbmanager.keepalive(keepalive);
						if(!stbmanager.isconnected()){
							if(keepalive){
								stbmanager.connect();
							}
						}
					}
				}catch(HandledException e){
				
				}catch(Exception e){
					if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
						e.printStackTrace();
				}
			}
		};
		
		settask(runnable);
	}
}
