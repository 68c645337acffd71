/*
 * Logs a user in through RMSWebservice on a background thread, then makes that user the default
 * and current user, clears the EPG cache and reports back through the ThreadedTask listeners.
 * stop() raises the stop flag, interrupts the worker and cancels the web service call.
 */
package pt.belmeria.iad.meoremote.control.tasks;

import java.util.ArrayList;

import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.control.MeoRemoteControl;
import pt.belmeria.iad.meoremote.database.UserManager;
import pt.belmeria.iad.meoremote.datamodel.User;
import pt.belmeria.iad.meoremote.epg.EPGCache;
import pt.belmeria.iad.meoremote.rms.Account;
import pt.belmeria.iad.meoremote.rms.RMSWebservice;
import pt.belmeria.iad.meoremote.util.HandledException;

public class UserLogin extends ThreadedTask
{	
	boolean DEBUG=CurrentConfiguration.DEBUG_CONTROLLER;
	RMSWebservice webservice;
	
	public UserLogin(final String username, final String password)
	{
		Runnable task = new Runnable()
        {
        	public void run()
            {			        		
	        	try 
	        	{
	        		webservice=new RMSWebservice(context);
	        		// If login throws, none of the state changes below take place.
	        		ArrayList<Account> accountslist=webservice.login(username, password);
	        		User user=new User();
	        		user.username=username;
	        		user.password=password;
	        		user.isdefault=true;
	        		// Only the first account's id is kept; with no accounts, accountid keeps its
	        		// default value.
	        		if(accountslist.size()>0)
	        		{
	        			user.accountid=accountslist.get(0).id;
	        		}
	        		
	        		// The default flag is set in the stored records by username, while the User
	        		// built here becomes the in-memory current user.
	        		UserManager.SetDefault(context, username);
	        		MeoRemoteControl.setCurrentUser(user);
					// Clearing the EPG cache drops any data loaded before this login.
					EPGCache epgcache=EPGCache.getInstance();
					if(epgcache!=null)
						epgcache.clear();
	        		
	        		SendIntent(true);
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
	
	public void stop()
	{
		super.stop();
		this.interrupt();
		if(webservice!=null)
		{
			webservice.cancel();
		}
	}
}
