/*
 * Applies a change to the stored user account on a background thread. Removing the old user logs
 * out and clears the current user, while replacing it logs in with the new credentials before
 * swapping the stored record. Any other combination of arguments does nothing and still reports
 * success.
 */
package pt.belmeria.iad.meoremote.control.tasks;

import pt.belmeria.iad.meoremote.control.MeoRemoteControl;
import pt.belmeria.iad.meoremote.database.UserManager;
import pt.belmeria.iad.meoremote.datamodel.User;
import pt.belmeria.iad.meoremote.rms.RMSWebservice;
import pt.belmeria.iad.meoremote.util.HandledException;

public class UpdateUser extends ThreadedTask
{	
	RMSWebservice rmswebservice;
	
	public UpdateUser(final User olduser, final User newuser)
	{
		Runnable task = new Runnable()
        {
        	public void run()
            {		
	        	try 
	        	{
	        		// Local records are cleared before the logout call, so they stay removed even
	        		// if logout throws.
	        		if(olduser!=null && newuser==null)
	        		{
	        			UserManager.Remove(context, olduser.username);
	        			UserManager.UnsetDefault(context);
	        			MeoRemoteControl.setCurrentUser(null);
	        			
	        			rmswebservice=new RMSWebservice(context);
	        			rmswebservice.logout();
	        		}
	        		else if(olduser!=null && newuser!=null)
	        		{
	        			rmswebservice=new RMSWebservice(context);
	        			// Login comes first, so if it throws, the stored old user is left in
	        			// place.
	        			rmswebservice.login(newuser.username, newuser.password, true);
	        			
	        			UserManager.Remove(context, olduser.username);
	        			UserManager.Insert(context, newuser);
	        		}
	        		
	        		SendIntent(true);
	        	}
	        	catch(HandledException e)
	        	{
	        		if(!stop)
	        		{
	        			// When the exception carries an output, it is cast to
	        			// RMSWebservice.ErrorReason and that value's text becomes the error
	        			// message.
	        			if(e.output!=null)
	        			{
	        				RMSWebservice.ErrorReason er=(RMSWebservice.ErrorReason)e.output;
	        				SendIntentError(er.toString());
	        			}
	        			else
	        				SendIntentError(e.getMessage());
	        		}
	        	}
	        	catch(RuntimeException e)
	        	{
	        		if(!stop)
	        			SendIntentError(e.toString());
	        	}
            }
        };
		settask(task);
	}
	
	/**
	 * Raises the stop flag and cancels any web service call; the worker thread is not interrupted
	 * here.
	 */
	public void stop()
	{
		super.stop();
		if(rmswebservice !=null)
		{
			rmswebservice.cancel();
		}
	}
}
