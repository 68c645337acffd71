/*
 * Validates a set-top box at a user-given IP on a background task and, when that yields box data,
 * saves it as the box session. The constructor only hands the Runnable to settask. The
 * stbprocessor field is shared with stop(), so a cancel can also halt processing that is still in
 * progress.
 */
package pt.belmeria.iad.meoremote.control.tasks;

import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.discovery2.BoxSession;
import pt.belmeria.iad.meoremote.discovery2.DataBoxInfo;
import pt.belmeria.iad.meoremote.discovery2.NewSTBProcessor;
import pt.belmeria.iad.meoremote.util.HandledException;

public class AddSTBManually extends ThreadedTask{
	
	boolean DEBUG = CurrentConfiguration.DEBUG_CONTROLLER;

	
	public AddSTBManually(final String ip){
		Runnable task = new Runnable() {
			
			@Override
			public void run() {
				
				try {
					
					stbprocessor = new
							NewSTBProcessor(context, ip);
					
					DataBoxInfo dbi =
							stbprocessor.process(true);
					
					// A null result is treated as a wrong address. Like every error path here, it
					// is reported only while the task has not been stopped.
					if(dbi != null){
						BoxSession session = new BoxSession(context);
						session.setBoxSession(dbi);
						
						SendIntent(null, true);
					}
					else{
						if(!stop)
							SendIntentError("invalid stb ip");
					}
					
				} catch (HandledException e) {
					if (!stop) {
						SendIntentError(e.getMessage());
					}
				} catch (Exception e) {
					if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
						e.printStackTrace();
					if (!stop) {
						SendIntentError(e.getMessage());
					}
				}
				
			}
		};
		
		settask(task);
		
	}
	
	NewSTBProcessor stbprocessor;
	
	@Override
	public void stop() {
		super.stop();
		
		
		try{
			interrupt();
			stbprocessor.stop();
		}catch (final Exception e) {
			if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS) e.printStackTrace();
		}
		
		
	}

}
