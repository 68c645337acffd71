/*
 * Background task that schedules a recording through RMSWebservice and then marks the programme as
 * scheduled in the EPG cache, using the event id the service returned. Only after that does it
 * signal success; failures reach SendIntentError unless the task was stopped.
 */
package pt.belmeria.iad.meoremote.control.tasks;

import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.datamodel.Channel;
import pt.belmeria.iad.meoremote.epg.EPGCache;
import pt.belmeria.iad.meoremote.rms.RMSWebservice;
import pt.belmeria.iad.meoremote.util.HandledException;

public class ScheduleRecording extends ThreadedTask {

	RMSWebservice webservice;
	
	public ScheduleRecording(final Channel channel,final String programId,final int year,final int month,final int day,final int hour,final int min){
		final Runnable runnable = new Runnable() {
			public void run() {
				try{
					
					webservice = new RMSWebservice(context);
					
					final String eventid = webservice.ScheduleRecording(programId,year,month,day,hour,min);
					
					final EPGCache epgcache = EPGCache.getInstance();
					// With no cache instance, the recording is still reported as successful.
					if(epgcache!=null)										
						epgcache.SetRecordingScheduled(channel, programId, eventid,month,day,hour,min);
					
					SendIntent(null,true);
					
					
				}catch(HandledException e){
					if(!stop)
						SendIntentError(e.getMessage());
				}catch(Exception e){
					if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
						e.printStackTrace();
					if(!stop)
						SendIntentError(e.getMessage());
				}	
			}
		};
		settask(runnable);
	}	
	
	/**
	 * After super.stop(), interrupts the task and cancels the web service stored in the field, if
	 * the call has already begun.
	 */
	@Override
	public void stop() {
		super.stop();
		interrupt();
		if(webservice!=null)
			webservice.cancel();
	}	
	

	
}
