/*
 * Asks RMSWebservice for the scheduled recordings and sends them as a parcelable list under the
 * task's action. On failure it sends the error message, unless the task was stopped.
 */
package pt.belmeria.iad.meoremote.control.tasks;

import android.os.Bundle;

import java.util.ArrayList;

import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.rms.DataTvEvent;
import pt.belmeria.iad.meoremote.rms.RMSWebservice;
import pt.belmeria.iad.meoremote.util.HandledException;

public class RetrieveScheduledRecordings extends ThreadedTask {

	/**
	 * This is created inside run. If stop comes before then, it only sets the flag and interrupts.
	 */
	RMSWebservice webservice;
	
	public RetrieveScheduledRecordings(){

		Runnable task = new Runnable(){

			@Override
			public void run() {
				try {
					
					webservice = new RMSWebservice(context);
					ArrayList<DataTvEvent> list = webservice.RetrieveScheduledRecordings();
					Bundle bundle = new Bundle();
					bundle.putParcelableArrayList(action,list);
					SendIntent(bundle, true);
					
				}catch(HandledException e){
					if(!stop)SendIntentError(e.getMessage());
				} 
				catch (Exception e) {
					
					if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)e.printStackTrace();
					if(!stop)SendIntentError(e.getMessage());
				}
			}
		};

		settask(task);
	}
	
	/*
	 * STOP!
	 */
	public void stop(){
		super.stop();
		interrupt();
		// The webservice is cancelled last, after the stop flag, so a failing request reports no
		// error.
		if(webservice!=null)webservice.cancel();
	}
	
}
