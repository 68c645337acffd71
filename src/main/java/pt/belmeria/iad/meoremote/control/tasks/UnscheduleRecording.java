/*
 * Cancels a scheduled recording through RMSWebservice on a background thread, then clears the
 * matching mark in the shared EPG cache and reports back through the ThreadedTask listeners. The
 * event id comes from the DataTvEvent when one is given, otherwise from the RMSEPGItem. Month and
 * day are used only in the RMSEPGItem case.
 */
package pt.belmeria.iad.meoremote.control.tasks;

import android.util.Log;

import pt.belmeria.iad.meoremote.channels.ChannelsManager;
import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.datamodel.Channel;
import pt.belmeria.iad.meoremote.epg.EPGCache;
import pt.belmeria.iad.meoremote.rms.DataTvEvent;
import pt.belmeria.iad.meoremote.rms.RMSEPGItem;
import pt.belmeria.iad.meoremote.rms.RMSWebservice;
import pt.belmeria.iad.meoremote.util.HandledException;

public class UnscheduleRecording extends ThreadedTask
{	
	boolean DEBUG=CurrentConfiguration.DEBUG_CONTROLLER;
	RMSWebservice webservice;
	
	public UnscheduleRecording(final DataTvEvent event,final RMSEPGItem epgitem, final Channel epgitemchannel, final int month,final int day)
	{
		Runnable task = new Runnable()
        {
        	public void run()
            {			
				String eventid=null;
	        	try 	
	        	{
					// A DataTvEvent takes precedence over the EPG item when both are set.
					if(event!=null)
						eventid=event.eventId;
					else if(epgitem!=null)
						eventid=epgitem.eventid;
					
					if(DEBUG)
						Log.e("a","unscheduling eventid="+eventid);
					
	        		webservice=new RMSWebservice(context);
					webservice.UnscheduleRecording(eventid);
					// The cache is updated only after the web service call returns without
					// throwing, so a failed unschedule leaves the cache marks untouched.
					EPGCache epgcache=EPGCache.getInstance();
					// With a DataTvEvent, the channel is found by its name and the entry by event
					// id. With an EPG item, the given channel, month and day locate the entry.
					// With neither, the whole cache is cleared.
					if(epgcache!=null)
					{
						if(event!=null)
						{
							Channel c=ChannelsManager.RetrieveChannelFromName(context, event.channelName);
							epgcache.UnsetRecordingScheduled(c,eventid);
						}
						else if(epgitem!=null)
							epgcache.UnsetRecordingScheduled(epgitemchannel,eventid,month,day);
						else
							epgcache.clear();
					}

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

	/**
	 * Raises the stop flag, interrupts the worker and cancels any web service call in progress.
	 */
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
