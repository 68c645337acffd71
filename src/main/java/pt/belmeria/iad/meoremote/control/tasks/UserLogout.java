/*
 * Logs the current user out on a background thread. It clears the default user and the in-memory
 * current user, empties the EPG cache, then calls the web service logout and reports back.
 */
package pt.belmeria.iad.meoremote.control.tasks;

import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.control.MeoRemoteControl;
import pt.belmeria.iad.meoremote.database.UserManager;
import pt.belmeria.iad.meoremote.epg.EPGCache;
import pt.belmeria.iad.meoremote.rms.RMSWebservice;
import pt.belmeria.iad.meoremote.util.HandledException;

public class UserLogout extends ThreadedTask
{
	public UserLogout(final String username)
	{
		Runnable task = new Runnable()
        {
        	public void run()
            {			        		
	        	try 
	        	{	        		
	        		// Local state is cleared before the web service call, so it stays cleared even
	        		// if logout fails.
	        		UserManager.UnsetDefault(context);
	        		MeoRemoteControl.setCurrentUser(null);
					EPGCache epgcache=EPGCache.getInstance();
					if(epgcache!=null)
						epgcache.clear();//clean only the EPG
					
					RMSWebservice webservice=new RMSWebservice(context);
	        		webservice.logout();
	        		
	        		// Completion is sent whether or not stop was called, since only the error
	        		// paths check the flag.
	        		SendIntent(null,true);
	        	}
	        	catch(HandledException e)
	        	{
	        		if(!stop)
	        			SendIntentError(e.getMessage());
	        	}
	        	catch(Exception e)
	        	{
	        		if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
	        			e.printStackTrace();
	        		if(!stop)
	        			SendIntentError(e.getMessage());
	        	}
            }
        };
		settask(task);
	}
}
