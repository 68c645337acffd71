/*
 * Sends one character to the set-top box on a background thread, vibrating first if vibration is
 * enabled, then reports completion or an error through the ThreadedTask listeners.
 */
package pt.belmeria.iad.meoremote.control.tasks;

import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.stbinterface.STBManager;
import pt.belmeria.iad.meoremote.util.HandledException;
import pt.belmeria.iad.meoremote.util.VibrationManager;

public class SendCharacter extends ThreadedTask
{
	public SendCharacter(final char c)
	{
		Runnable task = new Runnable()
        {
        	public void run()
            {			        	
	        	try 
	        	{
					//Send the character ..
					STBManager singleton = STBManager.getinstance();
				    // With no STBManager instance nothing is sent, yet completion is still
				    // reported below.
				    if (singleton != null)
				    {
				    	if(CurrentConfiguration.isVibrationEnabled(context))
	    				{
			    			VibrationManager.Vibrate(context);
	    				}
				    	// Vibration happens before the send, so it occurs even if sending then
				    	// throws.
				    	singleton.sendcharacterbuffered(c);
				    }
            		
	        		SendIntent(null,true);
	        	}
	        	catch (HandledException e)
	        	{
	        		//handled exceptions are reported without a stack trace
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
