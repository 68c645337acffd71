/*
 * Shares media received in an Android intent to the set-top box that is currently configured,
 * running the whole job as one task handed to the base class through settask. The task first
 * decides whether sharing is allowed, refreshing the box's cached permission when it is more than
 * 12 hours old. It then extracts media from the intent and builds a launch URL, either for a
 * single picture or video or for a slideshow of several items, which sendToSTB delivers. The
 * outcome goes back as an OperationResult in a Bundle, or as an error message unless the share was
 * stopped.
 */
package pt.belmeria.iad.meoremote.playto;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;

import pt.belmeria.iad.meoremote.R;
import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.discovery2.BoxSession;
import pt.belmeria.iad.meoremote.discovery2.DataBoxInfo;
import pt.belmeria.iad.meoremote.discovery2.NewSTBProcessor;
import pt.belmeria.iad.meoremote.security.ResourceManager;
import pt.belmeria.iad.meoremote.stbinterface.STBManager;
import pt.belmeria.iad.meoremote.util.HandledException;

public class ShareExternalMediaToSTB extends GenericContentShare{
	boolean DEBUG=CurrentConfiguration.DEBUG_CONTROLLER;
	MediaProcessor processor;
	NewSTBProcessor stbprocessor;

	/**
	 * Outcome sent back to the caller; notsupported remains when the intent yields no media list
	 * or an empty one.
	 */
	public enum OperationResult{notsupported,notvalid,success,notallowed}

	public ShareExternalMediaToSTB(final Intent intent){
		Runnable task = new Runnable()
		{
			
			@Override
			public void run()
			{
				try{
					init();

					OperationResult sucedeed=OperationResult.notsupported;

					if(issharingallowed())
					{
						processor=new MediaProcessor(context);
						ArrayList<MediaProcessor.Media> medias=processor.getMedia(intent);
						// Exactly one item takes the single-item path and must be valid; two or
						// more go to the slideshow path with no validity check here; null or zero
						// items leave the result at notsupported.
						if(medias!=null&&medias.size()==1)
						{
							MediaProcessor.Media media=medias.get(0);
							if(media.isvalid)
							{
								preparesingleitem(media);
								sucedeed=OperationResult.success;
							}
							else
								sucedeed=OperationResult.notvalid;
						}
						else if(medias!=null&&medias.size()>1)
						{
							preparemeofotos(medias);
							sucedeed=OperationResult.success;
						}
					}
					else
						sucedeed=OperationResult.notallowed;
					Bundle b=new Bundle();
					// The result is stored under the key held in action and sent even when it is
					// notsupported or notallowed; only exceptions take the error path.
					b.putSerializable(action,sucedeed);
					SendIntent(b,true);
				}
				catch(HandledException t)
				{
					// Once stop() has been called, no error is reported back.
					if(!stop)
						SendIntentError(t.getMessage());
				}
				catch(Exception t)
				{
					if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
						t.printStackTrace();

					if(!stop)
						SendIntentError(t.getMessage());
				}
			}
		};

		settask(task);
	}
	
	/**
	 * Returns the box's sharing permission, reusing the cached flag while it is at most 12 hours
	 * old and otherwise querying the box again at the current IP. With no box configured, or a
	 * refresh that returns no data, CurrentConfiguration.DEFAULT_SHARING is returned; unexpected
	 * exceptions are wrapped in HandledException.
	 */
	protected boolean issharingallowed() throws HandledException
	{
		try
		{
			if(CurrentConfiguration.getCurrentSTB()!=null){
				DataBoxInfo dbi=CurrentConfiguration.getCurrentSTB();
				double lastupdate=dbi.getSharingAllowedLastChecked();
				// A zero timestamp means the in-memory record holds no check time, so the last
				// stored session for the same gateway MAC is consulted; if there is none,
				// lastupdate stays 0 and the age below is huge, forcing a refresh.
				if(lastupdate==0)
				{
					if(DEBUG)
						Log.e("a","something wrong, fetching");

					BoxSession bsession=new BoxSession(context);
					DataBoxInfo dbitemp=bsession.getBoxLastSession(dbi.getGatewayMac());
					if(dbitemp!=null)
					{
						lastupdate=dbitemp.getSharingAllowedLastChecked();
						if(DEBUG)
							Log.e("a","something wrong, fetched "+lastupdate);
					}
				}
				double now=Calendar.getInstance().getTimeInMillis();
				if(DEBUG)
					Log.e("a","lastupdate="+lastupdate+" now="+now);
				
				// Milliseconds to hours: 46,800,000 ms elapsed / 3,600,000 = 13.0, which exceeds
				// 12 and triggers a refresh; 11.5 hours reuses the cached flag.
				double diffHours=(now-lastupdate)/(1000*60*60);
				if(CurrentConfiguration.DEBUG_CONTROLLER)
					Log.e("a","diffHours="+diffHours);

				if(diffHours>12.0)
				{
					if(CurrentConfiguration.DEBUG_CONTROLLER)
						Log.e("a","SHARING_ALLOWED_VERIFICATION_PERIOD expired");

					String ip=STBManager.getinstance().getcurrentip();
					if(CurrentConfiguration.DEBUG_CONTROLLER)
						Log.e("a","checking for authorization");

					stbprocessor=new NewSTBProcessor(context,ip);
					DataBoxInfo temp=stbprocessor.process(false);
					if(temp!=null)
					{
						//see if it has changed meanwhile
						DataBoxInfo stbinuse=CurrentConfiguration.getCurrentSTB();
						// The fresh data replaces the current box only if the user has not
						// switched to a box with another GUID during the query; the fresh flag is
						// returned either way.
						if(stbinuse!=null&&stbinuse.getboxGuid().equals(temp.getboxGuid()))
						{
							temp.setInUse(1);
							CurrentConfiguration.setCurrentSTB(temp);
						}

						if(CurrentConfiguration.DEBUG_CONTROLLER)
							Log.e("a","authorization="+temp.getSharingAllowed());

						return temp.getSharingAllowed();
					}
				}
				else
				{
					//see if it has changed meanwhile
					DataBoxInfo stbinuse=CurrentConfiguration.getCurrentSTB();
					if(stbinuse!=null)
						return stbinuse.getSharingAllowed();
				}
			}
			else
			{
				if(DEBUG)
					Log.e("a","CurrentConfiguration.getCurrentSTB()==null");
			}

			return CurrentConfiguration.DEFAULT_SHARING;
		}
		catch(HandledException t)
		{
			throw t;
		}
		catch(Exception t)
		{		
			if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				t.printStackTrace();

			throw new HandledException(t);
		}
	}
	
	/**
	 * operationType is picture or video, with nothing appended for any other type; xmlUrl comes
	 * from LinkTranslator for this device's web server address and port.
	 */
	void preparesingleitem(MediaProcessor.Media media) throws HandledException
	{
		try
		{
			String meofotosurl=ResourceManager.getString(context, R.string.meoremoteplayto)+"&operationType=";

			if(media.type==MediaProcessor.Media.Type.image)
				meofotosurl+="picture";
			else if(media.type==MediaProcessor.Media.Type.video)
				meofotosurl+="video";
			
			meofotosurl+="&xmlUrl=";

			meofotosurl+=LinkTranslator.putMEOFotosXML(getServerAddress(), getServerPort(),media);

			meofotosurl+="&deviceId=$(dev)&launchorig=MeoRemote.Android";
			sendToSTB(meofotosurl);
		}
		catch(HandledException t)
		{
			throw t;
		}
		catch(Exception t)
		{		
			if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				t.printStackTrace();
			throw new HandledException(t);
		}
	}

	/**
	 * Same URL scheme as preparesingleitem, but with operationType=slideshow and one XML covering
	 * all items.
	 */
	void preparemeofotos(ArrayList<MediaProcessor.Media> medias) throws HandledException
	{
		String meofotosurl=ResourceManager.getString(context, R.string.meoremoteplayto);
		meofotosurl+="&operationType=slideshow&xmlUrl=";
		try
		{
			String xmlurl=LinkTranslator.putMEOFotosXML(getServerAddress(), getServerPort(),medias);
			if(DEBUG)
				Log.e("a","xmlurl="+xmlurl);

			meofotosurl+=xmlurl;

			meofotosurl+="&deviceId=$(dev)&launchorig=MeoRemote.Android";
			sendToSTB(meofotosurl);
		}
		catch(HandledException t)
		{
			throw t;
		}
		catch(Exception t)
		{		
			if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				t.printStackTrace();
			throw new HandledException(t);
		}
	}

	@Override
	public void stop()
	{
		// Each processor is set only once the task reaches it, so each is stopped only if it was
		// created.
		super.stop();
		if(processor!=null)
			processor.stop();
		
		if(stbprocessor!=null)
			stbprocessor.stop();
	}
}
