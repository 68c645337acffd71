/*
 * Finds the guide entry for one programme airing and sends it back as a single parcelable under
 * the task's action. The run resolves the channel from the programme. It reads that day's list
 * from EPGCache or, if that list is missing or empty, from RMSWebservice. It then scans for an
 * entry whose id, start hour and start minute all match. If none matches, it still sends a
 * success, just with no payload.
 */
package pt.belmeria.iad.meoremote.control.tasks;

import android.os.Bundle;
import android.util.Log;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import pt.belmeria.iad.meoremote.channels.ChannelsManager;
import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.datamodel.Channel;
import pt.belmeria.iad.meoremote.epg.EPGCache;
import pt.belmeria.iad.meoremote.epg.EPGUtil;
import pt.belmeria.iad.meoremote.rms.RMSEPGItem;
import pt.belmeria.iad.meoremote.rms.RMSWebservice;
import pt.belmeria.iad.meoremote.sapo.Program;
import pt.belmeria.iad.meoremote.sapo.SapoEPGParser;
import pt.belmeria.iad.meoremote.util.HTTPClient;
import pt.belmeria.iad.meoremote.util.HandledException;

public class RetrieveProgramInfo extends ThreadedTask {

	static boolean DEBUG = CurrentConfiguration.DEBUG_CONTROLLER;
	boolean sapo = false;
	boolean backupfromsapo = false;
	HTTPClient httpclient;
	RMSWebservice webservice;

	public RetrieveProgramInfo(final Program program,final Date selecteddate){
		Runnable task = new Runnable(){

			@Override
			public void run() {

				try {
					// The channel is looked up by program.callleter. A miss becomes a plain
					// Exception and is reported as an error message.
					Channel channel = ChannelsManager.RetrieveChannel(context, program.callleter);
					if(channel==null)throw new Exception("channel not found");

					Calendar c = Calendar.getInstance();
					c.setTime(selecteddate);
					int year = c.get(Calendar.YEAR);
					// Calendar months are zero-based, so one is added to make March 3.
					int month = c.get(Calendar.MONTH) + 1;
					int day = c.get(Calendar.DAY_OF_MONTH);

					// Only the hour and minute of selecteddate pick the airing; seconds are
					// ignored.
					int hour = c.get(Calendar.HOUR_OF_DAY);
					int min = c.get(Calendar.MINUTE);
					
					EPGCache epgcache = EPGCache.getInstance();
					ArrayList<RMSEPGItem> epglist = epgcache.get(channel, month, day);
					// Unlike RetrieveEPG, an empty cached list is also refetched, and the result
					// overwrites the cache entry.
					if(epglist == null || epglist.size()<=0){
						webservice = new RMSWebservice(context);
						epglist = webservice.RetrieveEPG(channel.channelid, year, month, day);
						epgcache.insert(channel, month, day, epglist);
					}
					for(RMSEPGItem epgitem:epglist){
						if(epgitem.id.equals(program.programid)){
							// setTime is called before starthour and startmin are compared. An
							// item with the right id but another start, say 21:00 when
							// selecteddate is 21:30, is skipped.
							epgitem.setTime();
							if(epgitem.starthour == hour && epgitem.startmin == min){
								Bundle bundle = new Bundle();
								bundle.putParcelable(action,epgitem);
								SendIntent(bundle, true);
									// The method returns on the first match, so later entries with
									// the same id and time are never sent.
									return;
								}
						}

						// This is checked after every item, so a stopped task quits the scan
						// without sending anything.
						if(stop)return;
					}

					if(DEBUG)Log.e("a","not found!");
					// Not found is sent as a success with no bundle, not as an error.
					SendIntent(true);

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

	/**
	 * Same order as in RetrieveEPG: set the flag, interrupt, then cancel the webservice request if
	 * one was created.
	 */
	public void stop(){
		super.stop();
		interrupt();
		if(webservice!=null)webservice.cancel();
	}

	/*
	 * get source from SAPO
	 */
	ArrayList<RMSEPGItem> fromsapo(String acronym, int PARAMYEAR,int PARAMMONTH,int PARAMDAY) throws HandledException{

		// Same as RetrieveEPG.fromsapo: it requests the day before through the day after the given
		// date and parses with SapoEPGParser. Any exception other than HandledException is wrapped
		// in one.
		try {
			String path = "http://services.sapo.pt/EPG/GetProgramListByChannelDateInterval?channelSigla="+acronym;

			Calendar calendar = Calendar.getInstance();
			EPGUtil.safeCalendar(calendar);

			calendar.set(Calendar.YEAR, PARAMYEAR);
			calendar.set(Calendar.MONTH, PARAMMONTH - 1);
			calendar.set(Calendar.DAY_OF_MONTH, PARAMDAY - 1);

			int DAY = calendar.get(Calendar.DAY_OF_MONTH);
			int MONTH = calendar.get(Calendar.MONTH) + 1;
			int YEAR = calendar.get(Calendar.YEAR);
			path += "&startDate="+YEAR+"-"+MONTH+"-"+DAY;

			calendar.add(Calendar.DAY_OF_MONTH, 2);
			DAY = calendar.get(Calendar.DAY_OF_MONTH);
			MONTH = calendar.get(Calendar.MONTH) + 1;
			YEAR = calendar.get(Calendar.YEAR);
			path += "&endDate="+YEAR+"-"+MONTH+"-"+DAY;

			httpclient = new HTTPClient();
			String RESPONSE = httpclient.sendHTTPRequest(path, null, false, 40);


			SAXParserFactory parserfactory = SAXParserFactory.newInstance();
			SAXParser parser = parserfactory.newSAXParser();
			XMLReader xReader = parser.getXMLReader();
			// the response comes from the network; do not resolve external entities
			xReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			StringReader s = new StringReader(RESPONSE);
			InputSource i = new InputSource(s);
			
			SapoEPGParser p = new SapoEPGParser(PARAMYEAR,PARAMMONTH,PARAMDAY);

			xReader.setContentHandler(p);
			xReader.parse(i);

			return p.output;
		}catch(HandledException e){
			throw e;
		}catch(Exception e){
			if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)e.printStackTrace();
			throw new HandledException(e);    		
		}
	}
}
