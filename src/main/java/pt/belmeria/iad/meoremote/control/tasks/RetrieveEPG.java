/*
 * Fetches the guide for one channel and day and sends it back as a parcelable list under the
 * task's action. The run resolves a full Channel and tries EPGCache. Only on a miss does it ask
 * RMSWebservice, then it caches the result. The webservice is kept in a field so stop can cancel
 * it. fromsapo builds a SAPO request covering three days and parses it with SapoEPGParser.
 */
package pt.belmeria.iad.meoremote.control.tasks;

import android.os.Bundle;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Calendar;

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
import pt.belmeria.iad.meoremote.sapo.SapoEPGParser;
import pt.belmeria.iad.meoremote.util.HTTPClient;
import pt.belmeria.iad.meoremote.util.HandledException;

public class RetrieveEPG extends ThreadedTask {

	boolean sapo = false;
	boolean backupfromsapo = false;
	/**
	 * This is set inside run and read by stop, so it stays null until the webservice step begins.
	 */
	RMSWebservice webservice;
	HTTPClient httpclient;

	public RetrieveEPG(final Channel channel, final int year,final int month,final int day){

		
		Runnable task = new Runnable(){

			@Override
			public void run() {
				try {
					// A channel with both channelid and acronym is used as given. Otherwise it is
					// looked up by acronym. If that lookup returns null, the caller's channel id
					// is still used for the request.
					Channel chan = channel.channelid != null && channel.acronym != null  ? channel : ChannelsManager.RetrieveChannel(context, channel.acronym);
					ArrayList<RMSEPGItem> epglist = null;
					if(chan != null){
						EPGCache cache = EPGCache.getInstance();
						epglist = cache.get(chan, month, day);
					}
					// Any cached list, even an empty one, skips the network; only null counts as a
					// miss.
					if(epglist == null){
						webservice = new RMSWebservice(context);
						epglist = webservice.RetrieveEPG(chan != null ? chan.channelid : channel.channelid, year, month, day);
	
						EPGCache cache = EPGCache.getInstance();
						cache.insert(chan != null ? chan : channel, month, day, epglist);
	
						if (RMSWebservice.hasActiveSession()){
							// The cache is flagged authenticated only when the webservice reports
							// an active session.
							cache.setAuthenticated(channel);
						}
					}
					Bundle bundle = new Bundle();
					bundle.putParcelableArrayList(action,epglist);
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
		// The stop flag is set first so the error branches stay silent. Then interrupt is called
		// and any started webservice request is cancelled.
		super.stop();
		interrupt();
		if(webservice!=null)webservice.cancel();
	}


	/*
	 * get source from SAPO
	 */
	ArrayList<RMSEPGItem> fromsapo(String acronym, int PARAMYEAR,int PARAMMONTH,int PARAMDAY) throws HandledException{

		try {
			String path = "http://services.sapo.pt/EPG/GetProgramListByChannelDateInterval?channelSigla="+acronym;

			Calendar calendar = Calendar.getInstance();
			EPGUtil.safeCalendar(calendar);

			calendar.set(Calendar.YEAR, PARAMYEAR);
			calendar.set(Calendar.MONTH, PARAMMONTH - 1);
			// The window starts the day before the request: day 10 of month 3 gives startDate
			// YEAR-3-9. Months go to and from the zero-based Calendar field, and values are not
			// zero-padded.
			calendar.set(Calendar.DAY_OF_MONTH, PARAMDAY - 1);

			int DAY = calendar.get(Calendar.DAY_OF_MONTH);
			int MONTH = calendar.get(Calendar.MONTH) + 1;
			int YEAR = calendar.get(Calendar.YEAR);
			path += "&startDate="+YEAR+"-"+MONTH+"-"+DAY;

			// The end is two days after the start, so endDate is the day after the requested one,
			// e.g. YEAR-3-11.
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
			
			// The parser gets the requested date, not the window start, and its output is what is
			// returned.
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
