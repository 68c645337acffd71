/*
 * Sends a remote key command to the set-top box on a background thread. It can optionally drop
 * commands that arrive too soon after the previous one and can vibrate after a successful send.
 * The timestamp of the last send is static, so the filter applies across every instance of this
 * task.
 */
package pt.belmeria.iad.meoremote.control.tasks;

import java.util.Calendar;

import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.stbinterface.RemoteKeyManager;
import pt.belmeria.iad.meoremote.stbinterface.STBManager;
import pt.belmeria.iad.meoremote.util.HandledException;
import pt.belmeria.iad.meoremote.util.VibrationManager;

public class SendRemoteCommand extends ThreadedTask
{	
	/**
	 * Time in milliseconds of the last command that passed the filter, shared by all instances.
	 */
	static long lastsent=0;
	
	public SendRemoteCommand(final RemoteKeyManager.RemoteCommand rc, final boolean withdelayfilter, final boolean withvibration)
	{
		Runnable task = new Runnable()
        {
        	public void run()
            {			
        		Calendar c = Calendar.getInstance();
        		long now=c.getTimeInMillis();
        		
				// With the filter on, a command within 350 ms of the last one is dropped but still
				// reported as done. For example, lastsent 1000 and now 1200 gives 200, so the
				// command is skipped and lastsent stays 1000.
				if(now-lastsent<350 && withdelayfilter)
				{
					SendIntent(null,true);
				}
				else
				{	
					// The timestamp is recorded before sending, so a failed send still starts a
					// new 350 ms window.
					lastsent=now;
					
					STBManager singleton = STBManager.getinstance();
					try	
		        	{
					    if (singleton != null)
					    {
					    	boolean sent=singleton.sendcommand(rc);
					    	// Vibration needs a successful send, the caller's flag and the user
					    	// setting, all three.
					    	if(sent && withvibration)
					    	{
					    		if(CurrentConfiguration.isVibrationEnabled(context))
			    				{
		        	    			VibrationManager.Vibrate(context);
			    				}
					    	}
					    }
					    
		        		SendIntent(null,true);
		        	}
		        	catch(HandledException e)
		        	{
		        		if(!stop)
		        			SendIntentError(e.getMessage());
		        	}
		        	catch (Exception e)
		        	{
		        		if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
		        			e.printStackTrace();
		            	if(!stop)
		            		SendIntentError(e.getMessage());
		        	}
				}
            }
        };
        settask(task);
	}
}
